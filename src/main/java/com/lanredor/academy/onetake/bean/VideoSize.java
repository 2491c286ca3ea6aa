/*
 * Immutable: the ratio and pixel count are worked out once, in the constructor.
 */
package com.lanredor.academy.onetake.bean;

/**
 * A size the camera offers for its preview or pictures. Sizes sort largest first (by pixel
 * count), so the first one that fits a budget is the largest that does.
 */
public class VideoSize implements Comparable<VideoSize> {
    public final int width;
    public final int height;
    /** width / height, e.g. 1.7777778 for 1920 x 1080. */
    public final float aspectRatio;
    public final long pixelCount;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        // A zero height gives a ratio of 0 instead of infinity.
        this.aspectRatio = height == 0 ? 0f : (float) width / height;
        this.pixelCount = (long) width * height;
    }

    @Override
    public int compareTo(VideoSize other) {
        // The arguments are reversed to give descending order: 1920 x 1080 (2,073,600 pixels)
        // sorts before 1280 x 720 (921,600 pixels).
        return Long.compare(other.pixelCount, pixelCount);
    }
}
