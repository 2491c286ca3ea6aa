/*
 * Mutable holder for one video item: a type code, title, duration, optional cover, long-video
 * model and a size/path option, all public fields.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;

public class VideoEntry {

    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in entry.new
     * VideoEntryOption().
     */
    public class VideoEntryOption {
        public int width;
        public int height;
        public String path;
    }

    public int type;
    public String title;
    public long duration;
    public VideoCoverInfo coverInfo;
    public LongVideosModel longVideo;
    public VideoEntryOption option;

    /**
     * No constructor sets coverInfo or longVideo, so they stay null until assigned. An omitted
     * duration stays 0.
     */
    public VideoEntry() {

    }

    public VideoEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public VideoEntry(int type, String title, long duration) {
        this.type = type;
        this.title = title;
        this.duration = duration;
    }

    public VideoEntry(int type, String title, long duration, VideoEntryOption option) {
        this.type = type;
        this.title = title;
        this.duration = duration;
        this.option = option;
    }
}
