/*
 * Animates the left edge of the timeline back into place after a left-edge video drag ends,
 * working on the first entity of each row. Each progress step sets the image crop value to
 * edgeWidth plus a fraction of distance. The time and optional text entities get that value offset
 * by half the viewport, the audio entity copies the image value, and item 0 of every adapter is
 * refreshed. At the end the scroll is settled with the right-side flag false.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

class VideoEditLeftSlideCallback implements ProgressCallback {
    final VideoEditListener outer;
    final int distance;
    final VideoEditImageEntity imageEntity;
    final VideoEditImageEntity timeEntity;
    final VideoEditImageEntity textEntity;
    final VideoEditImageEntity audioEntity;
    final int position;

    VideoEditLeftSlideCallback(VideoEditListener outer, int distance, VideoEditImageEntity imageEntity, VideoEditImageEntity timeEntity, VideoEditImageEntity textEntity, VideoEditImageEntity audioEntity, int position) {
        this.outer = outer;
        this.distance = distance;
        this.imageEntity = imageEntity;
        this.timeEntity = timeEntity;
        this.textEntity = textEntity;
        this.audioEntity = audioEntity;
        this.position = position;
    }

    @Override
    public void onProgress(float progress) {
        VideoEditTimeline timeline = outer.timeline;

        timeline.shiftRangeForward(timeline.selectedModel);
        // Example: edgeWidth 40, distance 120 and progress 0.5 give 100; with viewportWidth 1080
        // the time value is 540 + 100 - 40 = 600.
        int image_empty_type_width = timeline.edgeWidth + (int) (distance * progress);
        imageEntity.setCropTop(image_empty_type_width);
        int time_empty_type_width = timeline.viewportWidth / 2 + imageEntity.getCropTop() - timeline.edgeWidth;
        timeEntity.setCropTop(time_empty_type_width);
        // textEntity is null when no text entities existed, so the text row is updated and
        // refreshed only when one was captured.
        if (textEntity != null) {
            textEntity.setCropTop(time_empty_type_width);
        }
        audioEntity.setCropTop(imageEntity.getCropTop());
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideVideoLeftEnd image_empty_type_width : %s , time_empty_type_width : %s ", image_empty_type_width, time_empty_type_width));
        if (textEntity != null) {
            timeline.textAdapter.notifyItemChanged(0);
        }
        timeline.imageAdapter.notifyItemChanged(0);
        timeline.timesAdapter.notifyItemChanged(0);
        timeline.audioAdapter.notifyItemChanged(0);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        VideoEditTimeline timeline = outer.timeline;

        // position is the video index passed in by onSlideVideoLeftEnd.
        timeline.dealScrollXWhenSlideEnd(position, false);
    }
}
