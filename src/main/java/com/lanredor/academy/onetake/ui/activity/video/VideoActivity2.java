/*
 * Runs the capture screen. Setup connects every control to small listener and runnable classes
 * that call back into the methods here, and uiHandler schedules the delayed steps. The filter
 * lists are built on a worker thread and handed back through runnables. Swipes on the preview,
 * taps on group names and the loop view all end in showFilter, which keeps the current filter's
 * index, name and preview filter in step. While a capture is under way, isFlashLocked blocks
 * changes of type, aspect mode and camera until resetCapture clears it. Long videos collect clip
 * paths and recorded time up to MAX_LONG_VIDEO_MS, and openEditPage posts the clips as a sticky
 * event.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.AlbumLoader;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.CameraController;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.FilterLoader;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.ui.adapter.FilterGroupNameAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.fragment.draft.DraftsFragment;
import com.lanredor.academy.onetake.widgets.Button.VideoCameraIOSButton;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.RelativeLayout.CameraTouchView;
import com.lanredor.academy.onetake.widgets.ScrollView.ObservableHorizontalScrollView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.CameraZoomTextView;
import com.lanredor.academy.onetake.widgets.TextView.TimerTextView;
import com.lanredor.academy.onetake.widgets.DisplayAlbumView;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrAlbumViewLayout;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.widgets.dialog.ExposureDialog;
import com.lanredor.academy.onetake.widgets.loop.HorizontalLoopView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The capture screen: the live camera preview with the chosen filter, and the shutter that takes a
 * GIF (frames while tapped or held, or one per tap in stop motion), a photo or a long video. When
 * a capture is done the frames go to the edit screen (FilterActivity). The screen stays upright and
 * turns its controls with the device. It also hosts the drafts list (DraftsFragment).
 */
public class VideoActivity2 extends AbstractAppCompatActivity {

    /**
     * Log tag, used by updateFrameCount.
     */
    public static final String TAG = VideoActivity2.class.getSimpleName();

    /**
     * Longest long video, over all its clips.
     */
    static final int MAX_LONG_VIDEO_MS = 60000;

    /**
     * The camera preview. Most capture flags (previewLocked, pendingStop, extraFrameRequested,
     * awaitingFirstFrame, touchHeld) are fields on it that this screen sets directly.
     */
    @InjectView(R.id.capture_cameraview)
    CameraView2 mCameraView;

    /**
     * Shows the long video's length as a percent of MAX_LONG_VIDEO_MS; refreshVideo sets it.
     */
    @InjectView(R.id.long_video_hpb)
    HorizontalProgressBar long_video_hpb;

    @InjectView(R.id.capture_slidebar_left)
    View capture_slidebar_left;

    /**
     * Wheel of filter names. showCaptureFilters fills it, and its selection listener calls
     * applyFilter with the name shown.
     */
    @InjectView(R.id.capture_loopview)
    HorizontalLoopView capture_loopview;

    @InjectView(R.id.capture_filter_pic_or_video_ra)
    View capture_filter_pic_or_video_ra;

    /**
     * Fades out together with change_camera_mode_view in fadeCurtainOut.
     */
    @InjectView(R.id.alpha_view)
    View alpha_view;

    /**
     * The shutter for GIF and photo. It is hidden in long video mode, where capture_video_bt
     * replaces it.
     */
    @InjectView(R.id.capture_inner_shutter_iv)
    ImageView capture_inner_shutter_iv;

    @InjectView(R.id.capture_shutter_circles)
    ImageView capture_shutter_circles;

    @InjectView(R.id.capture_iv_flash_bt)
    ImageView capture_iv_flash_bt;

    @InjectView(R.id.capture_iv_switch)
    ImageView capture_iv_switch;

    @InjectView(R.id.capture_iv_switch2)
    ImageView capture_iv_switch2;

    @InjectView(R.id.camera_mode_widescreen_iv)
    ImageView camera_mode_widescreen_iv;

    @InjectView(R.id.camera_mode_square_iv)
    ImageView camera_mode_square_iv;

    @InjectView(R.id.camera_mode_full_iv)
    ImageView camera_mode_full_iv;

    @InjectView(R.id.capture_entrance_draft_sdv)
    SimpleDraweeView capture_entrance_draft_sdv;

    @InjectView(R.id.capture_shutter_bg)
    View mShutterBg;

    @InjectView(R.id.capture_rl_flash_bg)
    View mFlashBtBg;

    @InjectView(R.id.filter_name_bg_view)
    View filter_name_bg_view;

    @InjectView(R.id.capture_shutter_all_root_rl)
    RelativeLayout mShutterRl;

    @InjectView(R.id.capture_iv_exp_bt)
    ImageView capture_iv_exp_bt;

    @InjectView(R.id.capture_iv_choose_speed)
    ImageView capture_iv_choose_speed;

    @InjectView(R.id.capture_iv_back)
    View mIvBack;

    @InjectView(R.id.capture_rl_two_buttons)
    RelativeLayout capture_rl_two_buttons;

    @InjectView(R.id.capture_entrance_draft_rl)
    View capture_entrance_draft_rl;

    @InjectView(R.id.freeze_frame_white_view)
    View freeze_frame_white_view;

    @InjectView(R.id.capture_iv_switch_rl)
    RelativeLayout capture_iv_switch_rl;

    @InjectView(R.id.capture_iv_draft_rl)
    RelativeLayout capture_iv_draft_rl;

    @InjectView(R.id.capture_iv_square_switch)
    ImageView capture_iv_square_switch;

    @InjectView(R.id.capture_no_access_anrtv)
    AvenirNextRegularTextView capture_no_access_anrtv;

    @InjectView(R.id.capture_filter_group_name_tv)
    TextView capture_filter_group_name_tv;

    @InjectView(R.id.capture_filter_name_tv)
    TextView capture_filter_name_tv;

    @InjectView(R.id.capture_filter_name_rl)
    RelativeLayout capture_filter_name_rl;

    @InjectView(R.id.capture_center_bg)
    View capture_center_bg;

    @InjectView(R.id.capture_filter_pic_or_video)
    View capture_filter_pic_or_video;

    @InjectView(R.id.filter_tag_pic_anrtv)
    AvenirNextRegularTextView filter_tag_pic_anrtv;

    @InjectView(R.id.filter_tag_gif_anrtv)
    AvenirNextRegularTextView filter_tag_gif_anrtv;

    @InjectView(R.id.filter_tag_video_anrtv)
    AvenirNextRegularTextView filter_tag_video_anrtv;

    @InjectView(R.id.capture_exposure_lock_htv)
    TextView capture_exposure_lock_htv;

    @InjectView(R.id.freeze_frame_alpha_sdv)
    SimpleDraweeView freeze_frame_alpha_sdv;

    /**
     * Done button. It stays disabled until frames exist and is drawn at 0.3 alpha while disabled.
     */
    @InjectView(R.id.capture_freezeframe_right_im)
    ImageView capture_freezeframe_right_im;

    @InjectView(R.id.capture_freezeframe_right_loading)
    View capture_freezeframe_right_loading;

    /**
     * Close button that throws the capture under way away.
     */
    @InjectView(R.id.capture_freezeframe_close_iv)
    ImageView capture_freezeframe_close_iv;

    @InjectView(R.id.capture_pop_rl)
    RelativeLayout capture_pop_rl;

    @InjectView(R.id.capture_pop_text_ll)
    LinearLayout capture_pop_text_ll;

    @InjectView(R.id.capture_pop_tv)
    TextView capture_pop_tv;

    @InjectView(R.id.capture_group_name_rv)
    RecyclerView capture_group_name_rv;

    @InjectView(R.id.capture_show_filter_rl)
    RelativeLayout capture_show_filter_rl;

    @InjectView(R.id.capture_show_filter_rl2)
    RelativeLayout capture_show_filter_rl2;

    @InjectView(R.id.capture_show_filter_iv)
    ImageView capture_show_filter_iv;

    @InjectView(R.id.capture_show_filter_gray_iv)
    ImageView capture_show_filter_gray_iv;

    /**
     * Shutter ring. It is set to 0 at each new GIF capture and by resetCaptureViews.
     */
    @InjectView(R.id.capture_circle_pb)
    CircleProgressBar capture_circle_pb;

    @InjectView(R.id.capture_title_rl)
    RelativeLayout capture_title_rl;

    @InjectView(R.id.choose_speed_scroll_view)
    ObservableHorizontalScrollView choose_speed_scroll_view;

    @InjectView(R.id.speed_stop_motion_ll)
    LinearLayout speed_stop_motion_ll;

    @InjectView(R.id.speed_solmo_ll)
    LinearLayout speed_solmo_ll;

    @InjectView(R.id.speed_normal_ll)
    LinearLayout speed_normal_ll;

    @InjectView(R.id.speed_fast_ll)
    LinearLayout speed_fast_ll;

    @InjectView(R.id.speed_time_lapse_ll)
    LinearLayout speed_time_lapse_ll;

    @InjectView(R.id.speed_dialog_title_tv)
    TextView speed_dialog_title_tv;

    /**
     * Full-screen layer under an open picker; touching it closes the picker.
     */
    @InjectView(R.id.transparent_view)
    View transparent_view;

    @InjectView(R.id.speed_backgroud_view)
    View speed_backgroud_view;

    @InjectView(R.id.camera_mode_root_ll)
    LinearLayout camera_mode_root_ll;

    @InjectView(R.id.camera_mode_view_ll)
    LinearLayout camera_mode_view_ll;

    @InjectView(R.id.camera_mode_full_ll)
    LinearLayout camera_mode_full_ll;

    @InjectView(R.id.camera_mode_square_ll)
    LinearLayout camera_mode_square_ll;

    @InjectView(R.id.camera_mode_widescreen_ll)
    LinearLayout camera_mode_widescreen_ll;

    @InjectView(R.id.camera_mode_widescreen_tv)
    TextView camera_mode_widescreen_tv;

    @InjectView(R.id.camera_mode_square_tv)
    TextView camera_mode_square_tv;

    @InjectView(R.id.camera_mode_full_tv)
    TextView camera_mode_full_tv;

    @InjectView(R.id.speed_stop_motion_tv)
    TextView speed_stop_motion_tv;

    @InjectView(R.id.camera_mode_bg_view)
    View camera_mode_bg_view;

    @InjectView(R.id.take_picture_blink_view)
    View take_picture_blink_view;

    /**
     * Speed picker; while it is visible, back closes it.
     */
    @InjectView(R.id.speed_root)
    RelativeLayout speed_root;

    @InjectView(R.id.camera_zoom_in_out_tv)
    CameraZoomTextView camera_zoom_in_out_tv;

    @InjectView(R.id.capture_touch_view)
    CameraTouchView capture_touch_view;

    @InjectView(R.id.filter_tag_pic_video_ra)
    RelativeLayout filter_tag_pic_video_ra;

    /**
     * Album panel, moved by its topMargin: at screenHeight it is off screen, at 0 it covers the
     * screen.
     */
    @InjectView(R.id.album_ptr_layout)
    PtrAlbumViewLayout album_ptr_layout;

    @InjectView(R.id.zoom_switch_camera_rl)
    RelativeLayout zoom_switch_camera_rl;

    /**
     * Record button for long videos; its state changes drive onShutterStateChanged.
     */
    @InjectView(R.id.capture_video_bt)
    VideoCameraIOSButton capture_video_bt;

    @InjectView(R.id.camera_duration_tv)
    TimerTextView camera_duration_tv;

    @InjectView(R.id.capture_entrance_draft_border_rl)
    RelativeLayout capture_entrance_draft_border_rl;

    @InjectView(R.id.capture_entrance_draft_bottom)
    View capture_entrance_draft_bottom;

    @InjectView(R.id.content_view)
    RelativeLayout content_view;

    /**
     * Cover over the preview while the camera opens again.
     */
    @InjectView(R.id.change_camera_mode_view)
    View change_camera_mode_view;

    /**
     * Messages: 10 checks the permissions, 102 and 104 drive the first-launch hint, 105 hides the
     * filter names, 106 dims the focus square, 107 starts a long video's clip.
     */
    Handler uiHandler = new Handler(new CaptureHandlerCallback(this));
    /**
     * Posted on each captured frame: fills the shutter ring.
     */
    Runnable tickRunnable = new ShutterRingTickRunnable(this);
    /**
     * The last shutter touch, stored by handleShutterTouch.
     */
    MotionEvent lastMotionEvent;
    /**
     * Held while the frame store is set up for a new preview size.
     */
    final Object cameraLock = new Object();

    /**
     * Fills the shutter ring over the capture's time; made by the first tick of a capture.
     */
    ValueAnimator alphaAnimator;
    /**
     * Fades the filter name out.
     */
    ValueAnimator progressAnimator;
    /**
     * Moves the bars above and below the picture.
     */
    ValueAnimator loadingAnimator;

    /**
     * The frames of the capture under way; handed to the edit screen when it is done.
     */
    VideoFrames cameraController = new VideoFrames();

    /**
     * The camera's quality: 1 full, 2 widescreen, 3 square; 4 and 5 for a photo (5 square).
     */
    int captureMode = 1;
    /**
     * What the shutter takes: CaptureModeUtil.TYPE_GIF, TYPE_PICTURE or TYPE_LONG_VIDEO.
     */
    int filterType = CaptureModeUtil.TYPE_GIF;
    /**
     * Time of the GIF (its frame spacing): 0 stop motion, 850000 slow, 1700000 normal, 3400000
     * fast, 11333332 time-lapse.
     */
    int speedValue = 1700000;
    /**
     * Size that each long video clip is tagged with in openEditPage.
     */
    int cameraWidth;
    int cameraHeight;
    /**
     * Device orientation in degrees. 90 or 270 tell the edit screen the capture is sideways, and
     * the value is passed as each clip's recording orientation.
     */
    int mOrientation;
    int screenWidth;
    int screenHeight;
    /**
     * The draft entrance's bottom margin, read once the layout has run.
     */
    int bottomBarTop;
    int shutterBarHeight;
    int lastProgress;
    int progressIndex;
    /**
     * Length of the long video recorded so far, in ms.
     */
    int progressValue;
    int cameraState;
    int activePointerId;
    /**
     * -1 until the shutter ring's timed fill of the capture has started.
     */
    int lastFreezeTime = -1;
    float flashBarHeight;
    float pivotY;
    float lastTouchY;
    /**
     * Debounce for onControlClick: a click within 300 ms of the last one is dropped.
     */
    long lastClickTime;
    /**
     * "NONE" matches the name of the first entry that buildFilterLists adds, so the first filter
     * list selects index 0.
     */
    String currentFilterName = "NONE";
    /**
     * First frame of the capture, small, with the filter: the stop-motion overlay.
     */
    Bitmap draftBitmap;

    boolean isFirstLaunch;
    boolean couldSendGoneFocus;
    boolean isSwitching;
    boolean isBusy;
    /**
     * True only in aspect mode 1; setCameraMode keeps it in step with aspectMode.
     */
    boolean isSquareMode;
    boolean isFreezeLoading;
    /**
     * A capture is under way.
     */
    boolean isFlashLocked;
    boolean isAutoExposure;
    /**
     * Set once a drag on the shutter passes touchSlop, so that later small moves still zoom.
     */
    boolean isCapturing;
    boolean isFocusLocked;
    boolean isFocusing;
    boolean isFrozen;
    /**
     * Stop motion is ready for the next tap.
     */
    boolean isEnabled = true;
    boolean isCancelled2;
    boolean isFreezePending;
    boolean isFreezeActive;
    boolean isLayoutReady;
    boolean isFilterMode;
    /**
     * Set while the screen goes away, so the camera thread sets up no more frames.
     */
    boolean isExposureLocked;
    boolean isBlinking2;
    boolean isHdr;
    boolean previewStarted;
    /**
     * A switch of the camera is under way.
     */
    boolean cameraReady;
    boolean comeFromFilter;
    /**
     * The long video goes to the edit screen once its clip has stopped.
     */
    boolean isHighlighted;
    /**
     * The long video has gone to the edit screen.
     */
    boolean isFrontCamera;
    boolean isMoving;
    boolean hasWindowFocus;

    int cameraId;
    /**
     * Handed on to the album picker and the edit screen; readIntentExtras makes sure it is never
     * null.
     */
    Bundle captureBundle;
    CameraController.CameraFacing cameraFacing = CameraController.CameraFacing.BACK;
    /**
     * 0 full, 1 square, 2 widescreen.
     */
    int aspectMode;
    /**
     * Current zoom factor; 1.0 means no zoom.
     */
    float zoomScale = 1.0f;
    /**
     * Pixels a finger must move before a drag counts, taken from ViewConfiguration.
     */
    int touchSlop;

    /**
     * Filters in loop view order, with "NONE" at index 0. The whole list is replaced when the
     * worker thread's list arrives.
     */
    ArrayList<FilterInfo> captureFilters = new ArrayList<>();
    /**
     * Maps a filter name to its index in captureFilters.
     */
    HashMap<String, Integer> filterIndexes = new HashMap<>();
    ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Maps a group title to the index of its first filter in captureFilters.
     */
    HashMap<String, Integer> groupStarts = new HashMap<>();
    /**
     * Null until the group names arrive, so scrollToPosition skips until then.
     */
    FilterGroupNameAdapter groupNameAdapter;
    LinearLayoutManager groupNameLayoutManager;
    int currentFilterIndex;
    /**
     * Filter now on the preview. It is null until the first showFilter, which keeps swipes off and
     * keeps onResume from rebuilding it.
     */
    jp.co.cyberagent.android.gpuimage.e currentCameraFilter;
    /**
     * Filter shown during a drag, and its index in swipeIndex; these mean something only while
     * isMoving is set.
     */
    jp.co.cyberagent.android.gpuimage.e swipeFilter;
    int swipeIndex = -1;
    /**
     * X of the last ACTION_DOWN on the preview; drag distances are measured from it.
     */
    float touchDownX;

    ExposureDialog exposureDialog;
    DraftsFragment draftsFragment;
    /**
     * Set when a draft is saved before the tip was ever shown; onResume then shows the tip once.
     */
    boolean pendingDraftTip;
    /** The album panel in album_ptr_layout: the drafts, the device's videos and photos. */
    DisplayAlbumView capture_album_dav;

    /**
     * Output files of the long video's clips, in recording order. A path is added before its clip
     * starts recording.
     */
    ArrayList<String> clipPaths = new ArrayList<>();
    /**
     * Time recorded in all the clips that have stopped, in ms.
     */
    long recordedMs;
    /**
     * Uptime when the current clip began; 0 when no clip is recording.
     */
    long clipStartTime;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        // The camera id chooses the starting side through CameraController.fromCameraId.
        cameraId = intent.getIntExtra("CameraIdIntent", 0);
        captureBundle = intent.getBundleExtra("BundleIntent");
        // A missing bundle becomes an empty one, so later getString and putExtra calls need no
        // null checks.
        if (captureBundle == null) {
            captureBundle = new Bundle();
        }
        // The edit screen opens the camera to add a photo to its long video.
        comeFromFilter = "FromFilter".equals(captureBundle.getString("ActivityFromBundle"));
        // A stored -1 falls back to normal speed, 1700000.
        int savedSpeed = PreferenceUtils.getInt("filterspeedid");
        speedValue = savedSpeed == -1 ? 1700000 : savedSpeed;
        // Coming from the edit screen forces photo mode; otherwise a capture starts as a GIF.
        filterType = comeFromFilter ? CaptureModeUtil.TYPE_PICTURE : CaptureModeUtil.TYPE_GIF;
        cameraFacing = CameraController.fromCameraId(cameraId);
        // The hint keeps showing until fadeOutSlideBar stores this flag.
        isFirstLaunch = !PreferenceUtils.getBoolean("ishasshowcapturehint");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_video2);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy; onEventMainThread relies on it.
        OneTakeApp.registerEventBus(this);
    }

    @Override
    protected void setupViews() {
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        VideoFrames.init();
        capture_album_dav = (DisplayAlbumView) findViewById(R.id.capture_album_dav);
        capture_album_dav.setPickerSource(captureBundle);

        // The preview's focus taps are fractions of these sizes, so they are set in pixels.
        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) mCameraView.getLayoutParams();
        cameraParams.width = screenWidth;
        cameraParams.height = screenHeight;
        mCameraView.setLayoutParams(cameraParams);

        // Must come after readIntentExtras has set filterType, because the camera quality depends
        // on it.
        captureMode = resolveCaptureMode();
        mCameraView.setDefaultCamera(cameraFacing);
        mCameraView.setCaptureModel(captureMode);
        mCameraView.setDataType(filterType);
        mCameraView.setFromFilterActivity(comeFromFilter);
        mCameraView.setCaptureListener(new CameraCaptureListener(this));
        mCameraView.setOnTouchListener(PreviewTouchListener.create(this));

        mIvBack.setOnClickListener(VideoBackClickListener.create(this));
        capture_inner_shutter_iv.setOnTouchListener(new ShutterTouchListener(this));
        capture_video_bt.setOnButtonAnimListener(new RecordButtonAnimListener(this));
        capture_video_bt.setPassTouchEvent(ShutterTouchPassListener.create(this));
        camera_duration_tv.setTimerTextViewListener(RecordProgressTickListener.create(this));
        capture_freezeframe_close_iv.setOnClickListener(CaptureCancelClickListener.create(this));
        capture_freezeframe_right_im.setOnClickListener(CaptureDoneClickListener.create(this));
        transparent_view.setOnTouchListener(PickerDismissTouchListener.create(this));

        // One debounced listener serves every button below; onControlClick tells them apart by
        // view id.
        View.OnClickListener controlListener = CaptureControlClickListener.create(this);
        View[] controls = {capture_iv_flash_bt, capture_iv_switch, capture_iv_switch2, capture_iv_exp_bt,
                capture_iv_choose_speed, capture_iv_square_switch, speed_stop_motion_ll, speed_solmo_ll,
                speed_normal_ll, speed_fast_ll, speed_time_lapse_ll, camera_mode_widescreen_ll,
                camera_mode_square_ll, camera_mode_full_ll, filter_tag_pic_anrtv, filter_tag_gif_anrtv,
                filter_tag_video_anrtv, capture_iv_draft_rl, camera_zoom_in_out_tv, capture_show_filter_rl};
        for (View control : controls) {
            control.setOnClickListener(controlListener);
        }

        groupNameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        capture_group_name_rv.setLayoutManager(groupNameLayoutManager);
        // Scrolling the loop view applies the filter and shows its name.
        capture_loopview.setListener(index -> applyFilter(index, true));

        // Pulling the drafts panel down closes it.
        album_ptr_layout.setPtrUIHandler(new in.srain.cube.views.ptr.b_2() {
            @Override
            public void c(ViewGroup frame) {
                hideDrafts();
            }
        });
    }

    @Override
    protected void setupViews2() {
        // false places the underline under the current type without animation.
        refreshFilterTypeViews(false);
        refreshSpeedViews();
        refreshCameraModeViews();
        refreshZoomView();
        capture_circle_pb.setValue(0);
        // Done waits for frames from the first capture on, as resetCaptureViews leaves it.
        capture_freezeframe_right_im.setEnabled(false);
        // buildFilterLists runs only once the filter list has loaded.
        FilterActivity.whenFiltersLoaded(this::buildFilterLists);
        refreshDraftEntrance();
        if (!comeFromFilter) {
            // The newest video and photo of the device, for the album entry (PathEvent "-1").
            AlbumLoader.getInstance().loadLocalVideos(this);
        }
        if (comeFromFilter) {
            // Only a photo can be added, and the edit screen gives it its filter: the other kinds,
            // the drafts and the filters stay out of reach.
            filter_tag_pic_video_ra.setVisibility(View.INVISIBLE);
            capture_show_filter_rl.setVisibility(View.GONE);
            capture_show_filter_rl2.setVisibility(View.VISIBLE);
        }
        // The hint blinks over the focus square, and its end turns to the camera.
        if (isFirstLaunch && hasCapturePermissions()) {
            uiHandler.sendEmptyMessageDelayed(102, 1000);
        }
        // Message 10 checks the permissions straight away.
        uiHandler.sendEmptyMessage(10);
        // Posted so it runs after a layout pass, when the content view's size and the draft
        // button's margin are known.
        content_view.post(() -> {
            bottomBarTop = ((RelativeLayout.LayoutParams) capture_iv_draft_rl.getLayoutParams()).bottomMargin;
            if (isFirstLaunch) {
                placeTouchView(content_view.getWidth() / 2f, content_view.getHeight() / 2f);
            }
            updateBarHeights();
        });
        // Sent to the drafts (ActivityNavigator.openDrafts): the panel comes up at once.
        if (getIntent().getBooleanExtra("open_drafts", false)) {
            showDrafts();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.onResume();
        // A capture handed to the edit screen froze the preview on its last frame.
        mCameraView.previewLocked = false;
        if (currentCameraFilter != null) {
            // The preview's surface went while the screen was away, and its filter with it.
            currentCameraFilter = createCameraFilter(currentFilterName);
            mCameraView.setFilter(currentCameraFilter);
        }
        if (isFrontCamera) {
            // Back from the edit screen with the long video: start a new one.
            isFrontCamera = false;
            resetCapture();
        }
        // A draft may have been saved or deleted while the screen was away.
        refreshDraftEntrance();
        if (pendingDraftTip) {
            pendingDraftTip = false;
            // Delayed by 500 ms so the tip appears after the screen is back.
            uiHandler.postDelayed(new DraftTipPopupRunnable(this), 500);
        }
    }

    @Override
    protected void onPause() {
        // While a long video is being captured, a pause step is posted to the handler.
        if (CaptureModeUtil.isSpecialMode(filterType) && isFlashLocked) {
            uiHandler.post(VideoPauseRunnable.create(this));
        }
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        OneTakeApp.unregisterEventBus(this);
        // Drops every pending message and runnable, so none of them touches the views after
        // destroy.
        uiHandler.removeCallbacksAndMessages(null);
        // The flag is set under the lock, so a camera thread holding cameraLock while it sets up
        // frames sees it once it lets go.
        synchronized (cameraLock) {
            isExposureLocked = true;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
    }

    /**
     * Back closes the topmost layer, in this order: the drafts' edit mode, the drafts panel, an
     * open picker, then a capture under way (except when opened from the edit screen). Only when
     * none of these is open does the screen finish with its slide-down animation.
     */
    @Override
    public void onBackPressed() {
        if (album_ptr_layout.getVisibility() == View.VISIBLE) {
            if (draftsFragment != null && draftsFragment.isEditing()) {
                draftsFragment.exitEditMode();
            } else {
                hideDrafts();
            }
            return;
        }
        if (speed_root.getVisibility() == View.VISIBLE || camera_mode_root_ll.getVisibility() == View.VISIBLE) {
            hidePickers();
            return;
        }
        if ((isFlashLocked || !clipPaths.isEmpty()) && !comeFromFilter) {
            cancelCapture();
            return;
        }
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 103 is the request code that checkStoragePermission uses. The permissions are checked
        // again instead of read from grantResults, so only camera and storage decide the result.
        if (requestCode == 103) {
            uiHandler.post(CameraPermissionResultRunnable.create(this, hasCapturePermissions()));
        }
    }

    /**
     * A draft was saved (the edit or publish screen posts its id): the drafts entry shows it, and
     * the first time a tip says so when this screen shows again. "-1": the album's newest photo
     * or video was found, which the entry shows when there is no draft.
     */
    public void onEventMainThread(PathEvent event) {
        if ("-1".equals(event.path)) {
            refreshDraftEntrance();
            return;
        }
        refreshDraftEntrance();
        // Until the tip's preference is stored, every save arms the tip again.
        if (!PreferenceUtils.getBoolean("ishasshowdraftspop")) {
            pendingDraftTip = true;
        }
    }

    /**
     * Called by the drafts list and the album, off the main thread, before they open another
     * screen: a long video's clip stops, and the preview stops listening to the device.
     */
    public void refreshPreview() {
        runOnUiThread(VideoStopRunnable.create(this));
    }

    // ---- permissions ----

    boolean hasCapturePermissions() {
        // Recording audio is not part of this check, although checkStoragePermission asks for it
        // too.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only for those of camera, storage and audio not granted yet; when all are granted, no
     * dialog shows.
     */
    void checkStoragePermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 103);
    }

    /**
     * The permissions were answered: without them the no-access text shows; with them the camera
     * opens again (its first open failed without them).
     */
    static void applyCapturePermissionResult(VideoActivity2 activity, boolean granted) {
        activity.capture_no_access_anrtv.setVisibility(granted ? View.GONE : View.VISIBLE);
        // Orientation stays locked while access is missing.
        activity.mCameraView.setLockOrientation(!granted);
        if (granted) {
            activity.mCameraView.setupCamera(activity.cameraFacing);
        }
    }

    // ---- filters ----

    /**
     * The filters the preview can take, in the order of the filter config: "NONE" first, then
     * each group's filters; and the group names with the index of their first filter.
     */
    void buildFilterLists() {
        // A copy is taken here so the worker thread reads its own list; a null list gives only
        // "NONE".
        final List<FilterInfo> source = OneTakeApp.filterList == null ? new ArrayList<FilterInfo>()
                : new ArrayList<>(OneTakeApp.filterList);
        final String noneTitle = getString(R.string.TEXT_FILTER_NONE);
        new Thread("captureFilters") {
            @Override
            public void run() {
                ArrayList<FilterInfo> filters = new ArrayList<>();
                HashMap<String, Integer> indexes = new HashMap<>();
                ArrayList<String> groups = new ArrayList<>();
                HashMap<String, Integer> starts = new HashMap<>();
                FilterInfo none = new FilterInfo(noneTitle, noneTitle, "NONE", null, false);
                indexes.put(none.name, 0);
                filters.add(none);
                groups.add(noneTitle);
                starts.put(noneTitle, 0);
                for (FilterInfo info : source) {
                    // Only entries with a LUT become filters. A group header (subFilterCount > 0)
                    // adds no filter, only the index the next filter will take. For example,
                    // headers A and B with filters a1, a2 under A and b1 under B give filters
                    // NONE, a1, a2, b1 and starts NONE 0, A 1, B 3.
                    if (info.hasLut) {
                        indexes.put(info.name, filters.size());
                        filters.add(info);
                    } else if (info.subFilterCount > 0 && !starts.containsKey(info.title)) {
                        groups.add(info.title);
                        starts.put(info.title, filters.size());
                    }
                }
                // Both are posted to the main thread in this order. The filter step posts its
                // selection behind the group step, so the selection runs with the new groups in
                // place.
                runOnUiThread(CaptureFiltersShowRunnable.create(VideoActivity2.this, filters, indexes));
                runOnUiThread(GroupNamesShowRunnable.create(VideoActivity2.this, groups, starts));
            }
        }.start();
    }

    /**
     * The filters arrived: the filter names go into the loop view, and the filter in use is
     * selected again.
     */
    static void showCaptureFilters(VideoActivity2 activity, ArrayList filters, HashMap indexes) {
        // The lists passed in are taken over, not copied.
        activity.captureFilters = filters;
        activity.filterIndexes = indexes;
        List<com.weigan.loopview.a.a_2> items = new ArrayList<>();
        for (FilterInfo info : activity.captureFilters) {
            items.add(new com.weigan.loopview.a.a_2(info.title, info.name, info));
        }
        activity.capture_loopview.setItems(items);
        // A name no longer in the list falls back to index 0, "NONE".
        Integer index = activity.filterIndexes.get(activity.currentFilterName);
        activity.uiHandler.post(CaptureFilterSelectRunnable.create(activity, index == null ? 0 : index));
    }

    /**
     * The group names arrived: they go into the row of group names.
     */
    static void showGroupNames(VideoActivity2 activity, ArrayList groups, HashMap starts) {
        activity.groupNames = groups;
        activity.groupStarts = starts;
        activity.groupNameAdapter = new FilterGroupNameAdapter(activity, activity.groupNames);
        activity.groupNameAdapter.setListener(CaptureGroupNameClickListener.create(activity));
        activity.capture_group_name_rv.setAdapter(activity.groupNameAdapter);
        // Marks the group that holds the current filter.
        activity.groupNameAdapter.setSelectedPosition(activity.groupPositionOf(activity.currentFilterIndex));
    }

    /**
     * A group name was tapped: its first filter is taken.
     */
    static void onGroupNameClick(VideoActivity2 activity, View view, int position) {
        // Out-of-range positions, including any tap before the groups arrive, are ignored.
        if (position < 0 || position >= activity.groupNames.size()) {
            return;
        }
        Integer start = activity.groupStarts.get(activity.groupNames.get(position));
        if (start != null) {
            activity.selectIndex(start);
        }
    }

    void selectIndex(int index) {
        if (index < 0 || index >= captureFilters.size()) {
            return;
        }
        capture_loopview.setCurrentPosition(index);
        // The name is shown only once previewStarted is set.
        applyFilter(index, previewStarted);
    }

    void scrollToPosition(int position) {
        if (groupNameAdapter == null || position < 0) {
            return;
        }
        groupNameAdapter.setSelectedPosition(position);
        capture_group_name_rv.smoothScrollToPosition(position);
    }

    /**
     * Returns the last group whose start is at or below filterIndex, since buildFilterLists gives
     * starts in ascending order. With starts NONE 0, A 1, B 3: index 2 gives 1 (A) and index 3
     * gives 2 (B). With no groups it returns 0.
     */
    int groupPositionOf(int filterIndex) {
        int position = 0;
        for (int i = 0; i < groupNames.size(); i++) {
            Integer start = groupStarts.get(groupNames.get(i));
            if (start != null && start <= filterIndex) {
                position = i;
            }
        }
        return position;
    }

    /**
     * The preview's filter for a filter name: its LUT in a group, so the preview can drop it when
     * it takes another.
     */
    jp.co.cyberagent.android.gpuimage.e createCameraFilter(String name) {
        jp.co.cyberagent.android.gpuimage.f group = new jp.co.cyberagent.android.gpuimage.f();
        group.a(FilterLoader.loadFilter(name));
        return group;
    }

    void applyFilter(int index, boolean showName) {
        // Ignores out-of-range indexes, including every index while the list is still empty.
        if (index < 0 || index >= captureFilters.size()) {
            return;
        }
        showFilter(index, createCameraFilter(captureFilters.get(index).name), showName);
    }

    /**
     * The only place the current filter changes. Index, name and preview filter are updated
     * together, so onResume can rebuild the filter from its name.
     */
    void showFilter(int index, jp.co.cyberagent.android.gpuimage.e filter, boolean showName) {
        FilterInfo info = captureFilters.get(index);
        currentFilterIndex = index;
        currentFilterName = info.name;
        currentCameraFilter = filter;
        mCameraView.setFilter(filter);
        int group = groupPositionOf(index);
        capture_filter_name_tv.setText(info.title);
        // With no group at that position, no group name is shown.
        capture_filter_group_name_tv.setText(group < groupNames.size() ? groupNames.get(group) : "");
        if (showName) {
            // Stops a running fade so the new name starts fully visible.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            uiHandler.post(new CaptureFilterNameFadeRunnable(this));
        }
        uiHandler.post(GroupNameScrollRunnable.create(this, group));
        // Every change shows the lists again and restarts the 3 s timer that hides them.
        showFilterList();
    }

    void showFilterList() {
        capture_loopview.setVisibility(View.VISIBLE);
        capture_loopview.setAlpha(1.0f);
        capture_group_name_rv.setVisibility(View.VISIBLE);
        capture_group_name_rv.setAlpha(1.0f);
        // Removing first means only the latest call's timer (message 105) fires.
        uiHandler.removeMessages(105);
        uiHandler.sendEmptyMessageDelayed(105, 3000);
    }

    void hideLoopView() {
        AnimationUtil.animateAlpha(capture_loopview, 0.0f, 300, null);
        AnimationUtil.animateAlpha(capture_group_name_rv, 0.0f, 300, null);
    }

    void hideGroupName() {
        // Cancels the pending timed hide, then fades the lists now.
        uiHandler.removeMessages(105);
        hideLoopView();
    }

    /**
     * Touches on the preview: a sideways drag shows the next (or previous) filter over the part
     * it was dragged across and takes it if let go past a third; a tap focuses and meters there.
     */
    static boolean onPreviewTouch(VideoActivity2 activity, View view, MotionEvent event) {
        return activity.handlePreviewTouch(event);
    }

    /**
     * A drag lays the next filter over part of the preview as it moves. A release decides whether
     * to take that filter or go back to the old one, and a tap with no drag focuses.
     */
    boolean handlePreviewTouch(MotionEvent event) {
        // Measured from the DOWN position; the value is not used on DOWN itself.
        float dx = event.getX() - touchDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                isMoving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isMoving) {
                    // A swipe starts only past touchSlop, with no capture under way, not when
                    // opened from the edit screen, with at least two filters and a filter already
                    // on the preview.
                    if (Math.abs(dx) < touchSlop || isFlashLocked || comeFromFilter || captureFilters.size() < 2
                            || currentCameraFilter == null) {
                        return true;
                    }
                    isMoving = true;
                    int count = captureFilters.size();
                    // A left drag takes the next filter and a right drag the previous one,
                    // wrapping around: with 10 filters at index 0, a right drag gives 9.
                    swipeIndex = dx < 0 ? (currentFilterIndex + 1) % count : (currentFilterIndex - 1 + count) % count;
                    swipeFilter = createCameraFilter(captureFilters.get(swipeIndex).name);
                    // The current filter goes first and the candidate second, each given twice.
                    mCameraView.setFilters(new jp.co.cyberagent.android.gpuimage.e[]{currentCameraFilter, currentCameraFilter},
                            new jp.co.cyberagent.android.gpuimage.e[]{swipeFilter, swipeFilter});
                }
                // Share of the preview width dragged, capped at 1. A width of 0 counts as 1 so
                // there is no division by zero. Dragging 270 px on a 1080 px view gives 0.25.
                float fraction = Math.min(1.0f, Math.abs(dx) / Math.max(1, mCameraView.getWidth()));
                if (dx < 0) {
                    // A left drag shows the candidate from the right edge, a right drag from the
                    // left edge.
                    mCameraView.setOverlayRect(1.0f - fraction, 0.0f, fraction, 1.0f);
                } else {
                    mCameraView.setOverlayRect(0.0f, 0.0f, fraction, 1.0f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoving) {
                    isMoving = false;
                    // Only a real release past a third of the width takes the filter; a cancel
                    // always goes back. On a 1080 px view, 361 px takes it and 360 px does not.
                    boolean take = event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(dx) > Math.max(1, mCameraView.getWidth()) / 3.0f;
                    if (take) {
                        capture_loopview.setCurrentPosition(swipeIndex);
                        showFilter(swipeIndex, swipeFilter, true);
                    } else {
                        // Back to the current filter alone.
                        mCameraView.setFilter(currentCameraFilter);
                    }
                    swipeFilter = null;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !isFlashLocked
                        && mCameraView.getCamera() != null) {
                    mCameraView.onTouchFocus(event, mCameraView.getTop());
                }
                return true;
            default:
                return true;
        }
    }

    // ---- focus, exposure, zoom ----

    /**
     * The camera focused at (x, y): the focus square shows there, dims after a while, and the
     * exposure-lock label follows the lock the focus takes.
     */
    void onTouch(float x, float y) {
        placeTouchView(x, y);
        capture_touch_view.resetTouch();
        couldSendGoneFocus = true;
        // Replacing message 106 makes the square dim 1.5 s after the last focus; the exposure
        // label is checked after 1 s.
        uiHandler.removeMessages(106);
        uiHandler.sendEmptyMessageDelayed(106, 1500);
        uiHandler.postDelayed(ExposureLockRefreshRunnable.create(this), 1000);
    }

    void placeTouchView(float x, float y) {
        // Centres the square on (x, y) using its current size. Before its first layout that size
        // is 0, so its top-left corner lands on the point.
        capture_touch_view.setX(x - capture_touch_view.getWidth() / 2f);
        capture_touch_view.setY(y - capture_touch_view.getHeight() / 2f);
        capture_touch_view.setVisibility(View.VISIBLE);
    }

    void delayedUpdate() {
        refreshExposureView();
        // While the lock lasts, look again: moving the device ends it.
        if (capture_exposure_lock_htv.getVisibility() == View.VISIBLE) {
            uiHandler.postDelayed(ExposureLockRefreshRunnable.create(this), 1000);
        }
    }

    void refreshExposureView() {
        CameraController camera = mCameraView.getCamera();
        // The label shows only while the camera reports isFocusing.
        boolean locked = camera != null && camera.isFocusing();
        capture_exposure_lock_htv.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
    }

    void showExposureDialog() {
        // Built once and then reused.
        if (exposureDialog == null) {
            exposureDialog = new ExposureDialog(this).create(new int[]{0, 0})
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setOnExposureSelectedListener(index -> applyExposure(index));
        }
        exposureDialog.show();
    }

    /**
     * Exposure steps -2 to 2 over the camera's compensation range.
     */
    void applyExposure(int index) {
        CameraController camera = mCameraView.getCamera();
        if (camera == null) {
            return;
        }
        // The two bounds from getFpsRange are used as the compensation range.
        int[] range = camera.getFpsRange();
        // Each step is half the larger of the two bounds' magnitudes, then the result is clamped.
        // With [-12, 12], index 2 gives 12 and index -1 gives -6. With [-6, 12], index -2 gives
        // -12, clamped to -6.
        int ev = index * Math.max(-range[0], range[1]) / 2;
        ev = Math.max(range[0], Math.min(range[1], ev));
        camera.setBitrate(ev);
        // A changed exposure is kept when the focus lock ends.
        camera.setEnabled(index != 0);
    }

    /**
     * Ratios are in hundredths, and the last one is taken as the largest: a last ratio of 400
     * gives 4.0. No camera or no ratios gives 1.0, so zoom stays off.
     */
    float maxZoomScale() {
        List<Integer> ratios = mCameraView.getCamera() == null ? null : mCameraView.getCameraZoomRatio();
        if (ratios == null || ratios.isEmpty()) {
            return 1.0f;
        }
        return ratios.get(ratios.size() - 1) / 100.0f;
    }

    void refreshZoomView() {
        zoomScale = 1.0f;
        // Formatted with Locale.US so the decimal mark is a dot in every locale.
        camera_zoom_in_out_tv.setZoomTextDisplay(String.format(Locale.US, "%.1f", zoomScale));
    }

    void toggleZoom() {
        float max = maxZoomScale();
        // When zoomed in, goes back to 1.0; otherwise zooms to 2.0, or to the camera's maximum if
        // that is lower. A camera without zoom stays at 1.0.
        applyZoom(zoomScale > 1.0f || max <= 1.0f ? 1.0f : Math.min(2.0f, max));
    }

    void applyZoom(float scale) {
        zoomScale = scale;
        // Stored at once, and set on the camera's thread through queueRunnable.
        mCameraView.queueRunnable(CameraZoomSetRunnable.create(this, scale));
    }

    /**
     * On the camera's thread: the zoom is set, then shown.
     */
    static void setCameraZoom(VideoActivity2 activity, float scale) {
        CameraController camera = activity.mCameraView.getCamera();
        if (camera != null) {
            // The camera takes hundredths: 1.5 becomes 150.
            camera.setZoom((int) (scale * 100));
        }
        activity.runOnUiThread(ZoomTextShowRunnable.create(activity, scale));
    }

    static void showZoomText(VideoActivity2 activity, float scale) {
        activity.camera_zoom_in_out_tv.setZoomTextDisplay(String.format(Locale.US, "%.1f", scale));
    }

    /**
     * Dragging up from the shutter while a GIF is taken zooms in, up to the camera's most over
     * half the screen's height.
     */
    static boolean handleCaptureMove(VideoActivity2 activity, MotionEvent event, float downY) {
        // Positive when the finger is above where it went down.
        float dy = downY - event.getRawY();
        // Small moves before the first real drag are ignored; once isCapturing is set, every move
        // applies.
        if (!activity.isCapturing && Math.abs(dy) < activity.touchSlop) {
            return true;
        }
        activity.isCapturing = true;
        activity.lastTouchY = event.getRawY();
        float max = activity.maxZoomScale();
        // Grows linearly from 1.0 at the start point to the maximum at half the screen height
        // above it. With a maximum of 4.0 and a 2000 px screen, 500 px up gives 1 + 0.5 × 3 = 2.5.
        // Moving below the start counts as 0.
        float scale = 1.0f + Math.max(0.0f, dy) / (activity.screenHeight / 2.0f) * (max - 1.0f);
        activity.applyZoom(Math.min(max, scale));
        return true;
    }

    // ---- camera state ----

    void switchCamera() {
        // Setting cameraReady blocks repeated taps until applyCameraFacing clears it; no switch
        // happens during a capture.
        if (cameraReady || isFlashLocked) {
            return;
        }
        cameraReady = true;
        // The side is flipped before the camera opens, so setupCamera opens the new side.
        cameraFacing = CameraController.opposite(cameraFacing);
        showCurtain();
        mCameraView.setupCamera(cameraFacing);
    }

    void toggleFlash() {
        if (mCameraView.getCamera() == null) {
            return;
        }
        mCameraView.toggleTorch();
        refreshFlashButton();
    }

    void setUISwitchFlashState(final CameraController.CameraFacing facing) {
        // Posted to the main thread, so callers on other threads can use it.
        runOnUiThread(() -> {
            // A front camera has no flash.
            boolean back = facing == CameraController.CameraFacing.BACK;
            capture_iv_flash_bt.setEnabled(back);
            capture_iv_flash_bt.setAlpha(back ? 1.0f : 0.3f);
        });
    }

    /**
     * Ends the switch begun in switchCamera: it records the side and clears cameraReady so taps
     * work again.
     */
    void applyCameraFacing(CameraController.CameraFacing facing) {
        cameraFacing = facing;
        cameraReady = false;
    }

    void refreshFlashButton() {
        capture_iv_flash_bt.setImageResource(mCameraView.torchOn ? R.drawable.capture_flash_on : R.drawable.capture_flash_off);
    }

    void refreshSwitchButton() {
        // No camera switch while a capture is under way.
        capture_iv_switch.setEnabled(!isFlashLocked);
        capture_iv_switch2.setEnabled(!isFlashLocked);
    }

    void refreshShutterButton() {
        // Long video replaces the tap shutter with capture_video_bt, and the ring shows only in
        // the modes that isVideoMode accepts. The shutter is enabled again in every mode.
        boolean longVideo = CaptureModeUtil.isSpecialMode(filterType);
        capture_inner_shutter_iv.setVisibility(longVideo ? View.GONE : View.VISIBLE);
        capture_shutter_circles.setVisibility(longVideo ? View.GONE : View.VISIBLE);
        capture_circle_pb.setVisibility(CaptureModeUtil.isVideoMode(filterType) ? View.VISIBLE : View.INVISIBLE);
        capture_video_bt.setVisibility(longVideo ? View.VISIBLE : View.GONE);
        capture_inner_shutter_iv.setEnabled(true);
    }

    /**
     * The camera's quality for the capture type and aspect mode.
     */
    int resolveCaptureMode() {
        // Photo gives 5 for square and 4 otherwise; other types give 3 for square, 2 for
        // widescreen and 1 for full. A GIF in aspect mode 2 gives 2, but a photo in aspect mode 2
        // gives 4, because photos have no widescreen.
        if (CaptureModeUtil.isPhotoMode(filterType)) {
            return isSquareMode ? 5 : 4;
        }
        if (isSquareMode) {
            return 3;
        }
        return aspectMode == 2 ? 2 : 1;
    }

    /**
     * The camera opens again with the quality of the capture type and aspect mode.
     */
    void reopenCamera() {
        // Quality and type are set before setupCamera opens the camera with them. The curtain
        // covers the change, and the bars are worked out again for the new shape.
        captureMode = resolveCaptureMode();
        mCameraView.setCaptureModel(captureMode);
        mCameraView.setDataType(filterType);
        showCurtain();
        mCameraView.setupCamera(cameraFacing);
        updateBarHeights();
    }

    /**
     * Covers the preview while the camera changes; postUiUpdate takes the cover away once the
     * preview draws again.
     */
    void showCurtain() {
        change_camera_mode_view.setVisibility(View.VISIBLE);
        // Starts from the current alpha, so a second call during a fade carries on without a jump.
        ValueAnimator animator = ValueAnimator.ofFloat(change_camera_mode_view.getAlpha(), 1.0f);
        animator.setDuration(150L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(CurtainShowUpdateListener.create(this));
        animator.start();
    }

    void handleSession(ValueAnimator animation) {
        change_camera_mode_view.setAlpha((Float) animation.getAnimatedValue());
    }

    /**
     * Called on the camera's thread a few frames after the camera or the layout changed.
     */
    void postUiUpdate() {
        runOnUiThread(() -> {
            // Fades from whichever cover is more opaque, so both reach 0 together.
            ValueAnimator animator = ValueAnimator.ofFloat(Math.max(alpha_view.getAlpha(), change_camera_mode_view.getAlpha()), 0.0f);
            animator.setDuration(200L);
            animator.addUpdateListener(CurtainHideUpdateListener.create(this));
            animator.start();
        });
    }

    static void fadeCurtainOut(VideoActivity2 activity, ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        // Taking the minimum keeps each view from getting brighter: a view already fainter than
        // the value stays as it is.
        activity.alpha_view.setAlpha(Math.min(activity.alpha_view.getAlpha(), alpha));
        activity.change_camera_mode_view.setAlpha(Math.min(activity.change_camera_mode_view.getAlpha(), alpha));
        // Both views leave the layout only when the fade reaches 0.
        if (alpha <= 0.0f) {
            activity.alpha_view.setVisibility(View.GONE);
            activity.change_camera_mode_view.setVisibility(View.GONE);
        }
    }

    // ---- bars and rotation ----

    /**
     * Bars cover the picture above and below down to the aspect mode's shape: the top bar's base
     * height is flashBarHeight, both bars' shutterBarHeight, and pivotY more goes to each upright.
     */
    void updateBarHeights() {
        // Example on a 1080×1920 px screen at density 3: flashBarHeight is 150 and
        // shutterBarHeight is 660. Square shows 1080 px, so pivotY = (1920 − 660 − 1080) / 2 = 90.
        // A widescreen GIF shows 607 px, so pivotY is 326.5. Full screen gives 0, and a negative
        // result is raised to 0.
        int top = ScreenUtil.dpToPx(50.0f);
        int bottom = ScreenUtil.dpToPx(170.0f);
        flashBarHeight = top;
        shutterBarHeight = top + bottom;
        int visible;
        if (isSquareMode) {
            visible = screenWidth;
        } else if (aspectMode == 2 && !CaptureModeUtil.isPhotoMode(filterType)) {
            visible = screenWidth * 9 / 16;
        } else {
            visible = screenHeight - shutterBarHeight;
        }
        pivotY = Math.max(0.0f, (screenHeight - shutterBarHeight - visible) / 2.0f);
        AnimationUtil.animate(true, new BarHeightAnimationCallback(this, mOrientation));
    }

    /**
     * degree is 0 upright, -90 or 90 on either side: the controls turn to stay readable.
     */
    void rotateControls(int degree) {
        View[] views = {mIvBack, capture_iv_flash_bt, capture_iv_exp_bt, capture_iv_choose_speed,
                capture_iv_square_switch, capture_iv_switch, capture_iv_switch2, camera_zoom_in_out_tv,
                capture_entrance_draft_border_rl, capture_freezeframe_close_iv, capture_freezeframe_right_im,
                capture_show_filter_rl, capture_show_filter_rl2, capture_exposure_lock_htv};
        for (View view : views) {
            ViewPropertyAnimator.animate(view).rotation(degree).setDuration(200).start();
        }
        // The bars are worked out again after every turn.
        updateBarHeights();
    }

    // ---- capture controls ----

    void setWhiteViewAlpha(final float alpha) {
        // Runs on the main thread so that calls from other threads work; the title bar and filter
        // button dim together.
        runOnUiThread(() -> {
            capture_title_rl.setAlpha(alpha);
            capture_show_filter_rl.setAlpha(alpha);
        });
    }

    void setRotateLayoutVisible(final boolean visible) {
        runOnUiThread(() -> {
            // Enables or disables every control in the title bar, including nested ones.
            for (int i = 0; i < capture_title_rl.getChildCount(); i++) {
                setEnabledDeep(capture_title_rl.getChildAt(i), visible);
            }
            // A front camera has no flash.
            capture_iv_flash_bt.setEnabled(visible && cameraFacing == CameraController.CameraFacing.BACK);
            // The filter button stays hidden when opened from the edit screen.
            capture_show_filter_rl.setVisibility(visible && !comeFromFilter ? View.VISIBLE : View.INVISIBLE);
            if (!visible) {
                // The album entry hides during a capture; afterwards refreshDraftEntrance decides
                // whether it shows.
                capture_iv_draft_rl.setVisibility(View.INVISIBLE);
            } else {
                refreshDraftEntrance();
            }
        });
    }

    /**
     * Recurses into every child so nested buttons follow their parent.
     */
    static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }

    static void setCaptureAlpha(VideoActivity2 activity, float alpha) {
        activity.setWhiteViewAlpha(alpha);
    }

    static void setCaptureHidden(VideoActivity2 activity, boolean visible) {
        activity.setRotateLayoutVisible(visible);
    }

    void hideCaptureOverlays() {
        hidePickers();
        // Also closes any popup.
        capture_pop_rl.setVisibility(View.GONE);
    }

    void animateShutterPress() {
        // Shrinks to 85% in 100 ms, then grows back in 100 ms. The second animation clears the
        // listener, so its end does not start the shrink again.
        ViewPropertyAnimator.animate(capture_inner_shutter_iv).scaleX(0.85f).scaleY(0.85f).setDuration(100)
                .setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        ViewPropertyAnimator.animate(capture_inner_shutter_iv).scaleX(1.0f).scaleY(1.0f).setDuration(100).setListener(null).start();
                    }
                }).start();
    }

    void showCaptureControls() {
        capture_freezeframe_right_im.setVisibility(View.VISIBLE);
        // Dims the done button the first time it shows while disabled; leaves it as it is if
        // already dimmed or enabled.
        if (capture_freezeframe_right_im.getAlpha() == 1.0f && !capture_freezeframe_right_im.isEnabled()) {
            capture_freezeframe_right_im.setAlpha(0.3f);
        }
        // The close button appears here only in stop motion.
        if (speedValue == 0) {
            capture_freezeframe_close_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A long video's controls while it records: the clip bar, and the buttons to throw it away or
     * go on to the edit screen.
     */
    void showCaptureControls2() {
        long_video_hpb.setVisibility(View.VISIBLE);
        capture_freezeframe_close_iv.setVisibility(View.VISIBLE);
        capture_freezeframe_close_iv.setEnabled(true);
        capture_freezeframe_right_im.setVisibility(View.VISIBLE);
        capture_freezeframe_right_im.setEnabled(true);
        capture_freezeframe_right_im.setAlpha(1.0f);
        // The type tabs hide, so the kind of capture cannot change during a video.
        capture_filter_pic_or_video_ra.setVisibility(View.INVISIBLE);
    }

    void resetCaptureLayout() {
        camera_duration_tv.setVisibility(View.VISIBLE);
        camera_duration_tv.setAlpha(1.0f);
    }

    void startFreezeAnimation() {
        isFreezeActive = true;
        animateShutterPress();
    }

    /**
     * The shutter was let go (tap true) or held (false): a GIF capture starts, or in stop motion
     * the next frame is taken.
     */
    static void setFreezeState(VideoActivity2 activity, boolean tap) {
        // In stop motion with a capture under way, unlocking the preview and waiting for its first
        // frame takes one more frame.
        if (activity.speedValue == 0 && activity.isFlashLocked) {
            activity.mCameraView.previewLocked = false;
            activity.mCameraView.awaitingFirstFrame = true;
            return;
        }
        // Otherwise a capture starts only if none is under way, so a tap during a running GIF does
        // nothing.
        if (!activity.isFlashLocked) {
            activity.startGifCapture();
        }
    }

    void startGifCapture() {
        // The flags are set first so the controls see a capture under way. The view's stop flags
        // are cleared so nothing left from the last capture ends this one early.
        isFlashLocked = true;
        isBusy = false;
        lastFreezeTime = -1;
        lastProgress = 0;
        capture_circle_pb.setValue(0);
        refreshSwitchButton();
        mCameraView.pendingStop = false;
        mCameraView.extraFrameRequested = false;
        mCameraView.previewLocked = false;
        // Stop motion (speed 0) and the timed speeds go through the same call, with the speed as
        // the frame spacing.
        mCameraView.captureToArray(false, false, cameraController, speedValue);
    }

    /**
     * Photo mode: the shutter takes a picture when let go.
     */
    static boolean handleModeTouch(VideoActivity2 activity, MotionEvent event) {
        // DOWN only animates and UP takes the picture, so a cancelled touch takes nothing. Other
        // actions are not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.animateShutterPress();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.takePicture();
            return true;
        }
        return false;
    }

    void takePicture() {
        // Ignored while a capture is under way or when no camera is open, so a double tap takes
        // one picture.
        if (isFlashLocked || mCameraView.getCamera() == null) {
            return;
        }
        isFlashLocked = true;
        // A white flash fades over 300 ms and then leaves the layout.
        take_picture_blink_view.setVisibility(View.VISIBLE);
        take_picture_blink_view.setAlpha(1.0f);
        AnimationUtil.animateAlpha(take_picture_blink_view, 0.0f, 300, new com.lanredor.academy.onetake.common.listener.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                take_picture_blink_view.setVisibility(View.GONE);
            }
        });
        mCameraView.takeSinglePicture(cameraController);
    }

    boolean canShowFreezeFrame() {
        return speedValue == 0;
    }

    /**
     * A stop-motion frame was taken: the next tap may take another, and the first frame shows
     * faintly over the preview to line the next one up.
     */
    void updateFrameCount(int count) {
        // The frame that ended the capture reports after the capture went to the edit screen.
        if (!isFlashLocked) {
            return;
        }
        // Lets the next stop-motion tap through.
        isEnabled = true;
        capture_freezeframe_close_iv.setVisibility(View.VISIBLE);
        capture_freezeframe_close_iv.setEnabled(true);
        capture_freezeframe_right_im.setVisibility(View.VISIBLE);
        if (draftBitmap != null) {
            freeze_frame_alpha_sdv.setImageBitmap(draftBitmap);
        }
        DebugLogger.log(TAG, "stop motion frames: " + count);
    }

    /**
     * The done button: stop motion ends with one more frame, a held GIF at its 17th frame, a long
     * video once its clip stops.
     */
    static void onCaptureDoneClick(VideoActivity2 activity, View view) {
        // Long video has its own path and does not need isFlashLocked, because all its clips may
        // already have stopped.
        if (CaptureModeUtil.isSpecialMode(activity.filterType)) {
            activity.uiHandler.post(VideoSaveRunnable.create(activity));
            return;
        }
        if (!activity.isFlashLocked) {
            return;
        }
        // Disabled at once so a second tap cannot ask again.
        activity.capture_freezeframe_right_im.setEnabled(false);
        if (activity.speedValue == 0) {
            // Stop motion takes one last frame and then stops (pendingStop), with a spinner
            // showing meanwhile.
            activity.isFreezeLoading = true;
            activity.capture_freezeframe_right_loading.setVisibility(View.VISIBLE);
            activity.mCameraView.pendingStop = true;
            activity.mCameraView.previewLocked = false;
            activity.mCameraView.awaitingFirstFrame = true;
        } else {
            // A GIF asks for one extra frame, which ends the capture.
            activity.mCameraView.extraFrameRequested = true;
        }
    }

    /**
     * The close button: the capture under way is thrown away.
     */
    static void onCloseClick(VideoActivity2 activity, View view) {
        activity.cancelCapture();
    }

    void cancelCapture() {
        // A long video also deletes its clips, through a posted step; other types reset at once.
        if (CaptureModeUtil.isSpecialMode(filterType)) {
            uiHandler.post(VideoResetRunnable.create(this));
        } else {
            resetCapture();
        }
    }

    /**
     * After a capture went to the edit screen, or was thrown away: the controls are as before.
     */
    void resetCaptureViews() {
        // isBusy stays true until the next capture clears it.
        isBusy = true;
        lastFreezeTime = -1;
        lastProgress = 0;
        isEnabled = true;
        isCancelled2 = false;
        isFreezeActive = false;
        isFreezeLoading = false;
        isFocusing = false;
        isCapturing = false;
        // Stops the ring's ticks and detaches from alphaAnimator, so a late frame cannot move the
        // ring after the reset.
        uiHandler.removeCallbacks(tickRunnable);
        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
        }
        capture_circle_pb.setValue(0);
        capture_freezeframe_close_iv.setVisibility(View.INVISIBLE);
        capture_freezeframe_right_im.setVisibility(View.INVISIBLE);
        capture_freezeframe_right_im.setEnabled(false);
        capture_freezeframe_right_im.setAlpha(1.0f);
        capture_freezeframe_right_loading.setVisibility(View.GONE);
        freeze_frame_alpha_sdv.setVisibility(View.GONE);
        freeze_frame_alpha_sdv.setImageBitmap(null);
        capture_filter_pic_or_video_ra.setVisibility(View.VISIBLE);
        capture_filter_pic_or_video_ra.setAlpha(1.0f);
        setWhiteViewAlpha(1.0f);
        setRotateLayoutVisible(true);
    }

    void resetCapture() {
        // Views first, then capture state. Clearing isFlashLocked lets type, aspect mode, camera
        // and pickers work again. The view's capture flags and the frame store are emptied, and
        // the long video's list and times go to zero. Clip files are not deleted here; resetVideo
        // deletes them before calling this.
        resetCaptureViews();
        isFlashLocked = false;
        mCameraView.clearCapture();
        mCameraView.touchHeld = false;
        mCameraView.pendingStop = false;
        mCameraView.extraFrameRequested = false;
        mCameraView.previewLocked = false;
        mCameraView.setLockOrientation(false);
        cameraController.reset();
        draftBitmap = null;
        clipPaths.clear();
        recordedMs = 0;
        clipStartTime = 0;
        progressValue = 0;
        isHighlighted = false;
        long_video_hpb.setProgress(0);
        // In long video mode the clip bar stays visible, empty.
        long_video_hpb.setVisibility(CaptureModeUtil.isSpecialMode(filterType) ? View.VISIBLE : View.GONE);
        camera_duration_tv.stopTimer();
        refreshSwitchButton();
    }

    // ---- hand-over to the edit screen ----

    /**
     * Opens the edit screen with the capture: its frames wait in GlobalConfig, a long video's
     * clips come in a sticky LongVideoSourceEvent.
     */
    void openEditPage() {
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("data_from", 0);
        intent.putExtra("data_type", filterType);
        // Sideways orientations (90, 270) are sent as 90, and upright as 0.
        intent.putExtra("OrientationIntent", (mOrientation == 90 || mOrientation == 270) ? 90 : 0);
        intent.putExtra("BundleIntent", captureBundle);
        intent.putExtra("BeautyIntent", false);
        intent.putExtra("SeilfieIntent", cameraFacing == CameraController.CameraFacing.FRONT);
        intent.putExtra("FPS_INTENT", (float) cameraController.fps);
        intent.putExtra("IS_SQUARE_INTENT", isSquareMode);
        intent.putExtra("OffsetXIntent", 0.0f);
        intent.putExtra("OffsetYIntent", 0.0f);
        // isFrontCamera marks a finished long video. Each clip becomes a model that carries the
        // camera's size and its path in all three path fields.
        if (isFrontCamera) {
            ArrayList<LongVideosModel> clips = new ArrayList<>();
            for (String path : clipPaths) {
                LongVideosModel clip = new LongVideosModel(1, cameraWidth, cameraHeight);
                clip.path = path;
                clip.videoPath = path;
                clip.mediaPath = path;
                clips.add(clip);
            }
            // Sticky, so the edit screen can read it after it has started.
            EventBus.getDefault().postSticky(new LongVideoSourceEvent(LongVideoSourceEvent.LongVideoSource.LONGVIDEOCAMERA, clips));
        }
        // Started on the main thread, because this may run on another thread.
        runOnUiThread(EditScreenOpenRunnable.create(this, intent));
    }

    static void startEditPage(VideoActivity2 activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * On a worker thread: the long video's clips are kept in the phone's video album too.
     */
    void copyLongVideoFiles() {
        // Loops over a copy, so clipPaths can change on the main thread meanwhile. Files already
        // gone are skipped, and the scan makes each copy show in the gallery.
        for (String path : new ArrayList<>(clipPaths)) {
            File clip = new File(path);
            if (!clip.exists()) {
                continue;
            }
            String target = StoragePaths.getVideoAlbumDir() + clip.getName();
            FileUtils2.copyFile(clip, target);
            FileUtils2.scanFile(this, target);
        }
    }

    // ---- long video ----

    /**
     * The first clip of a new long video.
     */
    void prepareRecording() {
        clipPaths.clear();
        recordedMs = 0;
        progressValue = 0;
        isHighlighted = false;
        long_video_hpb.setProgress(0);
        long_video_hpb.setVisibility(View.VISIBLE);
    }

    /**
     * The record button reached a state: 0 and 6 start a clip, 1, 3, 4 and 5 stop it.
     */
    void onShutterStateChanged(int state) {
        switch (state) {
            case 0:
            case 6:
                // Message 107 starts the clip; clearPendingAnimation removes any copy still queued
                // once the clip has begun.
                uiHandler.sendEmptyMessage(107);
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                // Adds the clip's time only once: clipStartTime goes back to 0, so a second stop
                // state adds nothing. A clip begun at 10 000 ms and stopped at 14 500 ms adds 4
                // 500.
                if (clipStartTime > 0) {
                    recordedMs += SystemClock.uptimeMillis() - clipStartTime;
                    clipStartTime = 0;
                    progressValue = (int) recordedMs;
                }
                isFlashLocked = false;
                mCameraView.touchHeld = false;
                mCameraView.refreshCapture();
                refreshSwitchButton();
                // Done and close appear only once a clip exists.
                if (!clipPaths.isEmpty()) {
                    showCaptureControls2();
                }
                break;
            default:
                break;
        }
    }

    void startRecording2() {
        // The path joins clipPaths before the camera is told to record into it.
        String path = StoragePaths.getLongVideoDir() + "/video" + System.currentTimeMillis() + ".mp4";
        clipPaths.add(path);
        // A clip may run at most the time left of 60 s, but never less than 1 s: after 59 500 ms
        // recorded it still gets 1 000.
        int remaining = (int) Math.max(1000, MAX_LONG_VIDEO_MS - recordedMs);
        refreshSwitchButton();
        mCameraView.setCameraOption(path, true, mOrientation, remaining);
    }

    /**
     * The clip's recording began.
     */
    void clearPendingAnimation() {
        uiHandler.removeMessages(107);
        // Timing starts when recording has begun, not at the tap.
        clipStartTime = SystemClock.uptimeMillis();
        camera_duration_tv.setVisibility(View.VISIBLE);
    }

    void updateRecordProgress() {
        if (clipStartTime > 0) {
            // Includes the running clip: 20 000 ms recorded plus 5 000 ms into the clip gives 25
            // 000.
            progressValue = (int) (recordedMs + SystemClock.uptimeMillis() - clipStartTime);
        }
        runOnUiThread(LongVideoProgressRefreshRunnable.create(this));
    }

    void refreshVideo() {
        // 25 000 ms gives 41 percent, capped at 100.
        long_video_hpb.setProgress(Math.min(100, progressValue * 100 / MAX_LONG_VIDEO_MS));
        // Reaching 60 s ends the video once; isHighlighted keeps later ticks from saving again.
        if (progressValue >= MAX_LONG_VIDEO_MS && !isHighlighted) {
            saveVideo();
        }
    }

    boolean isRecordingClip() {
        // Button state 1 counts as recording.
        return CaptureModeUtil.isSpecialMode(filterType) && capture_video_bt.getState() == 1;
    }

    /**
     * The long video is done: it goes to the edit screen once its clip has stopped.
     */
    void saveVideo() {
        // Set before the stop, so the stop already sees that the video is done.
        isHighlighted = true;
        if (isRecordingClip()) {
            capture_video_bt.dispatchState(3);
        } else {
            mCameraView.refreshCapture();
        }
    }

    /**
     * The screen is left while a clip records: the clip stops and is kept.
     */
    void pauseVideo() {
        if (isRecordingClip()) {
            // State 5 is one of the stop states, so onShutterStateChanged adds the clip's time.
            capture_video_bt.dispatchState(5);
        }
    }

    void stopVideo() {
        pauseVideo();
        mCameraView.stopSensors();
    }

    /**
     * The long video is thrown away, clips and all.
     */
    void resetVideo() {
        isHighlighted = false;
        // A clip still recording is stopped before its file is deleted.
        if (isRecordingClip()) {
            mCameraView.refreshCapture();
            capture_video_bt.dispatchState(5);
        }
        for (String path : clipPaths) {
            FileUtils2.deleteFile(path);
        }
        resetCapture();
    }

    void handleShutterTouch(MotionEvent event) {
        lastMotionEvent = event;
        // Any press ends the first-launch hint and closes pickers and popups.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideCaptureOverlays();
            fadeOutSlideBar();
        }
    }

    // ---- pickers: content type, speed, aspect mode ----

    /**
     * The other buttons of the screen.
     */
    static void handleControlClick(VideoActivity2 activity, View view) {
        activity.onControlClick(view);
    }

    void onControlClick(View view) {
        long now = SystemClock.uptimeMillis();
        // Two taps within 300 ms count as one; the window is shared by all buttons.
        if (now - lastClickTime < 300) {
            return;
        }
        lastClickTime = now;
        switch (view.getId()) {
            case R.id.capture_iv_flash_bt:
                toggleFlash();
                break;
            case R.id.capture_iv_switch:
            case R.id.capture_iv_switch2:
                switchCamera();
                break;
            case R.id.capture_iv_exp_bt:
                showExposureDialog();
                break;
            case R.id.capture_iv_choose_speed:
                toggleSpeedPicker();
                break;
            case R.id.capture_iv_square_switch:
                toggleCameraModePicker();
                break;
            // These values are the same scale as speedValue.
            case R.id.speed_stop_motion_ll:
                selectSpeed(0);
                break;
            case R.id.speed_solmo_ll:
                selectSpeed(850000);
                break;
            case R.id.speed_normal_ll:
                selectSpeed(1700000);
                break;
            case R.id.speed_fast_ll:
                selectSpeed(3400000);
                break;
            case R.id.speed_time_lapse_ll:
                selectSpeed(11333332);
                break;
            // aspectMode values: 2 widescreen, 1 square, 0 full.
            case R.id.camera_mode_widescreen_ll:
                setCameraMode(2);
                break;
            case R.id.camera_mode_square_ll:
                setCameraMode(1);
                break;
            case R.id.camera_mode_full_ll:
                setCameraMode(0);
                break;
            case R.id.filter_tag_pic_anrtv:
                changeFilterType(CaptureModeUtil.TYPE_PICTURE);
                break;
            case R.id.filter_tag_gif_anrtv:
                changeFilterType(CaptureModeUtil.TYPE_GIF);
                break;
            case R.id.filter_tag_video_anrtv:
                changeFilterType(CaptureModeUtil.TYPE_LONG_VIDEO);
                break;
            case R.id.capture_iv_draft_rl:
                showDrafts();
                break;
            case R.id.camera_zoom_in_out_tv:
                toggleZoom();
                break;
            case R.id.capture_show_filter_rl:
                // Uses the loop view's alpha to toggle: visible lists hide now, hidden ones show
                // and restart the timer.
                if (capture_loopview.getAlpha() > 0.0f) {
                    hideGroupName();
                } else {
                    showFilterList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Touches outside an open picker close it.
     */
    static boolean onPickerOutsideTouch(VideoActivity2 activity, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hidePickers();
        }
        // Consumes every touch, so nothing under the layer reacts while a picker is open.
        return true;
    }

    void hidePickers() {
        transparent_view.setVisibility(View.GONE);
        speed_root.setVisibility(View.GONE);
        speed_backgroud_view.setVisibility(View.GONE);
        camera_mode_root_ll.setVisibility(View.GONE);
        camera_mode_bg_view.setVisibility(View.GONE);
    }

    void changeFilterType(int type) {
        // No change while a capture runs or while a long video has clips.
        if (type == filterType || isFlashLocked || !clipPaths.isEmpty()) {
            return;
        }
        // The old type is kept so the underline slides from its tab.
        int oldType = filterType;
        filterType = type;
        refreshFilterTypeViews(true, oldType);
        reopenCamera();
    }

    void refreshFilterTypeViews(boolean animate) {
        // Passing the current type as the old one gives a slide distance of 0.
        refreshFilterTypeViews(animate, filterType);
    }

    /**
     * The chosen kind is marked, the underline moves under it, and the shutter fits it.
     */
    void refreshFilterTypeViews(boolean animate, int oldType) {
        AvenirNextRegularTextView[] tags = {filter_tag_pic_anrtv, filter_tag_gif_anrtv, filter_tag_video_anrtv};
        int[] order = {CaptureModeUtil.TYPE_PICTURE, CaptureModeUtil.TYPE_GIF, CaptureModeUtil.TYPE_LONG_VIDEO};
        int from = 0;
        int to = 0;
        // Finds the tab positions of the old and new types; a type not in the list counts as
        // position 0.
        for (int i = 0; i < order.length; i++) {
            tags[i].setTextColor(getResources().getColor(order[i] == filterType ? R.color.colorCaptureSelected : R.color.colorCaptureUnselected));
            if (order[i] == oldType) {
                from = i;
            }
            if (order[i] == filterType) {
                to = i;
            }
        }
        // Tabs are taken as 60 dp apart: going from GIF (1) to video (2) slides from 60 dp to 120
        // dp.
        int tagWidth = ScreenUtil.dpToPx(60.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) capture_filter_pic_or_video.getLayoutParams();
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(200L);
            animator.addUpdateListener(TypeUnderlineSlideUpdateListener.create(this, params, from * tagWidth, (to - from) * tagWidth));
            animator.start();
        } else {
            params.leftMargin = to * tagWidth;
            capture_filter_pic_or_video.setLayoutParams(params);
        }
        refreshShutterButton();
        // The speed picker exists only in the modes that isVideoMode accepts, so it closes in the
        // others.
        boolean gif = CaptureModeUtil.isVideoMode(filterType);
        capture_iv_choose_speed.setVisibility(gif ? View.VISIBLE : View.GONE);
        long_video_hpb.setVisibility(CaptureModeUtil.isSpecialMode(filterType) ? View.VISIBLE : View.GONE);
        if (!gif) {
            hidePickers();
        }
    }

    static void slideFilterTypeUnderline(VideoActivity2 activity, RelativeLayout.LayoutParams params, int firstX, int offset, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // The cast truncates: firstX 180, offset 180 and value 0.5 give 270.
        params.leftMargin = (int) (firstX + offset * value);
        activity.capture_filter_pic_or_video.setLayoutParams(params);
    }

    void toggleSpeedPicker() {
        if (speed_root.getVisibility() == View.VISIBLE) {
            hidePickers();
            return;
        }
        // Closes any other picker first, so only one is open at a time.
        hidePickers();
        transparent_view.setVisibility(View.VISIBLE);
        speed_backgroud_view.setVisibility(View.VISIBLE);
        speed_root.setVisibility(View.VISIBLE);
        // Starts transparent; SpeedPickerShowRunnable is posted to run after the layout pass.
        choose_speed_scroll_view.setAlpha(0.0f);
        speed_root.post(new SpeedPickerShowRunnable(this));
    }

    void selectSpeed(int value) {
        speedValue = value;
        // Stored under the key that readIntentExtras reads, so the next launch starts with this
        // speed.
        PreferenceUtils.putInt("filterspeedid", value);
        isEnabled = true;
        refreshSpeedViews();
        hidePickers();
    }

    void refreshSpeedViews() {
        LinearLayout[] items = {speed_stop_motion_ll, speed_solmo_ll, speed_normal_ll, speed_fast_ll, speed_time_lapse_ll};
        int[] values = {0, 850000, 1700000, 3400000, 11333332};
        int[] icons = {R.drawable.capture_speed_stop_motion, R.drawable.capture_speed_slomo, R.drawable.capture_speed_normal,
                R.drawable.capture_speed_fast, R.drawable.capture_speed_time_lapse};
        for (int i = 0; i < items.length; i++) {
            // A speedValue not in the list dims every item and leaves the icon as it was.
            items[i].setAlpha(values[i] == speedValue ? 1.0f : 0.5f);
            if (values[i] == speedValue) {
                capture_iv_choose_speed.setImageResource(icons[i]);
            }
        }
    }

    void toggleCameraModePicker() {
        if (camera_mode_root_ll.getVisibility() == View.VISIBLE) {
            hidePickers();
            return;
        }
        hidePickers();
        transparent_view.setVisibility(View.VISIBLE);
        camera_mode_bg_view.setVisibility(View.VISIBLE);
        camera_mode_root_ll.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) camera_mode_root_ll.getLayoutParams();
        // Slides down from 70 dp above its place to a top margin of 0.
        ValueAnimator animator = ValueAnimator.ofFloat(-ScreenUtil.dpToPx(70.0f), 0.0f);
        animator.setDuration(200L);
        animator.addUpdateListener(CameraModePickerSlideUpdateListener.create(this, params));
        animator.start();
    }

    static void slideCameraModePicker(VideoActivity2 activity, RelativeLayout.LayoutParams params, ValueAnimator animation) {
        params.topMargin = (int) ((Float) animation.getAnimatedValue()).floatValue();
        activity.camera_mode_root_ll.setLayoutParams(params);
    }

    /**
     * mode: 0 full, 1 square, 2 widescreen.
     */
    void setCameraMode(int mode) {
        hidePickers();
        // The picker closes even when nothing changes; there is no change during a capture.
        if (mode == aspectMode || isFlashLocked) {
            return;
        }
        aspectMode = mode;
        isSquareMode = mode == 1;
        refreshCameraModeViews();
        reopenCamera();
    }

    void refreshCameraModeViews() {
        TextView[] labels = {camera_mode_full_tv, camera_mode_square_tv, camera_mode_widescreen_tv};
        ImageView[] icons = {camera_mode_full_iv, camera_mode_square_iv, camera_mode_widescreen_iv};
        int[] drawables = {R.drawable.capture_mode_full, R.drawable.capture_mode_square, R.drawable.capture_mode_widescreen};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(getResources().getColor(i == aspectMode ? R.color.colorCaptureSelected : R.color.colorCaptureUnselected));
            icons[i].setAlpha(i == aspectMode ? 1.0f : 0.5f);
        }
        // aspectMode indexes the drawables, so it must stay between 0 and 2.
        capture_iv_square_switch.setImageResource(drawables[aspectMode]);
    }

    // ---- drafts ----

    void refreshDraftEntrance() {
        // No album entry when opened from the edit screen.
        if (comeFromFilter) {
            return;
        }
        // The draft lookup runs off the main thread; only whether a draft exists is passed back.
        new Thread("draftEntrance") {
            @Override
            public void run() {
                runOnUiThread(DraftEntranceShowRunnable.create(VideoActivity2.this, DraftManager.getInstance().getFirstDraft() != null));
            }
        }.start();
    }

    /**
     * The album entry shows the newest draft's cover, if there is a draft, else the device's
     * newest video (its thumbnail) or photo; with none of them it is hidden.
     */
    static void showDraftEntrance(VideoActivity2 activity, boolean hasDrafts) {
        DraftModel draft = hasDrafts ? DraftManager.getInstance().getFirstDraft() : null;
        String cover = draft != null ? draft.getCoverPath() : activity.latestAlbumPath();
        // With no draft and no album item, the entry is hidden.
        if (cover == null) {
            activity.capture_iv_draft_rl.setVisibility(View.GONE);
            return;
        }
        activity.capture_entrance_draft_sdv.setController(FrescoControllerFactory.createController("file://" + cover,
                activity.capture_entrance_draft_sdv, new com.facebook.drawee.b.c_2<>()));
        // Stays hidden during a capture; setRotateLayoutVisible checks again afterwards.
        if (!activity.isFlashLocked) {
            activity.capture_iv_draft_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The newest video (its thumbnail, if made), else the newest photo, that AlbumLoader found;
     * null when none.
     */
    String latestAlbumPath() {
        VideoAlbumEntity video = AlbumLoader.getInstance().getFirstVideoAlbum();
        if (video != null) {
            // A null or empty thumbnail path falls back to the video file itself.
            return StringUtils.isNotEmpty(video.getThumbnailPath()) ? video.getThumbnailPath() : video.getPath();
        }
        AlbumPictureEntity photo = AlbumLoader.getInstance().getFirstPhotoAlbum();
        return photo != null ? photo.getPath() : null;
    }

    /**
     * Opens the album panel: on the drafts when there are any, else on the photos.
     */
    void showDrafts() {
        capture_album_dav.showPage(DraftManager.getInstance().getFirstDraft() != null
                ? DisplayAlbumView.PAGE_DRAFTS : DisplayAlbumView.PAGE_PHOTOS);
        // The fragment is created and added once, then kept between openings.
        if (draftsFragment == null) {
            draftsFragment = DraftsFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("source", "displayAlbumView");
            draftsFragment.setArguments(args);
            draftsFragment.setListener(new DraftsFragment.DraftListener() {
                @Override
                public int getHeadViewHeight() {
                    return album_ptr_layout.getPtrClassicHeader().getHeight();
                }

                @Override
                public void onEditModeEntered() {
                }
            });
            // commitAllowingStateLoss lets the add go through even after the state was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.capture_drafts_fl, draftsFragment, DraftsFragment.TAG)
                    .commitAllowingStateLoss();
        }
        album_ptr_layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) album_ptr_layout.getLayoutParams();
        // Slides up from a full screen height below to a top margin of 0 in 250 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(screenHeight, 0.0f);
        animator.setDuration(250L);
        animator.addUpdateListener(AlbumPanelSlideUpdateListener.create(this, params));
        animator.start();
    }

    void hideDrafts() {
        if (draftsFragment != null) {
            // Leaves edit mode before the panel goes.
            draftsFragment.cancelEditMode();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) album_ptr_layout.getLayoutParams();
        // Starts from where the panel is now, so hiding during a slide does not jump.
        ValueAnimator animator = ValueAnimator.ofFloat(params.topMargin, screenHeight);
        animator.setDuration(250L);
        animator.addUpdateListener(AlbumPanelSlideUpdateListener.create(this, params));
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Leaves the layout only at the end, so back stops treating it as open.
                album_ptr_layout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    static void slideAlbumPanel(VideoActivity2 activity, RelativeLayout.LayoutParams params, ValueAnimator animation) {
        int top = (int) ((Float) animation.getAnimatedValue()).floatValue();
        params.topMargin = top;
        // bottomMargin is the negative of topMargin, so the panel keeps its height while it moves.
        params.bottomMargin = -top;
        activity.album_ptr_layout.setLayoutParams(params);
    }

    // ---- first-launch hint ----

    static void sendBlinkStep(VideoActivity2 activity, int what) {
        activity.uiHandler.sendEmptyMessage(what);
    }

    /**
     * Ends the first-launch hint: the slide bar fades and the hint is not shown again.
     */
    void fadeOutSlideBar() {
        // Also cancels a hint that has not started yet (message 102).
        uiHandler.removeMessages(102);
        if (isFirstLaunch) {
            isFirstLaunch = false;
            // Stored so the hint never shows again, as readIntentExtras reads this key.
            PreferenceUtils.putBoolean("ishasshowcapturehint", true);
            capture_touch_view.animateSlidebar(0.0f, 200, () -> capture_touch_view.setVisibility(View.INVISIBLE));
        }
    }
}
