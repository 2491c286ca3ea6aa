/*
 * Camera control API for the app. create always builds the legacy-camera implementation, and the
 * shared size selection lives here. chooseSizes sorts the supported sizes, drops any wider or
 * taller than the device's maximum texture size, and sets the public previewSize and pictureSize,
 * which the subclass then reads during open. setMode must be called before open, because
 * chooseSizes and the subclass both read mode.
 */
package com.lanredor.academy.nomo.VideoTools;

import android.graphics.Bitmap;
import android.os.Handler;

import com.lanredor.academy.nomo.bean.CameraSize;
import com.lanredor.academy.onetake.media.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CameraController {
    /**
     * Upper bound in pixels for a picture size to count as a preferred 4:3 choice in
     * fitsPixelLimit.
     */
    private int maxPixels = 15000000;
    public static CameraController create(Handler handler, CameraCallback callback) {
        return new Camera1Controller(handler, callback);
    }

    public interface CameraCallback {
        void onOpened(CameraFacing facing, int previewWidth, int previewHeight, int pictureWidth,
                      int pictureHeight, int orientation, boolean flipHorizontal);

        void onReleased();

        void onFrame(CameraFrame frame);

        void onError(String error);

        void onPicture(byte[] jpegData, Bitmap b);
    }

    /**
     * The ordinal is the camera id: 0 the back camera, 1 the front one.
     */
    public enum CameraFacing {
        BACK, FRONT
    }

    public static enum FlashMode {
        OFF, ON, TORCH
    }

    protected int cameraId;
    public CameraSize previewSize;
    public CameraSize pictureSize;
    protected int sensorMode = 1;
    protected int mode = 0;

    protected CameraView2.CaptureListener callback;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(CameraView2.CaptureListener callback) {
        this.callback = callback;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public abstract void release();

    public abstract void open(CameraFacing facing, int ratioMode, int whiteBalanceMode);

    public abstract void takePicture();

    public abstract void stopPreview();

    public abstract void resumePreview();

    public abstract void setFlashMode(FlashMode mode);

    public abstract void setWhiteBalance(String wb);

    public abstract void unlockExposure();

    public abstract boolean isExposureLocked();

    public abstract List<Integer> getZoomRatios();

    public abstract boolean isFlashOn();

    public abstract List<String> getWhiteBalances();

    public abstract int getZoom();

    public static CameraFacing opposite(CameraFacing c) {
        // Any value other than FRONT, including null, maps to FRONT.
        return c == CameraFacing.FRONT ? CameraFacing.BACK : CameraFacing.FRONT;
    }

    private interface SizeFilter<T> {
        boolean accept(T candidate);
    }

    /**
     * Builds a new list of the accepted items in their original order; the source list is not
     * changed.
     */
    static <T> ArrayList<T> filter(List<T> xs, SizeFilter<T> func) {
        ArrayList<T> my = new ArrayList<>();
        for (T x : xs) {
            if (func.accept(x)) {
                my.add(x);
            }
        }
        return my;
    }

    /**
     * 4000x3000 gives 12,000,000 and passes; 4608x3456 gives 15,925,248 and fails.
     */
    private boolean fitsPixelLimit(int width, int height) {
        return width * height <= this.maxPixels;
    }


    void chooseSizes(int ratioMode, List<CameraSize> previews, List<CameraSize> pictures) {
        // Both lists are sorted in place in CameraSize's natural order, and the loops below take
        // the first match in that order.
        Collections.sort(previews);
        Collections.sort(pictures);
        final int MAX_PX = DeviceUtils.getMaxTextureSize();
        SizeFilter<CameraSize> noTooBig = new SizeFilter<CameraSize>() {
            @Override
            public boolean accept(CameraSize candidate) {
                return candidate.width <= MAX_PX && candidate.height <= MAX_PX;
            }
        };
        List<CameraSize> previewCandidates = filter(previews, noTooBig);
        List<CameraSize> pictureCandidates = filter(pictures, noTooBig);

        // first 4:3 picture size within the pixel limit, otherwise the smallest one
        int bestPicture = 0;
        for (int i = 0; i < pictureCandidates.size(); i++) {
            CameraSize c = pictureCandidates.get(i);

            // Accepts ratios within 0.1 of 4:3, from about 1.233 to 1.433; a ratio of 1.778
            // differs by 0.44 and is skipped.
            if (Math.abs(c.ratio - 1.3333334F) <= 0.1F && fitsPixelLimit(c.width, c.height)) {
                bestPicture = i;
                break;
            }
        }
        // If no picture size fits the texture limit, get(0) throws IndexOutOfBoundsException.
        pictureSize = pictureCandidates.get(bestPicture);

        // The only branch is default, so every ratioMode chooses sizes the same way.
        switch (ratioMode) {
            default: {
                // A pixel count (2,073,600), compared with each candidate's pixes.
                final int MAX_EDGE = 1920 * 1080;

                CameraSize edge = null;
                for (CameraSize c : previewCandidates) {
                    if (c.pixes <= MAX_EDGE && Math.abs(1.3333334F - c.ratio) <= 0.1F) {
                        edge = c;
                        break;
                    }
                }

                // Falls back to the first near-4:3 preview at any pixel count; with no near-4:3
                // preview at all, previewSize stays null.
                if (edge == null) {
                    for (CameraSize c : previewCandidates) {
                        if (Math.abs(1.3333334F - c.ratio) <= 0.1F) {
                            edge = c;
                            break;
                        }
                    }
                }

                previewSize = edge;
            }
            break;
        }

        // Mode 2 uses the preview size for pictures as well, replacing the 4:3 picture choice.
        if (mode == 2) {
            pictureSize = previewSize;

        }
    }
}
