/*
 * A single camera screen that previews, captures, filters and saves photos and then shows them on
 * a preview icon. After the first layout it sizes the views, and onResume runs a permission chain
 * (location, then camera). CameraView2 callbacks set readiness and deliver the captured frame. A
 * shot moves through shoot(), then onCaptureDone, then encodeCapturedFrame: the frame is rendered
 * through the filter chain into a bitmap, and a background task writes the files and EXIF, adds
 * the photo to PhotoCache and posts PhotoSavedEvent, which queues the photo for the icon. The
 * flags busy, shooting and captureFinishedDuringAnim order the cover animation against capture
 * completion. frameLock guards frameBuffer between resizes and back press.
 */
package com.lanredor.academy.nomo.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.nomo.VideoTools.CameraController;
import com.lanredor.academy.nomo.VideoTools.CameraController.CameraFacing;
import com.lanredor.academy.nomo.VideoTools.CameraView2;
import com.lanredor.academy.nomo.VideoTools.FrameRenderer;
import com.lanredor.academy.nomo.VideoTools.ImageSize;
import com.lanredor.academy.nomo.VideoTools.PerfTrace;
import com.lanredor.academy.nomo.base.AbstractAppCompatActivity;
import com.lanredor.academy.nomo.bean.album.photo.PhotoBean;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.shake.CoverImageLoader;
import com.lanredor.academy.nomo.cache.FilterEffectFactory;
import com.lanredor.academy.nomo.cache.LocationHelper;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.notch.NotchHelper;
import com.lanredor.academy.nomo.common.event.PhotoChangedEvent;
import com.lanredor.academy.nomo.common.event.PhotoSavedEvent;
import com.lanredor.academy.nomo.common.event.CameraReturnEvent;
import com.lanredor.academy.nomo.common.event.SavePhotoEvent;
import com.lanredor.academy.nomo.common.exif.ExifWriter;
import com.lanredor.academy.nomo.common.device.ActivityHelper;
import com.lanredor.academy.nomo.listener.ListenerAdapter;
import com.lanredor.academy.nomo.filter.CacheManager;
import com.lanredor.academy.nomo.filter.FilterChainBuilder;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.nomo.analytics.ActivityTracker;
import com.lanredor.academy.nomo.common.util.AnimUtil;
import com.lanredor.academy.nomo.common.util.BitmapUtil;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.DeviceUtil;
import com.lanredor.academy.nomo.common.util.DrawableUtils;
import com.lanredor.academy.nomo.common.util.EmptyUtil;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.common.util.PreferenceUtil;
import com.lanredor.academy.nomo.common.util.SdCardUtils;
import com.lanredor.academy.nomo.handler.UiHandler;
import com.lanredor.academy.nomo.ui.activity.album.NomoAlbumActivity;
import com.lanredor.academy.nomo.ui.activity.flip.FlipHelper;
import com.lanredor.academy.nomo.widgets.camera.CaptureButton;
import com.lanredor.academy.nomo.widgets.camera.DoubleExposureButton;
import com.lanredor.academy.nomo.widgets.camera.FilmContentView;
import com.lanredor.academy.nomo.widgets.camera.PreviewIconView;
import com.lanredor.academy.nomo.widgets.camera.SwitchCameraNameView;
import com.lanredor.academy.nomo.widgets.camera.SwitchFlashButton;
import com.lanredor.academy.nomo.widgets.alert.AlertDialogBuilder;
import com.olivestonelab.deecon.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NomoCameraActivity extends AbstractAppCompatActivity {

    /**
     * Request codes that onRequestPermissionsResult uses to tell apart which permission request a
     * result belongs to.
     */
    private static final int PERMISSION_CAMERA = 101;
    private static final int PERMISSION_CAMERA_WORK = 102;
    private static final int PERMISSION_STORAGE = 105;
    private static final int PERMISSION_LOCATION = 106;
    /**
     * The `what` value of the deferred-shot message. handleMessage re-sends it every 50 ms until
     * the screen is at full brightness.
     */
    private static final int MSG_TAKE_PICTURE = 100;

    /**
     * All injected views below are assigned by ButterKnife.inject in initView and are null before
     * it runs.
     */
    @InjectView(R.id.camera_film_content)
    FilmContentView camera_film_content;
    @InjectView(R.id.camera_switch_double_exposure)
    DoubleExposureButton camera_switch_double_exposure;
    @InjectView(R.id.camera_switch_flash)
    SwitchFlashButton camera_switch_flash;
    @InjectView(R.id.camera_shoot)
    CaptureButton camera_shoot;
    @InjectView(R.id.camera_switch_camera_name)
    SwitchCameraNameView camera_switch_camera_name;
    @InjectView(R.id.camera_preview)
    PreviewIconView camera_preview;
    @InjectView(R.id.camera_capture_view)
    CameraView2 camera_capture_view;
    @InjectView(R.id.camera_cover_view)
    ImageView camera_cover_view;
    @InjectView(R.id.camera_root)
    View camera_root;
    @InjectView(R.id.camera_area)
    View camera_area;
    @InjectView(R.id.camera_card)
    CardView camera_card;
    @InjectView(R.id.camera_border)
    View camera_border;
    @InjectView(R.id.camera_cover_parent)
    View camera_cover_parent;
    @InjectView(R.id.capture_additional_light_view)
    View capture_additional_light_view;
    /**
     * Height of the camera area, set in layoutViews. animateCover moves the cover by this offset
     * to hide it, so the value is 0 until the first layout completes.
     */
    private int cameraAreaHeight;
    //如果没有处理过权限,就去处理权限
    private boolean permissionChecked;
    /**
     * Set under frameLock by onBackPressed. After that, onPreviewSizeChanged no longer sets up the
     * released frame buffer again.
     */
    boolean backPressed;
    /**
     * Cleared each time a storage request is sent and set by the first result for it, so only one
     * result per request is acted on.
     */
    private boolean storagePermissionHandled = false;

    /**
     * True from onCameraSelected until a pause callback, an album open or a camera error. The
     * switch, flash and double-exposure handlers and checkCameraPermission read it.
     */
    boolean cameraReady = false;
    /**
     * Inverted each time the facing is switched in switchCameraListener.
     */
    private boolean frontToggle = true;
    private CameraFacing cameraFacing;
    /**
     * Receives the captured frame. onPreviewSizeChanged sizes it to one frame of even dimensions,
     * takeSinglePicture fills it, and encodeCapturedFrame reads it.
     */
    ImageSize frameBuffer = new ImageSize();
    final Object frameLock = new Object();
    /**
     * Last orientation reported by the capture view. It is passed into the filter chain and to the
     * view before each shot.
     */
    int orientation = 0;
    private boolean layoutDone = false;
    private int viewWidth;
    private int viewHeight;
    /**
     * Rendered photos keyed by capture timestamp. encodeCapturedFrame adds an entry and the save
     * task recycles the bitmap and removes the entry.
     */
    private LongSparseArray<Bitmap> previewBitmaps = new LongSparseArray<>();
    private boolean cameraPermitted = false;
    /**
     * Screen brightness saved before the screen is used as a flash, and restored by
     * hideAdditionalLight.
     */
    private float originalBrightness;
    /**
     * Set by shoot and cleared when the post-capture cover animation ends, when the facing switch
     * finishes, or on resume. shoot ignores taps while it is set.
     */
    boolean busy = false;
    /**
     * True from shoot until the shoot cover animation ends. onCaptureDone uses it to decide
     * whether it may reset the preview right away.
     */
    boolean shooting = false;
    // set when the capture finished while the shoot animation was still running
    boolean captureFinishedDuringAnim = false;
    /**
     * True while the preview icon is animating a saved photo. It blocks showNextSavedPhoto until
     * onPreviewAnimEnd clears it.
     */
    private boolean pendingAlbumOpen = false;
    boolean previewLoading = false;//在相机启动的时候,也会同时启动预览
    /**
     * FIFO queue of saved photos waiting to be shown on the preview icon, one at a time.
     */
    private List<PhotoEntity> pendingPhotos = new ArrayList<>();
    /**
     * Kept so that a storage grant arriving later can finish the gallery copy this event asked
     * for.
     */
    private SavePhotoEvent pendingSaveEvent;
    private FilterEffectFactory filterSettings;
    UiHandler uiHandler;
    boolean paused;
    /**
     * Set by CameraReturnEvent and consumed by the next onResume.
     */
    private boolean pendingResume;
    /**
     * This listener and the four below are created in initAnimListeners after the first layout, so
     * they are null before it. animateCover tolerates a null listener.
     */
    Animator.AnimatorListener switchNameEndListener;
    private Animator.AnimatorListener captureEndListener;
    private Animator.AnimatorListener switchCameraListener;
    private Animator.AnimatorListener albumListener;
    private Animator.AnimatorListener shootEndListener;


    /**
     * A facing switch runs in stages. The button is disabled and the cover slides in over 200 ms.
     * switchCameraListener then flips the facing and opens the camera. onCameraSelected hides the
     * cover after 500 ms, and switchNameEndListener enables the button again.
     */
    @OnClick(R.id.camera_switch_camera_name)
    void switchCameraName() {
        //关闭camera之前,禁用按钮
        if(cameraReady) {
            camera_switch_camera_name.setEnabled(false);
            ActivityHelper.setupActivity(getActivityContext());
            animateCoverShow(200, switchCameraListener);
        }
    }

    @OnClick(R.id.camera_switch_flash)
    void switchFlashState() {
        if(cameraReady) {
            ActivityHelper.setupActivity(getActivityContext());
            camera_capture_view.toggleTorch();
            // The button state is 0 when the torch is now on and 1 when it is off. The shutter
            // sound plays only when the torch turns on.
            int currentState = (camera_capture_view.isTorchOn() ? 0 : 1);
            if (currentState == 0){
                CacheManager.getInstance().playShutter();
            }
            camera_switch_flash.setState(currentState);

        }
    }

    @OnClick(R.id.camera_preview)
    void toAlbum() {
        // Disabled until albumListener's launchAlbum, so taps during the cover and flip animations
        // cannot start a second transition.
        camera_preview.setEnabled(false);
        openAlbum();
    }

    @OnClick(R.id.camera_shoot)
    void shootClick() {
        shoot();
    }

    @OnClick(R.id.camera_switch_double_exposure)
    void doubleExposureClick() {
        if(cameraReady) {
            ActivityHelper.setupActivity(getActivityContext());
            // State 0 goes to 1; any other state, 1 or 2, goes back to 0.
            if (camera_switch_double_exposure.getState() == 0) {
                camera_switch_double_exposure.setState(1);
            } else {
                if (camera_switch_double_exposure.getState() == 2) {

                }
                camera_switch_double_exposure.setState(0);
            }

        }
    }

    @Override
    protected void initData() {
        // true means the back camera, and the default makes a first launch use it.
        // switchCameraListener writes this key on every switch.
        boolean useBack = PreferenceUtil.getBoolean("camera_name_sp", true);
        cameraFacing = (useBack ? CameraFacing.BACK : CameraFacing.FRONT);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_nomo_camera);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        ButterKnife.inject(this);
        // Before the first layout: the capture view's surface, made during that layout, opens the
        // camera configured here on the render loop.
        configureCamera();
        // The global layout listener fires on every layout pass, but onRootLayout does its work
        // only on the first, which is guarded by layoutDone.
        camera_root.getViewTreeObserver().addOnGlobalLayoutListener(this::onRootLayout);
        NomoApp.registerEventBus(this);
        this.uiHandler = new UiHandler(this::handleMessage);
    }

    final void onRootLayout() {
        if (!this.layoutDone) {
            this.layoutDone = true;
            this.viewWidth = this.camera_root.getMeasuredWidth();
            this.viewHeight = this.camera_root.getMeasuredHeight();
            // The measured root size is published through static fields on DensityUtil, so other
            // code reading them sees this screen's size.
            DensityUtil.customWidth = this.viewWidth;
            DensityUtil.customHeight = this.viewHeight;
            this.setupViews();
        }
    }

    /**
     * Always returns false. The only message handled is the deferred shot, and any other `what` is
     * ignored.
     */
    boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_TAKE_PICTURE: {
                // wait until the screen is at full brightness before taking the picture
                if (getWindow().getAttributes().screenBrightness >= 1.0f) {
                    this.camera_capture_view.takeSinglePicture(this.frameBuffer);
                    break;
                }
                // showAdditionalLightIfNeeded sets brightness to 1.0 before the first message is
                // sent, so normally this retries until the window reports the new value.
                this.uiHandler.sendDelayed(MSG_TAKE_PICTURE, 50L);
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void initListener() {
        // The callbacks hand UI work to runOnUiThread or uiHandler and change only fields
        // directly.
        camera_capture_view.setCaptureListener(new CameraView2.CaptureListener() {
            private void encodeFrame(long timestamp) {
                // Does nothing when the buffer holds no frame. Otherwise the output size comes
                // from computePreviewSize; for example, a 1080x1920 buffer encodes at 1080x1620.
                if (NomoCameraActivity.this.frameBuffer.getFrameCount() != 0) {
                    Point point = NomoCameraActivity.this.computePreviewSize(NomoCameraActivity.this.frameBuffer.width, NomoCameraActivity.this.frameBuffer.height);
                    NomoCameraActivity.this.encodeCapturedFrame(timestamp, point.x, point.y);
                }
            }

            void onCameraReset() {
                NomoCameraActivity.this.resetPreview();
            }

            @Override
            public void onCameraSelected(CameraFacing facing) {
                final NomoCameraActivity nomoCameraActivity = NomoCameraActivity.this;
                // Marks the camera usable, loads the latest saved preview once, and after 500 ms
                // hides the cover. switchNameEndListener then re-enables the facing button and
                // clears busy.
                nomoCameraActivity.cameraReady = true;
                //开启了camera
                nomoCameraActivity.runOnUiThread(this::onPreviewSettled);
                NomoCameraActivity.this.uiHandler.postDelayed(this::animateCoverHideAfterName, 500L);
            }

            void onPreviewSettled() {
                // previewLoading is set by loadLatestPreview and not cleared in this class, so
                // only the first camera selection loads the icon.
                if (!NomoCameraActivity.this.previewLoading) {
                    NomoCameraActivity.this.loadLatestPreview();
                }
            }

            void animateCoverHideAfterName() {
                NomoCameraActivity.this.animateCoverHide(200, NomoCameraActivity.this.switchNameEndListener);
            }

            @Override
            public void onCameraOpened() {
                final NomoCameraActivity nomoCameraActivity = NomoCameraActivity.this;
                // Only applies when the camera opens while the activity is paused and was already
                // ready. Readiness is dropped and the cover is shown at once with no duration and
                // no listener.
                if (nomoCameraActivity.paused && nomoCameraActivity.cameraReady) {
                    nomoCameraActivity.cameraReady = false;
                    nomoCameraActivity.uiHandler.post(this::clearCover);
                }
            }

            void clearCover() {
                NomoCameraActivity.this.animateCoverShow(0, null);
            }

            @Override
            public void onTorchChanged(boolean enabled) {
            }

            @Override
            public void onCaptureDone(long timestamp) {
                final NomoCameraActivity nomoCameraActivity = NomoCameraActivity.this;
                // The screen light is turned off before encoding, on the UI thread.
                nomoCameraActivity.restoreLightIfNeeded();
                // Encoding runs through videoTools.track under the label "saveVideo", using the
                // timestamp of this capture.
                NomoApp.videoTools.track("saveVideo", () -> encodeFrame(timestamp));
                // If the shoot animation has already ended, the preview is reset now. Otherwise
                // the flag makes shootEndListener do the reset when the animation ends, so the
                // reset runs exactly once whichever finishes first.
                if (!nomoCameraActivity.shooting) {
                    nomoCameraActivity.runOnUiThread(this::onCameraReset);
                } else {
                    nomoCameraActivity.captureFinishedDuringAnim = true;
                }
            }

            @Override
            public void onPreviewSizeChanged(int width, int height) {
                if (NomoCameraActivity.this.frameBuffer == null) {
                    return;
                }
                // the encoder needs even dimensions
                final int evenWidth = width % 2 + width;
                final int evenHeight = height % 2 + height;
                // Nothing to do when the buffer is already set up for one frame of this even size.
                if (NomoCameraActivity.this.frameBuffer.getMaxFrames() == 1 && NomoCameraActivity.this.frameBuffer.width == evenWidth && NomoCameraActivity.this.frameBuffer.height == evenHeight) {
                    return;
                }
                // The lock keeps onBackPressed from releasing the buffer between reset and setup.
                // Re-checking backPressed inside the lock stops a resize after release.
                synchronized (NomoCameraActivity.this.frameLock) {
                    if (NomoCameraActivity.this.backPressed) {
                        return;
                    }
                    NomoCameraActivity.this.frameBuffer.reset();
                    NomoCameraActivity.this.frameBuffer.setup(1, evenWidth, evenHeight);
                    NomoCameraActivity.this.camera_capture_view.setOutputSize(evenWidth, evenHeight);
                }
            }

            @Override
            public void onOrientationChanged(int newOrientation) {
                NomoCameraActivity.this.orientation = newOrientation;
            }

            @Override
            public void onCameraError() {
                // An error clears readiness so the flash, switch and double-exposure buttons
                // ignore taps.
                NomoCameraActivity.this.cameraReady = false;
            }

            @Override
            public void onFrameCount(int count) {
            }

            @Override
            public void onTiltChanged() {
            }

            @Override
            public void onFrameRendered() {
            }

        });
    }

    /**
     * Acts only in the case where the screen light was shown: torch on, facing ordinal 1, and no
     * hardware flash. The same three tests are in showAdditionalLightIfNeeded.
     */
    final void restoreLightIfNeeded() {
        if (!this.camera_capture_view.isTorchOn() || this.cameraFacing.ordinal() != 1 || this.camera_capture_view.isFlashAvailable()) {
            return;
        }
        this.runOnUiThread(this::hideAdditionalLight);
    }

    /**
     * Must run on the UI thread because it changes a view and the window attributes. It puts back
     * the brightness saved when the light was shown.
     */
    final void hideAdditionalLight() {
        this.capture_additional_light_view.setVisibility(View.GONE);
        final Window window = this.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = this.originalBrightness;
        window.setAttributes(attributes);
    }

    /**
     * Fits a 2:3 frame: with width 1080 and height 1920, x = 1280, which exceeds 1080, so x = 1080
     * and y = 1620; with 3000 and 1000, x = 2000 exceeds 1000, so x = 1000 and y = 1500.
     */
    Point computePreviewSize(int width, int height) {
        final Point point = new Point();
        final int longSide = (height > width) ? height : width;
        // Sum minus the longer side gives the shorter side. For a square 1000x1000, x = 666, which
        // fits, so the result is 666 by 1000.
        final int shortSide = height + width - longSide;
        point.x = (int)(longSide * 0.6666667f);
        if (point.x <= shortSide) {
            point.y = longSide;
            return point;
        }
        point.x = shortSide;
        point.y = (int)(shortSide / 0.6666667f);
        return point;
    }

    /**
     * A 10x10 surface exists only to make the encoder's GL context current for rendering. The
     * frame is rendered through the filter chain at width x height, and the first returned bitmap
     * is stored under the timestamp before the save task is scheduled.
     */
    void encodeCapturedFrame(final long timestamp, final int width, final int height) {
        if (this.frameBuffer != null && this.frameBuffer.getFrameCount() != 0) {
            String.valueOf(new Date().getTime());
            final PerfTrace encoder = PerfTrace.create("photoEncoder");
            final EGLSurface surface = encoder.createSurface(10, 10);
            encoder.makeCurrent(surface);
            // filterSettings is created in setupViews, so it is set only after the first layout.
            jp.co.cyberagent.android.gpuimage.e filter = FilterChainBuilder.getInstance().createFilterChain(1, this.frameBuffer, this.orientation, this.cameraFacing, this.filterSettings);
            PerfTrace.trace("before encode");
            final FrameRenderer frameRenderer = new FrameRenderer();
            frameRenderer.setImageSize(this.frameBuffer);
            final jp.co.cyberagent.android.gpuimage.e[] filters = {filter};
            frameRenderer.setFilter(filter);
            // Only the first bitmap of the returned list is used.
            final List bitmaps = frameRenderer.render(encoder, width, height, filters, new int[]{0}, true, false);
            frameRenderer.release();
            if (bitmaps != null && bitmaps.size() != 0) {
                final Bitmap bitmap = (Bitmap) bitmaps.remove(0);
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                // Keyed by timestamp so that the save task, running later on another thread, can
                // find this exact photo.
                this.previewBitmaps.put(timestamp, Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false));
                this.saveCapturedPhoto(timestamp);
                encoder.destroySurface(surface);
                encoder.release();
                filter.k();
                filter.m();
                System.gc();
                PerfTrace.trace("before bitmaps");
            }
        }
    }

    /**
     * Runs on TaskExecutor at priority 5. If the bitmap has already been recycled or removed,
     * nothing is written.
     */
    private void saveCapturedPhoto(final long timestamp) {
        final PriorityTask threadTask = new PriorityTask(5) {
            @Override
            public void run() {
                final NomoCameraActivity nomoCameraActivity = NomoCameraActivity.this;
                if (EmptyUtil.isNotEmpty(nomoCameraActivity.previewBitmaps)) {
                    final Bitmap bitmap = nomoCameraActivity.previewBitmaps.get(timestamp);
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    // One directory per capture under the cache path, named by timestamp. It holds
                    // path.jpg, preview and origin.
                    final String directory = PhotoCache.getCachePath(1) + timestamp + "/";
                    final File file = new File(directory);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    final String photoPath = directory + "path.jpg";
                    FilterFileUtil.saveBitmap(photoPath, bitmap, 92, false);
                    // The preview is half the view width minus 40 dp, with height scaled to match.
                    // At 1080 px wide and 3 px per dp: (1080 − 120) / 2 = 480, so a 1080x1620
                    // photo becomes 480x720.
                    final int previewWidth = (nomoCameraActivity.viewWidth - DensityUtil.dpToPx(40.0f)) / 2;
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, previewWidth, bitmap.getHeight() * previewWidth / bitmap.getWidth(), false);
                    final String previewPath = directory + "preview";
                    FilterFileUtil.saveBitmap(previewPath, scaledBitmap, 92, true);
                    final PhotoEntity photoEntity = new PhotoEntity();
                    final PhotoBean photoBean = new PhotoBean();
                    photoEntity.setTimestamp(timestamp);
                    photoBean.setPath(photoPath);
                    photoBean.setCameraId(1);
                    final String originPath = directory + "origin";
                    photoBean.setOriginPath(originPath);
                    photoBean.setPreviewPath(previewPath);
                    photoEntity.setBean(photoBean);
                    // The EXIF model string is the cached value, then "-s-", then the facing
                    // letter.
                    final String value = StringListCache.getInstance().getValue("NOMO_135_B", 1);
                    final StringBuilder sb = new StringBuilder();
                    sb.append(value);
                    sb.append("-s-");
                    String facingSuffix;
                    // The front camera writes the suffix "f" and the back camera "b"; the EXIF
                    // model string depends on this mapping.
                    if (nomoCameraActivity.cameraFacing == CameraFacing.FRONT) {
                        facingSuffix = "f";
                    }
                    else {
                        facingSuffix = "b";
                    }
                    sb.append(facingSuffix);
                    nomoCameraActivity.writeExifData(sb.toString(), originPath, photoPath);
                    // The photo is added to the cache before the event is posted. The main-thread
                    // handler for PhotoSavedEvent then queues it for the preview icon.
                    PhotoCache.getInstance().addPhoto(photoEntity, 1);
                    EventBus.getDefault().post(new PhotoSavedEvent(1, photoEntity));
                    // Both bitmaps are recycled before the map entry is removed. The earlier
                    // isRecycled check stops a second run from saving a dead bitmap.
                    BitmapUtil.recycle(scaledBitmap);
                    BitmapUtil.recycle(bitmap);
                    nomoCameraActivity.previewBitmaps.remove(timestamp);
                }

            }
        };
        TaskExecutor.execute(threadTask);
    }

    /**
     * The cover jumps to shown, then slides out over 200 ms. captureEndListener clears busy when
     * that ends, which allows the next shot.
     */
    final void resetPreview() {
        this.camera_cover_view.clearAnimation();
        this.animateCoverShow(0, null);
        this.animateCoverHide(200, captureEndListener);
        this.camera_capture_view.closeCamera();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Runs once, from onRootLayout, because the sizes and animation listeners built here need the
     * measured root size.
     */
    private void setupViews() {
        if (!layoutDone) {
            return;
        }
        filterSettings = new FilterEffectFactory();
        layoutViews();
        applyCameraSkin();
        initAnimListeners();
        camera_capture_view.setDebugTag("nomocameraactivity");
    }

    private void applyCameraSkin() {
        // Every skin element uses camera index 1. Drawables are chosen by resource names looked up
        // in StringListCache.
        camera_switch_camera_name.setCameraIndex(1);
        camera_shoot.setCameraIndex(1);
        camera_border.setBackgroundResource(DrawableUtils.getDrawableRes(StringListCache.getInstance().getValue("blk-viewfinder-frame", 1)));
        camera_root.setBackgroundResource(DrawableUtils.getDrawableRes(StringListCache.getInstance().getValue("blk-background", 1)));
        camera_cover_view.setImageResource(DrawableUtils.getDrawableRes(StringListCache.getInstance().getValue("blk-viewfinder-board", 1)));
        camera_film_content.setCameraIndex(1);
        camera_switch_flash.setCameraIndex(1);
        camera_switch_double_exposure.setCameraIndex(1);
        camera_preview.setCameraIndex(1);
    }

    private void initAnimListeners() {
        shootEndListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            void resetAfterShot() {
                NomoCameraActivity.this.resetPreview();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // shooting is cleared first, so a capture finishing after this point resets the
                // preview itself in onCaptureDone.
                NomoCameraActivity.this.shooting = false;
                if (NomoCameraActivity.this.captureFinishedDuringAnim) {
                    NomoCameraActivity.this.captureFinishedDuringAnim = false;
                    NomoCameraActivity.this.runOnUiThread(this::resetAfterShot);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        switchCameraListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs once the cover fully hides the preview. It flips the facing, stores it,
                // sets the label state (1 front, 0 back), and opens the new camera.
                NomoCameraActivity.this.frontToggle = !NomoCameraActivity.this.frontToggle;
                NomoCameraActivity.this.cameraFacing = CameraController.opposite(NomoCameraActivity.this.cameraFacing);
                PreferenceUtil.putBoolean("camera_name_sp", NomoCameraActivity.this.cameraFacing.equals(CameraFacing.BACK));
                NomoCameraActivity.this.camera_switch_camera_name.setState(NomoCameraActivity.this.cameraFacing == CameraFacing.FRONT ? 1 : 0);
                NomoCameraActivity.this.camera_capture_view.setupCamera(NomoCameraActivity.this.cameraFacing);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        switchNameEndListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Last step of a facing switch or camera start, triggered from onCameraSelected.
                NomoCameraActivity.this.camera_switch_camera_name.setEnabled(true);
                NomoCameraActivity.this.busy = false;

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        captureEndListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            void stopPreviewEncoder() {
                CacheManager.getInstance().playShutter();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing busy here is what lets shoot accept the next tap after a capture.
                NomoCameraActivity.this.busy = false;
                if (NomoCameraActivity.this.camera_capture_view.isTorchOn()) {
                    NomoCameraActivity.this.runOnUiThread(this::stopPreviewEncoder);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        albumListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            void launchAlbum(Intent intent) {
                NomoCameraActivity.this.camera_preview.setEnabled(true);
                NomoCameraActivity.this.startActivity(intent);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // NO_ANIMATION together with the rotateOut flip makes the flip the only visible
                // transition. launchAlbum runs when the flip ends.
                final Intent intent = new Intent(NomoCameraActivity.this.getActivityContext(), NomoAlbumActivity.class);
                // The flip animation replaces the system transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("camera_index", 1);
                intent.putExtra("data_from", "from_camera");
                FlipHelper.rotateOut(NomoCameraActivity.this.getActivityContext(), NomoCameraActivity.this.camera_root, NomoCameraActivity.this.getWindowManager(), () -> launchAlbum(intent));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        // When the preview icon finishes animating a photo, the next queued photo is shown.
        camera_preview.setOnAnimEnd(this::onPreviewAnimEnd);
    }

    final void onPreviewAnimEnd() {
        pendingAlbumOpen = false;
        showNextSavedPhoto();
    }

    private void configureCamera() {
        camera_capture_view.setCaptureModel(4);
        camera_capture_view.setDataType(1);
        camera_capture_view.setDefaultCamera(cameraFacing);
        camera_capture_view.setCameraID(1);
    }

    /**
     * Sizes come from the root width. At 1080 px and 3 px per dp: area 720x1078, card 522x695,
     * capture view 522x696, cover 720x1078, and cameraAreaHeight 1078.
     */
    private void layoutViews() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)camera_area.getLayoutParams();
        layoutParams.width = viewWidth - DensityUtil.dpToPx(120.0f);
        layoutParams.height = (int)(layoutParams.width * 1.4973614f);
        layoutParams.topMargin = DensityUtil.dpToPx(10.0f);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)camera_shoot.getLayoutParams();
        layoutParams2.topMargin = DensityUtil.dpToPx(30.0f);
        layoutParams2.width = DensityUtil.dpToPx(92.0f);
        layoutParams2.height = DensityUtil.dpToPx(92.0f);
        camera_shoot.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
        final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)camera_switch_double_exposure.getLayoutParams();
        // Places the double-exposure button just left of the centred 92 dp shutter. The flash
        // button mirrors it on the right through rightMargin; at 1080 px that margin is (1080 −
        // 276) / 2 − 132 = 270.
        layoutParams3.leftMargin = (viewWidth - DensityUtil.dpToPx(92.0f)) / 2 - DensityUtil.dpToPx(44.0f);
        layoutParams3.topMargin = layoutParams2.topMargin - DensityUtil.dpToPx(22.0f);
        layoutParams3.width = DensityUtil.dpToPx(44.0f);
        layoutParams3.height = DensityUtil.dpToPx(44.0f);
        camera_switch_double_exposure.setLayoutParams((ViewGroup.LayoutParams)layoutParams3);
        final RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)camera_switch_flash.getLayoutParams();
        layoutParams4.rightMargin = layoutParams3.leftMargin;
        layoutParams4.topMargin = layoutParams3.topMargin;
        layoutParams4.width = layoutParams3.width;
        layoutParams4.height = layoutParams3.height;
        camera_switch_flash.setLayoutParams((ViewGroup.LayoutParams)layoutParams4);
        final RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams)camera_switch_camera_name.getLayoutParams();
        layoutParams5.topMargin = DensityUtil.dpToPx(15.0f);
        layoutParams5.width = DensityUtil.dpToPx(78.0f);
        layoutParams5.height = DensityUtil.dpToPx(33.0f);
        camera_switch_camera_name.setLayoutParams((ViewGroup.LayoutParams)layoutParams5);
        final RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams)camera_preview.getLayoutParams();
        layoutParams6.bottomMargin = DensityUtil.dpToPx(20.0f);
        layoutParams6.rightMargin = DensityUtil.dpToPx(20.0f);
        layoutParams6.height = DensityUtil.dpToPx(64.0f);
        layoutParams6.width = DensityUtil.dpToPx(64.0f);
        camera_preview.setLayoutParams((ViewGroup.LayoutParams)layoutParams6);
        final RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams)camera_card.getLayoutParams();
        layoutParams7.width = (int)(layoutParams.width * 0.725f);
        layoutParams7.height = (int)(layoutParams.height * 0.645f);
        final ViewGroup.LayoutParams layoutParams8 = camera_capture_view.getLayoutParams();
        layoutParams8.width = layoutParams7.width;
        // The capture view is 4:3 at the card's width, so it can be taller than the card it sits
        // in.
        layoutParams8.height = (int)(layoutParams7.width * 4 / 3.0f);
        camera_capture_view.setLayoutParams(layoutParams8);
        final ViewGroup.LayoutParams layoutParams9 = camera_cover_parent.getLayoutParams();
        layoutParams9.width = layoutParams.width;
        layoutParams9.height = layoutParams7.height;
        final ViewGroup.LayoutParams layoutParams10 = camera_cover_view.getLayoutParams();
        layoutParams10.width = layoutParams.width;
        layoutParams10.height = layoutParams.height;
        cameraAreaHeight = layoutParams.height;
        CoverImageLoader.getInstance().setActivity(new WeakReference<Activity>(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by CameraReturnEvent while in the album; plays the reverse flip on return.
        if(pendingResume) {
            pendingResume = false;
            FlipHelper.rotateInReverse(getActivityContext(), camera_root, getWindowManager());
        }
        if(camera_capture_view != null) {
            camera_capture_view.setVisibility(View.VISIBLE);
        }
        // Runs the chain until a step sets permissionChecked. The settings buttons in the camera
        // dialogs reset it so it runs again on return.
        if(!permissionChecked) {
            checkPermissions();
        }
        busy = false;
        PhotoCache.getInstance().clearCacheDir();
        paused = false;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotchHelper.getInstance().adjustForNotch(getActivityContext());
            }
        }, 500L);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so camera callbacks arriving during the pause already see it.
        paused = true;
        super.onPause();
        if(cameraReady) {
            camera_capture_view.pauseRendering();
            animateCoverShow(0, null);
            // After 100 ms the capture view is hidden only if the activity is still paused, so a
            // quick pause and resume leaves it visible.
            uiHandler.postDelayed(this::hideCaptureViewIfPaused, 100L);
        }
    }

    final void hideCaptureViewIfPaused() {
        if (this.paused) {
            this.camera_capture_view.setVisibility(View.GONE);
        }
    }

    /**
     * Location is checked first. If it is missing, it is requested and the result handler
     * continues with checkCameraPermission whether or not it was granted.
     */
    private void checkPermissions() {
        final ArrayList<String> list = new ArrayList<String>();
        if (!SdCardUtils.hasLocationPermission()) {
            list.add("android.permission.ACCESS_FINE_LOCATION");
        }
        final int size = list.size();
        if (size > 0) {
            ActivityCompat.requestPermissions(this, list.toArray(new String[size]), PERMISSION_LOCATION);
            return;
        }
        this.permissionChecked = true;
        LocationHelper.getInstance().startLocating();
        this.checkCameraPermission();
    }

    /**
     * Returns true when read access is already held. Otherwise it sends a request and returns
     * false, and the caller's work resumes in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        final boolean hasReadStoragePermission = SdCardUtils.hasReadStoragePermission();
        final ArrayList<String> list = new ArrayList<String>();
        if (!hasReadStoragePermission) {
            list.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        final int size = list.size();
        if (size > 0) {
            this.storagePermissionHandled = false;
            ActivityCompat.requestPermissions(this, list.toArray(new String[size]), PERMISSION_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Special devices and API below 23 probe the camera directly. If it opens, the app is marked
     * permitted and the camera is released. The dialog appears only when it opened but
     * setParameters threw. If it fails to open, no flag is set and no dialog shows.
     */
    private void checkCameraPermission() {
        if(cameraReady) {
            return;
        }
        if (DeviceUtil.isSpecialDevice() || Build.VERSION.SDK_INT < 23) {
            // runtime permissions are not reliable here, so probe the camera directly
            Camera camera;
            try {
                camera = Camera.open();
            } catch (Exception ex) {
                ex.printStackTrace();
                camera = null;
            }
            boolean parametersOk;
            if (camera != null) {
                try {
                    camera.setParameters(camera.getParameters());
                    parametersOk = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    parametersOk = false;
                }
            } else {
                parametersOk = true;
            }
            if (camera != null) {
                this.permissionChecked = true;
                this.cameraPermitted = true;
                camera.release();
            }
            if (!parametersOk) {
                new AlertDialogBuilder(this.getActivityContext())
                        .build()
                        .setTitle(this.getActivityContext().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA))
                        .setMessage(this.getActivityContext().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA))
                        .setCancelable(false)
                        .setCancelListener(this::onCameraDialogRetry)
                        .setConfirmListener(this::onCameraDialogSettings)
                        .show();
            }
            return;
        }
        final ArrayList<String> list = new ArrayList<String>();
        if (!SdCardUtils.hasCameraPermission()) {
            list.add("android.permission.CAMERA");
            // WRITE_SETTINGS is requested in the same dialog as CAMERA whenever camera permission
            // is missing.
            list.add("android.permission.WRITE_SETTINGS");
        }
        final int size = list.size();
        if (size > 0) {
            ActivityCompat.requestPermissions(this, list.toArray(new String[size]), PERMISSION_CAMERA);
            return;
        }
        this.permissionChecked = true;
        this.cameraPermitted = true;
    }

    final void onCameraDialogRetry(final View view) {
        this.checkPermissions();
    }

    /**
     * Resetting permissionChecked makes onResume rerun the chain when the user comes back from
     * settings.
     */
    final void onCameraDialogSettings(final View view) {
        this.permissionChecked = false;
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), (String)null));
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled only while the camera is not ready. Both flags are set even when the user
        // denies, and a grant result of 0 means granted.
        if (requestCode == PERMISSION_CAMERA && !this.cameraReady) {
            this.permissionChecked = true;
            this.cameraPermitted = true;
            final int length = permissions.length;
            for (int i = 0; i < length; i++) {
                final String permission = permissions[i];
                if ("android.permission.CAMERA".equals(permission) && grantResults[i] == 0) {
                    // On a grant the camera is prepared, the facing label is synced, and the
                    // stored facing is opened.
                    this.camera_capture_view.prepareCamera();
                    this.camera_switch_camera_name.setState(this.cameraFacing == CameraFacing.FRONT ? 1 : 0);
                    this.camera_capture_view.setupCamera(this.cameraFacing);
                }
                else if ("android.permission.CAMERA".equals(permission)) {
                    // A denial below API 23 locks orientation instead of showing the dialog.
                    if (Build.VERSION.SDK_INT < 23) {
                        this.camera_capture_view.setLockOrientation(true);
                    }
                    else {
                        new AlertDialogBuilder(this.getActivityContext())
                                .build()
                                .setTitle(this.getActivityContext().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_CAMERA))
                                .setMessage(this.getActivityContext().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_CAMERA))
                                .setCancelable(false)
                                .setCancelListener(this::onCameraPermissionDialogRetry)
                                .setConfirmListener(this::onCameraPermissionDialogSettings)
                                .show();
                    }
                }
            }
        }
        if (PERMISSION_STORAGE == requestCode) {
            // Only the first result of each storage request is handled; later ones return at once.
            if (this.storagePermissionHandled) {
                return;
            }
            this.permissionChecked = true;
            this.storagePermissionHandled = true;
            for (int length2 = permissions.length, j = 0; j < length2; ++j) {
                if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[j])) {
                    // On a grant the pending gallery copy runs, the photo list reloads, and the
                    // camera is set up again.
                    if (grantResults[j] == 0) {
                        this.copyToGallery(this.pendingSaveEvent);
                        PhotoCache.getInstance().loadPhotos(1);
                        this.camera_capture_view.setupCamera(this.cameraFacing);
                    }
                    else {
                        new AlertDialogBuilder(this.getActivityContext())
                                .build()
                                .setTitle(this.getActivityContext().getString(R.string.POPUP_TITLE_ANDROID_PERMISSION_STORAGE))
                                .setMessage(this.getActivityContext().getString(R.string.POPUP_LABEL_ANDROID_PERMISSION_STORAGE))
                                .setCancelable(false)
                                .setCancelListener(this::onStorageDialogRetry)
                                .setConfirmListener(this::onStorageDialogSettings)
                                .show();
                    }
                }
            }
        }
        else if (PERMISSION_LOCATION == requestCode) {
            for (int length3 = permissions.length, k = 0; k < length3; ++k) {
                if ("android.permission.ACCESS_FINE_LOCATION".equals(permissions[k]) && grantResults[k] == 0) {
                    LocationHelper.getInstance().startLocating();
                }
            }
            // Continues the chain to the camera check whatever the location result was.
            this.checkCameraPermission();
        }
        else if (PERMISSION_CAMERA_WORK == requestCode) {
            // Only the first permission and its first result are examined. With an empty result,
            // current write access decides whether saved photos are flushed.
            if (permissions.length > 0) {
                final String permission = permissions[0];
                int result = -1;
                if (grantResults.length > 0) {
                    result = grantResults[0];
                }
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && result == 0) {
                    CoverImageLoader.getInstance().flushSavedPhotos();
                }
            }
            else if (SdCardUtils.hasWriteStoragePermission()) {
                CoverImageLoader.getInstance().flushSavedPhotos();
            }
        }
    }

    final void onCameraPermissionDialogRetry(final View view) {
        this.checkPermissions();
    }

    final void onCameraPermissionDialogSettings(final View view) {
        this.permissionChecked = false;
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), (String)null));
        this.startActivity(intent);
    }

    void onStorageDialogRetry(final View view) {
        this.checkPermissions();
    }

    /**
     * Unlike the other settings handlers, this one leaves permissionChecked set, so returning from
     * settings does not rerun the chain.
     */
    void onStorageDialogSettings(final View view) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), (String)null));
        this.startActivity(intent);
    }

    /**
     * While busy, taps are ignored. Otherwise the cover starts sliding in over 200 ms, the screen
     * light is turned on if needed, and the picture is taken now or deferred to MSG_TAKE_PICTURE.
     */
    private void shoot() {
        if (this.busy) {
            return;
        }
        ActivityHelper.setupActivity(this.getActivityContext());
        ActivityTracker.trackCameraBtnClick();
        this.animateCoverShow(200, this.shootEndListener);
        // Must run before the torch branch below: its result decides whether the shot waits for
        // full brightness.
        final boolean lightShown = this.showAdditionalLightIfNeeded();
        this.busy = true;
        this.shooting = true;
        // Orientation and facing are pushed into the view before either capture path so the saved
        // frame uses them.
        this.camera_capture_view.setOrientationOnlyReadForSave(this.orientation);
        this.camera_capture_view.setIsFront(this.cameraFacing == CameraFacing.FRONT);
        if (this.camera_capture_view.isTorchOn()) {
            // Torch on with facing ordinal 1 and the screen lit as the flash is taken later from
            // MSG_TAKE_PICTURE, once the screen light is at full brightness; with a hardware flash
            // it is taken now.
            if (this.cameraFacing.ordinal() == 1) {
                ActivityTracker.trackOpenFlashFrontCamera();
                if (lightShown) {
                    this.uiHandler.sendDelayed(MSG_TAKE_PICTURE, 50L);
                    return;
                }
            } else {
                ActivityTracker.trackOpenFlashRearCamera();
            }
        }
        else if (this.cameraFacing.ordinal() == 1) {
            ActivityTracker.trackFrontCamera();
        }
        else {
            ActivityTracker.trackRearCamera();
        }
        Logger2.log("take single picture");
        this.camera_capture_view.takeSinglePicture(this.frameBuffer);
    }

    /**
     * Saves the current brightness before forcing 1.0, and handleMessage waits for that value. The
     * view is made visible on the same condition that restoreLightIfNeeded later tests.
     */
    private boolean showAdditionalLightIfNeeded() {
        this.camera_capture_view.isFlashAvailable();
        if (this.camera_capture_view.isTorchOn() && this.cameraFacing.ordinal() == 1 && !this.camera_capture_view.isFlashAvailable()) {
            this.capture_additional_light_view.setVisibility(View.VISIBLE);
            final Window window = this.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            this.originalBrightness = attributes.screenBrightness;
            attributes.screenBrightness = 1.0f;
            window.setAttributes(attributes);
            return true;
        }
        return false;
    }

    void animateCoverShow(final int duration, final Animator.AnimatorListener animatorListener) {
        this.animateCover(true, duration, animatorListener);
    }

    final void animateCoverHide(final int duration, final Animator.AnimatorListener animatorListener) {
        this.animateCover(false, duration, animatorListener);
    }

    /**
     * Offset 0 shows the cover and cameraAreaHeight hides it. The caller's listener gets
     * onAnimationEnd(null), because the adapter receives a different Animator type, and the
     * listeners here ignore the argument.
     */
    private void animateCover(final boolean show, final int duration, final Animator.AnimatorListener animatorListener) {
        int offset;
        if (show) {
            offset = 0;
        }
        else {
            offset = this.cameraAreaHeight;
        }
        AnimUtil.translateView((View)this.camera_cover_view, 0.0f, (float)offset, duration, new ListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(null);
                }
            }
        });
    }

    /**
     * Stopping the camera drops readiness, so the next onCameraSelected restores it. The album
     * starts from albumListener once the cover is shown.
     */
    private void openAlbum() {
        if (this.cameraReady) {
            this.cameraReady = false;
            this.camera_capture_view.pauseRendering();
            this.camera_capture_view.stopCamera();
        }
        this.animateCoverShow(200, this.albumListener);
    }

    public void onEventMainThread(final CameraReturnEvent event) {
        this.pendingResume = true;
    }

    @Override
    public void onBackPressed() {
        // Filters are released and the buffer is reset under frameLock, so a concurrent
        // onPreviewSizeChanged either finishes first or sees backPressed and stops.
        super.onBackPressed();
        this.releaseFilters();
        if (this.frameBuffer != null) {
            synchronized (this.frameLock) {
                this.backPressed = true;
                this.frameBuffer.reset();
                this.camera_capture_view.releaseCapture(this.frameBuffer);
            }
        }
    }

    /**
     * Shows the newest cached photo with a 200 ms animation and no sound, but only if it has a
     * preview path.
     */
    final void loadLatestPreview() {
        this.previewLoading = true;
        final List<PhotoEntity> photos = PhotoCache.getInstance().getPhotos(1);
        if (EmptyUtil.isNotEmpty(photos) && EmptyUtil.isNotEmpty(photos.get(0).getBean().getPreviewPath())) {
            this.camera_preview.showPhoto(photos.get(0), 200, false);
        }
    }

    private void releaseFilters() {
        FilterChainBuilder.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NomoApp.unregisterEventBus(this);
        this.releaseFilters();
    }

    /**
     * Only a photo arriving while the queue is empty plays the save sound. For two saves back to
     * back, the first plays and shows at once; the second is queued silent until the first
     * animation ends.
     */
    public void onEventMainThread(final PhotoSavedEvent event) {
        if (event.getType() == 1) {
            final PhotoEntity entity = event.getEntity();
            if (this.pendingPhotos.size() <= 0) {
                entity.setPlaySaveSound(true);
            }
            else {
                entity.setPlaySaveSound(false);
            }
            this.pendingPhotos.add(entity);
            this.showNextSavedPhoto();
        }
    }

    /**
     * Shows the newest photo when its preview file exists, hiding the shadow if its cover alpha is
     * 0. An empty cache, a null bean or a missing file hides the icons.
     */
    public void onEventMainThread(final PhotoChangedEvent event) {
        final List<PhotoEntity> photos = PhotoCache.getInstance().getPhotos(1);
        if (EmptyUtil.isNotEmpty(photos)) {
            final PhotoEntity photoEntity = photos.get(0);
            if (photoEntity.getBean() != null) {
                final String previewPath = photoEntity.getBean().getPreviewPath();
                if (EmptyUtil.isNotEmpty(previewPath) && new File(previewPath).exists()) {
                    this.camera_preview.showPhoto(photoEntity, 0, false);
                    if (photoEntity.getCoverViewAlpha() == 0.0f) {
                        this.camera_preview.hideShadow();
                    }
                    return;
                }
            }
        }
        this.camera_preview.hideIcons();
    }

    /**
     * The event is stored first so that a storage grant arriving later can finish this copy.
     */
    public void onEventMainThread(final SavePhotoEvent event) {
        this.pendingSaveEvent = event;
        if (this.checkStoragePermission()) {
            this.copyToGallery(event);
        }
    }

    /**
     * Copies the cached path.jpg to the save directory as <timestamp>.jpg, points the bean and
     * cache at the new path, and asks the media scanner to index it. If the cached file is
     * missing, nothing happens.
     */
    private void copyToGallery(final SavePhotoEvent event) {
        final PhotoEntity entity = event.getEntity();
        final String timestamp = "" + entity.getTimestamp();
        final int cameraId = entity.getBean().getCameraId();
        if (EmptyUtil.isNotEmpty(timestamp)) {
            final String cachedPath = PhotoCache.getCachePath(cameraId) + timestamp + "/path.jpg";
            if (EmptyUtil.isNotEmpty(cachedPath)) {
                final File file = new File(cachedPath);
                if (file.exists()) {
                    final String saveDirectory = PhotoCache.getSavePath(cameraId) + "/";
                    final File directory = new File(saveDirectory);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    final String savedPath = saveDirectory + timestamp + ".jpg";
                    FilterFileUtil.copyFile(file, savedPath);
                    entity.getBean().setPath(savedPath);
                    PhotoCache.getInstance().updatePath(entity, 1);
                    MediaScannerConnection.scanFile(this.getActivityContext(), new String[] { savedPath }, (String[])null, (MediaScannerConnection.OnScanCompletedListener)null);
                }
            }
        }
    }

    private void writeExifData(final String model, final String originPath, final String photoPath) {
        ExifWriter.write(model, originPath, photoPath, this.exifDateTime());
    }

    /**
     * Shows one queued photo at a time with a 1500 ms animation. onPreviewAnimEnd clears the flag
     * and calls back here for the next one.
     */
    private void showNextSavedPhoto() {
        if (this.pendingPhotos.size() <= 0 || this.pendingAlbumOpen) {
            return;
        }
        this.pendingAlbumOpen = true;
        final PhotoEntity photoEntity = this.pendingPhotos.remove(0);
        this.camera_preview.showPhoto(photoEntity, 1500, photoEntity.isPlaySaveSound());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled = true;
        // volume keys act as the shutter
        if (keyCode != 25 && keyCode != 24) {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        else {
            this.camera_shoot.performClick();
        }
        return handled;
    }

    /**
     * EXIF dates use colons in the date part. The time is formatted in UTC, and a new formatter is
     * built on each call.
     */
    private String exifDateTime() {
        final Date date = new Date();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
}
