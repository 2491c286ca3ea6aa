/*
 * Runs the home screen: a four-tab bar with a separate capture button, a first-run intro overlay,
 * a one-time discover alert, and an album select bar that other screens show, hide and update by
 * posting events. onCreate fills the view fields through ButterKnife before it registers with the
 * event bus and before any setup that touches views, then selects tab 0. Bus events drive most
 * state changes. A TabSwitchEvent from source FromUser controls the album bar, and an
 * ActivityEvent share result that arrives while the activity is paused is held in pendingEvent and
 * replayed from onResume through the shared BooleanFlag. The capture button leads to
 * startVideoActivity, which launches VideoActivity2 with its options in an extras bundle.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.listener.SimpleAnimationListener;
import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.event.ActivityEvent;
import com.lanredor.academy.onetake.event.AlbumActionEvent;
import com.lanredor.academy.onetake.event.DiscoverAlertEvent;
import com.lanredor.academy.onetake.common.event.LoginStateEvent;
import com.lanredor.academy.onetake.event.NetworkTypeEvent;
import com.lanredor.academy.onetake.event.PublishClickEvent;
import com.lanredor.academy.onetake.event.RefreshEvent;
import com.lanredor.academy.onetake.event.SimpleEvent;
import com.lanredor.academy.onetake.event.StatusEvent;
import com.lanredor.academy.onetake.event.TabResetEvent;
import com.lanredor.academy.onetake.event.TabSwitchEvent;
import com.lanredor.academy.onetake.event.TwitterShareEvent;
import com.lanredor.academy.onetake.event.WeiboShareEvent;
import com.lanredor.academy.onetake.event.XgTokenEvent;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.CostTimeTracker;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.waveform.BitmapWorkerTask;
import com.lanredor.academy.onetake.custom.TriangleImage;
import com.lanredor.academy.onetake.model.BooleanFlag;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.base.AbstractWeiboAuthFragmentActivity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextBoldTextView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.dialog2.AlertDialogBuilder;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

/**
 * Implements View.OnClickListener only for the intro close button; showFirstIntro attaches this as
 * its listener after the intro has faded in.
 */
public class HomeTabActivity extends AbstractWeiboAuthFragmentActivity implements View.OnClickListener {

    @InjectView(R.id.home_tab_root_layout_rl)
    View home_tab_root_layout_rl;

    @InjectView(R.id.tab_capture_iv)
    ImageView tab_capture_iv;

    @InjectView(R.id.notification_root_layout_rl)
    View notification_root_layout_rl;

    @InjectView(R.id.notification_layout_ll)
    View notification_layout_ll;

    @InjectView(R.id.notification_like_rl)
    View notification_like_rl;

    @InjectView(R.id.notification_like_iv)
    ImageView notification_like_iv;

    @InjectView(R.id.notification_like_ambtn)
    AvenirNextBoldTextView notification_like_ambtn;

    @InjectView(R.id.notification_comment_rl)
    View notification_comment_rl;

    @InjectView(R.id.notification_comment_iv)
    ImageView notification_comment_iv;

    @InjectView(R.id.notification_comment_ambtn)
    AvenirNextBoldTextView notification_comment_ambtn;

    @InjectView(R.id.notification_fork_rl)
    View notification_fork_rl;

    @InjectView(R.id.notification_fork_iv)
    ImageView notification_fork_iv;

    @InjectView(R.id.notification_fork_ambtn)
    AvenirNextBoldTextView notification_fork_ambtn;

    @InjectView(R.id.notification_mention_rl)
    View notification_mention_rl;

    @InjectView(R.id.notification_mention_iv)
    ImageView notification_mention_iv;

    @InjectView(R.id.notification_mention_ambtn)
    AvenirNextBoldTextView notification_mention_ambtn;

    @InjectView(R.id.notification_follow_rl)
    View notification_follow_rl;

    @InjectView(R.id.notification_follow_iv)
    ImageView notification_follow_iv;

    @InjectView(R.id.notification_follow_ambtn)
    AvenirNextBoldTextView notification_follow_ambtn;

    /**
     * Its right margin is computed in onCreate from the screen width.
     */
    @InjectView(R.id.notification_triangleimage)
    TriangleImage notification_triangleimage;

    /**
     * TabSwitchEvent actions 1 and 0 show and hide it. onBackPressed checks its visibility to
     * decide whether Back closes the bar or moves the task to the back.
     */
    @InjectView(R.id.album_select_bar_root_rl)
    RelativeLayout album_select_bar_root_rl;

    @InjectView(R.id.album_select_bar_close_iv)
    ImageView album_select_bar_close_iv;

    /**
     * Hidden in onCreate. TabSwitchEvent action 4 dims and disables it, and action 5 restores it.
     */
    @InjectView(R.id.album_select_bar_add_rl)
    View album_select_bar_add_rl;

    @InjectView(R.id.album_select_bar_add_icon_iv)
    ImageView album_select_bar_add_icon_iv;

    /**
     * TabSwitchEvent actions 2 and 3 swap it with album_select_bar_add_icon_iv, so exactly one of
     * the pair is visible after either action.
     */
    @InjectView(R.id.album_select_bar_add_progress)
    View album_select_bar_add_progress;

    @InjectView(R.id.album_select_bar_save_anrtv)
    AvenirNextRegularTextView album_select_bar_save_anrtv;

    @InjectView(R.id.album_select_bar_save_rl)
    View album_select_bar_save_rl;

    @InjectView(R.id.album_select_bar_save_icon_iv)
    ImageView album_select_bar_save_icon_iv;

    @InjectView(R.id.album_select_bar_save_progress)
    View album_select_bar_save_progress;

    @InjectView(R.id.app_message_ll)
    LinearLayout app_message_ll;

    @InjectView(R.id.app_message_anrtv)
    AvenirNextRegularTextView app_message_anrtv;

    @InjectView(R.id.alert_discover_tv)
    AvenirNextRegularTextView alert_discover_tv;

    /**
     * Carries both a touch listener for the pressed look and a debounced click listener that opens
     * capture.
     */
    @InjectView(R.id.tab_capture_layout_rl)
    RelativeLayout tab_capture_layout_rl;

    @InjectView(R.id.tab_capture_select_iv)
    ImageView tab_capture_select_iv;

    @InjectView(R.id.tab_capture_tv)
    AvenirNextRegularTextView tab_capture_tv;

    /**
     * Root of the first-run intro; isIntroVisible reads its visibility to decide what a capture
     * tap does.
     */
    @InjectView(R.id.first_into_app_rl)
    RelativeLayout first_into_app_rl;

    @InjectView(R.id.first_tv_rl)
    RelativeLayout first_tv_rl;

    @InjectView(R.id.first_close_iv)
    ImageView first_close_iv;

    @InjectView(R.id.first_title_tv)
    AvenirNextRegularTextView first_title_tv;

    /**
     * Discover alert bubble. showDiscoverAlert sets its left margin, and hideDiscoverAlert fades
     * it out.
     */
    @InjectView(R.id.alert_discover_rl)
    RelativeLayout alert_discover_rl;

    /*tab使用的主要view*/
    @InjectViews({R.id.tab_following_layout_rl, R.id.tab_explore_layout_rl, R.id.tab_notification_layout_rl, R.id.tab_me_layout_rl})
    RelativeLayout[] tab_layout_rls;

    /**
     * Indexed in the same order as tab_layout_rls: 0 following, 1 explore, 2 notification, 3 me.
     */
    @InjectViews({R.id.tab_following_iv, R.id.tab_explore_iv, R.id.tab_notification_iv, R.id.tab_me_iv})
    ImageView[] tab_icon_ivs;

    @InjectViews({R.id.tab_following_tv, R.id.tab_explore_tv, R.id.tab_notification_tv, R.id.tab_me_tv})
    TextView[] tab_text_tvs;

    public static final String TAG = HomeTabActivity.class.getSimpleName();

    public static void prepareActivity(Activity activity) {
    }

    /**
     * Index of the selected tab, in tab_layout_rls order. Each tab click handler compares against
     * it, so tapping a tab whose index already equals currentTab does not call selectTab again.
     */
    public int currentTab = 0;
    /**
     * Set in onCreate before showFirstIntro and checkAlerts run, because both size or place views
     * from the screen width.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * State for message 102 of animHandler: the view being pulsed, whether the pulse may continue,
     * and how many alpha steps have run.
     */
    private View animatedView;
    private boolean animationRunning;
    private int animationStep;

    /**
     * Set to true once a location permission result (request 104) has been handled, and reset by
     * openAppSettings. onResume starts locating only while it is false.
     */
    private boolean locationPermissionRequested = false;
    /**
     * Read from preferences when the activity object is constructed, before onCreate. A stored -1
     * selects 1700000 for filterSpeed; any other value, such as 5, is used as is.
     */
    private int filterSpeedId = PreferenceUtils.getInt("filterspeedid");
    private int filterSpeed = filterSpeedId == -1 ? 1700000 : filterSpeedId;

    public HomeTabActivity()
    {
    }

    /**
     * The new intent is not passed to setIntent, so later getIntent calls still return the intent
     * that first launched the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.info(TAG, "new intent");
        if(intent != null) {
            String itemId = intent.getAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removes the support library's saved fragment state before super.onCreate reads it, so
        // fragments from a previous instance are not restored on recreation.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);

        initState();

        OneTakeApp.getInstance().loadFilters(0, null);

        Intent intent = getIntent();

        // Captures the decor view's system UI flags into an app-wide static before this screen
        // changes anything.
        OneTakeApp.initState = getWindow().getDecorView().getSystemUiVisibility();
        // Must run before any view field is touched; every line below relies on the injected
        // fields.
        ButterKnife.inject(this);
        // Registration comes after injection so that no delivered event finds the view fields
        // still null.
        OneTakeApp.registerEventBus(this);
        app_message_ll.setVisibility(View.GONE);
        DebugLogger.log(TAG);

        tintTabIcons();

        screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
        screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());

        setupTouchListeners();
        album_select_bar_add_rl.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) notification_triangleimage.getLayoutParams();
        // Integer arithmetic multiplies before dividing: a width of 1080 gives 1080*3/10 = 324,
        // minus dpToPx(6); if that returns 18, the margin is 306. The params object is modified in
        // place.
        layoutParams.rightMargin = ScreenUtil.getScreenWidth(getTabActivity())*3/10 - ScreenUtil.dpToPx(6.0f);

        // selectTab first resets every tab to the idle colours, so the bar starts in a known
        // state.
        selectTab(0, -1);
        // This activity is already registered, so its own onEvent(RefreshEvent) also receives this
        // event and sets lastTimestamp to 0.
        EventBus.getDefault().post(new RefreshEvent(true));
        // This call is not permission-gated; onResume repeats it and checks the permission first
        // on Android M and later.
        LocationService.getInstance().startLocating();

        prepareLayout();

        showFirstIntro();

        checkAlerts();
    }

    private void initState() {
        refreshState(true);
    }

    private void refreshState(boolean postEvent) {
    }

    /**
     * A logged-in user has the alert recorded as shown instead of seeing it. Only a logged-out
     * user for whom the preference still allows it reaches showDiscoverAlert.
     */
    private void checkAlerts() {
        if (OneTakeApp.isLoggedIn()) {
            PreferenceUtils.markDiscoverAlertShown();
        } else {
            if (PreferenceUtils.shouldShowDiscoverAlert()) {
                showDiscoverAlert();
            }
        }
    }

    private void showDiscoverAlert() {
        alert_discover_rl.setVisibility(View.VISIBLE);
        float segment = screenWidth * 1.0f / 5;
        // Centres the bubble under the second of five equal slots. With width 1080, segment is 216
        // and the slot centre is 324. If the text measures 200 px and dpToPx(10) is 30, the bubble
        // is 230 wide, so left is 324 - 115 = 209.
        int left = (int) (segment + segment * 1.0f / 2 - (alert_discover_tv.getPaint().measureText(getString(R.string.TEXT_HIGHLIGHTS_HERE)) + ScreenUtil.dpToPx(10.0f)) * 1.0f / 2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alert_discover_rl.getLayoutParams();
        layoutParams.leftMargin = left;
        alert_discover_rl.setLayoutParams(layoutParams);
    }

    public void onEventMainThread(DiscoverAlertEvent event) {
        handleDiscoverAlert(event);
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms and sets GONE only in onEnd, so the view stays VISIBLE
     * while the fade runs.
     */
    private void hideDiscoverAlert() {
        AnimationUtil.animateViewAlpha(alert_discover_rl, 1.0f, 0.0f, 200, new ProgressCallback() {
            @Override
            public void onProgress(float value) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                alert_discover_rl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only a visible alert is faded; after onEnd sets it GONE, further events do nothing.
     */
    private void handleDiscoverAlert(DiscoverAlertEvent event) {
        if (alert_discover_rl.getVisibility() != View.VISIBLE) {
            return;
        }
        hideDiscoverAlert();
    }

    /**
     * The intro is marked as shown before it animates, so it does not reappear even if this
     * activity goes away mid-animation. Its text box is 55% of the screen width, for example 594
     * px on a 1080 px screen.
     */
    private void showFirstIntro() {
        boolean showIntro = PreferenceUtils.shouldShowFirstIntro();
        if (showIntro) {
            PreferenceUtils.markFirstIntroShown();
            first_title_tv.getPaint().setFakeBoldText(true);
            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) first_tv_rl.getLayoutParams();
            layoutParams.width = (int) (screenWidth * 0.55);
            first_tv_rl.setLayoutParams(layoutParams);


            // Posting defers the fade-in to a later pass of the view's message queue, after the
            // current onCreate work.
            first_into_app_rl.post(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.animate(true, new ProgressCallback() {
                        @Override
                        public void onProgress(float value) {
                            first_into_app_rl.setAlpha(value);
                        }

                        @Override
                        public void onStart() {
                            // Alpha is set to 0 before the view becomes VISIBLE, so the overlay
                            // does not flash at full opacity.
                            first_into_app_rl.setAlpha(0f);
                            first_into_app_rl.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onEnd() {
                            // The close button gets its listener only after the fade-in ends, so a
                            // tap during the fade does nothing.
                            first_close_iv.setOnClickListener(HomeTabActivity.this);
                        }
                    });
                }
            });
        } else {
            first_into_app_rl.setVisibility(View.GONE);
        }
    }

    /**
     * The album bar buttons get alpha feedback on touch, separate from their debounced click
     * listeners.
     */
    private void setupTouchListeners() {
        album_select_bar_close_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        album_select_bar_add_rl.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        album_select_bar_save_rl.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        // On ACTION_UP or ACTION_CANCEL the capture tab switches to its selected icon and black
        // text; onResume switches it back. Returning false leaves the event unconsumed, so the
        // click listener still fires.
        tab_capture_layout_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tab_capture_select_iv.setVisibility(View.VISIBLE);
                        tab_capture_iv.setVisibility(View.INVISIBLE);
                        tab_capture_tv.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Notification and album bar icons are tinted white, and the capture icon gets the idle tab
     * colour that resetTabIcons also uses.
     */
    private void tintTabIcons() {

        ImageLoaderUtils.tintIcon(getApplicationContext(), notification_like_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), notification_comment_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), notification_fork_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), notification_mention_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), notification_follow_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), album_select_bar_close_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), album_select_bar_add_icon_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), album_select_bar_save_icon_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getApplicationContext(), tab_capture_iv, R.color.colorTabIcon);
    }

    /**
     * platform is a string resource ID whose text fills the placeholder in the success or failure
     * template. Success uses the success-styled message; failure uses the plain one.
     */
    public void showShareResult(boolean success, int platform) {
        if (success) {
            showLongToast(String.format(getString(R.string.TEXT_SHARE_SUCCESS), getString(platform)));
        } else {
            showToast(String.format(getString(R.string.TEXT_SHARE_FAILED), getString(platform)));
        }
    }

    private void showToast(String msg) {
        AppMessage.make(this, msg).show();
    }

    private void showLongToast(String msg) {
        AppMessage.makeSuccess(this, msg).show();
    }

    private boolean active = true;
    private boolean enabled = true;
    /**
     * True from onPause until the next onResume or until an ActivityEvent is held back; it tells
     * onEventMainThread(ActivityEvent) to defer the result.
     */
    private boolean waitingForResult = false;
    /**
     * The share result held back during a pause, replayed by onResume when BooleanFlag is set.
     */
    private ActivityEvent pendingEvent;

    /**
     * While paused, the event is stored and BooleanFlag is set for onResume to act on. Only the
     * first event after onPause is held back, because holding it clears waitingForResult.
     */
    public void onEventMainThread(ActivityEvent event) {
        boolean isResuming = waitingForResult;
        if (isResuming) {
            waitingForResult = false;
            BooleanFlag.getInstance().setValue(true);
            pendingEvent = event;
        } else {
            BooleanFlag.getInstance().setValue(false);
            Activity topActivity = event.activity;
            // A saved-GIF message is shown on its own as a success message; any other ID is
            // treated as a platform name for showShareResult.
            if (event.messageResId == R.string.ALERT_GIF_SAVED) {
                showLongToast(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showShareResult(event.success, event.messageResId);
            }
        }
    }

    /**
     * Set to 0 by each RefreshEvent whose isRefresh is true.
     */
    private long lastTimestamp = 0;

    private void prepareLayout() {

    }

    /**
     * Cleared by onResume and by TabSwitchEvent action -1. While it is true, action 0 calls
     * onBackPressed after it starts hiding the album bar.
     */
    boolean backPressedPending;

    @Override
    protected void onResume() {
        // A notification tap handled before this resume selects trackActivity instead of
        // trackActivityPinned; onPause clears that flag again.
        AppLogger.info("notification", "onResume:" + NotificationClickReceiver.clickHandled);
        if (!NotificationClickReceiver.clickHandled) {
            OneTakeApp.trackActivityPinned(getActivity());
        } else {
            OneTakeApp.trackActivity(getActivity());
        }
        EventBus.getDefault().post(new LoginStateEvent());
        super.onResume();
        // Undoes the pressed look that the capture tab's touch listener set before capture was
        // opened.
        tab_capture_select_iv.setVisibility(View.INVISIBLE);
        tab_capture_iv.setVisibility(View.VISIBLE);
        tab_capture_tv.setTextColor(getActivity().getResources().getColor(R.color.colorTabIcon));
        MobclickAgent.onPageStart(HomeTabActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        backPressedPending = false;
        // Below Android M, locating starts without a check. On M and later it starts only if fine
        // location is already granted, and no permission request is made here.
        if (!locationPermissionRequested) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationService.getInstance().startLocating();
                }
            } else {
                LocationService.getInstance().startLocating();
            }
        }
        // A one-shot preference: once it is read as true, the token refresh runs and the flag is
        // written back as false.
        boolean isFirst = PreferenceUtils.getBoolean("setIsNeedToRefreshToken");
        AppLogger.info("isFirst", "" + isFirst);
        if (isFirst) {
            refreshTokenIfNeeded();
            PreferenceUtils.setBoolean("setIsNeedToRefreshToken", false);
        }
        // Already false if an event was held back; cleared here in case none arrived.
        waitingForResult = false;
        // BooleanFlag is a shared singleton, so the value set in onEventMainThread(ActivityEvent)
        // survives until this resume reads and clears it.
        boolean isResuming = BooleanFlag.getInstance().getValue();
        if (isResuming) {
            BooleanFlag.getInstance().setValue(false);
            if (pendingEvent == null) {
                // Returning here also skips the delayed waveform work scheduled below.
                return;
            }
            Activity topActivity = pendingEvent.activity;
            if (pendingEvent.messageResId == R.string.ALERT_GIF_SAVED) {
                showLongToast(getString(R.string.ALERT_GIF_SAVED));
            } else {
                showShareResult(pendingEvent.success, pendingEvent.messageResId);
            }
        }
        // animHandler was created with the no-argument constructor while the activity was being
        // built, so it posts to that thread's looper; the cache work runs 1000 ms after resume.
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BitmapWorkerTask.clearCache();
                BitmapWorkerTask.preloadWaveforms();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        AppLogger.info("infoinfo", "time : " + (12));
        AppLogger.info("notification", "onPause:" + NotificationClickReceiver.clickHandled);
        // From here until onResume, any ActivityEvent is deferred instead of shown.
        waitingForResult = true;
        // The notification-click flag is consumed here. It picks which release call runs and is
        // cleared so the next pause takes the other branch.
        if (NotificationClickReceiver.clickHandled) {
            NotificationClickReceiver.clickHandled = false;
            OneTakeApp.releaseActivity(getActivity());
        } else {
            OneTakeApp.releaseActivityResources(getActivity());
        }

        // Stops every video player before the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
        MobclickAgent.onPageEnd(HomeTabActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void onEvent(LoginStateEvent className) {
        if (OneTakeApp.isLoggedIn()) {
            if (currentTab == 2) {
            } else {
            }
        } else {
        }
    }

    public void onEvent(NetworkTypeEvent networkTypeEvent) {
        if (networkTypeEvent.getNetworkType().equals("net_type")) {
        }
    }

    /**
     * Unregisters before super.onDestroy so that no bus event reaches handlers after the views are
     * torn down.
     */
    @Override
    protected void onDestroy() {
        OneTakeApp.unregisterEventBus(this);
        super.onDestroy();
    }

    @OnClick(R.id.tab_following_layout_rl)
    void tab_following_layout_rl_click(View v) {
        if (currentTab != 0) {
            selectTab(0, -1);
        }
    }

    @OnClick(R.id.tab_explore_layout_rl)
    void tab_explore_layout_rl_click(View v) {

        if (currentTab != 1) {
            // The alpha check skips an alert that is already fading, so a fade is not restarted; a
            // fully shown alert is marked as seen before it fades.
            if (alert_discover_rl.getVisibility() == View.VISIBLE && alert_discover_rl.getAlpha() == 1f) {
                PreferenceUtils.markDiscoverAlertShown();
                hideDiscoverAlert();
            }
            selectTab(1, -1);
        }
    }

    /**
     * While the intro is showing, a capture tap first fades it out and opens capture only when the
     * fade ends.
     */
    @OnClick(R.id.tab_capture_layout_rl)
    void tab_capture_layout_rl_click(View v) {
        if (isIntroVisible()) {
            hideFirstIntro(true);
        } else {
            openCapture();
        }
    }

    /**
     * Fades the intro from 1 to 0 over 200 ms and sets it GONE in onEnd. openCaptureAfter is true
     * from the capture tab and false from the close button.
     */
    private void hideFirstIntro(final boolean openCaptureAfter) {

        AnimationUtil.animateValue(1, 0, 200, new ProgressCallback() {
            @Override
            public void onProgress(float value) {
                first_into_app_rl.setAlpha(value);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                first_into_app_rl.setVisibility(View.GONE);

                if (openCaptureAfter) {
                    openCapture();
                }
            }
        });
    }

    private boolean isIntroVisible() {
        return first_into_app_rl.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.tab_notification_layout_rl)
    void tab_notification_layout_rl_click(View v) {

        if (currentTab != 2) {
            selectTab(2, -1);
        }
    }

    @OnClick(R.id.tab_me_layout_rl)
    void tab_me_layout_rl_click(View v) {
        if (currentTab != 3) {
            selectTab(3, -1);
        }
    }

    private void selectTab(final int index, int position) {
        DebugLogger.log(TAG, "" + index);
        // Every tab is first reset to the idle colours and the fragment transaction committed,
        // then the chosen tab is highlighted.
        resetTabIcons();
        commitFragments();
        switch (index) {

            case 0:
                currentTab = 0;
                tab_text_tvs[0].setTextColor(getResources().getColor(R.color.colorBlack));
                ImageLoaderUtils.tintIcon(getApplicationContext(), tab_icon_ivs[0], R.color.colorBlack);
                break;

            case 1:
                currentTab = 1;
                // For tab 1 only the text turns black; its icon keeps the idle tint from
                // resetTabIcons.
                tab_text_tvs[1].setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * When logged out, the unread flag is cleared first, so the notification icon is always
     * re-tinted below.
     */
    private void resetTabIcons() {
        if (!OneTakeApp.isLoggedIn()) {
            PreferenceUtils.putBoolean("notification_unread_status", false);
        }
        ImageLoaderUtils.tintIcon(getApplicationContext(), tab_icon_ivs[0], R.color.colorTabIcon);
        ImageLoaderUtils.tintIcon(getApplicationContext(), tab_icon_ivs[1], R.color.colorTabIcon);
        // While the unread flag is set, the notification icon's current tint is left as is.
        if (!PreferenceUtils.getBooleanFlag("notification_unread_status")) {
            ImageLoaderUtils.tintIcon(getApplicationContext(), tab_icon_ivs[2], R.color.colorTabIcon);
        }
        ImageLoaderUtils.tintIcon(getApplicationContext(), tab_icon_ivs[3], R.color.colorTabIcon);
        ImageLoaderUtils.tintIcon(getApplicationContext(), tab_capture_iv, R.color.colorTabIcon);

        // The bound 4 matches the length of tab_text_tvs.
        for (int i = 0; i < 4; i++) {
            tab_text_tvs[i].setTextColor(getResources().getColor(R.color.colorTabIcon));
        }
    }

    /**
     * commitAllowingStateLoss does not throw after the activity state has been saved, which commit
     * would.
     */
    private void commitFragments() {
        getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
    }

    public void onEventMainThread(StatusEvent statusEvent) {
        if (statusEvent.getStatus() == -1) {
        }
    }

    public void onEventMainThread(SimpleEvent simpleEvent) {

    }

    /**
     * Returns to tab 0, asks listeners to re-check login and refresh, then forwards the push token
     * from whichever push service the app uses.
     */
    public void onEventMainThread(PublishClickEvent publishClickEvent) {
        selectTab(0, 0);
        EventBus.getDefault().post(new LoginStateEvent());
        EventBus.getDefault().post(new RefreshEvent(true));

        String token = OneTakeApp.isUsingMiPush() ? MiPushClient.getRegId(getTabActivity()) : XGPushConfig.getToken(getTabActivity());
        OneTakeApp.onPushTokenReceived(token);

        // The debug log is cleared when no screen name is stored.
        if (StringUtils.isEmpty(UserInfo.getScreenName())) {
            DebugLogger.clearLog();
        }
    }

    /**
     * Delivered on the posting thread, unlike the onEventMainThread handlers; it drops the stored
     * old token after returning to tab 0.
     */
    public void onEvent(XgTokenEvent xgTokenEvent) {
        selectTab(0, 0);
        PreferenceUtils.removeKey("xg_old_token");
        refreshState(true);
    }

    public void onEventMainThread(TabResetEvent tabResetEvent) {
        selectTab(0, 0);
    }

    /**
     * Only a refresh request resets the timestamp; the RefreshEvent(false) posted by animHandler
     * leaves it unchanged.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        if (refreshEvent.isRefresh()) {
            lastTimestamp = 0;
        }
    }

    public void onEventMainThread(WeiboShareEvent event) {
        if (event.success) {
            AppMessage.makeSuccess(getTabActivity(), String.format(getTabActivity().getString(R.string.TEXT_SHARE_SUCCESS),
                    getTabActivity().getString(R.string.SOCIAL_WEIBO))).show();
        }
    }

    public void onEventMainThread(TwitterShareEvent event) {
        if (event.success) {
            AppMessage.makeSuccess(getTabActivity(), String.format(getTabActivity().getString(R.string.TEXT_SHARE_SUCCESS),
                    getTabActivity().getString(R.string.SOCIAL_TWITTER))).show();
        }
    }

    /**
     * Message 1 posts a non-refresh RefreshEvent. Message 102 drives a pulse that re-sends 102 at
     * the start of each step.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    EventBus.getDefault().post(new RefreshEvent(false));
                    break;

                case 102:
                    // pulse the view a few times, then fade it out
                    if (animationRunning) {
                        // Steps 0 to 10 alternate alpha: even steps go to 0.7 and odd steps back
                        // to 1.0, which is 11 steps in all (six at 0.7, five at 1.0). Step 11
                        // falls to the fade-out.
                        if (animationStep <= 10) {
                            if (animationStep % 2 == 0) {
                                animationStep++;
                                animateView(animatedView, 0.7f, 100, new SimpleAnimationListener() {
                                    @Override
                                    public void onStart(Animator animation) {
                                        // The next step is queued when this animation starts, not
                                        // when it ends.
                                        sendEmptyMessage(102);
                                    }
                                });
                            } else {
                                animationStep++;
                                animateView(animatedView, 1.0f, 100, new SimpleAnimationListener() {
                                    @Override
                                    public void onStart(Animator animation) {
                                        sendEmptyMessage(102);
                                    }
                                });
                            }
                        } else {
                            // The counter restarts at 0 before the 200 ms fade from 1 to 0.
                            animationStep = 0;
                            ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1f, 0);
                            fadeOutAnimator.setDuration(200);
                            fadeOutAnimator.setInterpolator(new LinearInterpolator());
                            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // If the pulse is stopped mid-fade, the next update cancels
                                    // and ends the animator instead of setting alpha.
                                    if (animationRunning) {
                                        Float alpha = (Float) animation.getAnimatedValue();
                                        animatedView.setAlpha(alpha);
                                    } else {
                                        animation.cancel();
                                        animation.end();
                                    }
                                }
                            });
                            fadeOutAnimator.addListener(new SimpleAnimationListener() {
                                @Override
                                public void onStart(Animator animation) {
                                    // When the fade starts while running, the view is hidden and
                                    // its scale restored to 1; animationRunning is then set to
                                    // true in every case.
                                    if (animationRunning) {
                                        animatedView.setVisibility(View.INVISIBLE);
                                        animatedView.setScaleX(1f);
                                        animatedView.setScaleY(1f);
                                    }
                                    animationRunning = true;
                                }
                            });
                            fadeOutAnimator.start();
                        }
                    } else {
                        // When the pulse is not running, the step counter restarts, so the next
                        // run begins at step 0.
                        animationStep = 0;
                    }
                    break;
            }
        }
    };

    private void animateView(View view, float alpha, int duration, SimpleAnimationListener animationListener) {
        ViewPropertyAnimator
                .animate(view)
                .alpha(alpha)
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .setListener(animationListener)
                .start();
    }

    public HomeTabActivity getTabActivity() {
        return this;
    }

    /**
     * A video player that handles Back takes priority. Otherwise a visible album bar is closed
     * through its close handler, and only then is the task moved to the back.
     */
    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            if (album_select_bar_root_rl.getVisibility() == View.VISIBLE) {
                album_select_bar_close_iv_click(album_select_bar_close_iv);
            } else {
                // moveTaskToBack keeps this activity alive instead of finishing it.
                moveTaskToBack(true);
            }
        }
    }

    @OnClick(R.id.album_select_bar_close_iv)
    void album_select_bar_close_iv_click(View v) {
    }

    /**
     * Action 1 with source FromUser goes out on the bus.
     */
    @OnClick(R.id.album_select_bar_add_rl)
    void album_select_bar_add_rl_click(View v) {
        EventBus.getDefault().post(new AlbumActionEvent(1, "FromUser"));
    }

    /**
     * Action 2 with source FromUser goes out on the bus.
     */
    @OnClick(R.id.album_select_bar_save_rl)
    void album_select_bar_save_rl_click(View v) {
        EventBus.getDefault().post(new AlbumActionEvent(2, "FromUser"));
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Events from any source other than FromUser are ignored; action codes outside those listed
     * fall to default and do nothing.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        if ("FromUser".equals(event.source)) {
            switch (event.action) {
                case -1:
                    backPressedPending = false;
                    break;

                case 1: // show the album select bar
                    // Alpha is set to 0 before the view becomes VISIBLE so the fade-in starts from
                    // transparent.
                    album_select_bar_root_rl.setAlpha(0f);
                    album_select_bar_root_rl.setVisibility(View.VISIBLE);
                    // setListener(null) removes a hide listener left by action 0, so an
                    // interrupted hide cannot set the bar GONE after it is shown again.
                    ViewPropertyAnimator
                            .animate(album_select_bar_root_rl)
                            .alpha(1f)
                            .setDuration(200)
                            .setListener(null)
                            .start();
                    break;

                case 0: // hide the album select bar
                    // Fades out over 200 ms and sets GONE only at the end of the animation.
                    ViewPropertyAnimator
                            .animate(album_select_bar_root_rl)
                            .alpha(0f)
                            .setDuration(200)
                            .setListener(new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    album_select_bar_root_rl.setVisibility(View.GONE);
                                }
                            })
                            .start();
                    // The fade has only just started, so the bar is still VISIBLE and
                    // onBackPressed takes its album-bar branch.
                    if (backPressedPending) {
                        onBackPressed();
                    }
                    break;

                case 2: // adding done
                    album_select_bar_add_progress.setVisibility(View.GONE);
                    album_select_bar_add_icon_iv.setVisibility(View.VISIBLE);
                    break;

                case 3: // adding in progress
                    album_select_bar_add_progress.setVisibility(View.VISIBLE);
                    album_select_bar_add_icon_iv.setVisibility(View.GONE);
                    break;

                case 4: // add button disabled
                    // Disabled buttons are shown at 40% alpha; actions 5 and 9 restore full alpha.
                    album_select_bar_add_rl.setAlpha(0.4f);
                    album_select_bar_add_rl.setEnabled(false);
                    break;

                case 5: // add button enabled
                    album_select_bar_add_rl.setAlpha(1f);
                    album_select_bar_add_rl.setEnabled(true);
                    break;

                case 6: // save prepared, falls through to enable the save button
                    album_select_bar_save_progress.setVisibility(View.GONE);
                    album_select_bar_save_icon_iv.setVisibility(View.VISIBLE);
                    album_select_bar_save_anrtv.setText(R.string.BUTTON_SAVE_TO_PHONE);
                case 9: // save button enabled
                    album_select_bar_save_rl.setAlpha(1f);
                    album_select_bar_save_rl.setEnabled(true);

                    break;

                case 7: // save preparing, falls through to disable the save button
                    album_select_bar_save_progress.setVisibility(View.VISIBLE);
                    album_select_bar_save_icon_iv.setVisibility(View.GONE);
                    album_select_bar_save_anrtv.setText(R.string.TEXT_PREPARING);

                case 8: // save button disabled
                    album_select_bar_save_rl.setAlpha(0.4f);
                    album_select_bar_save_rl.setEnabled(false);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102: { // storage permission
                // grantResults can be empty when the request was interrupted, so an empty array
                // counts as denied.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    // Below Android M, the dialog gives only a message, and both of its listeners
                    // do nothing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        new AlertDialogBuilder(getTabActivity())
                                .create()
                                .setCenteredMessage(getTabActivity().getString(R.string.ALERT_ANDROID_PERMISSION_STORAGE_5))
                                .setDismissListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    } else {
                        // On Android M and later, the dialog cannot be cancelled, and its confirm
                        // button opens this app's system settings page.
                        new AlertDialogBuilder(getTabActivity())
                                .create()
                                .setTitle(getTabActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                                .setCenteredMessage(getTabActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE))
                                .setCancelable(false)
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }
                break;
            }
            case 104: { // location permission
                // The location result is acted on only once until openAppSettings clears the flag.
                if (!locationPermissionRequested) {
                    locationPermissionRequested = true;
                    boolean granted = grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        LocationService.getInstance().startLocating();
                    } else {
                        // On denial, a dialog that cannot be cancelled explains the need; its
                        // cancel listener is DefaultClickListener's shared instance.
                        new AlertDialogBuilder(getActivity())
                            .create()
                            .setTitle(getActivity().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_LOCATION))
                            .setCenteredMessage(getActivity().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_LOCATION))
                            .setCancelable(false)
                            .setCancelListener(DefaultClickListener.getInstance())
                            .setConfirmListener(ActivityClickListener.create(this))
                            .show();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the intro close button is handled, and it hides the intro without opening capture.
        switch (view.getId()) {
            case R.id.first_close_iv:
                hideFirstIntro(false);
                break;
        }
    }

    /**
     * Cancel of the location dialog: nothing more to do, the dialog closes itself.
     */
    static void onNoOpClick(View v) {
    }

    /**
     * Clearing the flag means that, on return from settings, onResume starts locating if fine
     * location is now granted.
     */
    void openAppSettings(View v) {
        locationPermissionRequested = false;
        Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri= Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void refreshTokenIfNeeded() {}

    public void openCapture() {
        openVideoFromHome();
    }

    /**
     * Launches capture with empty strings and zero IDs, marks the origin as FromHome, and asks for
     * the bottom-in transition.
     */
    private void openVideoFromHome() {
        String id = "";
        String selectedAlubmName = "";
        int selectedAlbumId = 0;

        String fromCurrentTimeStamp = "";
        long ablumId = 0;
        startVideoActivity(getTabActivity(), "FromHome", id, fromCurrentTimeStamp, selectedAlbumId, selectedAlubmName, ablumId, true);
    }

    /**
     * userName is stored under FromUserNameBundle, and cameraId is the only value put directly on
     * the intent; all others go into the nested bundle under BundleIntent.
     */
    private void startVideoActivity(Activity activity, String from, String userName, String currentcimeStamp, int cameraId, String selectedAlubmName, long albumId, boolean isBottomInorOut) {
        CostTimeTracker.getInstance().log("before if activity == null");
        // A null activity launches nothing.
        if (activity != null) {
            CostTimeTracker.getInstance().log("after if activity == null");

            CostTimeTracker.getInstance().log("before requestHstoryAlbumInfo");
            prepareActivity(activity);
            CostTimeTracker.getInstance().log("after requestHstoryAlbumInfo");

            Intent intent = new Intent(activity, VideoActivity2.class);
            CostTimeTracker.getInstance().log("before set intent data");
            intent.putExtra("CameraIdIntent", cameraId);
            Bundle bundle = new Bundle();
            bundle.putString("TagNameBundle", selectedAlubmName);
            bundle.putLong("SelectedAlbum", albumId);
            bundle.putString("ActivityFromBundle", from);
            bundle.putString("FromUserNameBundle", userName);
            bundle.putString("FromCurrentTimeStampBundle", currentcimeStamp);
            intent.putExtra("BundleIntent", bundle);
            CostTimeTracker.getInstance().log("after set intent data");

            CostTimeTracker.getInstance().log("before activity.startActivity");
            activity.startActivity(intent);
            CostTimeTracker.getInstance().log("after activity.startActivity");

            CostTimeTracker.getInstance().log("before overridePendingTransition");
            // overridePendingTransition directly follows startActivity. true selects the
            // activity_up_in enter animation, and the exit is always activity_static.
            activity.overridePendingTransition(isBottomInorOut ? R.anim.activity_up_in : R.anim.activity_static, R.anim.activity_static);
            CostTimeTracker.getInstance().log("after overridePendingTransition");
        }
    }

}
