package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.location.LongVideoListManager;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ActivityViewHolder;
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
     * Callbacks from a row back to the edit screen; position arguments are adapter positions of
     * the row that fired the event.
     */
    public interface VideoEditImageListener<T> extends DataProvider<T> {
        void onStart();

        boolean isActive();

        void onFinish();

        boolean onItemActionF(int position);

        void setPlaying(boolean playing);

        void onItemTrimmed(int position, int trimmed);

        void onItemClipChanged(int position);

        void onItemFaded(int position, int faded);

        void onItemLayoutChanged(int position);

        void onItemSpeedChanged(int position, int speed);

        void onItemCropped(int position, int cropped);

        void onItemFlipped(int position);

        void onItemRotated(int position);

        void onItemReversed(int position);

        void onItemMuted(int position);

        void onItemAudioToggled(int position);

        void onItemLocked(int position);

        void onItemUnlocked(int position);

        void onItemReordered(int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int position);

        void onItemDuplicated(int position);

        void onItemResized(int position, int resized);

        void onItemSelected(int position);

        /**
         * Loads a thumbnail for the given model at a time position and reports through the
         * callback, so the image may arrive after the row is rebound.
         */
        void loadThumbnail(ImageView imageView, LongVideosModel longVideosModel, long position, LongVideoListManager.LoadCallback callback);

        /**
         * Waveform loading is asynchronous; the callback may run after the row has been reused for
         * another item.
         */
        void loadWaveform(String videoPath, long length, long scale, long position, long size, WaveformCache.WaveformCallback callback);

        void onItemActionA(int position);

        void onItemActionB(int position);

        void onItemActionC(int position);

        void onItemActionD(int position);

        void onItemActionE(int position);

        void onItemVolumeChanged(int position, int adjusted);

        void onItemUnmuted(int position);

        void onItemFadeInChanged(int position);

        void onItemFadeOutChanged(int position);

        void onItemFiltered(int position);

        void onItemFilterStrengthChanged(int position);

        void onItemContrastChanged(int contrast);

        void onItemSaturationChanged(int position);

        void onItemWarmthChanged(int position);

        void onItemSharpnessChanged(int position);

        void onItemStabilized(int position);

        void onItemFrameCountChanged(int position);

        void onItemDurationChanged(int position);

        void onItemFrameRateChanged(int position);

        /**
         * Requests frames for the whole duration of the model; the adapter is passed as the load
         * callback.
         */
        void loadFrames(LongVideosModel longVideosModel, long duration, LongVideoListManager.LoadCallback videoEditAdapter);
    }
}
