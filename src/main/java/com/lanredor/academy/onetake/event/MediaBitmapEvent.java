/*
 * Bundles a media path, a time position, a bitmap with its kind and a long-video model, all as
 * public fields that start unset.
 */
package com.lanredor.academy.onetake.event;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

public class MediaBitmapEvent {
    public String mediaPath;
    public long positionTime;
    public BitmapType bitmapType;
    public Bitmap bitmap;
    public LongVideosModel videosModel;

    /**
     * Joins all five fields into one line; null fields print as "null", and the bitmap appears
     * through its own toString rather than its pixels, so the output stays short.
     */
    @Override
    public String toString() {
        return "MediaBitmapEvent{" +
                "mediaPath='" + mediaPath + '\'' +
                ", positionTime=" + positionTime +
                ", bitmapType=" + bitmapType +
                ", bitmap=" + bitmap +
                ", videosModel=" + videosModel +
                '}';
    }

    public enum BitmapType{
        MULTI, SINGLE
    }
}
