/*
 * Holds the shared state and size-selection logic for a camera backend, while subclasses supply
 * flash, zoom, focus, capture and recording. The static create factory builds the backend and
 * passes it a Handler and a Listener, which receives readiness, frame, photo, error and lifecycle
 * events. chooseSizes sorts and filters the reported sizes, then writes previewSize and
 * pictureSize. These depend on the quality argument and on the mode set earlier through setMode.
 * Unless a subclass overrides them, configure, reset and setEnabled do nothing and isRecording
 * returns false.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.Bitmap;
import android.os.Handler;

import com.lanredor.academy.onetake.bean.VideoSize;
import com.lanredor.academy.onetake.media.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CameraController {
    /**
     * Always constructs a CameraController1, whatever the arguments.
     */
    public static CameraController create(Handler handler, Listener listener) {
        return new CameraController1(handler, listener);
    }

    protected int orientation;

    /**
     * quality defaults to 1 and mode to 0; chooseSizes takes quality as a parameter that shadows
     * this field, so the field is not read there.
     */
    protected int quality = 1;
    protected int mode = 0;

    protected CameraView2.CaptureListener callback;

    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setOrientation(int orientation) { this.orientation = orientation; }

    public void configure(String audioRecordingId, boolean isBackFacing, int width, int height) {

    }

    public void reset() {

    }

    public abstract void setFlashMode(FlashMode mode);

    public abstract void setZoom(int zoom);

    public boolean isRecording() {
        return false;
    }
    public void setEnabled(boolean enabled) {

    }

    /**
     * Only id 1 maps to FRONT; every other id, including negative ones, maps to BACK.
     */
    public static CameraFacing fromCameraId(int cameraId) {
        return (cameraId == 1) ? CameraFacing.FRONT : CameraFacing.BACK;
    }

    /**
     * Any value other than FRONT, including null, yields FRONT.
     */
    public static CameraFacing opposite(CameraFacing camera) {
        if (camera == CameraFacing.FRONT) {
            return CameraFacing.BACK;
        }
        return CameraFacing.FRONT;
    }

    /**
     * Returns a new list of the entries that pass the test, kept in input order; the input is not
     * modified, and an empty input gives an empty result.
     */
    static <T> ArrayList<T> filter(List<T> unfiltered, Filter<T> filter) {
        ArrayList<T> result = new ArrayList<>();
        for (T entry: unfiltered) {
            if (filter.test(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    void chooseSizes(int quality, List<VideoSize> videoSizes1, List<VideoSize> photoSizes1) {
        List<VideoSize> videoSizes = videoSizes1;
        List<VideoSize> photoSizes = photoSizes1;

        // Sorting happens in place, so the caller's lists are reordered; the get(0) defaults below
        // take the first element of that sorted order.
        Collections.sort(videoSizes);
        Collections.sort(photoSizes);

        // Drops sizes wider or taller than the maximum texture size; if every size in a list is
        // dropped, the get(0) calls below throw.
        final int maxResolution = DeviceUtils.getMaxTextureSize();
        videoSizes = filter(videoSizes, new Filter<VideoSize>() {
            @Override
            public boolean test(VideoSize sz) {
                return sz.width <= maxResolution && sz.height <= maxResolution;
            }
        });
        photoSizes = filter(photoSizes, new Filter<VideoSize>() {
            @Override
            public boolean test(VideoSize sz) {
                return sz.width <= maxResolution && sz.height <= maxResolution;
            }
        });

        // The preview starts as the first remaining photo size, and for quality 4 or 5 its aspect
        // ratio becomes the target.
        previewSize = photoSizes.get(0);
        long maxPixels;
        float targetAspectRatio;

        switch (quality) {
            case 3:
                maxPixels = 1088640L;
                targetAspectRatio = 1.3333334f;
                break;
            case 4:
            case 5:
                targetAspectRatio = previewSize.aspectRatio;
                // A preview ratio above 1.7 gets the larger pixel budget: 1.7777778 picks 2280960,
                // while 1.3333334 picks 1710720.
                if (targetAspectRatio > 1.7f) {
                    maxPixels = 2280960L;
                } else {
                    maxPixels = 1710720L;
                }
                break;
            case 0:
            case 1:
            case 2:
            default:
                maxPixels = 2280960L;
                targetAspectRatio = 1.7777778f;
                break;
        }

        // first size within the pixel budget and close to the target aspect ratio, else the first size
        VideoSize result = videoSizes.get(0);
        for (VideoSize size: videoSizes) {
            // With the default target 1.7777778, a size with ratio 1.75 differs by about 0.028 and
            // is chosen if it fits the budget, while a 1.3333334 size differs by about 0.444 and
            // is skipped.
            if (size.pixelCount <= maxPixels && Math.abs(targetAspectRatio - size.aspectRatio) <= 0.1) {
                result = size;
                break;
            }
        }
        pictureSize = result;

        // In mode 2 the preview takes the chosen picture size, so preview and picture share one
        // size.
        if (mode == 2) {
            previewSize = pictureSize;
        }
    }

    /**
     * Because max is checked first, any value above max returns max even when min exceeds max;
     * clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        }
        return value;
    }
    public abstract void setBitrate(int bitRate);

    public abstract void switchCamera(CameraFacing newCameraId, int displayRotation);

    public abstract void focusAt(float x, float y, int rotatedX, int rotatedY, int angleToUse, int sensorAngle, int correction);

    public abstract void start2();
    public abstract int[] getFpsRange();

    public abstract void capturePhoto();

    public abstract void startRecording();
    public abstract void stopRecording();
    public abstract void release();

    public abstract boolean isFocusing();
    public abstract List<Integer> getZoomRatios();
    public abstract int getMaxZoom();
    public void setCallback(CameraView2.CaptureListener callback) {
        this.callback = callback;
    }

    public VideoSize previewSize;
    public VideoSize pictureSize;
    /**
     * The ordinal is the camera id CameraController1 opens: 0 the back camera, 1 the front one.
     */
    public enum CameraFacing {
        BACK,
        FRONT
    }

    public enum FlashMode {
        OFF,
        ON,
        TORCH
    }

    public interface Listener {
        void onCameraReady(CameraFacing facing, int previewWidth, int previewHeight, int pictureWidth, int pictureHeight, int sensorOrientation, boolean flipHorizontal);
        void onStart();
        void onFrame(FrameData frame);
        void onPhotoTaken(Bitmap bitmap);
        void onError(String message);
        void onStop();
        void onPause();
    }



    /**
     * Single-method predicate that filter applies to each entry; it is private, so only this class
     * supplies tests.
     */
    private interface Filter<T> {
        boolean test(T input);
    }
    
} // class
