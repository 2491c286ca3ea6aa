/*
 * Sets up the application process once at startup and keeps app-wide shared state in static
 * fields. onCreate runs initComponents only in the main process. initComponents stores the
 * application context, starts logging, crash reporting, image loading, activity tracking and push
 * registration, and then starts background loads of the filter catalog, the combination list and
 * an image-name map. loadFilters reads a series list and per-group JSON files into the static
 * filter collections, and gives each member filter a LUT reader over its .dat file. Other classes
 * read the context, filter lists and combinations through static members, and post work to the
 * main thread through the shared handler.
 */
package com.lanredor.academy.nomo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.lanredor.academy.nomo.VideoTools.FrameSource;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;
import com.lanredor.academy.nomo.filter.CacheManager;
import com.lanredor.academy.nomo.common.callback.TaskCallback;
import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.nomo.analytics.ActivityTracker;
import com.lanredor.academy.nomo.common.util.FeatureToggle;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.nomo.common.util.FontLoader;
import com.lanredor.academy.nomo.common.util.LanguageUtil;
import com.lanredor.academy.nomo.bean.FilterInfo;
import com.lanredor.academy.nomo.bean.IExceptionCallback;
import com.lanredor.academy.nomo.bean.combination.SpecificCombination;
import com.lanredor.academy.nomo.bean.utils.JsonParserUtil;
import com.lanredor.academy.onetake.fresco.image.config.FrescoConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.j;

public class NomoApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by each member filter's name_en, so a later filter with the same name replaces the
     * earlier one. Only loadFilters fills it.
     */
    public static HashMap<String, FilterInfo> filterNameMap;
    /**
     * Flat list in load order: each loaded group's header entry is followed directly by that
     * group's member filters.
     */
    public static ArrayList<FilterInfo> allFilters;
    /**
     * Holds every parsed series entry, including groups whose folder has no JSON file and so add
     * nothing to allFilters.
     */
    public static List<FilterInfo> groupFilters;
    /**
     * Stays null unless the phonefirstopencamera toggle is on when loading starts. In that case it
     * holds one leading entry followed by the first member of each loaded group.
     */
    public static List<FilterInfo> cameraFilters;
    /**
     * Set to an empty list by loadCombinations, then replaced by the parsed asset list when the
     * background read succeeds.
     */
    public static ArrayList<SpecificCombination> specificCombinations;
    public static FrameSource videoTools = new FrameSource();

    private static boolean processChecked = false;
    private static Context appContext;
    private static Typeface defaultTypeface;

    /**
     * Created during class initialization, so it is bound to the looper of the thread that first
     * loads NomoApp. postToMain and postToMainDelayed both post through it.
     */
    public static Handler mainHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // In processes whose name is not the package name, all setup is skipped. appContext then
        // stays null and getAppContext returns null there.
        if (isMainProcess()) {
            initComponents();
        }
    }

    private void initComponents() {
        // Must be set first, because getDefaultTypeface, StoragePaths' static fields and the
        // background loads all read the context through getAppContext.
        appContext = getApplicationContext();

        // Loading the default face also gives FontUtils the context that the shared text widgets
        // (AvenirNextRegularTextView, in the alert dialog) load their faces from.
        getDefaultTypeface();

        // After this registration, onActivityResumed and onActivityPaused forward each activity to
        // ActivityTracker. initActivityTracker runs a few lines later, before any activity can
        // start.
        this.registerActivityLifecycleCallbacks(this);
        this.initLogger();
        this.initCrashReport(appContext);
        this.initFresco(appContext);
        this.initActivityTracker(appContext);

        this.startPush(appContext);

        // With a null callback, nothing is notified when the filter load starts or ends.
        this.loadFilters(0, null);
        this.loadCombinations();

        // load image name map
        TaskExecutor.execute(new PriorityTask(8) {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = getAssets().open("nomo/NOMOImageName.json");
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    // Gson parses into an untyped HashMap, so the value types are whatever Gson
                    // picks for the JSON content.
                    HashMap list = new Gson().fromJson(reader, HashMap.class);
                    StringListCache.getInstance().setCache(list);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The return value is discarded; the call only makes the singleton exist during startup.
        CacheManager.getInstance();
    }

    private void initLogger() {
        Logger2.setEnabled(false);
    }

    private void startPush(Context appContext) {
        this.registerPush(appContext);
    }

    /**
     * Registration results are only logged, so a failed push registration does not stop startup.
     */
    private void registerPush(Context appContext) {
        XGPushConfig.enableDebug(appContext, false);

        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        // Keeps exactly one language tag on the device. For example, on a Chinese locale
        // language_cn is set and language_en deleted, and the reverse otherwise, so a locale
        // change swaps the tag on the next start.
        boolean isCn = LanguageUtil.isChinese();
        String enLanguageTag = "language_en";
        String cnLanguageTag = "language_cn";
        String toBeSet = isCn ? cnLanguageTag : enLanguageTag;
        String toBeDelete = isCn ? enLanguageTag : cnLanguageTag;

        XGPushManager.deleteTag(appContext, toBeDelete);
        XGPushManager.setTag(this, toBeSet);

        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");

        XGPushConfig.enableOtherPush(getApplicationContext(), true);
    }

    /**
     * True only when a running process has both this pid and a name equal to the package name;
     * with no such entry the result is false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initCrashReport(Context appContext) {
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
    }

    private void initActivityTracker(Context appContext) {
        ActivityTracker.init(appContext);
    }

    private void initFresco(Context appContext) {
        Fresco.initialize(appContext, FrescoConfigFactory.create(appContext));
    }

    //////////////////////////////////////////////////////////////////////////////
    // Application.ActivityLifecycleCallbacks
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Resumed and paused activities are forwarded to ActivityTracker; the other lifecycle
     * callbacks do nothing.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityTracker.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * Returns null until initComponents has run in the main process.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The runnable runs on the handler's looper whatever thread the caller is on.
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Loads only when allFilters is null or empty; once it has entries, the call returns at once
     * and the callback gets none of its calls. Otherwise an AsyncTask calls onStart on the calling
     * thread, onSuccess from the background thread after loading, and onFinish on the main thread
     * after that.
     */
    public void loadFilters(final int mDefaultFilterId, final TaskCallback callback) {
        if (allFilters == null || allFilters.size() == 0) {
            if (allFilters == null)
                allFilters = new ArrayList<>();

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (callback != null)
                        callback.onStart();
                }

                protected String loadFilterFiles(Void... params) {
                    //Loading Files
                    long start = System.currentTimeMillis();
                    // These two steps run before the series file is read and before the per-group
                    // directories are scanned.
                    FilterFileUtil.updateAssetFilters(getAppContext());
                    FilterFileUtil.extractAssetFilters(getAppContext());

                    if (filterNameMap == null)
                        filterNameMap = new HashMap<>();

                    if (groupFilters == null)
                        groupFilters = new ArrayList<>();
                    if (cameraFilters == null) {
                        if (FeatureToggle.isEnabled("phonefirstopencamera")) {
                            cameraFilters = new ArrayList<>();
                            // This entry has no LUT reader of its own and sits at index 0, ahead
                            // of every group entry.
                            FilterInfo first = new FilterInfo("无", "无", "NONE", new j(), false);
                            cameraFilters.add(first);
                        }
                    }
                    String seriesJson = FilterFileUtil.readSeriesFile();
                    // An empty series file leaves all lists as they were, yet the callback still
                    // gets onSuccess.
                    if (seriesJson.length() > 0) {
                        List<FilterInfo> seriesList = JsonParserUtil.parseList(seriesJson, new TypeToken<ArrayList<FilterInfo>>() {
                        }.getType(), null);
                        if (seriesList != null) {
                            groupFilters.addAll(seriesList);
                            //region add all the new filters
                            FilterInfo original;
                            InputStream inputStream = null;
                            InputStream groupStream = null;
                            List<FilterInfo> infoList;
                            FilterInfo info;
                            try {
                                // Example: take series entries A and B, where A's folder has a
                                // JSON file with 3 members and B's folder has none. allFilters
                                // gains A and its 3 members (4 entries), and A.count becomes 3. B
                                // is in groupFilters only, and cameraFilters gains A's first
                                // member.
                                for (int i = 0; i < seriesList.size(); i++) {
                                    original = seriesList.get(i);

                                    original.isGroup = true;

                                    // getFilterDirById creates the folder when it is missing, so a
                                    // new group gives an empty listing and is skipped.
                                    File f = new File(StoragePaths.getFilterDirById(original.filter_id));
                                    String jsonFile = "";
                                    File[] files = f.listFiles();
                                    // The first file ending in .json is used; any other JSON files
                                    // in the folder are ignored.
                                    for (int j = 0; files != null && j < files.length; j++) {
                                        if (files[j].exists() && files[j].getName().endsWith(".json")) {
                                            jsonFile = files[j].getAbsolutePath();
                                            break;
                                        }
                                    }
                                    // Groups without a JSON file get no header in allFilters and
                                    // no members.
                                    if (!"".equals(jsonFile)) {
                                        original.groupNameEn = original.name_en;
                                        if (groupStream != null) {
                                            try {
                                                groupStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        groupStream = new FileInputStream(jsonFile);
                                        infoList = new ArrayList<>();
                                        infoList.addAll((ArrayList<FilterInfo>) new Gson().fromJson(new InputStreamReader(groupStream),
                                                new TypeToken<ArrayList<FilterInfo>>() {
                                                }.getType()));
                                        original.count = infoList.size();
                                        allFilters.add(original);

                                        for (int j = 0; j < infoList.size(); j++) {
                                            info = infoList.get(j);

                                            // Each member's LUT is read from <group
                                            // dir>/<filename>.dat.
                                            String filterPath = StoragePaths.getFilterDirById(original.filter_id) + "/" + info.filename + ".dat";
                                            // The previous member stream is closed before it is
                                            // replaced; finally closes the last one.
                                            if (inputStream != null) {
                                                try {
                                                    inputStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            inputStream = new FileInputStream(filterPath);

                                            LutStreamReader filter = new LutStreamReader(inputStream);

                                            // Members take the group's id, black-and-white flag
                                            // and names, and the group's filename as their group.
                                            // All members of a group therefore share one
                                            // filter_id.
                                            int filterId = original.filter_id;
                                            boolean isBnW = original.isBnW;

                                            info.isDownloadFromStore = true;
                                            info.filter = filter;
                                            info.filter_id = filterId;
                                            info.group = original.filename;
                                            info.groupNameEn = original.name_en;
                                            info.groupNameCht = original.name_cht;
                                            info.groupNameChs = original.name_chs;
                                            info.isBnW = isBnW;

                                            filterNameMap.put(info.name_en, info);
                                            allFilters.add(info);

                                            // Only the group's first member (j == 0) goes into
                                            // cameraFilters.
                                            if (cameraFilters != null && j == 0) cameraFilters.add(info);
                                        }
                                        original.isGroup = true;
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                // Because the loop sits inside the try, a missing file ends all
                                // further loading: later members and later groups are skipped,
                                // while entries already added stay.
                                e.printStackTrace();
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (groupStream != null) {
                                    try {
                                        groupStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            //endregion
                        }
                    }

                    Logger2.log("filter", "time::" + (System.currentTimeMillis() - start));
                    if (callback != null)
                        callback.onSuccess();

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    if (callback != null)
                        callback.onFinish();
                }

                @Override
                protected String doInBackground(Void... params) {
                    return loadFilterFiles(params);
                }
            }.execute();
        }
    }

    /**
     * greenrobot EventBus rejects registering the same subscriber twice, so the check makes
     * repeated calls do nothing.
     */
    public static void registerEventBus(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    /**
     * Unregistering an object that was never registered is skipped rather than passed to EventBus.
     */
    public static void unregisterEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * Loaded once and cached for all callers. A call made before appContext is set passes a null
     * context to FontLoader.
     */
    public static Typeface getDefaultTypeface() {
        if (defaultTypeface == null) {
            defaultTypeface = FontLoader.load(getAppContext());
        }
        return defaultTypeface;
    }

    public void loadCombinations() {
        // Uses the same guard as loadFilters: a non-empty list means nothing is reloaded.
        if (specificCombinations == null || specificCombinations.size() == 0) {
            if (specificCombinations == null)
                specificCombinations = new ArrayList<>();


            TaskExecutor.execute(new PriorityTask(8) {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    try {
                        inputStream = appContext.getAssets().open(StoragePaths.combinationsJsonName);
                        // On success this replaces the empty list. The exception callback does
                        // nothing, so any parse problem it reports goes unnoticed here.
                        specificCombinations = JsonParserUtil.parseList(new InputStreamReader(inputStream),
                                new TypeToken<ArrayList<SpecificCombination>>() {
                                }.getType(), new IExceptionCallback() {
                                    @Override
                                    public void doException() {

                                    }
                                });
                    } catch (IOException e) {
                        // If the asset cannot be opened, the empty list set earlier stays in
                        // place.
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
