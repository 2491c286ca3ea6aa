/*
 * Shows the camera preview through filters on an OpenGL surface, and on request captures frames
 * into a VideoFrames, either on a timed schedule or as one picture. A new CameraController is made
 * in onSurfaceCreated and reports back through cameraCallback. The callback passes each frame to
 * onFrame, which updates the SurfaceTexture and gives the frame to the current captureHandler.
 * That handler draws the frame into offscreenBuffer and adds it to the destination. onFrame then
 * draws the last entry of filters over the surface, and the last of secondFilters inside the
 * overlay rectangle. captureToArray and takeSinglePicture queue captureTiming on the GL thread. A
 * non-null captureHandler marks a running capture, and finishing it sets previewLocked, which
 * stops later frames.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.nomo.VideoTools.FrameBuffer;
import com.lanredor.academy.nomo.VideoTools.FrameRenderer;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.ScreenUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Most GL work runs on the GL thread that queueEvent and queueNamedEvent post to. Public setters
 * mostly store a value that the next frame or the next camera reads.
 */
public class CameraView2 extends GLRenderView {
    /**
     * A new one is made on each surface creation and released on destruction. It does the preview
     * draws in onFrame.
     */
    private FrameRenderer renderPipeline = null;
    private SensorEventListener sensorListener;
    /**
     * Read during capture. With cameraType 1, the capture ends once this is false after at least
     * two frames. In timed capture it lets the count run to 31 instead of 16.
     */
    public boolean touchHeld;
    public boolean recording = false;
    private CameraController.CameraFacing defaultCamera = CameraController.CameraFacing.BACK;
    private int screenWidth;
    private int screenHeight;
    /**
     * Rebuilt with orientation 0 on every camera-ready callback, so it depends only on
     * sensorOrientation and mirroring. It is passed to every preview draw.
     */
    private float[] cameraMatrix;
    private Sensor accelerometer;
    private boolean lockOrientation;
    public boolean sensorPaused = false;
    private SensorManager sensorManager;
    private OrientationEventListener orientationListener;

    /**
     * The last entry is drawn over the whole surface each frame. The p() and q() values of
     * filters[0] are compared with the computed frame size to decide when the crop is redone.
     */
    private jp.co.cyberagent.android.gpuimage.e filters[];
    /**
     * When non-null, its last entry is drawn a second time inside the overlay rectangle.
     */
    private jp.co.cyberagent.android.gpuimage.e secondFilters[];
    /**
     * Rounded device orientation, 0, 90, 180 or 270, written by the orientation listener. It does
     * not change while lockOrientation is set.
     */
    public int orientation = 0;
    /**
     * Filled from the SurfaceTexture on each frame. Its first entries give the visible fraction of
     * the camera buffer.
     */
    private float textureMatrix[] = new float[16];
    /**
     * Capture target. setCameraSize creates it, and it is released at the end of each capture and
     * on surface destruction.
     */
    FrameBuffer offscreenBuffer = null;
    /**
     * Draws the camera texture into offscreenBuffer during capture. It is nulled on surface
     * destruction and remade by setCameraSize.
     */
    jp.co.cyberagent.android.gpuimage.e mainFilter =
            new jp.co.cyberagent.android.gpuimage.j();
    /**
     * Checked only in captures with no frame interval, where it ends the capture on the next
     * frame.
     */
    public boolean pendingStop = false;
    /**
     * In timed capture it ends the capture at 16 counted frames, and it is cleared there so it
     * affects only one capture.
     */
    public boolean extraFrameRequested = false;
    boolean fromFilterActivity = false;
    public boolean previewLocked = false;
    /**
     * Allows one takeSinglePicture per surface; onSurfaceDestroyed resets it.
     */
    public boolean singlePictureTaken = false;
    /**
     * Holds the preview size given to onCameraReady, not its camera size. That size is passed on
     * to draws and to focusAt.
     */
    int cameraWidth;
    int cameraHeight;
    /**
     * Deadline in texture-timestamp nanoseconds for the next frame in a timed capture. Zero means
     * the next frame's own timestamp is used.
     */
    private long nextFrameTime;
    /**
     * Recreated on each onSurfaceCreated. Methods that use it without a null check need the
     * surface to have been created first.
     */
    CameraController camera;

    /**
     * Non-null only while a capture runs. captureToArray and captureTiming refuse to start another
     * while it is set, and onFrame nulls it when the handler returns false.
     */
    private CaptureHandler captureHandler;
    /**
     * Values 4 and 5 choose flash ON over TORCH, the rotated size, one-frame capture and a handler
     * call on every frame. Value 2 with a change in orientation, and value 3, change the texture
     * crop.
     */
    int captureModel;
    public int previewWidth;
    public int previewHeight;
    CaptureListener captureListener;
    /**
     * Frames handed to the capture handler since captureTiming. The handler sees the count before
     * the current frame is added, and each count is reported through onFrameCount.
     */
    int frameCount;
    /**
     * Limits a capture to 17 frames.
     */
    boolean isAvatar;

    private CameraController.Listener cameraCallback = new CameraController.Listener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onCameraReady(CameraController.CameraFacing facing, int previewWidth, int previewHeight, int cameraWidth, int cameraHeight, int orientation, boolean mirrored) {
            // cameraWidth and cameraHeight take the preview size, and rotatedWidth and
            // rotatedHeight take the camera size. Modes 4 and 5 report the rotated pair through
            // onSizeChanged.
            CameraView2.this.cameraWidth = previewWidth;
            CameraView2.this.cameraHeight = previewHeight;
            CameraView2.this.rotatedWidth = cameraWidth;
            CameraView2.this.rotatedHeight = cameraHeight;
            CameraView2.this.sensorOrientation = orientation;
            CameraView2.this.mirrored = mirrored;
            cameraMatrix = CameraView2.this.buildTextureMatrix(0);
            // The torch state is reapplied after every camera switch. With dataType 2, TORCH is
            // used even in modes 4 and 5.
            if (torchOn) {
                if (2 == dataType) {
                    camera.setFlashMode(CameraController.FlashMode.TORCH);
                } else if (captureModel == 4 ||
                        captureModel == 5) {
                    camera.setFlashMode(CameraController.FlashMode.ON);
                } else {
                    camera.setFlashMode(CameraController.FlashMode.TORCH);
                }
            } else {
                camera.setFlashMode(CameraController.FlashMode.OFF);
            }
            camera.stopRecording();
            if (captureListener != null) {
                captureListener.onCameraSwitched(facing);
            }
        }

        @Override
        public void onError(String error) {
            if (captureListener != null) {
                captureListener.onCaptureError();
            }
        }

        @Override
        public void onPhotoTaken(Bitmap bitmap) {
            // A photo that arrives while no capture is running is dropped.
            if (captureHandler != null) {
                captureHandler.onBitmap(bitmap);
            }
        }

        @Override
        public void onFrame(FrameData frame) {
            // Once a capture finishes, camera frames are neither rendered nor captured until
            // previewLocked is cleared (onSurfaceCreated, or the screen's next stop-motion tap).
            // A frame the camera queued before the surface went finds no surface to draw on.
            if (previewLocked || eglSurface == null) {
                return;
            }
            CameraView2.this.onFrame(frame, false, System.nanoTime());
        }

        @Override
        public void onStop() {
            if (captureListener != null) {
                captureListener.onPreviewStart();
            }
        }

        @Override
        public void onPause() {
            if (captureListener != null) {
                captureListener.onPreviewStop();
            }
        }
    };
    int cameraType = 0;
    private int dataType = 0;
    long frameIntervalNanos;
    /**
     * One instance exists per capture, made in captureTiming. onFrame gets the frame time and the
     * frame's still flag, and onBitmap gets a photo from the camera.
     */
    abstract class CaptureHandler {
        /** onFrame: returns true to keep receiving frames. */
        abstract boolean onFrame(long lastFPTimeMillis, FrameData frame, boolean temp);
        abstract boolean onBitmap(Bitmap bmp);
    }

    public interface CaptureListener {
        void onCameraSwitched(CameraController.CameraFacing facing);
        void onTorchChanged(boolean torchOn);
        void onSensorMoved();
        void onCaptureError();
        void onFrameCount(int count);
        void onPhoto(Bitmap bmp);
        void onFrameDrawn();
        void onCaptureDone();
        void onSizeChanged(int previewWidth, int previewHeight);
        void onFocusPoint(float x, float y);
        void onOrientationChanged(int roundOrientation);
        void onPreviewStart();
        void onPreviewStop();

    }

    /**
     * The listener also goes to the camera. onSurfaceCreated hands it again to each new camera.
     */
    public void setCaptureListener(CaptureListener listener) {
        captureListener = listener;
        if (camera != null) {
            camera.setCallback(listener);
        }
    }

    public void setCameraType(int type) {
        cameraType = type;
    }

    /**
     * Runs from the capture handler on the GL thread. A buffer that already has this size is kept.
     * Otherwise the buffer is released and rebuilt, and mainFilter is set up again for the new
     * size, being created first if a surface destruction nulled it.
     */
    public void setCameraSize(int previewWidth, int previewHeight) {
        if (offscreenBuffer != null) {
            if (offscreenBuffer.width == previewWidth && offscreenBuffer.height == previewHeight) {
                return;
            }
            offscreenBuffer.release();
            offscreenBuffer = null;
            if (mainFilter != null) {
                mainFilter.k();
            }
        }

        offscreenBuffer = new FrameBuffer(previewWidth, previewHeight);
        if (mainFilter == null) {
            mainFilter = new jp.co.cyberagent.android.gpuimage.j();
        }
        mainFilter.j();
        mainFilter.a(previewWidth, previewHeight);
    }


    /**
     * Returns false if a capture is running. Otherwise it locks orientation and starts camera
     * recording, then queues captureTiming. The check reads captureHandler before the queued call
     * sets it, so a second call in between also returns true, and its queued captureTiming then
     * finds a handler and does nothing.
     */
    public boolean captureToArray(final boolean earlyTime, final boolean stillMode, final VideoFrames destFrames, final long durationTime) {
        if (captureHandler == null) {
            setLockOrientation(true);
            camera.startRecording();
            Log.d("CameraView2", String.format("captureToArray: %d", System.nanoTime()));
            queueNamedEvent("captureToArray", new Runnable() {
                @Override
                public void run() {
                    captureTiming(earlyTime, stillMode, destFrames, durationTime);
                }
            });
            return true;
        }
        return false;
    }

    public void setFromFilterActivity(boolean fromFilterActivity) {
        this.fromFilterActivity = fromFilterActivity;
    }

    /**
     * Must run on the GL thread, because it makes the context current. A durationTime of 0 gives
     * interval 0 and fps 10, and frames are then gated by awaitingFirstFrame or by mode 4 or 5
     * rather than by timestamps. Example: durationTime 1700 gives 1700 × 1000 / 17 = 100000 ns, so
     * fps is 1e9 / 100000 = 10000.
     */
    public boolean captureTiming(final boolean earlyTime, final boolean stillMode, final VideoFrames destFrames,
                                 final long durationTime) {
        frameCount = 0;
        nextFrameTime = 0;
        awaitingFirstFrame = true;
        frameIntervalNanos = (long) (durationTime * 1000.0f / 17);
        AppLogger.info("xiaoxi", "capture durationDelta : " + frameIntervalNanos);
        long now = System.nanoTime();
        if (captureHandler == null) {
            destFrames.reset();
            if (frameIntervalNanos == 0) {
                destFrames.fps = 10;
            } else {
                destFrames.fps = (int)(1000000000/frameIntervalNanos);
            }
            // Unlike cameraMatrix, this matrix includes the current device orientation. Since
            // orientation is locked during capture, it stays valid for every frame stored.
            destFrames.transformMatrix = buildTextureMatrix(orientation);
            destFrames.sensorOrientation = sensorOrientation;
            destFrames.orientation = orientation;
            destFrames.mirrored = mirrored;
            // Captured once, so every frame of this capture uses the destination size for the
            // buffer and the viewport.
            final int width = destFrames.width;
            final int height = destFrames.height;
            final long startNanos = now;
            Log.i("CameraView2", String.format("captureTiming: started: now:%d",
                    SystemClock.elapsedRealtimeNanos()));
            captureHandler = new CaptureHandler() {
                long lastFrameTime = 0;

                @Override
                boolean onBitmap(Bitmap bmp) {
                        if (fromFilterActivity) {
                            // The shorter side is limited to 1080 and the aspect is kept. Example:
                            // 4000×3000 becomes 1440×1080, and 3000×4000 becomes 1080×1440.
                            int maxHeight = 1080;
                            int width = bmp.getWidth();
                            int height = bmp.getHeight();
                            if (width > height) {
                                if (height > maxHeight) {
                                    width = (int)(width * maxHeight * 1.0f / height);
                                    height = maxHeight;
                                }

                            } else {
                                if (width > maxHeight) {
                                    height = (int)(height * maxHeight * 1.0f / width);
                                    width = maxHeight;
                                }
                            }
                            Bitmap finalBmp = Bitmap.createScaledBitmap(bmp, width, height, false);
                            // Turns the whole scaled bitmap a quarter turn at device orientation 0
                            // or 180, which swaps its width and height.
                            if (orientation == 0 || orientation == 180) {
                                android.graphics.Matrix matrix = new android.graphics.Matrix();
                                matrix.setRotate(90);
                                finalBmp = Bitmap.createBitmap(finalBmp, 0, 0, width, height, matrix, false);
                            }
                            if (captureListener != null) {
                                captureListener.onPhoto(finalBmp);
                            }
                        } else {
                            // addBitmap runs with the context current. glFinish waits for queued
                            // GL work before the bitmap is recycled.
                            eglCore.makeCurrent(eglSurface);
                            GlUtil.checkGlError("before render");
                            destFrames.addBitmap(bmp, 0);
                            GLES20.glFinish();
                            BitmapUtils.recycle(bmp);
                        }
                        // Both paths end the capture after one bitmap, and returning false drops
                        // the handler.
                        finishCapture();
                    return false;
                }

                @Override
                boolean onFrame(long lastFPSTime, FrameData frame, boolean temp) {
                    boolean askForMoreFrames = true;
                    if (temp != stillMode) {
                        askForMoreFrames = true;
                    } else {
                        if (temp) {
                            Log.d("CameraView2", String.format("captured still: %d", (System.nanoTime() - captureStartNanos) / 1000000));
                        }
                        if (lastFrameTime == 0)
                            lastFrameTime = lastFPSTime;
                        // Null on the first capture and after any earlier capture released it. It
                        // is then rebuilt at the destination size.
                        if (offscreenBuffer == null) {
                            setCameraSize(width, height);
                        }
                        offscreenBuffer.bind();
                        GLES20.glViewport(0, 0, width, height);
                        // Uses vertexBuffer and textureBuffer, which hold the crop that onFrame
                        // last set for the preview, so the capture crop matches the preview.
                        mainFilter.a(frame.getTextureId(), vertexBuffer, textureBuffer);
                        // do we have enough frames?
                        if (destFrames.getFrameCount() >= destFrames.getMaxFrames()) {
                            // A full destination ends the capture before this frame is added, so
                            // the frame just drawn is discarded.
                            finishCapture();
                            askForMoreFrames = false;
                        } else {
                            // add the frame we just drew to the video
                            destFrames.addFrame(lastFPSTime);
                            // done = invoke complete function, and return false.
                            // if we want more frames, return true.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                            // Modes 4 and 5 keep exactly one frame, then release the camera and
                            // finish.
                            if (4 == captureModel
                                    || 5 == captureModel) {
                                askForMoreFrames = false;
                                releaseCamera();
                                finishCapture();
                            } else {
                                // frameCount excludes the current frame, so the earliest
                                // release-based finish is on the third frame. Whole seconds are
                                // compared, so the limit is reached once ten full seconds have
                                // passed since captureTiming.
                                if (1 == cameraType) {
                                    if ((!CameraView2.this.touchHeld && frameCount >= 2)
                                            || (System.nanoTime() - startNanos) / 1000000000L >= 10) {
                                        finishCapture();
                                        askForMoreFrames = false;
                                        return false;
                                    }
                                } else {
                                    // With no interval, the capture ends on the 30th frame, on
                                    // pendingStop, or on the 17th frame for an avatar.
                                    if (0 == frameIntervalNanos) {
                                        if (frameCount >= 29 || pendingStop) {
                                            finishCapture();
                                            askForMoreFrames = false;
                                            return false;
                                        }
                                        if (frameCount >= 16 && isAvatar) {
                                            finishCapture();
                                            askForMoreFrames = false;
                                            return false;
                                        }
                                    } else if ((isAvatar && frameCount >= 16)
                                            || (earlyTime && frameCount >= 31)
                                            || (!earlyTime && CameraView2.this.touchHeld && frameCount >= 31)
                                            || (!earlyTime && !CameraView2.this.touchHeld && frameCount >= 16)
                                            || (extraFrameRequested && frameCount >= 16)){
                                        // frameCount excludes the current frame, so a count of 16
                                        // ends the capture on the 17th frame, and 31 on the 32nd.
                                        // earlyTime or a held touch allows the longer run.
                                        finishCapture();
                                        extraFrameRequested = false;
                                        askForMoreFrames = false;
                                        return  false;
                                    }
                                }
                            }

                        }
                    }
                    return askForMoreFrames;
                }

                // Setting previewLocked stops further rendering through the camera callback. The
                // offscreen buffer is released, so the next capture recreates it at the destFrames
                // size at line 299.
                void finishCapture() {
                    // It nulls captureHandler directly, and the caller in onFrame also nulls it on
                    // false. onCaptureDone is sent before the buffer is released.
                    previewLocked = true;
                    clearCapture();
                    if (captureListener != null) {
                        captureListener.onCaptureDone();
                    }
                    if (offscreenBuffer != null) {
                        offscreenBuffer.release();
                        offscreenBuffer = null;
                    }
                }
            };
            // The handler only runs from onFrame on this thread, which makes the same surface
            // current again before each call.
            eglCore.makeCurrent(eglSurface);
            return true;
        }
        return false;

    }

    /**
     * Runs at most once per surface, until onSurfaceDestroyed resets the flag. captureStartNanos
     * is the base for the elapsed-millisecond logs.
     */
    public void takeSinglePicture(VideoFrames destFrames) {
        if (!singlePictureTaken) {
            singlePictureTaken = true;
            captureStartNanos = System.nanoTime();
            setLockOrientation(true);
            Log.d("CameraView2", String.format("takeSinglePicture: %d", (System.nanoTime() - captureStartNanos) / 1000000));
            queueEvent(() -> startPictureCapture(destFrames));
        }
    }

    long captureStartNanos;
    /**
     * Runs on the GL thread. If a capture is already running, it is dropped and the call is
     * retried, so the picture always gets its own still-mode handler with no interval.
     */
    final void startPictureCapture(VideoFrames destFrames) {
        Log.d("CameraView2", String.format("start capture picture: %d", (System.nanoTime() - captureStartNanos) / 1000000));
        if (!captureTiming(false, true, destFrames, 0)) {
            clearCapture();
            captureTiming(false, true, destFrames, 0);
        }
        Log.d("CameraView2", String.format("after captureToArrayAsync: %d", (System.nanoTime() - captureStartNanos) / 1000000));
        camera.release();
    }



    /**
     * Adds device and sensor orientation modulo 360. Any value not a multiple of 90 falls back to
     * ROTATION_0. Example: 90 + 90 gives 180 and ROTATION_180, while 270 + 90 gives 0 and the
     * identity. The chosen 2×2 values fill the top-left of the result.
     */
    float[] getOutputMatrix() {
        int rotation = (orientation + sensorOrientation) % 360;
        if (rotation < 0) {
            rotation += 360;
        }
        Log.d("CameraView2", "output orienation:"+rotation);
        float[] rotate = ROTATION_0;
        switch (rotation) {
            case 90:
                rotate = ROTATION_90;
                break;
            case 180:
                rotate = ROTATION_180;
                break;
            case 270:
                rotate = ROTATION_270;
                break;
        }
        float[] textureMatrix = { rotate[0], rotate[1], 0, 0,
                rotate[2], rotate[3], 0, 0,
                0, 0, 1, 0,
                0, 0, 1, 1};
        return textureMatrix;
    }

    /**
     * Composes a rotation by minus the orientation, a horizontal flip when mirrored, then a
     * rotation by minus sensorOrientation. Rounding snaps quarter-turn results to exact 0 and ±1,
     * so angles that are not multiples of 90 do not give a true rotation.
     */
    float[] buildTextureMatrix(int orientation) {
        float texMatrix[] = new float[16];
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.rotateM(texMatrix, 0, -orientation, 0, 0, 1);
        Matrix.scaleM(texMatrix, 0, mirrored ? -1f : 1f, 1f, 1f);
        Matrix.rotateM(texMatrix, 0, -sensorOrientation, 0, 0, 1);
        for (int i=0; i < texMatrix.length; i++) {
            texMatrix[i] = Math.round(texMatrix[i]);
        }
        return texMatrix;
    }

    public void setDefaultCamera(CameraController.CameraFacing facing) {
        defaultCamera = facing;
    }

    /**
     * Runs on every surface creation. previewLocked is cleared, a default single filter is created
     * only if none was set, and a new camera controller is created each time.
     */
    @Override
    public void onSurfaceCreated() {
        Log.d("GL", "GL_RENDERER = " + GLES20.glGetString(GLES20.GL_RENDERER));
        Log.d("GL", "GL_VENDOR = " + GLES20.glGetString(GLES20.GL_VENDOR));
        Log.d("GL", "GL_VERSION = " + GLES20.glGetString(GLES20.GL_VERSION));
        Log.i("GL", "GL_EXTENSIONS = " + GLES20.glGetString(GLES20.GL_EXTENSIONS));
        surfaceReady = true;
        previewLocked = false;
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // onSurfaceDestroyed nulls filters, so a new default is made for each new surface unless
        // setFilters ran in between.
        if (filters == null) {
            filters = new jp.co.cyberagent.android.gpuimage.e[1];
            filters[0] = new jp.co.cyberagent.android.gpuimage.j();
            prepare(filters[0]);
        }
        // 32 bytes hold 8 floats, which is four 2D points, matching the arrays onFrame writes when
        // it sets the crop.
        vertexBuffer = ByteBuffer.allocateDirect(32).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer = ByteBuffer.allocateDirect(32).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        renderPipeline = new FrameRenderer();
        camera = CameraController.create(null, cameraCallback);
        camera.setMode(dataType);
        camera.setOrientation(orientation);
        if (captureListener != null) {
            camera.setCallback(captureListener);
        }
        // defaultCamera is updated by setupCamera, so a recreated surface reopens the last facing
        // chosen.
        camera.switchCamera(defaultCamera, captureModel);
    }

    @Override
    protected void onSurfaceDestroyed() {
        // Releases every filter, the buffer and the pipeline created for this surface.
        if (filters != null && filters.length > 0) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null) {
                    filters[i].k();
                }
            }
            filters = null;
        }
        if (secondFilters != null && secondFilters.length > 0) {
            for (int i = 0; i < secondFilters.length; i++) {
                if (secondFilters[i] != null) {
                    secondFilters[i].k();
                }
            }
            secondFilters = null;
        }
        if (offscreenBuffer != null) {
            offscreenBuffer.release();
            offscreenBuffer = null;
        }
        if (mainFilter != null) {
            mainFilter.k();
            mainFilter = null;
        }
        if (renderPipeline != null) {
            renderPipeline.release();
            renderPipeline = null;
        }
        singlePictureTaken = false;
        // Cleared so every filter is prepared again by prepare() on the next surface.
        preparedFilters.clear();
        releaseCamera();
    }


    public void destroyFilter(final jp.co.cyberagent.android.gpuimage.e filter) {
        // Queued so the filter's calls run on the GL thread.
        queueNamedEvent("destroFilter", new Runnable() {
            @Override
            public void run() {
                filter.k();
                filter.m();
            }
        });
    }

    public void setCameraOption(String key, boolean flag, int w, int h) {
        camera.configure(key, flag, w, h);
    }

    public void refreshCapture() {
        // The camera is reset only for data types that CaptureModeUtil reports as needing it.
        if (CaptureModeUtil.needsRefresh(dataType)) {
            camera.reset();
        }
    }

    /**
     * Called from the constructor. It builds both listeners, and it enables the orientation
     * listener at once when orientation can be detected. The sensor listener is only registered by
     * startSensors.
     */
    void initOrientationSensors() {
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL)
        {
            @Override
            public void onOrientationChanged(int orientation) {
                // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 316 gives 360 %
                // 360 = 0. ORIENTATION_UNKNOWN (-1) gives 44 / 90 = 0, so it maps to 0.
                int roundOrientation = ((orientation + 45) / 90 * 90) % 360;
                // while the lock is held, the orientation setup is left untouched
                if (!lockOrientation) {
                    if (roundOrientation != CameraView2.this.orientation) {
                        Log.v("CameraView2", "Rounded orientation changed to " + roundOrientation);
                        if (captureListener != null) {
                            captureListener.onOrientationChanged(roundOrientation);
                        }
                        CameraView2.this.orientation = roundOrientation;
                        if (camera != null) {
                            camera.setOrientation(CameraView2.this.orientation);
                        }
                    }
                }
            }
        };
        // Check for whether the orientation can actually be detected
        if (orientationListener.canDetectOrientation()) {
            Log.v("CameraView2", "Can detect orientation");
            orientationListener.enable();
        } else {
            Log.v("CameraView2", "Cannot detect orientation");
            orientationListener.disable();
        }
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] values = event.values;
                sensorX = values[0];
                sensorY = values[1];
                sensorZ = values[2];
                float th = 5.0f;
                // TYPE_ORIENTATION values are degrees, and a move counts only when some axis
                // differs by more than 5 from the last accepted reading. The baseline moves only
                // when one of the branches below runs. With no listener and the lock rule not
                // met, later readings keep comparing against the old baseline.
                if (Math.abs(lastAcceptedX-sensorX) > th ||
                        Math.abs(lastAcceptedY-sensorY) > th ||
                        Math.abs(lastAcceptedZ-sensorZ) > th) {
                    try {
                        if (camera != null) {
                            // While exposure is locked (after a tap to focus) and orientation is
                            // neither locked nor sensor-paused, a move unlocks it.
                            if (!lockOrientation &&
                                    camera.isFocusing() &&
                                    !sensorPaused) {
                                lastAcceptedX = sensorX;
                                lastAcceptedY = sensorY;
                                lastAcceptedZ = sensorZ;
                                camera.stopRecording();
                            }
                            if (captureListener != null) {
                                lastAcceptedX = sensorX;
                                lastAcceptedY = sensorY;
                                lastAcceptedZ = sensorZ;
                                captureListener.onSensorMoved();
                            }
                        }
                    } catch (RuntimeException e) {
                        // Exceptions from the camera or the listener are logged, so later sensor
                        // events are still handled.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.e("CameraView2", "accuracy:"+ accuracy);
            }
        };
    }

    /**
     * Enables the orientation listener whatever canDetectOrientation reported during setup.
     */
    public void startSensors() {
        Log.e("CameraView2", "orientation enable l");
        if (orientationListener != null) {
            Log.e("CameraView2", "orientation enable");
            orientationListener.enable();
        }
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopSensors() {
        Log.e("CameraView2", "orientation disable l");
        if (orientationListener != null) {
            Log.e("CameraView2", "orientation disable");
            orientationListener.disable();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /**
     * Read by onFrame on each frame. Because onFrame compares it with lastCaptureModel, a change
     * also rebuilds the texture crop on the next frame.
     */
    public void setCaptureModel(int ms) {
        captureModel = ms;
    }

    /**
     * Stored, so the next camera created in onSurfaceCreated uses it even when no camera exists
     * yet.
     */
    public void setDataType(int type) {
        dataType = type;
        if (camera != null) {
            camera.setMode(type);
        }
    }

    /**
     * If the surface is gone when the task runs, nothing changes, including defaultCamera.
     */
    public void setupCamera(final CameraController.CameraFacing facing) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (eglSurface != null) {
                    eglCore.makeCurrent(eglSurface);
                    defaultCamera = facing;
                    camera.switchCamera(facing, captureModel);
                }
            }
        });
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.start2();
        }
    }


    /**
     * Resets the sensor baseline to the current reading, so a small move right after the tap does
     * not count. The layout params must be RelativeLayout.LayoutParams with pixel sizes, because
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) would make the ratios negative.
     */
    public void onTouchFocus(MotionEvent event, int maxFaces) {
        lastAcceptedX = sensorX;
        lastAcceptedY = sensorY;
        lastAcceptedZ = sensorZ;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        int w = params.width;
        int h = params.height;
        float x = event.getX();
        float y = event.getY();
        camera.focusAt(x /w, y/h, cameraWidth, cameraHeight, params.width, params.height, maxFaces);
    }

    public boolean torchOn;

    /**
     * onCameraReady reapplies the same choice after each camera switch, except that dataType 2
     * forces TORCH there.
     */
    public void toggleTorch() {
        torchOn = !torchOn;
        if (torchOn) {
            if (captureModel == 4 ||
                    captureModel == 5) {
                camera.setFlashMode(CameraController.FlashMode.ON);
            } else {
                camera.setFlashMode(CameraController.FlashMode.TORCH);
            }
        } else {
            camera.setFlashMode(CameraController.FlashMode.OFF);
        }
        if (captureListener != null) {
            captureListener.onTorchChanged(torchOn);
        }
    }
    /**
     * Set by captureTiming. In captures with no interval, outside modes 4 and 5, the first frame
     * that reaches the handler clears it, so later frames skip the handler.
     */
    public boolean awaitingFirstFrame;
    public void setIsAvatar(boolean b) {
        isAvatar = b;
    }
    /**
     * Set to true by captureToArray and takeSinglePicture. While true, orientation changes are
     * ignored and sensor moves do not unlock exposure.
     */
    public void setLockOrientation(boolean newLockState) {
        lockOrientation = newLockState;
    }

    /**
     * Puts the same filter in both entries and removes the overlay, so this filter alone is drawn
     * over the full surface.
     */
    public void setFilter(final jp.co.cyberagent.android.gpuimage.e filter) {
        setFilters(new jp.co.cyberagent.android.gpuimage.e[]{filter, filter}, null);
    }

    /**
     * Runs on the GL thread. Old filters missing from both new arrays are released and forgotten
     * by prepare(), and filters kept in the new arrays are left alone. New ones are prepared when
     * first drawn. If both arrays are null, nothing changes.
     */
    public void setFilters(final jp.co.cyberagent.android.gpuimage.e[] filters,
                           final jp.co.cyberagent.android.gpuimage.e[] secondFilters) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (filters == null && secondFilters == null) {
                        return;
                    }
                    // The set removes duplicates, so a filter found in several slots, as setFilter
                    // makes, is released once.
                    Set<jp.co.cyberagent.android.gpuimage.e> filtersToDump = new HashSet<jp.co.cyberagent.android.gpuimage.e>();
                    if (CameraView2.this.filters != null) {
                        for (int i = 0; i < CameraView2.this.filters.length; i++) {
                            filtersToDump.add(CameraView2.this.filters[i]);
                        }
                    }
                    if (CameraView2.this.secondFilters != null) {
                        for (int i = 0; i < CameraView2.this.secondFilters.length; i++) {
                            filtersToDump.add(CameraView2.this.secondFilters[i]);
                        }
                    }
                    if (filters != null) {
                        for (int i = 0; i < filters.length; i++) {
                            filtersToDump.remove(filters[i]);
                        }
                    }
                    if (secondFilters != null) {
                        for (int i = 0; i < secondFilters.length; i++) {
                            filtersToDump.remove(secondFilters[i]);
                        }
                    }
                    for (jp.co.cyberagent.android.gpuimage.e f : filtersToDump) {
                        preparedFilters.remove(f);
                        f.k();
                    }

                    CameraView2.this.filters = filters;
                    CameraView2.this.secondFilters = secondFilters;
                }
            });
    }

    @Override
    public void onPause() {
        stopSensors();
    }

    @Override
    public void onResume() {
        startSensors();
        if (camera != null) {
            camera.capturePhoto();
        }
    }

    @Override
    protected boolean shouldRenderOnPause() {
        return false;
    }

    @Override
    protected void onSurfaceChanged(int displayWidth, int displayHeight) {

    }

    public void queueRunnable(Runnable runnable) {
        // The runnable is queued on the GL thread, so it can touch filters with the context
        // current.
        queueNamedEvent("twoFilterChange", runnable);
    }

    /**
     * The values are fractions of the surface, applied on the GL thread. Example: on a 1080×1920
     * surface, 0, 0, 0.5, 1 passes 0, 0, 540, 1920 as the second draw's scissor values.
     */
    public void setOverlayRect(final float x1, final float y1, final float x2, final float y2) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                overlayLeft = x1;
                overlayTop = y1;
                overlayRight = x2;
                overlayBottom = y2;
            }
        });
    }

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }
    @Override
    protected void onFrame(double time) {
        assert (false): "should never be called.";
    }
    /**
     * Called from the camera callback, so the context is made current here before any GL call. A
     * null frame skips everything, including the buffer swap.
     */
    void onFrame(FrameData frame, boolean earlyFrame, double time) {
        eglCore.makeCurrent(eglSurface);
        GlUtil.checkGlError("before render");
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glScissor(0, 0, surfaceWidth, surfaceHeight);

        GlUtil.checkGlError("before updateTexImage");
        if (frame == null) {
            Log.d("CameraView2", "cameraview has no surfacetexture?");
        } else {
            SurfaceTexture surfaceTexture = frame.getSurfaceTexture();
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
            GlUtil.checkGlError("after updateTexImage");
            long texTimestamp = surfaceTexture.getTimestamp();
            if (texTimestamp == 0) {
                // no timestamp from the texture, fall back to the system clock
                texTimestamp = SystemClock.elapsedRealtimeNanos();
            }
            // The visible fraction of the camera buffer, taken from the texture transform.
            // Example: a 0.9375 scale on a 1920-wide frame gives 1800. Odd results are rounded up,
            // so 1079 becomes 1080.
            float w = Math.abs(textureMatrix[0] + textureMatrix[1]);
            float h = Math.abs(textureMatrix[4] + textureMatrix[5]);
            int offscreenWidth = (int) Math.floor(w * frame.width);
            int offscreenHeight = (int) Math.floor(h * frame.height);
            offscreenWidth = offscreenWidth + offscreenWidth % 2;
            offscreenHeight = offscreenHeight + offscreenHeight % 2;

            long t = System.nanoTime();
            int w2 = cameraWidth;
            int h2 = cameraHeight;
            // The size is sent on every frame, not only when it changes.
            if (captureListener != null) {
                boolean useRotatedSize = captureModel == 4 ||
                        captureModel == 5;
                if (useRotatedSize) {
                    w2 = rotatedWidth;
                    h2 = rotatedHeight;
                }
                captureListener.onSizeChanged(w2, h2);
            }
            long t2 = System.nanoTime();
            if (frameIntervalNanos == 0) {
                // With no frame interval (stop-motion, pictures): in modes 4 and 5 the handler is
                // called on every frame while it exists. In other modes only the first frame after
                // captureTiming reaches it, guarded by awaitingFirstFrame.
                if (captureModel == 4 ||
                        captureModel == 5) {
                    if (captureHandler != null) {
                        boolean nextFrame = captureHandler.onFrame(texTimestamp, frame, earlyFrame);
                        if (!nextFrame) {
                            captureHandler = null;
                        }
                        frameCount++;
                        if (captureListener != null) {
                            captureListener.onFrameCount(frameCount);
                        }
                    }
                } else if (captureHandler != null && awaitingFirstFrame) {
                    // without a frame interval only the first frame is captured
                    awaitingFirstFrame = false;
                    boolean nextFrame = captureHandler.onFrame(texTimestamp, frame, earlyFrame);
                    if (!nextFrame) {
                        captureHandler = null;
                    }
                    frameCount++;
                    if (captureListener != null) {
                        captureListener.onFrameCount(frameCount);
                    }
                }
            } else {
                if (captureHandler != null) {
                    Log.d("CameraView2", String.format("frame timestamp:%d next:%d", texTimestamp, nextFrameTime));
                    // The first frame sets the deadline to its own time, so it is always taken.
                    // Each later deadline grows by one interval from the previous deadline, not
                    // from the frame's time. Example: with a 33 ms interval and frames at 0, 20,
                    // 40, 60 and 70 ms, the frames at 0, 40 and 70 are taken.
                    if (nextFrameTime == 0) {
                        nextFrameTime = texTimestamp;
                    }
                    if (texTimestamp >= nextFrameTime) {
                        long frameTimeMs = nextFrameTime;
                        nextFrameTime += frameIntervalNanos;
                        // This path passes the deadline divided by 1000, while the paths with no
                        // interval pass the raw texture timestamp.
                        boolean nextFrame = captureHandler.onFrame(frameTimeMs / 1000, frame, earlyFrame);
                        if (!nextFrame) {
                            captureHandler = null;
                        }
                        frameCount++;
                        if (captureListener != null) {
                            captureListener.onFrameCount(frameCount);
                        }
                    }
                }
            }
            t2 = System.nanoTime();
            // The capture handler may have bound offscreenBuffer, so the default framebuffer is
            // bound again before the preview draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClearColor(0.0745f, 0.0706f, 0.0667f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The crop is rebuilt when the frame size differs from filters[0]'s p() and q(), when
            // the mode changes, or in mode 2 when the orientation changes.
            boolean cameraIsDifferentSize = (offscreenWidth != filters[0].p() ||
                    offscreenHeight != filters[0].q());
            boolean modeChanged = lastCaptureModel != captureModel;
            boolean needsRotation = captureModel == 2 &&
                    orientation != lastOrientation;
            if (cameraIsDifferentSize || modeChanged || needsRotation) {
                lastOrientation = orientation;
                lastCaptureModel = captureModel;
                float inputWidth = (float) offscreenWidth / (float) frame.width;
                float inputHeight = (float) offscreenHeight / (float) frame.height;
                float left = 0;
                float right = (float) offscreenWidth / (float) frame.width;
                float top = 0;
                float bottom = inputHeight;
                float rotationOffset = 0.34179688f;
                // In mode 2 at orientation 0 or 180, only the middle band of the width, from the
                // offset to 1 minus the offset, is sampled.
                if (captureModel == 2 && (orientation == 0 || orientation == 180)) {
                    left = rotationOffset;
                    right = 1 - rotationOffset;
                } else if (captureModel == 3) {
                    // Square samples the middle of the width, as wide as the height.
                    left = (1 - (float) frame.height / frame.width) / 2;
                    right = 1 - left;
                }
                // Vertices run bottom-left, bottom-right, top-left, top-right. Texture row v = 0
                // is paired with the bottom vertices, so the image is flipped vertically.
                float[] vertexPositions = new float[] {
                        -1.0f, -1.0f,   //  0 bottom left
                        1.0f, -1.0f,   //  1 bottom right
                        -1.0f,  1.0f,   //  2 top left
                        1.0f,  1.0f,    //  3 top right
                };
                float[] cubePlusProjectiveTexture = new float[] {
                        left, top,        // 0 top left
                        right, top,       // 1 top right
                        left, bottom,     // 2 bottom left
                        right, bottom     // 3 bottom right
                };

                // These buffers are shared with the capture draw, which then uses the same crop.
                vertexBuffer.clear();
                vertexBuffer.put(vertexPositions).position(0);
                textureBuffer.clear();
                textureBuffer.put(cubePlusProjectiveTexture).position(0);

                filters[0].a(offscreenWidth, offscreenHeight);
            }
        t2 = System.nanoTime();
            if (previewWidth != 0 && previewHeight != 0) {
                renderPipeline.setSize(previewWidth, previewHeight);
            }
            int texId = frame.getTextureId();
            // Only the last filter of each array is drawn. With setFilter's two-entry array, that
            // is the single filter.
            jp.co.cyberagent.android.gpuimage.e mainFilterToRender = filters[filters.length - 1];
            // Prepared with this context current, so filters set from outside draw on their first
            // frame.
            prepare(mainFilterToRender);
            renderPipeline.draw(true, 0,
                    viewportX, zoomOffset, surfaceWidth, surfaceHeight,  // viewport
                    0, 0, surfaceWidth, surfaceHeight,  // Scissor
                    mainFilterToRender,
                    texId,
                    cameraWidth, cameraHeight,
                    offscreenWidth, offscreenHeight,
                    offscreenWidth, offscreenHeight,
                    cameraMatrix);
            // The second pass uses the overlay fractions scaled to surface pixels as its scissor,
            // so it covers only that region.
            if (secondFilters != null) {
                jp.co.cyberagent.android.gpuimage.e secondFilterToRender = secondFilters[secondFilters.length - 1];
                prepare(secondFilterToRender);
                renderPipeline.draw(false, 0,
                        viewportX, zoomOffset, surfaceWidth, surfaceHeight,  // viewport
                        (int) (overlayLeft * surfaceWidth), (int) (overlayTop * surfaceHeight),  // Scissor
                        (int) (overlayRight * surfaceWidth), (int) (overlayBottom * surfaceHeight),
                        secondFilterToRender,
                        texId,
                        cameraWidth, cameraHeight,
                        offscreenWidth, offscreenHeight,
                        offscreenWidth, offscreenHeight,
                        cameraMatrix);
            }
        t2 = System.nanoTime();
        // Swaps only if the surface still exists, then reports the drawn frame.
        if (eglSurface != null) {
            eglCore.swapBuffers(eglSurface);
        }
        if (captureListener != null) {
            captureListener.onFrameDrawn();
        }
        }
    }

    public void setFilterModel(boolean b){
        filterModel = b;
    }

    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    float overlayLeft;
    float overlayTop;
    float overlayRight;
    float overlayBottom;
    /**
     * 2×2 rotation entries used by getOutputMatrix, ordered as its matrix reads them: values 0 and
     * 1 fill the first column, values 2 and 3 the second.
     */
    public static final float[] ROTATION_0 = new float[]{
            1, 0, 0, 1
    };
    public static final float[] ROTATION_90 = new float[]{
            0, 1, -1, 0
    };
    public static final float[] ROTATION_180 = new float[]{
            -1, 0, 0, -1
    };
    public static final float[] ROTATION_270 = new float[]{
            0, -1, 1, 0
    };

    float sensorX;
    float sensorY;
    float sensorZ;
    /**
     * Sensor baseline. It moves on an accepted move and on each tap to focus.
     */
    float lastAcceptedX;
    float lastAcceptedY;
    float lastAcceptedZ;
    private boolean filterModel;
    /**
     * Both start at 0, so mode 2 at orientation 0 still rebuilds the crop through the size or mode
     * checks.
     */
    private int lastCaptureModel = 0;
    public int lastOrientation = 0;
    /**
     * Viewport origin passed to both preview draws.
     */
    public int viewportX = 0;
    public int zoomOffset = 0;
    int rotatedWidth;
    int rotatedHeight;
    int sensorOrientation;
    boolean mirrored;
    public boolean renderEnabled = true;
    BlockingQueue<Bitmap> bitmapQueue = new LinkedBlockingQueue<>();
    /**
     * The filters initialised on this surface: a filter set from outside (the screen's filter)
     * draws nothing until its program is made, here, with the context current.
     */
    private final Set<jp.co.cyberagent.android.gpuimage.e> preparedFilters = new HashSet<>();

    /**
     * HashSet.add returns true only the first time, so j() runs once per filter on each surface
     * until the set is cleared.
     */
    private void prepare(jp.co.cyberagent.android.gpuimage.e filter) {
        if (preparedFilters.add(filter)) {
            filter.j();
        }
    }
    /**
     * Sets up the orientation and sensor listeners at once. Sensors only report after
     * startSensors.
     */
    public CameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientationSensors();
    }

    public CameraView2(Context context) {
        this(context, null);
    }

    /**
     * Ends the capture without onCaptureDone and without releasing the buffer. finishCapture adds
     * both of those.
     */
    public void clearCapture() {
        captureHandler = null;
    }



    public void stopCamera() {
        // Queued, so the release runs on the GL thread after any queued work.
        queueNamedEvent("stopCamera", new Runnable() {
            @Override
            public void run() {
                releaseCamera();
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        AppLogger.info("CameraView2", "Cameraview params: w=" + params.width + " h=" + params.height);
        super.setLayoutParams(params);
    }

    public List<Integer> getCameraZoomRatio() {
        return camera.getZoomRatios();
    }

    public CameraController getCamera() {
        return camera;
    }

    public int getVideoOrientation() {
        return camera.getMaxZoom();
    }
}
