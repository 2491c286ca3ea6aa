/*
 * Shows a live camera preview through OpenGL and runs still and paced frame captures off the same
 * camera frames. CameraController delivers frames to cameraCallback.onFrame, which calls
 * renderFrame. That method latches the SurfaceTexture image, hands the frame to the active
 * FrameProcessor when the capture schedule allows, then draws the preview through the filter chain
 * and swaps buffers. startTimedCapture installs the FrameProcessor; takeSinglePicture also calls
 * camera.takePicture, whose result returns through onPicture to processPicture. The surface
 * callbacks create and tear down the camera, filters and buffers, and orientation and tilt sensors
 * feed CaptureListener and the exposure lock.
 */
package com.lanredor.academy.nomo.VideoTools;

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
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import com.lanredor.academy.nomo.VideoTools.CameraController.CameraCallback;
import com.lanredor.academy.nomo.VideoTools.CameraController.CameraFacing;
import com.lanredor.academy.nomo.VideoTools.CameraController.FlashMode;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.common.util.BitmapUtil;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CameraView2 extends GLRenderView {
    /**
     * Each constant holds a 2x2 rotation as two columns, (cos, sin) then (-sin, cos); ROTATION_90
     * is cos 0, sin 1. getOutputMatrix copies them into the upper-left of a 4x4 matrix.
     */
    public static final float[] ROTATION_0 = {1.0f, 0.0f, 0.0f, 1.0f};
    public static final float[] ROTATION_90 = {0.0f, 1.0f, -1.0f, 0.0f};
    public static final float[] ROTATION_180 = {-1.0f, 0.0f, 0.0f, -1.0f};
    public static final float[] ROTATION_270 = {0.0f, -1.0f, 1.0f, 0.0f};

    /**
     * onFrameCount, onFrameRendered and onPreviewSizeChanged are called from inside renderFrame,
     * so they run on whatever thread delivers camera frames.
     */
    public interface CaptureListener {
        void onCameraSelected(CameraFacing defaultCamera);
        public void onCameraOpened();
        public void onCameraError();
        void onFrameCount(int count);
        void onFrameRendered();
        void onPreviewSizeChanged(int cameraWidth, int cameraHeight);
        void onOrientationChanged(int orientationInDegrees);
        void onCaptureDone(long time);
        void onTiltChanged();
        void onTorchChanged(boolean on);
    }

    CaptureListener captureListener;
    /**
     * Non-null only while a capture runs. renderFrame and onPicture test it, and cancelCapture or
     * a false return from processFrame clears it.
     */
    private FrameProcessor frameProcessor;
    /**
     * Counts frames handed to the FrameProcessor since the last startTimedCapture and is reported
     * through onFrameCount.
     */
    int frameCount;
    /**
     * renderFrame rebuilds these quad coordinates when filterChanged is true. processFrame draws
     * into the capture buffer with the same buffers.
     */
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;
    /**
     * Built in onOpened with display orientation 0 and passed to every renderer.draw call.
     */
    private float[] textureMatrix;

    private FrameRenderer renderer = null;
    public boolean enabled = false;
    CameraController camera;

    private boolean isAvatar;
    private boolean released;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by startTimedCapture. In unpaced capture outside capture models 4 and 5, renderFrame
     * clears it on the first frame it processes, so each start captures one frame.
     */
    public boolean capturePending;

    /**
     * When both are non-zero, renderFrame passes them to renderer.setSize before drawing.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Camera sizes come from onOpened. renderFrame reports the rotated pair for capture models 4
     * and 5 and the raw pair otherwise.
     */
    int cameraWidth;
    int cameraHeight;
    int rotatedWidth;
    int rotatedHeight;
    public boolean torchOn;
    /**
     * onSurfaceCreated opens this facing. setupCamera updates it, so a recreated surface reopens
     * the same facing.
     */
    private CameraFacing defaultCamera = CameraFacing.BACK;
    /**
     * Holds the capture model seen at the last quad rebuild; a change forces renderFrame to
     * rebuild the texture coordinates.
     */
    private int lastCaptureModel = 0;


    /**
     * Holds the work of one running capture. When processFrame returns false the capture is over
     * and renderFrame drops the processor; processPicture receives the still from the camera.
     */
    abstract class FrameProcessor {
        abstract boolean processFrame(long timestamp, CameraFrame frame, boolean stopCapture);

        abstract boolean processPicture(byte[] data, Bitmap bitmap);
    }

    private OrientationEventListener orientationListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    public boolean sensorPaused = false;
    public int displayOrientation = 0;
    /**
     * Latest orientation-sensor readings. The last* values form the baseline that a reading must
     * differ from by more than 5 to count as a change.
     */
    float sensorX, sensorY, sensorZ;
    boolean isFront;
    boolean isMirrored;

    float lastSensorX, lastSensorY, lastSensorZ;

    /**
     * Fractions of the surface, multiplied by surfaceWidth or surfaceHeight to place the
     * extraFilters draw; 0.5 on a 1080-wide surface gives 540.
     */
    float overlayLeft, overlayTop, overlayRight, overlayBottom;
    /**
     * Reused on every frame to receive the SurfaceTexture transform, so no array is allocated per
     * frame.
     */
    private float[] transformMatrix = new float[16];
    private boolean filterModelEnabled;
    /**
     * renderFrame reads filters[0] for the size check and draws with the last element. setFilters
     * replaces the array on the render loop.
     */
    private jp.co.cyberagent.android.gpuimage.e[] filters;
    private jp.co.cyberagent.android.gpuimage.e[] extraFilters;
    /**
     * While true, the orientation listener reports nothing and the tilt handler does not unlock
     * exposure. takeSinglePicture sets it and finishCapture clears it.
     */
    private boolean orientationLocked;
    int orientationOnlyReadForSave;
    int captureModel;
    /**
     * Spacing between captured frames; 0 selects unpaced capture in renderFrame.
     */
    long frameDurationNanos;
    long startTimeNanos;
    /**
     * Camera timestamp at which the next paced capture frame is due; it stays 0 until the first
     * frame of a capture arrives.
     */
    private long nextFrameTime;
    private int cameraId;

    /**
     * Sensor setup runs here, so the orientation listener is enabled at construction, while the
     * tilt listener waits for enableOrientation.
     */
    public CameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientationSensors();
    }

    public CameraView2(Context context) {
        this(context, null);
    }

    private int cameraType = 0;

    /**
     * An existing camera gets the listener at once; otherwise onSurfaceCreated passes it on when
     * it creates the camera.
     */
    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
        if (camera != null) {
            camera.setCallback(captureListener);
        }
    }

    /**
     * Stored for onSurfaceCreated, which applies it with camera.setMode; a camera that already
     * exists does not see it.
     */
    public void setCameraType(int type) {
        cameraType = type;
    }

    /**
     * Keeps the frame buffer when the size matches, so calling this on every capture frame costs
     * nothing. Otherwise the old buffer is released before a new one of the requested size is
     * made.
     */
    public void setOutputSize(int width, int height) {
        if (frameBuffer != null) {
            if (frameBuffer.width == width && frameBuffer.height == height) {
                return;
            }
            frameBuffer.release();
            frameBuffer = null;

            if (gpuFilter != null) {
                gpuFilter.k();
            }
        }
        frameBuffer = new FrameBuffer(width, height);
        // onSurfaceDestroyed nulls gpuFilter, so a capture on a new surface gets a fresh instance
        // here.
        if (gpuFilter == null) {
            gpuFilter = new jp.co.cyberagent.android.gpuimage.j();
        }
        gpuFilter.j();
        gpuFilter.a(width, height);
    }

    FrameBuffer frameBuffer = null;
    jp.co.cyberagent.android.gpuimage.e gpuFilter = new jp.co.cyberagent.android.gpuimage.j();

    public boolean dumpFrames = false;
    public boolean dumpNextFrame = false;

    private boolean fromFilterActivity = false;
    public void setFromFilterActivity(boolean f) {
        fromFilterActivity = f;
    }

    public boolean ignoreFrames = false;

    /**
     * Installs a FrameProcessor for one capture and fills in the request's settings. It returns
     * false and leaves the running capture in place when a processor is already active.
     */
    public boolean startTimedCapture(
            boolean useSaveMatrix,
            final boolean renderInScreen,
            final ImageSize request, final long azimuthOffset) {
        // These resets happen before the busy check, so they take effect even when false is
        // returned.
        frameCount = 0;
        nextFrameTime = 0;
        capturePending = true;
        // Worked example: an azimuthOffset of 17 gives 17 * 1000 / 17 = 1000 ns per frame, while 0
        // gives 0, which selects unpaced capture in renderFrame.
        frameDurationNanos = (long) (azimuthOffset * 1000.0f / 17.0f);
        Logger2.log("jdoe", "capture durationDelta : " + frameDurationNanos);

        final long now = System.nanoTime();

        if (frameProcessor != null) {
            return false;
        }

        request.reset();
        // The fps follows from the spacing: 1000 ns gives 1000000000 / 1000 = 1000000. The zero
        // case uses 10 and so avoids dividing by zero.
        if (frameDurationNanos == 0) {
            request.fps = 10;
        } else {
            request.fps = (int) (1000000000L / frameDurationNanos);
        }
        // The request's matrix uses the current display orientation, unlike the preview's
        // textureMatrix, which is built with 0.
        request.transformMatrix = buildTextureMatrix(displayOrientation);
        request.sensorOrientation = sensorOrientation;
        request.orientation = displayOrientation;
        request.mirrored = false;

        // Copied into final locals so the anonymous processor keeps the size the request had at
        // start.
        final int width = request.width;
        final int height = request.height;

             Log.i("CameraView2", String.format("captureTiming: started: now:%d", SystemClock.elapsedRealtimeNanos()));
        frameProcessor = new FrameProcessor() {
            // Camera timestamp of the first frame this capture processed.
            long firstTimestamp = 0;

            // Adds the still bitmap to the request and saves the raw bytes on a priority-5
            // background task with the front flag and the save angle. It then waits in glFinish
            // before finishing the capture.
            boolean processPicture(byte[] data, Bitmap bitmap) {
                long timestamp = System.currentTimeMillis();

                eglCore.makeCurrent(eglSurface);
                PerfTrace.mark("before render");
                request.addBitmap(bitmap, 0);

                final long finalTimestamp = timestamp;
                TaskExecutor.execute(new PriorityTask(5) {
                    @Override
                    public void run() {
                        BitmapUtil.savePicture(data, finalTimestamp, isFront, orientationOnlyReadForSave);
                    }
                });
                BitmapUtil.onBitmapCaptured(bitmap);
                // glFinish blocks until all earlier GL commands complete, so they are done before
                // finishCapture releases the frame buffer.
                GLES20.glFinish();
                finishCapture(timestamp);
                return false;
            }

            boolean processFrame(long timestamp, CameraFrame frame, boolean stopCapture) {
                // Frames whose stopCapture flag differs from renderInScreen are not drawn, and
                // returning true keeps the capture active for later frames.
                if (stopCapture != renderInScreen) {
                    return true;
                }
                if (stopCapture) {
                    Log.d("CameraView2", String.format("captured still: %d", (System.nanoTime() - startTimeNanos) / 1000000));
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = timestamp;
                }

                // The capture buffer is created on the first processed frame with the request's
                // size; finishCapture releases it again.
                if (frameBuffer == null) {
                    setOutputSize(width, height);
                }

                frameBuffer.bind();

                // Draws the camera texture into the capture buffer at the request's size, using
                // the quad coordinates renderFrame last wrote.
                GLES20.glViewport(0, 0, width, height);
                gpuFilter.a(frame.getTextureId(), vertexBuffer, textureBuffer);

                // Once the request holds its maximum number of frames, this frame ends the capture
                // without being added. With a maximum of 3, for example, the fourth processed
                // frame calls finishCapture.
                if (request.getFrameCount() >= request.getMaxFrames()) {
                    //结束
                    finishCapture(System.currentTimeMillis());
                    return false;
                } else {
                    request.addFrame(timestamp);

                    // Restores the default framebuffer so the preview drawing that follows goes to
                    // the screen.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // In capture models 4 and 5 the capture ends after the first added frame.
                    if (4 == captureModel || 5 == captureModel) {
                        finishCapture(System.currentTimeMillis());
                        return false;
                    }
                }
                return true;
            }

            // Clears frameProcessor first, so the identity check in renderFrame sees a change and
            // leaves the field alone. It then notifies the listener, frees the capture buffer and
            // unlocks orientation.
            void finishCapture(long timestamp) {
                cancelCapture();

                if (captureListener != null) {
                    captureListener.onCaptureDone(timestamp);
                }

                if (frameBuffer != null) {
                    frameBuffer.release();
                    frameBuffer = null;
                }
                setLockOrientation(false);
            }
        };

        // Leaves the view's EGL context current on the calling thread when it returns.
        eglCore.makeCurrent(eglSurface);
        return true;
    }

    public boolean takingPicture = false;

    /**
     * Locks orientation reporting until finishCapture runs, and posts the capture to the render
     * loop so the GL and camera calls happen there.
     */
    public void takeSinglePicture(final ImageSize request) {
        takingPicture = true;
        startTimeNanos = System.nanoTime();
        setLockOrientation(true);
            Log.d("CameraView2", String.format("takeSinglePicture: %d", (System.nanoTime() - startTimeNanos) / 1000000));
            performOnRenderLoop(() -> capturePicture(request));
    }

    /**
     * If a capture is already running it is cancelled and a fresh one started, so the still always
     * gets a new processor. takePicture then delivers its result through onPicture.
     */
    final void capturePicture(final ImageSize request) {
        Log.d("CameraView2", String.format("start capture picture: %d", (System.nanoTime() - startTimeNanos)/1000000));
        if (!startTimedCapture(false, true, request, 0)) {
            cancelCapture();
            startTimedCapture(false, true, request, 0);
        }
        Log.d("CameraView2", String.format("after captureToArrayAsync: %d", (System.nanoTime() - startTimeNanos) / 1000000));
        camera.takePicture();
    }

    int sensorOrientation;

    /**
     * Combines display and sensor orientation into a 4x4 matrix built from a ROTATION constant.
     * Example: display 90 plus sensor 270 gives 360 % 360 = 0 and ROTATION_0; a sum that is not a
     * multiple of 90 keeps the ROTATION_0 default.
     */
    float[] getOutputMatrix() {
        final int orientation = (displayOrientation + sensorOrientation) % 360;
        float[] outputMatrix = ROTATION_0;

        // Java's % keeps the sign of the left operand, so a negative result such as -90 is shifted
        // to 270 here.
        switch (orientation < 0 ? orientation + 360 : orientation) {
            case 0:
                outputMatrix = ROTATION_0;
                break;
            case 90:
                outputMatrix = ROTATION_90;
                break;
            case 180:
                outputMatrix = ROTATION_180;
                break;
            case 270:
                outputMatrix = ROTATION_270;
                break;
        }

        Log.d("CameraView2", "output orienation:" + (orientation < 0 ? orientation + 360 : orientation));
        return new float[]{outputMatrix[0], outputMatrix[1], 0.0f, 0.0f,
                outputMatrix[2], outputMatrix[3], 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 1.0f};
    }

    /**
     * Composes a rotation by -displayOrientation, an x mirror when isMirrored is set, and a
     * rotation by -sensorOrientation. Because android.opengl.Matrix multiplies on the right, a
     * vector meets the sensor rotation first and the display rotation last.
     */
    float[] buildTextureMatrix(int displayOrientation) {
        float[] matrix = new float[16];

        Matrix.setIdentityM(matrix, 0);
        //根据适配rotate
        Matrix.rotateM(matrix, 0, -displayOrientation, 0, 0, 1);
        Matrix.scaleM(matrix, 0, isMirrored ? -1 : 1, 1, 1);
        Matrix.rotateM(matrix, 0, -sensorOrientation, 0, 0, 1);
        // Rounding turns the tiny non-zero values that float sine and cosine leave at multiples of
        // 90 degrees into exact 0 or ±1. Entries for other angles would be rounded to whole
        // numbers too.
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = Math.round(matrix[i]);
        }

        return matrix;
    }


    /**
     * Takes effect at the next open in onSurfaceCreated.
     */
    public void setDefaultCamera(CameraFacing facing) {
        defaultCamera = facing;
    }

    @Override
    public void onSurfaceCreated() {
        Log.d("GL", "GL_RENDERER = " + GLES20.glGetString(GLES20.GL_RENDERER));
        Log.d("GL", "GL_VENDOR = " + GLES20.glGetString(GLES20.GL_VENDOR));
        Log.d("GL", "GL_VERSION = " + GLES20.glGetString(GLES20.GL_VERSION));
        Log.i("GL", "GL_EXTENSIONS = " + GLES20.glGetString(GLES20.GL_EXTENSIONS));
        this.surfaceReady = true;
        // Clears a pause left by pauseRendering, so a new surface shows frames again.
        this.ignoreFrames = false;

        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());

        released = false;

        // onSurfaceDestroyed nulls filters, so each new surface starts with one default filter
        // until setFilters replaces it.
        if (filters == null) {
            filters = new jp.co.cyberagent.android.gpuimage.e[1];
            filters[0] = new jp.co.cyberagent.android.gpuimage.j();
            filters[0].j();
        }
        // 4 vertices of 2 floats at 4 bytes each make 32 bytes. GLES20 attribute pointers need
        // direct buffers in native byte order.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        textureBuffer = ByteBuffer.allocateDirect(4 * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        this.renderer = new FrameRenderer();

        // open the camera
       camera = CameraController.create(null, cameraCallback);
        // A new camera is created for each surface with cameraCallback, and its id is set before
        // open.
        camera.setMode(cameraType);
        camera.setCameraId(cameraId);
        if (captureListener != null) camera.setCallback(captureListener);
        camera.open(defaultCamera, captureModel, cameraId);
    }

    /**
     * Frames and pictures from the camera feed the preview and capture paths; the other events are
     * passed on to captureListener.
     */
    private CameraCallback cameraCallback = new CameraCallback() {

        @Override
        public void onOpened(
                CameraFacing cameraFacing,
                int cameraWidth, int cameraHeight, int rotatedWidth, int rotatedHeight,
                int sensorOrientation, boolean isMirrored) {

            // camera opened. store details and rebuild the texture matrix
            CameraView2.this.cameraWidth = cameraWidth;
            CameraView2.this.cameraHeight = cameraHeight;
            CameraView2.this.rotatedWidth = rotatedWidth;
            CameraView2.this.rotatedHeight = rotatedHeight;
            CameraView2.this.sensorOrientation = sensorOrientation;
            CameraView2.this.isMirrored = isMirrored;
            // The preview matrix uses display orientation 0; a capture builds its own matrix with
            // the current orientation in startTimedCapture.
            CameraView2.this.textureMatrix = buildTextureMatrix(0);
            // Flash choice: with the torch off the mode is OFF. With it on, dataType 2 gives
            // TORCH, otherwise capture models 4 and 5 get ON and all others TORCH. toggleTorch
            // makes the same choice without the dataType case.
            if (torchOn) {
                if (2 == dataType) {
                    camera.setFlashMode(CameraController.FlashMode.TORCH);
                } else {
                    if (captureModel == 4 || captureModel == 5) {
                        camera.setFlashMode(CameraController.FlashMode.ON);
                    } else {
                        camera.setFlashMode(CameraController.FlashMode.TORCH);
                    }
                }
            } else {
                camera.setFlashMode(CameraController.FlashMode.OFF);
            }
            // Each open starts with exposure unlocked; the tilt handler also unlocks it when the
            // device moves.
            camera.unlockExposure();

            if (captureListener != null) {
                captureListener.onCameraSelected(cameraFacing);
            }
        }

        @Override
        public void onReleased() {
            if (captureListener != null) {
                captureListener.onCameraOpened();
            }
        }

        @Override
        public void onError(String message) {
            if (captureListener != null) {
                captureListener.onCameraError();
            }
        }

        @Override
        public void onPicture(byte[] data, Bitmap bitmap) {
            // A picture that arrives with no running capture is dropped.
            if (frameProcessor != null) {
                frameProcessor.processPicture(data, bitmap);
            }
        }

        @Override
        public void onFrame(CameraFrame frame) {
            // While paused, frames still arrive but are neither latched nor drawn.
            if (!ignoreFrames) {
                renderFrame(frame, false, System.nanoTime());
            }
        }
    };

    @Override
    protected void onSurfaceDestroyed() {

        released = true;
        if (filters != null && filters.length > 0) {
            for (int i=0;i<filters.length;i++) {
                if (filters[i] != null) {
                    filters[i].k();
                }
            }
            filters = null;
        }
        if (extraFilters != null && extraFilters.length > 0) {
            for (int i=0;i<extraFilters.length;i++) {
                if (extraFilters[i] != null) {
                    extraFilters[i].k();
                }
            }
            extraFilters = null;
        }


        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
        if (gpuFilter != null) {
            gpuFilter.k();
            gpuFilter = null;
        }

        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        takingPicture = false;

        releaseCamera();
    }

    /**
     * Sets up two sources: an OrientationEventListener that reports the device angle rounded to
     * quarter turns, and an orientation-sensor listener that reacts to tilt. Only the first is
     * enabled here.
     */
    void initOrientationSensors() {
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            public void onOrientationChanged(int orientation) {
                // Rounds to the nearest multiple of 90: 44 gives 89 / 90 * 90 = 0, 46 gives 90,
                // and 350 gives 360 % 360 = 0. The unknown reading -1 also yields 0.
                int rounded = (orientation + 45) / 90 * 90 % 360;
                if (!orientationLocked) {
                    Log.v("CameraView2", "Rounded orientation changed to " + rounded);
                    if (captureListener != null) {
                        captureListener.onOrientationChanged(rounded);
                    }
                }
            }
        };

        // A device without a usable sensor never sends updates to this listener.
        if (orientationListener.canDetectOrientation()) {
            Log.v("CameraView2", "Can detect orientation");
            orientationListener.enable();
        } else {
            Log.v("CameraView2", "Cannot detect orientation");
            orientationListener.disable();
        }

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION events carry three angles in degrees in values[0..2].
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        sensorListener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) {
                float[] values = event.values;
                sensorX = values[0];
                sensorY = values[1];
                sensorZ = values[2];
                // A change counts only when some axis has moved more than 5 degrees from the
                // stored baseline: 10 to 16 fires, 10 to 14 does not.
                int trigger = 5;
                if (Math.abs(lastSensorX - sensorX) > trigger ||
                        Math.abs(lastSensorY - sensorY) > trigger ||
                        Math.abs(lastSensorZ - sensorZ) > trigger) {
                    try {


                        if (camera != null) {
                            // The baseline is updated only in these two branches. When neither
                            // applies, later events are still compared with the old baseline and
                            // can fire again.
                            if (!orientationLocked && camera.isExposureLocked() && !sensorPaused) {
                                lastSensorX = sensorX;
                                lastSensorY = sensorY;
                                lastSensorZ = sensorZ;

                                camera.unlockExposure();
                            }

                            if (captureListener != null) {
                                lastSensorX = sensorX;
                                lastSensorY = sensorY;
                                lastSensorZ = sensorZ;

                                captureListener.onTiltChanged();
                            }
                        }
                    } catch (RuntimeException e) {
                        // A camera failure here is logged instead of propagating out of the sensor
                        // callback.
                        e.printStackTrace();
                    }
                }
            }

            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Log.e("CameraView2", "accuracy:" + accuracy);
            }
        };
    }

    /**
     * Paired with disableOrientation, which onPause calls; onResume calls this. Registering the
     * sensor listener here is what starts tilt events.
     */
    public void enableOrientation() {
        Log.e("CameraView2", "orientation enable l");
        if (orientationListener != null) {
            Log.e("CameraView2", "orientation enable");
            orientationListener.enable();
        }

        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void disableOrientation() {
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
     * Read when the camera opens and on every renderFrame; a change triggers a quad rebuild on the
     * next frame.
     */
    public void setCaptureModel(int captureModel) {
        this.captureModel = captureModel;
    }

    /**
     * dataType also feeds the flash choice in onOpened.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
        if (this.camera != null) camera.setMode(dataType);
    }

    /**
     * Runs on the render loop and does nothing without an EGL surface. The context is made current
     * before the camera opens.
     */
    public void setupCamera(final CameraFacing facing) {
        performOnRenderLoop(new Runnable() {
            @Override
            public void run() {
                if (eglSurface != null) {
                    eglCore.makeCurrent(eglSurface);
                    defaultCamera = facing;
                    camera.open(facing, captureModel, cameraId);
                }
            }
        });
    }

    public void closeCamera() {
        performOnRenderLoop(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.resumePreview();
                }
            }
        });
    }

    /**
     * onSurfaceDestroyed calls this directly, and stopCamera calls it through the render loop.
     */
    public void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
        }
    }

    /**
     * Needs a camera, which exists only after onSurfaceCreated. The listener hears the new state
     * after the flash mode is set.
     */
    public void toggleTorch() {
        this.torchOn = !this.torchOn;

        if (!torchOn) {
            camera.setFlashMode(FlashMode.OFF);
        } else if (captureModel == 4 || captureModel == 5) {
            camera.setFlashMode(FlashMode.ON);
        } else {
            camera.setFlashMode(FlashMode.TORCH);
        }

        if (captureListener != null) {
            captureListener.onTorchChanged(this.torchOn);
        }
    }

    public void setIsAvatar(boolean isAvatar) {
        this.isAvatar = isAvatar;
    }

    public void setLockOrientation(boolean lockOrientation) {
        this.orientationLocked = lockOrientation;
    }

    /**
     * The same filter fills both slots, so it serves as filters[0] for sizing and as the last
     * filter for drawing.
     */
    public void setFilter(jp.co.cyberagent.android.gpuimage.e filter) {
        setFilters(new jp.co.cyberagent.android.gpuimage.e[]{filter, filter}, null);
    }

    /**
     * Runs on the render loop. Each old filter that is absent from the new arrays gets k() exactly
     * once, since the HashSet removes duplicates, and filters kept across the swap are left alone.
     * Passing both arrays as null changes nothing.
     */
    public void setFilters(final jp.co.cyberagent.android.gpuimage.e[] filters, final jp.co.cyberagent.android.gpuimage.e[] extraFilters) {
        performOnRenderLoop(new Runnable() {
            @Override
            public void run() {
                if (filters == null && extraFilters == null) {
                    return;
                }
                Set<jp.co.cyberagent.android.gpuimage.e> filtersToDelete = new HashSet<>();
                if (CameraView2.this.filters != null) {
                    for (int i = 0; i < CameraView2.this.filters.length; i++) {
                        filtersToDelete.add(CameraView2.this.filters[i]);
                    }
                }
                if (CameraView2.this.extraFilters != null) {
                    for (int i = 0; i < CameraView2.this.extraFilters.length; i++) {
                        filtersToDelete.add(CameraView2.this.extraFilters[i]);
                    }
                }
                if (filters != null) {
                    for (int i = 0; i < filters.length; i++) {
                        filtersToDelete.remove(filters[i]);
                    }
                }
                if (extraFilters != null) {
                    for (int i = 0; i < extraFilters.length; i++) {
                        filtersToDelete.remove(extraFilters[i]);
                    }
                }
                Iterator<jp.co.cyberagent.android.gpuimage.e> iterator = filtersToDelete.iterator();
                while (iterator.hasNext()) {
                    jp.co.cyberagent.android.gpuimage.e next = iterator.next();
                    next.k();
                }

                CameraView2.this.filters = filters;
                CameraView2.this.extraFilters = extraFilters;
            }
        });
    }

    @Override
    public void onPause() {
        disableOrientation();
    }

    @Override
    public void onResume() {
        enableOrientation();
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Drawing is driven by camera frames through renderFrame rather than by onDrawFrame, which
     * asserts if it is ever reached.
     */
    @Override

    protected boolean isContinuousRender() {
        return false;
    }

    /**
     * renderFrame takes its viewport from surfaceWidth and surfaceHeight on every frame, so
     * nothing is needed here.
     */
    @Override
    protected void onSurfaceChanged(int width, int height) {

    }

    @Override
    protected void onDrawFrame(double timestamp) {
        assert (false) : "should never be called.";
    }

    /**
     * Per-frame pipeline: latch the camera image, work out the visible texture size, feed the
     * capture processor when due, then clear, draw the preview and an optional overlay, and swap.
     * stopCapture is passed on to processFrame, and onFrame always passes false.
     */
    void renderFrame(CameraFrame frame, boolean stopCapture, double timestamp) {
        eglCore.makeCurrent(eglSurface);
        PerfTrace.mark("before render");
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glScissor(0, 0, surfaceWidth, surfaceHeight);

        PerfTrace.mark("before updateTexImage");
        // A null frame returns after the viewport is set but before any drawing or swap.
        if (frame == null) {
            Log.d("CameraView2", "cameraview has no surfacetexture?");
            return;
        }

        final SurfaceTexture surfaceTexture = frame.getSurfaceTexture();

        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);

        PerfTrace.mark("after updateTexImage");

        // A zero SurfaceTexture timestamp falls back to elapsedRealtimeNanos, so pacing still has
        // a clock.
        long nanos = surfaceTexture.getTimestamp();
        if (nanos == 0) {
            nanos = SystemClock.elapsedRealtimeNanos();
        }

        // The transform's scale entries give the visible fraction of the buffer: sx = 0.9375 with
        // a frame.width of 1280 yields floor(1200.0) = 1200.
        final float sx = Math.abs(transformMatrix[0] + transformMatrix[1]);
        final float sy = Math.abs(transformMatrix[4] + transformMatrix[5]);

        final int width = (int) Math.floor(sx * frame.width);
        final int height = (int) Math.floor(sy * frame.height);

        // round the texture size up to even values
        final int texWidth = width + (width % 2);
        // Example: a height of 719 becomes 720, while 720 stays unchanged.
        final int texHeight = height + (height % 2);

        long now = System.nanoTime();

        // The preview size is reported on every frame, not only when it changes.
        if (captureListener != null) {
            int w, h;
            if (captureModel == 4 || captureModel == 5) {
                w = rotatedWidth;
                h = rotatedHeight;
            } else {
                w = cameraWidth;
                h = cameraHeight;
            }
            captureListener.onPreviewSizeChanged(w, h);
        }
        now = System.nanoTime();

        // Three capture schedules: unpaced outside models 4 and 5 processes one frame per start
        // via capturePending; unpaced in models 4 and 5 processes every frame until the processor
        // ends; paced processes frames at frameDurationNanos spacing.
        if (frameDurationNanos == 0) {
            if (!(captureModel == 4 || captureModel == 5)) {
                if (frameProcessor != null && capturePending) {
                    capturePending = false;

                    FrameProcessor processor = frameProcessor;
                    // The identity check keeps a processor installed during processFrame from
                    // being cleared. When the capture finishes, finishCapture has already nulled
                    // the field.
                    if (!processor.processFrame(nanos, frame, stopCapture) && frameProcessor == processor) {
                        frameProcessor = null;
                    }
                    frameCount++;

                    if (captureListener != null) {
                        captureListener.onFrameCount(frameCount);
                    }
                }
            } else {
                if (frameProcessor != null) {
                    FrameProcessor processor = frameProcessor;
                    if (!processor.processFrame(nanos, frame, stopCapture) && frameProcessor == processor) {
                        frameProcessor = null;
                    }
                    frameCount++;
                    if (captureListener != null) {
                        captureListener.onFrameCount(frameCount);
                    }
                }
            }
        } else {
            if (frameProcessor != null) {
                Log.d("CameraView2", String.format("frame timestamp:%d next:%d", nanos, nextFrameTime));
                // Pacing example with 1000 ns spacing: a frame at 5000 sets and meets the due
                // time, and 6000 becomes due; a frame at 5500 is skipped; a frame at 7000 is
                // processed as scheduled 6000, and 7000 becomes due. The due time advances one
                // step per processed frame, so late frames catch up one at a time.
                if (nextFrameTime == 0) {
                    nextFrameTime = nanos;
                }
                if (nanos >= nextFrameTime) {
                    long scheduledTime = nextFrameTime;
                    nextFrameTime += frameDurationNanos;
                    FrameProcessor processor = frameProcessor;
                    // The scheduled time is passed instead of the frame's own timestamp, divided
                    // by 1000, so 6000 ns arrives as 6.
                    if (!processor.processFrame(scheduledTime / 1000, frame, stopCapture) && frameProcessor == processor) {
                        frameProcessor = null;
                    }
                    frameCount++;

                    if (captureListener != null) {
                        captureListener.onFrameCount(frameCount);
                    }
                }
            }
        }

        now = System.nanoTime();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0, 0, 0, 0);

        // This second clear color replaces the one above, and the buffer is cleared to it.
        GLES20.glClearColor(0.0745f, 0.0706f, 0.0667f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The quad is rebuilt when the texture size differs from filters[0].p() and q(), when the
        // capture model has changed, or, in capture model 2, when the display orientation has
        // changed. filters[0] must already have been set by onSurfaceCreated or setFilters.
        boolean filterChanged = (texWidth != filters[0].p()) || (texHeight != filters[0].q()) ||
                (lastCaptureModel != captureModel) ||
                (captureModel == 2 && displayOrientation != lastDisplayOrientation);

        if (filterChanged) {
            lastDisplayOrientation = displayOrientation;
            lastCaptureModel = captureModel;
            // initialize the textures

            final float widthRatio = (float) texWidth / frame.width;
            final float heightRatio = (float) texHeight / frame.height;

            float vertices[] = new float[8];
            float textureCoords[] = new float[8];
            float textureLeft = 0.0f;
            float textureRight = (float) texWidth / frame.width;

            // In capture model 2 at display orientation 0 or 180, the horizontal texture range is
            // narrowed by the same fraction on both sides.
            if (captureModel == 2 && (displayOrientation == 0 ||
                    displayOrientation == 180)) {
                textureLeft = 0.34179688f;
                textureRight = 1 - 0.34179688f;
            }

            // Full-screen quad in the order bottom-left, bottom-right, top-left, top-right, with
            // texture coordinates in the same order. Texture v runs from 0 to heightRatio, e.g.
            // 720 / 736 ≈ 0.978.
            vertices[0] = -1;
            vertices[1] = -1;
            vertices[2] = 1;
            vertices[3] = -1;
            vertices[4] = -1;
            vertices[5] = 1;
            vertices[6] = 1;
            vertices[7] = 1;
            textureCoords[0] = textureLeft;
            textureCoords[1] = 0;
            textureCoords[2] = textureRight;
            textureCoords[3] = 0;
            textureCoords[4] = textureLeft;
            textureCoords[5] = heightRatio;
            textureCoords[6] = textureRight;
            textureCoords[7] = heightRatio;

            // position(0) rewinds after put so GL reads from the first float.
            vertexBuffer.clear();
            vertexBuffer.put(vertices).position(0);
            textureBuffer.clear();
            textureBuffer.put(textureCoords).position(0);
            filters[0].a(texWidth, texHeight);
        }


        if ((frameWidth != 0) && (frameHeight != 0)) {
            renderer.setSize(frameWidth, frameHeight);
        }
        final int textureId = frame.getTextureId();

        // The preview is drawn with the last filter over the whole surface.
        final jp.co.cyberagent.android.gpuimage.e lastFilter = filters[filters.length - 1];
        renderer.draw(
                true, 0,
                viewportX, viewportY,
                surfaceWidth, surfaceHeight,
                0, 0,
                surfaceWidth, surfaceHeight,
                lastFilter,
                textureId,
                cameraWidth, cameraHeight,
                texWidth, texHeight,
                texWidth, texHeight, textureMatrix
        );

        // The overlay is drawn with the last extra filter, inside the rectangle given by the
        // overlay fractions.
        if (extraFilters != null) {
            final jp.co.cyberagent.android.gpuimage.e extraLastFilter = extraFilters[extraFilters.length - 1];
            renderer.draw(
                    false, 0,
                    viewportX, viewportY,
                    surfaceWidth, surfaceHeight,
                    (int) (overlayLeft * surfaceWidth), (int) (overlayTop * surfaceHeight),
                    (int) (overlayRight * surfaceWidth), (int) (overlayBottom * surfaceHeight),
                    extraLastFilter,
                    textureId,
                    cameraWidth, cameraHeight,
                    texWidth, texHeight,
                    texWidth, texHeight, textureMatrix
            );
        }


        now = System.nanoTime();

        // Buffers are swapped only when a surface exists; onFrameRendered is called either way.
        if (eglSurface != null) {
            eglCore.swapBuffers(eglSurface);
        }

        if (captureListener != null) {
            captureListener.onFrameRendered();
        }
    }

    private int dataType = 0;

    public void setFilterModel(boolean enabled) {
        this.filterModelEnabled = enabled;
    }


    /**
     * Display orientation at the last quad rebuild; renderFrame compares it only in capture model
     * 2.
     */
    public int lastDisplayOrientation = 0;

    /**
     * Offset of the drawing area, passed to both renderer.draw calls.
     */
    public int viewportX = 0;
    public int viewportY = 0;
    public boolean needsRedraw = true;

    BlockingQueue<Bitmap> frameQueue = new LinkedBlockingQueue<Bitmap>();

    public int getCameraWidth() {
        return cameraWidth;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    /**
     * Only drops the processor. The capture buffer stays until finishCapture, releaseCapture or
     * onSurfaceDestroyed releases it.
     */
    public void cancelCapture() {
        frameProcessor = null;
    }

    /**
     * Camera frames stop being drawn until prepareCamera or a new surface; the last one stays on
     * screen.
     */
    public void pauseRendering() {
        ignoreFrames = true;
    }

    /**
     * Lets camera frames be drawn again, for the camera about to be opened.
     */
    public void prepareCamera() {
        ignoreFrames = false;
    }

    /**
     * Drops a running capture and frees the capture's buffers, the request's frames included.
     */
    public void releaseCapture(final ImageSize request) {
        performOnRenderLoop(new Runnable() {
            @Override
            public void run() {
                cancelCapture();
                if (frameBuffer != null) {
                    frameBuffer.release();
                    frameBuffer = null;
                }
                request.release();
            }
        });
    }

    /**
     * Posts the camera release to the render loop under a name, unlike the direct call in
     * onSurfaceDestroyed.
     */
    public void stopCamera() {
        performNamedOnRenderLoop("stopCamera", new Runnable() {
            @Override
            public void run() {
                releaseCamera();
            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Logger2.log("CameraView2", "Cameraview params: w=" + params.width
                + " h=" + params.height);
        super.setLayoutParams(params);
    }

    /**
     * Delegates to camera, which exists only after onSurfaceCreated.
     */
    public List<Integer> getCameraZoomRatio() {
        return camera.getZoomRatios();
    }

    public CameraController getCamera() {
        return camera;
    }

    public int getVideoOrientation() {
        return camera.getZoom();
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public boolean isFlashAvailable() {
        return camera.isFlashOn();
    }

    /**
     * processPicture reads this when a still is saved, not when the capture starts.
     */
    public void setOrientationOnlyReadForSave(int angle) {
        this.orientationOnlyReadForSave = angle;
    }

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    public List<String> getSupportWhiteBalanceMode() {
        return camera.getWhiteBalances();
    }

    public void setWhiteBalanceMode(String  mode) {
        camera.setWhiteBalance(mode);
    }

    /**
     * Applied at the next open, through setCameraId and open in onSurfaceCreated, or open in
     * setupCamera.
     */
    public void setCameraID(int i) {
        this.cameraId = i;
    }
}
