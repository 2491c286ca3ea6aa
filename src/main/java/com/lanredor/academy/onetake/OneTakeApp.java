/*
 * Sets up app-wide services when the process starts and holds static state that the rest of the
 * app reads: filter lists, combinations, fonts, the context and the login preferences. Almost all
 * setup runs only in the main process. Other processes log one line and leave most statics null.
 * Filters, combinations, default audio and track files load on background tasks, so their lists
 * can be empty until those tasks finish. The class registers itself for activity lifecycle
 * callbacks and counts started activities. When a logged-in app moves between background and
 * foreground, it sends a message code to the background handler.
 */
package com.lanredor.academy.onetake;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.VideoTools.BufferPool;
import com.lanredor.academy.onetake.VideoTools.GpuInitializer;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.VideoTools.VideoTaskManager;
import com.lanredor.academy.onetake.controller.DiamondPurchaseApi;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.bean.specific.SpecificCombination2;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.fresco.image.config.FrescoConfigFactory;
import com.lanredor.academy.onetake.model.AudioFileCache;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.net.http.HttpClientHolder;
import com.lanredor.academy.onetake.network.request.StoryUploader;
import com.lanredor.academy.onetake.push.Notification.NotificationHelper;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.support.callback.FilterLoadListener;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.support.config.ConfigManager;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.FontUtils;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.PushConfigHelper;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import net.danlew.android.joda.JodaTimeAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Extends MultiDexApplication and handles its own activity lifecycle callbacks. Those callbacks
 * are registered only from the main-process branch of onCreate, so the foreground tracking below
 * works only in that process.
 */
public class OneTakeApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned only in the main-process branch of onCreate. isLoggedIn reads it directly, so it
     * must be set before any login check.
     */
    public static SharedPreferences loginPrefs;
    /**
     * Set to -1 at the start of onCreate. No other code in this class changes it.
     */
    public static int initState;
    /**
     * Despite its name, this holds the value of ScreenUtil.getScreenWidth(this), set during
     * onCreate.
     */
    public static int appChannel;
    /**
     * First set synchronously in onCreate, then overwritten by the device-info callback whenever
     * that fires.
     */
    public static String deviceId;
    public static String deviceManufacturer;
    /**
     * Flat list built by loadFilters. Each group entry comes first, followed by its sub-filters.
     * Groups A(2 subs) and B(1 sub) give [A, A1, A2, B, B1].
     */
    public static ArrayList<FilterInfo> filterList;
    /**
     * Every group parsed from the filter config, including groups later skipped because their
     * folder has no .json file.
     */
    public static List<FilterInfo> loadedFilters;
    /**
     * Sub-filters keyed by their name. A later sub-filter with the same name replaces the earlier
     * entry.
     */
    public static HashMap<String, FilterInfo> filterMap;
    /**
     * Stays null unless the "phonefirstopencamera" preference is true when loadFilters runs. When
     * built, it holds a "none" entry plus the first sub-filter of each loaded group.
     */
    public static List<FilterInfo> defaultFilters;

    /**
     * Replaced wholesale by the background parse in loadSpecificCombinations. Until that task
     * ends, it is an empty list.
     */
    public static ArrayList<SpecificCombination2> specificCombinations;
    /**
     * Set only in the main-process branch of onCreate. getInstance, getChineseResources and the
     * asset copies all depend on it.
     */
    private static OneTakeApp instance = null;
    public static boolean isAppReady = false;
    public static boolean isTestMode = false;
    /**
     * True between an activity's resume and its pause. A pause followed by another activity's
     * resume briefly reads false.
     */
    private boolean isResumed;

    /**
     * Only setPushRegistered changes this flag. Nothing in this class sets it.
     */
    public static boolean isPushRegistered() {
        return pushRegistered;
    }

    public static void setPushRegistered(boolean pushRegistered) {
        OneTakeApp.pushRegistered = pushRegistered;
    }

    /**
     * Chosen once in onCreate from PushConfigHelper. It decides whether MiPush or XG push is
     * initialised.
     */
    private static boolean useMiPush = false;
    /**
     * True only while reloadConfig is clearing video tasks. Other threads may observe it through
     * isReloading.
     */
    private static boolean reloading = false;

    private static boolean pushRegistered = false;

    /**
     * Message codes sent to backgroundHandler on lifecycle transitions. Foreground is 1 and
     * background is 0, and isBackgroundMessage matches both.
     */
    private static final int MSG_APP_ENTERED_FOREGROUND = 1;
    private static final int MSG_APP_ENTERED_BACKGROUND = 0;

    /**
     * Created when the class is initialised and shared for the whole process. reloadConfig clears
     * its tasks.
     */
    public static VideoTaskManager videoTaskManager = new VideoTaskManager();
    /**
     * Handler(Callback) binds to the looper of the thread that initialises this class. Its
     * messages go to the SingletonMessageCallback instance.
     */
    public static Handler backgroundHandler = new Handler(SingletonMessageCallback.getInstance());
    /**
     * The no-argument Handler also binds to the initialising thread's looper. postToMain and
     * postToMainDelayed post through it.
     */
    public static Handler mainHandler = new Handler();

    /**
     * Products fetched from DiamondPurchaseApi. reloadDiamondPurchases clears the list, and a
     * successful response then appends to it on the main handler.
     */
    public ArrayList<DiamondPurchaseEntity> diamondPurchases;



    /**
     * When true, the next start from background clears the flag instead of sending
     * MSG_APP_ENTERED_FOREGROUND.
     */
    private boolean skipNextForeground;
    private boolean isForeground;
    /**
     * Incremented on each activity start and decremented on each stop. Reaching 0 means no started
     * activity remains.
     */
    private int activityCount;

    /**
     * Lazily loaded typefaces. Each is null until its getter first runs, then cached for the life
     * of the process.
     */
    private static Typeface fontRegular;
    private static Typeface fontMedium;
    private static Typeface fontBold;
    private static Typeface fontItalic;
    private static Typeface fontSerif;
    private static Typeface fontDisplay;

    /**
     * Lets the shared message callback tell lifecycle codes 0 and 1 apart from other messages. Any
     * other what value returns false.
     */
    public static boolean isBackgroundMessage(Message msg) {
        switch (msg.what) {
            case MSG_APP_ENTERED_BACKGROUND:
            case MSG_APP_ENTERED_FOREGROUND:
                return true;
            default:
                return false;
        }
    }

    public boolean isResumedState() {
        return isResumed;
    }

    /**
     * True from the first resumed activity until the last started one stops.
     */
    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Runs DraftManager's singleton creation on a priority-8 task, so its first use later does not
     * pay that cost.
     */
    private void warmUpCaches() {
        TaskExecutor.execute(new PriorityTask(8) {
            @Override
            public void run() {
                DraftManager.getInstance();
            }
        });
    }

    @Override
    public void onCreate() {
        // Loads the "taker" native library before the process check, so every process of the app
        // loads it.
        super.onCreate();

        initState = -1;

        System.loadLibrary("taker");

        // Secondary processes skip all of the setup below and leave instance, appContext,
        // loginPrefs and the fonts null.
        if (isMainProcess()) {

            VideoFrames.init();
            BufferPool.getInstance();

            AppLogger.info("TPushReceiver", (Object) "App: 1 onCreate");

            // Installs multidex on the application context for the main process, before the
            // remaining SDKs are initialised.
            MultiDex.install(getApplicationContext());

            ButterKnife.setDebug(false);

            // The HTTP client must be configured before the uploader starts and before the
            // purchase fetch at the end of onCreate.
            initHttpClient();
            StoryUploader.getInstance().start();
            com.lzy.a.a_2.a(this);

            com.mob.a_2.a(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

            // instance and appContext must be set before the calls below. The audio, font and
            // combination loaders use getInstance(), and loadFilters uses getAppContext().
            instance = this;
            appContext = this.getApplicationContext();
            // The audio copy, filter load and combination parse all run in the background and
            // return at once. Their results appear later.
            copyDefaultAudio();
            loadFilters(0, null);
            loadSpecificCombinations();
            // Resets the "isSendVideo" flag to false on each main-process start.
            FlagPreferenceUtils.putFlag("isSendVideo", false);
            appResources = getResources();
            // These two typefaces load eagerly on the main thread. The other fonts load lazily
            // through their getters.
            defaultTypeface = FontUtils.loadDefault(appContext);
            iconTypeface = FontUtils.loadIcon(appContext);

            // Fresco has to be initialised in onCreate, before any view loads an image through it.
            initFresco(appContext);

            XGPushConfig.enableDebug(appContext, true);
            JodaTimeAndroid.init(this);

            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

            // Tags crash reports with the user id only when one is stored. An empty id leaves the
            // reports untagged.
            if (StringUtils.isNotEmpty(UserInfo.getUserId()))
                CrashReport.setUserId(UserInfo.getUserId());

            // Login state lives in the private "login_state_pref" file. isLoggedIn reads its
            // "login_state" key.
            loginPrefs = getSharedPreferences("login_state_pref", Context.MODE_PRIVATE);

            AppLogger.setEnabled(false);

            useMiPush = PushConfigHelper.shouldUseMiPush();

            // Exactly one push channel is initialised. Both paths end by passing their current
            // token to onPushTokenReceived.
            if (useMiPush) {
                initMiPush();
            } else {
                initXgPush();

            }
            com.umeng.a.c_2.a(false);

            // Copies fonts synchronously on the main thread. Files that already exist are skipped,
            // so later launches mostly check for existence only.
            copyFontAssets();

            // Sets a flag on every start so a token refresh is requested on the next check.
            PreferenceUtils.putBoolean("setIsNeedToRefreshToken", true);
            // Registered after login prefs exist, because onActivityStarted and onActivityStopped
            // call isLoggedIn.
            registerActivityLifecycleCallbacks(this);

            // Initial values taken from the OS build and a synchronous call. The callback
            // registered next may replace both.
            deviceManufacturer = android.os.Build.MANUFACTURER;
            deviceId = com.c.a.a.a_2.a();
            GpuInitializer.init();
            appChannel = ScreenUtil.getScreenWidth(this);

            com.c.a.a.a_2.a(this).a(new com.c.a.a.a_2.a_3() {
                @Override
                public void a(com.c.a.a.a_2.b_2 model, Exception error) {
                    String brand = model.b;
                    String device = model.d;
                    String product = model.c;
                    deviceManufacturer = model.a;
                    deviceId = model.a();
                }


            });
            warmUpCaches();

            // Starts the track-file sync in the background and loads official tags with argument 0
            // on this thread.
            initModel();
            initEmpty();
            // Asks ConfigManager to refresh its configuration.
            ConfigManager.getInstance().refresh();

            // Starts the purchase fetch last, once the HTTP client set up earlier is ready.
            reloadDiamondPurchases();
        } else {
            // Non-main processes only log this marker line.
            AppLogger.info("TPushReceiver", (Object) "App: 2 onCreate");
        }
    }



    /**
     * 从asset复制默认音频到指定目录
     */
    private void copyDefaultAudio() {
        // Runs at priority 5. Only the first launch writes the file, because an existing target is
        // left as it is.
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                File to = new File(StoragePaths.getPromotionWavPath());
                if (!to.exists()) {
                    // Creates the parent folders first, so writing the target file does not fail
                    // on a missing directory.
                    to.getParentFile().mkdirs();

                    InputStream inputStream = null;
                    try {
                        //复制到文件
                        inputStream = OneTakeApp.this.getAssets().open("oneminute.wav");
                        FileUtils2.writeToFile(inputStream, to);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The asset stream is closed even when the copy throws. Close errors are
                        // only printed.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }
        });


    }

    /**
     * Creates the list on first use and empties it before fetching, so the list never holds two
     * fetches' results at once.
     */
    private void reloadDiamondPurchases() {
        if (diamondPurchases == null)
            diamondPurchases = new ArrayList<>();
        diamondPurchases.clear();

        fetchDiamondPurchases();
    }

    private void fetchDiamondPurchases() {
        DiamondPurchaseApi.fetchDiamondPurchaseProducts(new ResponseCallback<List<DiamondPurchaseEntity>>() {
            @Override
            public void onSuccess(final List<DiamondPurchaseEntity> diamondPurchaseEntityList, String tips, long statusCode, boolean showToast) {
                super.onSuccess(diamondPurchaseEntityList, tips, statusCode, showToast);
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        diamondPurchases.addAll(diamondPurchaseEntityList);
                    }
                });

            }

            @Override
            public void onFailure(ErrorBean error) {
                super.onFailure(error);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Each network error schedules a full reload 1000 ms later. The reload clears the
                // list again, and this code sets no limit on the number of attempts.
                super.onErrorResponse(error);
                // 失败重试
                postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadDiamondPurchases();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Logs the exception under tag "Onetake", then rethrows it wrapped in a RuntimeException, so a
     * call never returns normally.
     */
    public static void reportError(Exception e) {
        Log.e("Onetake", "Exception", e);
        throw new RuntimeException(e);
    }

    /**
     * Logs only, at warning level, and lets the caller continue.
     */
    public static void logWarning(Exception e){
        Log.w("Onetake", "Exception", e);
    }

    /**
     * Reads the font description list from assets and copies each described font into app storage.
     * The copy runs once per file, because existing files are skipped.
     */
    private void copyFontAssets() {
        InputStream is = null;
        try {
            //拷贝assets的字体目录到应用目录
            is = getInstance().getAssets().open(StoragePaths.fontsJsonFile);
            // The parse-error listener throws a RuntimeException. The IOException handlers in this
            // method do not catch it.
            List<VTFontDesBean> fontDesBeans = VTFontDesBean.parseList(new InputStreamReader(is), new ParseErrorListener() {
                @Override
                public void onParseError() {
                    throw new RuntimeException("font bean parse exception !");
                }
            });

            //初始化所有字体目录
            StoragePaths.ensureFontDirs();

            for (VTFontDesBean desBean : fontDesBeans) {
                // For directory "cn", name "regular" and suffix "ttf", relativePath is
                // "cn/regular.ttf". It is appended to fontsDir to find the asset.
                String relativePath = desBean.directory + "/" + desBean.name + "." + desBean.suffix;
                InputStream fontIs = null;
                FileOutputStream os = null;

                try {
                    // The target path is built from the same three fields as relativePath, so each
                    // asset maps to one file in storage.
                    File targetFile = new File(StoragePaths.getFontFilePath(desBean.directory, desBean.name, desBean.suffix));
                    //文件已存在就跳过
                    if (targetFile.exists())
                        continue;

                    // Opening a missing asset throws IOException. That failure is printed and the
                    // loop moves on to the next font.
                    fontIs = getInstance().getAssets().open(StoragePaths.fontsDir + relativePath);
                    if (fontIs == null)
                        continue;
                    os = new FileOutputStream(targetFile);

                    int len;
                    // Copies in 2 KB chunks until read returns -1 at the end of the asset.
                    byte[] buf = new byte[1024 * 2];
                    while ((len = fontIs.read(buf)) != -1)
                        os.write(buf, 0, len);


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed for every font, including fonts skipped with
                    // continue after they were opened.
                    try {
                        if (os != null)
                            os.close();
                        if (fontIs != null)
                            fontIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }


    }

    /**
     * Configures the shared HTTP client with one inline PEM certificate.
     */
    public void initHttpClient() {
        HttpClientHolder.getInstance().init(new HttpConfig.HttpRequestBuilder()
                .addCertificate("-----BEGIN CERTIFICATE-----\nMIICmjCCAgOgAwIBAgIIbyZr5/jKH6QwDQYJKoZIhvcNAQEFBQAwRzELMAkGA1UEBhMCQ04xKTAn\nBgNVBAoTIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMB4X\nDTA5MDUyNTA2NTYwMFoXDTI5MDUyMDA2NTYwMFowRzELMAkGA1UEBhMCQ04xKTAnBgNVBAoTIFNp\nbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMIGfMA0GCSqGSIb3\nDQEBAQUAA4GNADCBiQKBgQDMpbNeb34p0GvLkZ6t72/OOba4mX2K/eZRWFfnuk8e5jKDH+9BgCb2\n9bSotqPqTbxXWPxIOz8EjyUO3bfR5pQ8ovNTOlks2rS5BdMhoi4sUjCKi5ELiqtyww/XgY5iFqv6\nD4Pw9QvOUcdRVSbPWo1DwMmH75It6pk/rARIFHEjWwIDAQABo4GOMIGLMB8GA1UdIwQYMBaAFHle\ntne34lKDQ+3HUYhMY4UsAENYMAwGA1UdEwQFMAMBAf8wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDov\nLzE5Mi4xNjguOS4xNDkvY3JsMS5jcmwwCwYDVR0PBAQDAgH+MB0GA1UdDgQWBBR5XrZ3t+JSg0Pt\nx1GITGOFLABDWDANBgkqhkiG9w0BAQUFAAOBgQDGrAm2U/of1LbOnG2bnnQtgcVaBXiVJF8LKPaV\n23XQ96HU8xfgSZMJS6U00WHAI7zp0q208RSUft9wDq9ee///VOhzR6Tebg9QfyPSohkBrhXQenvQ\nog555S+C3eJAAVeNCTeMS3N/M5hzBRJAoffn3qoYdAO1Q8bTguOi+2849A==\n-----END CERTIFICATE-----")
                .build());
        // Sets a timeout of 100000 ms, which is 100 seconds.
        HttpClientHolder.getInstance().getClient().setTimeout(100000L, TimeUnit.MILLISECONDS);
    }

    public static boolean isUsingMiPush() {
        return useMiPush;
    }

    /**
     * Registers with MiPush, installs a logger, then passes the current registration id to
     * onPushTokenReceived. The numbered log lines trace how far the setup got.
     */
    public void initMiPush() {
        AppLogger.info("TPushReceiver", (Object) "App: 1 MiPush");
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        AppLogger.info("TPushReceiver", (Object) "App: 2 MiPush");
        // Reads the id straight after registerPush returns. The value passed on is whatever the
        // client holds at that moment.
        String miToken = MiPushClient.getRegId(this);
        AppLogger.info("TPushReceiver", (Object) "App: 3 MiPush");
        AppLogger.info("MiPush", (Object) ("MiPushRegID:" + miToken));
        // Routes MiPush SDK log output to Logcat under tag "MiPush". Each line gets the literal
        // prefix "MiPush:log:tag".
        com.xiaomi.mipush.sdk.Logger.setLogger(this, new com.xiaomi.channel.commonutils.logger.c_2() {
            @Override
            public void log(String content, Throwable t) {
                AppLogger.info("TPushReceiver", (Object) "App: 5 MiPush");
                Log.d("MiPush", "MiPush:log:" + "tag" + content, t);
            }

            @Override
            public void log(String content) {
                AppLogger.info("TPushReceiver", (Object) "App: 6 MiPush");
                Log.d("MiPush", "MiPush:log:" + "tag" + content);
            }
        });

        AppLogger.info("TPushReceiver", (Object) "App: 7 MiPush");

        // Passes the id read again here to onPushTokenReceived.
        onPushTokenReceived(MiPushClient.getRegId(OneTakeApp.getAppContext()));

        AppLogger.info("TPushReceiver", (Object) "App: 8 MiPush");

    }

    private void initEmpty() {
    }

    /**
     * Registers with XG push, clears notifications 2 and 3, then passes the current token to
     * onPushTokenReceived.
     */
    public void initXgPush() {

        AppLogger.info("TPushReceiver", (Object) "App: 1 XGPush");

        // The callback only logs the outcome. Neither the success nor the failure result changes
        // any state here.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {

            @Override

            public void onSuccess(Object data, int flag) {

                AppLogger.info("TPushReceiver", (Object) ("App:+++ register push sucess. token:" + data));

            }

            @Override

            public void onFail(Object data, int errCode, String msg) {

                AppLogger.info("TPushReceiver", (Object) ("App:+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"

                        + msg));

            }

        });

        AppLogger.info("TPushReceiver", (Object) "App: 2 XGPush");

        // Clears notifications with ids 2 and 3 on each main-process start that uses XG push.
        NotificationHelper.clearNotification(getApplicationContext(), 2);

        AppLogger.info("TPushReceiver", (Object) "App: 3 XGPush");
        NotificationHelper.clearNotification(getApplicationContext(), 3);

        AppLogger.info("TPushReceiver", (Object) "App: 4 XGPush");

        // The token is read synchronously, without waiting for the registration callback above.
        onPushTokenReceived(XGPushConfig.getToken(OneTakeApp.getAppContext()));

        AppLogger.info("TPushReceiver", (Object) "App: 5 XGPush");

    }

    /**
     * Both push setup paths end here. The body is empty, so the token is not kept anywhere.
     */
    public static void onPushTokenReceived(String token) {
    }

    /**
     * Compares this process's pid and name with the running process list. A process declared with
     * its own android:process name, such as "pkg:remote", does not equal the package name and
     * returns false.
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        String uiProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid && uiProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set eagerly in onCreate from FontUtils. Both remain null in secondary processes.
     */
    private static Typeface defaultTypeface;
    private static Typeface iconTypeface;

    /**
     * 获取默认字体
     */
    public static Typeface getDefaultTypeface() {
        return defaultTypeface;
    }

    public static Typeface getIconTypeface() {
        return iconTypeface;
    }

    /**
     * Accepts any object and does nothing with it.
     */
    public static void ignoreEvent(Object object) {

    }

    /**
     * Builds the pipeline config from FrescoConfigFactory and hands it to Fresco.initialize.
     */
    public static void initFresco(Context context) {
        ImagePipelineConfig config = FrescoConfigFactory.create(context);
        Fresco.initialize(context, config);
    }

    /**
     * 注册eventBus
     */
    public static void registerEventBus(Object object) {
        // greenrobot EventBus throws when one subscriber is registered twice. The check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().register(object);
    }

    public static void unregisterEventBus(Object object) {
        // Unregisters only objects that are registered, so calling this more than once is
        // harmless.
        if (EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().unregister(object);
    }

    public static boolean isLoggedIn() {
        // Returns false when the "login_state" key has never been written.
        return loginPrefs.getBoolean("login_state", false);
    }

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static Resources appResources;

    public static Resources getAppResources() {
        return appResources;
    }

    /**
     * Builds fresh Chinese-locale Resources on each call. It relies on instance, which is set only
     * in the main process.
     */
    public static Resources getChineseResources() {
        return instance.createLocalizedResources(instance, Locale.CHINESE);
    }

    Resources createLocalizedResources(Context context, Locale desiredLocale) {
        // Copying the configuration keeps setLocale from changing the object held by the context's
        // own Resources. Only the new context uses the chosen locale.
        Configuration conf = context.getResources().getConfiguration();
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    public static OneTakeApp getInstance() {
        return instance;
    }

    /**
     * Each font getter below loads its typeface on the first call and returns the cached object
     * after that. They need appContext, so they work only after onCreate has run in the main
     * process.
     */
    public static Typeface getFontRegular() {
        if (fontRegular == null)
            fontRegular = FontUtils.loadRegular(getAppContext());
        return fontRegular;
    }

    public static Typeface getFontMedium() {
        if (fontMedium == null)
            fontMedium = FontUtils.loadMedium(getAppContext());
        return fontMedium;
    }

    public static Typeface getFontBold() {
        if (fontBold == null)
            fontBold = FontUtils.loadBold(getAppContext());
        return fontBold;
    }

    public static Typeface getFontItalic() {
        if (fontItalic == null)
            fontItalic = FontUtils.loadItalic(getAppContext());
        return fontItalic;
    }

    public static Typeface getFontDisplay() {
        if (fontDisplay == null)
            fontDisplay = FontUtils.loadDisplay(getAppContext());

        return fontDisplay;
    }

    public static Typeface getFontSerif() {
        if (fontSerif == null)
            fontSerif = FontUtils.loadSerif(getAppContext());
        return fontSerif;
    }

    /**
     * Returns the label of an installed package. Returns null when the package is not found.
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = getAppContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    /**
     * Starts a parse only when the list is null or empty. The empty list is created first, so
     * callers see a non-null list while the parse runs.
     */
    public void loadSpecificCombinations() {

        AppLogger.info("loadSpecificCombinations", (Object) "start loadSpecificCombinations ");
        if (specificCombinations == null || specificCombinations.size() == 0) {
            if (specificCombinations == null)
                specificCombinations = new ArrayList<>();


            // A second call made before this task finishes still sees an empty list and starts
            // another parse.
            TaskExecutor.execute(new PriorityTask(8) {
                @Override
                public void run() {
                    InputStream is = null;
                    try {
                        is = getInstance().getAssets().open(StoragePaths.combinationsFile);
                        // Swaps in a new list object instead of filling the existing one. Code
                        // holding the old reference keeps the empty list.
                        specificCombinations = JsonParser.fromJson(new InputStreamReader(is), new TypeToken<ArrayList<SpecificCombination2>>() {
                        }.getType(), new ParseErrorListener() {
                            @Override
                            public void onParseError() {
                                AppLogger.info("loadSpecificCombinations", (Object) "loadSpecificCombinations error ");
                            }
                        });
                        AppLogger.info("loadSpecificCombinations", (Object) ("loadSpecificCombinations success  " + specificCombinations.toString()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });

        }
    }

    /**
     * The priority-1 task syncs cached track files in the background. The official tags load runs
     * on the calling thread.
     */
    public void initModel() {


        TaskExecutor.execute(new PriorityTask(1) {
            @Override
            public void run() {
                AudioFileCache.getInstance().syncTrackFiles();
            }
        });
        OfficialTagManager.getInstance().loadOfficialTags(0);

    }

    /**
     * Loads filters only once per process, because a non-empty filterList makes later calls do
     * nothing. onStart and onFinish are not called in that case. A second call before the first
     * load adds any filters keeps filterList empty, so it starts another load.
     */
    public void loadFilters(final int type, final FilterLoadListener listener) {
        if (filterList == null || filterList.size() == 0) {
            if (filterList == null)
                filterList = new ArrayList<>();
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The raw AsyncTask methods forward to the typed overloads below through
                    // casts. This works because execute is given a Void array.
                    return doInBackground((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object o) {
                    onPostExecute((String) o);
                }

                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before the background work, so listener.onStart
                    // comes before onLoaded and onFinish.
                    super.onPreExecute();
                    if (listener != null) {
                        listener.onStart();
                    }
                }


                protected String doInBackground(Void... v) {
                    long s = System.currentTimeMillis();
                    // 初始化filter目录
                    FileUtils2.prepareFilterDirs(getAppContext());
                    FileUtils2.copyFilterAssets(getAppContext());

                    if (filterMap == null) {
                        filterMap = new HashMap<>();
                    }

                    if (loadedFilters == null) {
                        loadedFilters = new ArrayList<>();
                    }

                    //默认拍摄滤镜列表对象初始化
                    if (defaultFilters == null && PreferenceUtils.getBoolean("phonefirstopencamera")) {
                        defaultFilters = new ArrayList<>();
                        defaultFilters.add(new FilterInfo("无", "无", "NONE", new jp.co.cyberagent.android.gpuimage.j(), false));
                    }

                    //从json文件中读取滤镜配置对象
                    String json = FileUtils2.readFilterConfig();

                    // An empty config string skips the whole parse, leaving filterList empty.
                    if (json.length() > 0) {
                        List<FilterInfo> info = JsonParser.fromJsonString(json, new TypeToken<ArrayList<FilterInfo>>() {
                        }.getType(), null);
                        if (info != null) {
                            loadedFilters.addAll(info);
                            FileInputStream fis1 = null;
                            FileInputStream fis2 = null;

                            try {
                                for (int i = 0; i < info.size(); i++) {
                                    FilterInfo rawInfo = info.get(i);
                                    rawInfo.loaded = true;
                                    File file = new File(StoragePaths.getFilterDir(rawInfo.packageId));

                                    String jsonconfig = "";
                                    // Uses the first existing file in the package folder whose
                                    // name ends in ".json". A missing folder gives a null array
                                    // and ends the search.
                                    File[] files = file.listFiles();
                                    for (int j = 0; files != null && j < files.length; j++) {
                                        if (files[j].exists()) {
                                            String fileName = files[j].getName();
                                            if (fileName.endsWith(".json")) {
                                                jsonconfig = files[j].getAbsolutePath();
                                                break;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                    // A group with no .json file is left out of filterList, but it
                                    // stays in loadedFilters.
                                    if ("".equals(jsonconfig)) {
                                        continue;
                                    }
                                    rawInfo.groupName = rawInfo.name;
                                    // Closes the previous group's stream before opening the next,
                                    // so at most one config stream is open at a time.
                                    if (fis1 != null)
                                        try {
                                            fis1.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    fis1 = new FileInputStream(jsonconfig);
                                    List<FilterInfo> subinfos = new ArrayList<>();
                                    Gson gson = new Gson();
                                    InputStreamReader inputStreamReader = new InputStreamReader(fis1);

                                    subinfos.addAll((List<FilterInfo>) gson.fromJson(inputStreamReader, new TypeToken<ArrayList<FilterInfo>>() {
                                    }.getType()));
                                    // The group entry records how many sub-filters follow it, and
                                    // is added to the list before them.
                                    rawInfo.subFilterCount = subinfos.size();
                                    filterList.add(rawInfo);

                                    for (int k = 0; k < subinfos.size(); k++) {
                                        FilterInfo info1 = subinfos.get(k);
                                        // Each sub-filter's LUT file is named after its key. For
                                        // key "warm" the path is "<filter dir>/warm.dat".
                                        String filter = StoragePaths.getFilterDir(rawInfo.packageId) + "/" + info1.key + ".dat";
                                        if (fis2 != null)
                                            try {
                                                fis2.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        // The previous LUT stream is closed when the next one
                                        // opens. The last one is closed in the finally block.
                                        fis2 = new FileInputStream(filter);
                                        LutStreamReader filterLut = new LutStreamReader(fis2);
                                        // Copies the group's id, key, name, title, subtitle and
                                        // outFile flag onto each sub-filter, so a sub-filter can
                                        // be shown without its group.
                                        int resId = rawInfo.packageId;
                                        boolean outfile = rawInfo.outFile;
                                        info1.hasLut = true;
                                        info1.lutReader = filterLut;
                                        info1.packageId = resId;
                                        info1.groupKey = rawInfo.key;
                                        info1.groupName = rawInfo.name;
                                        info1.groupTitle = rawInfo.title;
                                        info1.groupSubtitle = rawInfo.subtitle;
                                        info1.outFile = outfile;

                                        filterMap.put(info1.name, info1);
                                        filterList.add(info1);

                                        // When defaultFilters exists, only the first sub-filter (k
                                        // == 0) of each group is added to it.
                                        if (OneTakeApp.defaultFilters != null)
                                            if (k == 0) {
                                                defaultFilters.add(info1);
                                            }
                                    }
                                    rawInfo.loaded = true;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (fis1 != null)
                                    try {
                                        fis1.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                if (fis2 != null)
                                    try {
                                        fis2.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                            }

                        }
                    }

                    // Logs the elapsed load time in milliseconds.
                    AppLogger.info("filter", (Object) ("time::" + (System.currentTimeMillis() - s)));

                    // onLoaded is called on the background thread. onFinish follows later on the
                    // main thread.
                    if (listener != null)
                        listener.onLoaded();
                    return null;

                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Called on the main thread once doInBackground has returned, and only when
                    // the load was started.
                    if (listener != null)
                        listener.onFinish();

                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Queues the runnable on mainHandler, the handler that reloadDiamondPurchases uses for its
     * append and retry.
     */
    public static void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    public static void postToMainDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.info("back", (Object) "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: from background, the first start makes the count 1 while isForeground is still
        // false, so a logged-in user triggers the foreground message. Moving between activities
        // leaves isForeground true and sends nothing.
        activityCount++;
        AppLogger.info("back", (Object) ("onActivityStarted activityCount:" + activityCount));

        if (!isForeground) {
            if (skipNextForeground)
                skipNextForeground = false;
            else {
                if (isLoggedIn())
                    backgroundHandler.sendEmptyMessage(MSG_APP_ENTERED_FOREGROUND);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isResumed = true;
        AppLogger.info("back", (Object) ("onActivityResumed isForeground:" + isForeground));

        if (!isForeground) {
            // isForeground turns true only on resume, not on start. A later start therefore does
            // not send a second foreground message.
            isForeground = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.info("back", (Object) "onActivityPaused");
        isResumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The activity being left stops after the next one has started, so the count stays above 0
        // during normal navigation.
        activityCount--;
        AppLogger.info("back", (Object) ("onActivityStopped activityCount:" + activityCount));

        // The last stop clears isForeground, and a logged-in user then gets the background
        // message.
        if (activityCount == 0)
            isForeground = false;

        if (!isForeground) {
            if (isLoggedIn()) {
                backgroundHandler.sendEmptyMessage(MSG_APP_ENTERED_BACKGROUND);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogger.info("back", (Object) "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.info("back", (Object) "onActivityDestroyed");
    }

    /**
     * Both wrappers forward to trackActivityState. That method's body is empty, so neither has any
     * effect.
     */
    public static void trackActivity(Activity activity) {
        trackActivityState(activity, false);
    }

    public static void trackActivityPinned(Activity activity) {
        trackActivityState(activity, true);
    }

    public static void trackActivityState(final Activity activity, boolean releaseOnDestroyed) {

    }

    /**
     * Forwards to releaseActivityResources, whose body is empty.
     */
    public static void releaseActivity(final Activity activity) {
        releaseActivityResources(activity);
    }

    public static void releaseActivityResources(Activity activity) {
    }

    public static boolean isReloading() {
        return reloading;
    }

    /**
     * The flag is raised only around clearTasks, so isReloading returns true only while that call
     * is in progress.
     */
    public static void reloadConfig() {
        reloading = true;
        videoTaskManager.clearTasks();
        reloading = false;
    }
}
