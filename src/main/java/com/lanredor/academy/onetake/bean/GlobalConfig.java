/*
 * A single instance, made when the class loads, holds one reference. New frames replace the old
 * ones, and the frames stay in memory until they are replaced.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.VideoTools.VideoFrames;

/**
 * Hands the frames of a capture or a loaded draft over to the edit screen (FilterActivity), which
 * takes them from here when it opens; the frames are too large for an intent.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private VideoFrames videoFrames;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Both accessors lock the instance, so frames set on one thread are visible to a get on
     * another.
     */
    public synchronized void setVideoFrames(VideoFrames videoFrames) {
        this.videoFrames = videoFrames;
    }

    public synchronized VideoFrames getVideoFrames() {
        return videoFrames;
    }
}
