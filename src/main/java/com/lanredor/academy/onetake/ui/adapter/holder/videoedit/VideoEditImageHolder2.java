package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.location.LongVideoListManager;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ActivityViewHolder;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;
import com.lanredor.academy.onetake.waveform.WaveformCache;

/**
 * Base holder for video-edit image rows; the listener is kept both here and in the superclass so
 * subclasses can call the typed callbacks directly.
 */
public abstract class VideoEditImageHolder2 extends ActivityViewHolder {
    protected VideoEditImageListener<VideoEditImageEntity> listener;

    public VideoEditImageHolder2(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> videoEditImageListener) {
        super(itemView, activity, videoEditImageListener);
        // The same listener object is passed to the superclass as a data provider and stored here
        // with its narrower edit type.
        listener = videoEditImageListener;
    }

    /**
     * Callbacks from a row back to the edit screen (the timeline's callbacks, position arguments
     * are adapter positions of the row that fired the event) and the loads a row asks for.
     */
    public interface VideoEditImageListener<T> extends DataProvider<T>, VideoEditTimeline.TimelineCallback {
        /**
         * Loads a thumbnail for the given model at a time position and reports through the
         * callback, so the image may arrive after the row is rebound.
         */
        void loadVideoImage(ImageView imageView, LongVideosModel longVideosModel, long timeUs, LongVideoListManager.LoadCallback callback);

        /**
         * Waveform loading is asynchronous; the callback may run after the row has been reused for
         * another item.
         */
        void loadAudioData(String path, long timeUs, long startUs, long durationUs, long totalUs, WaveformCache.WaveformCallback callback);

        /**
         * Requests the model's frame at timeUs; the callback gets it.
         */
        void fetchLongVideo(LongVideosModel longVideosModel, long timeUs, LongVideoListManager.LoadCallback callback);
    }
}
