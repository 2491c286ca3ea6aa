/*
 * Mutable width and height pair that caches pixel count, aspect ratio and a width*height label,
 * and sorts from most to fewest pixels.
 */
package com.lanredor.academy.nomo.bean;

/**
 * class CameraSize, which is a mapping of normal Android API Camera.Size.
 */

public class CameraSize implements Comparable{
    public int width;
    public int height;
    public long pixes;
    public float ratio;

    public String sizeStr;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixes = width * height;
        this.ratio = width * 1.0f / height;
        this.sizeStr = width + "*" + height;
    }

    /**
     * Recomputes every derived field so they stay in step with the new size.
     */
    public void resetCameraSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixes = width * height;
        this.ratio = width * 1.0f / height;
        this.sizeStr = width + "*" + height;
    }

    /**
     * Example: 1920*1080 (2073600) against 1280*720 (921600) gives -1152000, so the larger size
     * sorts first.
     */
    @Override
    public int compareTo(Object another) {
        // 分辨率从大到小的排列顺序
        return (int) (-(this.pixes - ((CameraSize) another).pixes));
    }

    @Override
    public String toString() {
        return sizeStr;
    }

    /**
     * Drops an odd pixel from each side into a new instance, e.g. 1081*721 becomes 1080*720; this
     * object is unchanged.
     */
    public CameraSize roundToEven() {
        int newW;
        int newH;
        newW = width - (width % 2);
        newH = height - (height % 2);

        CameraSize cs = new CameraSize(newW, newH);

        return cs;
    }

}
