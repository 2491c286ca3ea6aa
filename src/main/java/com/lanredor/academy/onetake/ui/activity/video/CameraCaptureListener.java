/*
 * Camera callback listener that drives the capture screen by reading and writing fields of
 * VideoActivity2. onSizeChanged chooses a capture size from the mode, orientation and a pixel cap,
 * then sets the frame controller up again under cameraLock. onFrameCount, onFrameDrawn and
 * onCaptureDone track recording, and onCaptureDone hands the frames to GlobalConfig before the
 * edit page opens. onPhoto saves a still and posts it as a one-item event. Work that touches views
 * is posted with runOnUiThread or uiHandler, while thumbnails and file copies run on new threads.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.CameraSource;
import com.lanredor.academy.onetake.VideoTools.CameraView2;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.FilterLoader;
import com.lanredor.academy.onetake.model.LocationData;
import com.lanredor.academy.onetake.model.video.BitmapModel;
import com.lanredor.academy.onetake.model.video.BitmapModelManager;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

class CameraCaptureListener implements CameraView2.CaptureListener {
    /**
     * Back-reference used for every read and write; the listener keeps no state of its own.
     */
    final VideoActivity2 activity;

    CameraCaptureListener(VideoActivity2 videoActivity2) {
        this.activity = videoActivity2;
    }

    /**
     * Works out the capture size for the reported view size and sets the frame store up again
     * when the size or pool size changed.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        // width2 carries the adjusted width, and the parameter is overwritten with it only after
        // all mode rules have run.
        int width2 = width;
        if (CaptureModeUtil.isSpecialMode(activity.filterType)) {
            // Special modes release the camera and skip all sizing and UI refresh.
            activity.cameraController.release();
            return;
        } else {
            // Without a controller nothing happens at all, not even the UI refresh.
            if (activity.cameraController != null) {
                // Modes 4 and 5 skip all cropping and pixel caps and keep the reported size apart
                // from the even rounding.
                if (activity.captureMode != 4 && activity.captureMode != 5) {
                    if (activity.captureMode == 2 && (activity.mOrientation == 0 || activity.mOrientation == 180)) {
                        // Mode 2 in portrait crops the width to a 9:16 share of the height, e.g.
                        // height 1920 gives width 1080.
                        width2 = (int) ((((float) height) * 9.0f) / 16.0f);
                    }
                    if (activity.captureMode == 3) {
                        // Square cuts the width to the height, e.g. 640x480 gives 480x480.
                        width2 = height;
                    }
                    if (activity.isFilterMode) {
                        // In filter mode the frame is scaled down to about 2,000,000 pixels while
                        // the aspect ratio is kept; the same factor k is applied to both sides.
                        if (width2 * height > 2000000) {
                            // For example, 1920x1440 (2,764,800 px) gives k of about 0.85, which
                            // yields about 1632x1224.
                            double k = Math.sqrt(2000000.0f / ((float) width2) / ((float) height));
                            width2 = (int) (((double) width2) * k);
                            height = (int) (((double) height) * k);
                        }
                    } else if (width2 * height > 1500000) {
                        double k = Math.sqrt(1500000.0f / ((float) width2) / ((float) height));
                        width2 = (int) (((double) width2) * k);
                        height = (int) (((double) height) * k);
                    }
                }
                width = width2;
                // Adding the remainder rounds each odd dimension up to the next even number, e.g.
                // 1081 becomes 1082.
                width += width % 2;
                height += height % 2;
                // The wanted pool is 1 frame for front-facing filter types and 32 otherwise,
                // compared against the controller's getMaxFrames.
                int poolSize = this.activity.cameraController.getMaxFrames();
                int currentSize = CaptureModeUtil.isFrontFacing(activity.filterType) ?
                        1 : 32;
                // The camera is reopened only if the pool size or the dimensions differ from what
                // the frame store already holds; otherwise only the UI is refreshed.
                if (poolSize != currentSize || this.activity.cameraController.width != width || this.activity
                        .cameraController.height != height) {
                    AppLogger.info(String.format("相机打开回调 captureMode %s, poolSize : %s, currentSize : %s, width : %s,  " +
                                    "height : %s",
                            this.activity.captureMode,
                            poolSize,
                            currentSize,
                            width, height));
                    // The reopen is done under cameraLock and is skipped entirely while exposure
                    // is locked.
                    synchronized (this.activity.cameraLock) {
                        if (!this.activity.isExposureLocked) {
                            this.activity.cameraController.release();
                            // A pool size of 1 goes through openCamera; every other size goes
                            // through clamp.
                            if (currentSize == 1) {
                                this.activity.cameraController.setup(currentSize, width, height);
                            } else {
                                this.activity.cameraController.setup(currentSize, width, height);
                            }
                            // The view gets the new size only after the controller is set up and
                            // only when the reopen ran. A locked exposure leaves both untouched
                            // and also skips the shutter refresh.
                            this.activity.mCameraView.setCameraSize(width, height);
                            if (this.activity.isBlinking2) {
                                // Posted through runOnUiThread, so the refresh runs on the UI
                                // thread rather than on the thread delivering this callback.
                                this.activity.runOnUiThread(ShutterRefreshRunnable.create(this));
                            }
                        }
                    }
                } else {

                    activity.runOnUiThread(ShutterEnableRunnable.create(this));
                }
            }
        }
    }

    final void resumeCapture() {
        this.activity.refreshShutterButton();
    }

    final void enableShutter() {
        this.activity.capture_inner_shutter_iv.setEnabled(true);
    }

    @Override
    public void onCameraSwitched(CameraSource.CameraFacing cameraFacing) {
        AppLogger.info("message", (Object) "相机打开回调");
        // Every open sets isHdr, isBlinking2 and isAutoExposure to true, whatever they held
        // before.
        this.activity.isHdr = true;
        this.activity.isBlinking2 = true;
        // Setting isLayoutReady here lets onFrameDrawn count three frames and then post the UI
        // update.
        if (!activity.isLayoutReady) {
            activity.isLayoutReady = true;
        }
        this.activity.isAutoExposure = true;
        // previewStarted is set only when no cancel is pending; a pending cancel also hides the
        // rotate layout below.
        if (!this.activity.isCancelled2) {
            this.activity.previewStarted = true;
        }
        // cameraReady is cleared on every open; nothing in this class sets it back to true.
        this.activity.cameraReady = false;
        this.activity.mCameraView.setLockOrientation(false);
        activity.setUISwitchFlashState(cameraFacing);
        this.activity.runOnUiThread(CameraOpenedUiRunnable.create(this, cameraFacing));
        // filterType 2 keeps the shutter's current alpha; every other type makes it fully opaque.
        if (this.activity.filterType != 2) {
            this.activity.capture_inner_shutter_iv.setAlpha(1.0f);
        }
        AppLogger.info("jdoe", (Object) ("camera open " + this.activity.isCancelled2));
        if (this.activity.isCancelled2) {
            activity.setRotateLayoutVisible(false);
        } else {
            activity.setRotateLayoutVisible(true);
            activity.setWhiteViewAlpha(1.0f);
        }
    }

    /**
     * Resets focus and applies the facing first, so every refresh that follows runs after
     * applyCameraFacing.
     */
    void refreshCameraUi(CameraSource.CameraFacing cameraFacing) {
        this.activity.capture_touch_view.resetFocus();
        this.activity.applyCameraFacing(cameraFacing);
        this.activity.refreshFlashButton();
        this.activity.refreshSwitchButton();
        this.activity.refreshExposureView();
        this.activity.refreshShutterButton();
        this.activity.refreshZoomView();
    }

    @Override
    public void onTorchChanged(boolean z) {
        AppLogger.info("jdoe", (Object) "onSwitchFlash");
    }

    @Override
    public void onCaptureDone() {
        // When comeFromFilter is set, capture-done handling is skipped entirely: the tick keeps
        // its schedule, the frames are not handed off and no edit page opens.
        if (!this.activity.comeFromFilter) {
            // tickRunnable is the same runnable that onFrameCount posts, so removing it stops any
            // tick still queued.
            this.activity.uiHandler.removeCallbacks(this.activity.tickRunnable);
            if (this.activity.alphaAnimator != null) {
                // The animator itself is not cancelled; only its update listeners are dropped.
                this.activity.alphaAnimator.removeAllUpdateListeners();
            }
            int frameCount = this.activity.cameraController.getFrameCount();
            // The progress value only ever moves forward here, and only when a freeze frame can be
            // shown.
            if (frameCount > activity.capture_circle_pb.getValue()) {
                if (activity.canShowFreezeFrame()) {
                    this.activity.capture_circle_pb.setValue(frameCount);
                }
            }
            // Both flags are reset before the frames are handed off, so the next capture starts
            // uncancelled and with the flash unlocked.
            this.activity.isCancelled2 = false;
            this.activity.isFlashLocked = false;
            // The frames are handed to the shared holder before the edit page opens, so that
            // page can reach them.
            GlobalConfig.getInstance().setVideoFrames(this.activity.cameraController);
            Log.e(VideoActivity2.TAG, "frames size:" + this.activity.cameraController.getFrameCount());
            activity.runOnUiThread(FramesReadyRunnable.create(this));
        }
    }

    /**
     * The capture mode is stored in LocationData before the views reset and the edit page opens,
     * so it is in place when openEditPage runs.
     */
    final void onFramesReady() {
        LocationData.getInstance().locationType = this.activity.captureMode;
        this.activity.resetCaptureViews();
        this.activity.openEditPage();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The raw orientation is kept for the sizing, thumbnail and label code, while
        // rotateControls gets the signed remainder.
        this.activity.mOrientation = orientation;
        // Same signed remainder as elsewhere: 90 maps to -90 and 270 maps to 90.
        int i = (orientation - 180) % 180;
        AppLogger.info("message", (Object) ("相机回调OrientationChanged degree : " + i + " , orientation : " + orientation));
        // Orientations 0 and 180 both give 0, so the controls are rotated the same way for both.
        this.activity.rotateControls(i);
    }

    @Override
    public void onFocusPoint(float x, float y) {
        AppLogger.info("jdoe", (Object) "onTouch");
        this.activity.onTouch(x, y);
    }

    @Override
    public void onCaptureError() {
        AppLogger.info("jdoe", (Object) "onConnectFailed");
        // Clearing isBlinking2 stops onSizeChanged from posting the shutter refresh after a
        // failure.
        this.activity.isBlinking2 = false;
        // Posted to uiHandler, so the no-access view changes on that handler's thread rather than
        // here.
        this.activity.uiHandler.post(NoCameraAccessRunnable.create(this));
    }

    final void showNoAccess() {
        this.activity.capture_no_access_anrtv.setVisibility(View.VISIBLE);
        // Orientation stays locked while the no-access message shows; onCameraSwitched unlocks it
        // on the next open.
        this.activity.mCameraView.setLockOrientation(true);
    }

    @Override
    public void onFrameCount(int frames) {
        System.nanoTime();
        // lastProgress takes the reported count as is, while the thumbnail check below asks the
        // controller for its own frame count.
        this.activity.lastProgress = frames;
        // When the first frame arrives, a thumbnail 300 px on one side is rendered on a background
        // thread with the current filter, or a plain filter if none loads.
        if (this.activity.cameraController != null && this.activity.cameraController.getFrameCount() == 1) {
            // The thread reads cameraController and mOrientation when it runs, so changes made
            // after it starts are seen.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int height;
                    // Width stays 300 in the landscape branches, where height is scaled instead;
                    // for example, width 1920 and height 1080 give height 533.
                    int width = 300;
                    // Square mode comes before every other rule and always yields 300x300.
                    if (activity.isSquareMode) {
                        height = 300;
                    } else if (2 == activity.captureMode) {
                        if (activity.mOrientation == 0 || activity.mOrientation == 180) {
                            // Portrait keeps height at 300 and scales width by height/width;
                            // for example, height 1080 and width 1920 give width 168.
                            width = (int) ((((float) activity.cameraController.height) * 300.0f) * 1.0f / ((float) activity
                                    .cameraController.width));
                            height = 300;
                        } else {
                            height = (int) ((((float) activity.cameraController.width) * 300.0f) * 1.0f / ((float) activity
                                    .cameraController.height));
                        }

                    } else if (activity.mOrientation == 0 || activity.mOrientation == 180) {
                        width = (int) ((((float) activity.cameraController.height) * 300.0f) * 1.0f / ((float) activity
                                .cameraController.width));
                        height = 300;
                    } else {
                        height = (int) ((((float) activity.cameraController.width) * 300.0f) * 1.0f / ((float) activity
                                .cameraController.height));

                    }

                    // A new session is made for each thumbnail and released once the bitmap has
                    // been rendered.
                    DecoderSession create = DecoderSession.create("bitmap");
                    GPUImageFilterGroup gPUImageFilter = new GPUImageFilterGroup();
                    GPUImageFilter filterFromProp = FilterLoader.loadFilterFromFile(activity.currentFilterName);
                    if (filterFromProp == null) {
                        gPUImageFilter.addFilter(new GPUImageFilter());
                    } else {
                        gPUImageFilter.addFilter(filterFromProp);
                    }
                    // The height and width are passed in that order; the result is stored as the
                    // draft bitmap.
                    activity.draftBitmap = (Bitmap) activity.cameraController.renderFrames(create, height, width, new GPUImageFilter[]{gPUImageFilter},
                            new int[]{0}).get(0);
                    create.release();
                }
            }.start();
        }
        // Front-facing filter types post neither the tick nor the per-frame runnable, just as they
        // get a one-frame pool in onSizeChanged.
        if (!CaptureModeUtil.isFrontFacing(this.activity.filterType)) {
            this.activity.uiHandler.post(this.activity.tickRunnable);
            this.activity.uiHandler.post(new FrameCapturedRunnable(this));
        }
    }

    @Override
    public void onFrameDrawn() {
        // After layout is ready, the UI update is posted on every third drawn frame, and the ready
        // flag is then cleared.
        if (!this.activity.isLayoutReady) {
            // The counter is zeroed while layout is not ready, so counting starts fresh whenever
            // isLayoutReady is set.
            this.activity.progressIndex = 0;
        }
        if (this.activity.isLayoutReady) {
            this.activity.progressIndex = this.activity.progressIndex + 1;
            if (this.activity.progressIndex >= 3) {
                this.activity.progressIndex = 0;
                // Clearing the flag makes this one-shot: frames 1 and 2 only count, the third
                // posts, and later frames wait until onCameraSwitched or the bar animation's end
                // listener sets the flag again.
                this.activity.isLayoutReady = false;
                this.activity.postUiUpdate();
            }
        }
    }

    @Override
    public void onSensorMoved() {
        // Focus is reset only when the touch view shows exactly 0.5 alpha, there is no ongoing
        // focus, and the sensor is not paused.
        if (!this.activity.mCameraView.getCamera().isFocusing() && !this.activity.mCameraView.sensorPaused && this.activity
                .capture_touch_view.getTouchViewAlpha() == 0.5f) {
            this.activity.capture_touch_view.resetFocus();
            this.activity.capture_touch_view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPreviewStart() {
        // Any pending animation is cleared before the duration timer starts, on every preview
        // start.
        activity.clearPendingAnimation();
        activity.camera_duration_tv.startTimer();
    }

    @Override
    public void onPreviewStop() {
        // Stop handling is posted to the UI thread through runOnUiThread.
        this.activity.runOnUiThread(CaptureDoneRunnable.create(this));
    }

    final void onFrameCaptureDone() {
        // The right freeze-frame button is re-enabled and made opaque on every stop, whichever
        // branch follows.
        this.activity.capture_freezeframe_right_im.setEnabled(true);
        this.activity.capture_freezeframe_right_im.setAlpha(1.0f);
        this.activity.isMoving = false;
        // A progress of 0 means nothing was recorded, so capture resets; otherwise files are
        // copied off the UI thread only if isHighlighted is set.
        if (this.activity.progressValue == 0) {
            this.activity.resetCapture();
        } else if (this.activity.isHighlighted) {
            this.activity.isHighlighted = false;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The copy runs on a new thread while openEditPage is called at once, so the
                    // edit page can open before copying finishes.
                    activity.copyLongVideoFiles();
                }
            }.start();
            // isFrontCamera is set to true only on this path.
            this.activity.isFrontCamera = true;
            this.activity.openEditPage();
        }
    }

    @Override
    public void onPhoto(Bitmap bitmap) {
        // Each photo gets a unique name from the current time and is saved as JPEG at quality 100;
        // a failed open is only logged, and the model is still added.
        String stringBuilder = StoragePaths.getLongVideoDir() + "/bitmap" + System.currentTimeMillis() + "onetake.jpeg";
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(stringBuilder));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The model keeps both the path and the in-memory bitmap and is added to the shared
        // manager before the UI step runs.
        BitmapModel bitmapModel = new BitmapModel(stringBuilder, bitmap);
        BitmapModelManager.getInstance().add(bitmapModel);
        // The bitmap and its path are carried to the UI thread by the posted runnable.
        activity.runOnUiThread(PhotoResultRunnable.create(this, bitmap, stringBuilder));
    }

    void sendBitmapResult(Bitmap bitmap, String str) {
        // Type 2 marks the item as a still image; it carries only mediaPath, with no video or
        // audio path.
        LongVideosModel videoItem = new LongVideosModel(2, bitmap.getWidth(), bitmap.getHeight());
        videoItem.videoPath = null;
        videoItem.audioPath = null;
        videoItem.mediaPath = str;
        ArrayList<LongVideosModel> list = new ArrayList<>();
        list.add(videoItem);
        // The event carries a one-item list tagged LONGVIDEOBITMAP and goes out on the default
        // bus.
        EventBus.getDefault().post(new LongVideoSourceEvent(LongVideoSourceEvent.LongVideoSource.LONGVIDEOBITMAP, list));
        // The event is posted before onBackPressed, so it is already on the bus when this screen
        // starts closing.
        activity.getActivity().onBackPressed();
    }
}
