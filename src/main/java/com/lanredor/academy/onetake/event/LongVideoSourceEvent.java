/*
 * Pairs a list of long-video models with the source kind they came from; the constructor accepts
 * only an ArrayList, while the field is typed as a plain List.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

import java.util.ArrayList;
import java.util.List;

public class LongVideoSourceEvent {
    public LongVideoSource source;
    public List<LongVideosModel> videos;
    /**
     * Stores the caller's list reference rather than a copy, so later changes by the sender are
     * visible here.
     */
    public LongVideoSourceEvent(LongVideoSource source,ArrayList<LongVideosModel> videos) {
        this.source = source;
        this.videos = videos;
    }

    public enum LongVideoSource{
        LONGVIDEOLOCAL,LONGVIDEOCAMERA,LONGVIDEOBITMAP
    }
}
