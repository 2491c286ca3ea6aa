/*
 * Animates the right edge of the timeline into place after a right-edge video drag ends, working
 * on the last entity of each row. Each progress step moves the image crop value from edgeWidth by
 * a fraction of distance and derives the time-row value from half the viewport. That value is
 * copied to the text and audio entities, and each adapter is refreshed at the captured indices. At
 * the end the scroll is settled with the right-side flag true.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

class VideoEditRightSlideCallback implements ProgressCallback {
    final VideoEditListener outer;
    final int distance;
    final VideoEditImageEntity imageEntity;
    final VideoEditImageEntity timeEntity;
    final VideoEditImageEntity textEntity;
    final VideoEditImageEntity audioEntity;
    final int audioIndex;
    final int imageIndex;
    final int timeIndex;
    final int position;

    VideoEditRightSlideCallback(VideoEditListener outer, int distance, VideoEditImageEntity imageEntity, VideoEditImageEntity timeEntity, VideoEditImageEntity textEntity, VideoEditImageEntity audioEntity, int audioIndex, int imageIndex, int timeIndex, int position) {
        this.outer = outer;
        this.distance = distance;
        this.imageEntity = imageEntity;
        this.timeEntity = timeEntity;
        this.textEntity = textEntity;
        this.audioEntity = audioEntity;
        this.audioIndex = audioIndex;
        this.imageIndex = imageIndex;
        this.timeIndex = timeIndex;
        this.position = position;
    }

    @Override
    public void onProgress(float progress) {
        VideoEditTimeline timeline = outer.timeline;

        // shiftRangeForward runs for the selected model on every frame, before any value is set.
        timeline.shiftRangeForward(timeline.selectedModel);
        int image_empty_type_width = timeline.edgeWidth + (int) (distance * progress);
        imageEntity.setCropTop(image_empty_type_width);
        // Example: viewportWidth 1080, edgeWidth 40, distance 120 and progress 0.5 give an image
        // value of 100 and a time value of 540 + 100 - 40 = 600.
        int time_empty_type_width = timeline.viewportWidth / 2 + imageEntity.getCropTop() - timeline.edgeWidth;
        timeEntity.setCropTop(time_empty_type_width);
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideVideoRightEnd image_empty_type_width : %s , time_empty_type_width : %s ", image_empty_type_width, time_empty_type_width));
        if (textEntity != null) {
            textEntity.setCropTop(time_empty_type_width);
        }
        // The audio entity takes the time-row value here, whereas VideoEditLeftSlideCallback gives
        // it the image value.
        audioEntity.setCropTop(time_empty_type_width);
        // The text row is refreshed at the current last index of textEntities, not at a captured
        // index, and only when the list is non-empty.
        if (timeline.textEntities != null && timeline.textEntities.size() > 0) {
            timeline.textAdapter.notifyItemChanged(timeline.textEntities.size() - 1);
        }
        timeline.audioAdapter.notifyItemChanged(audioIndex);
        timeline.imageAdapter.notifyItemChanged(imageIndex);
        timeline.timesAdapter.notifyItemChanged(timeIndex);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        VideoEditTimeline timeline = outer.timeline;

        // position is the video index passed in by onSlideVideoRightEnd.
        timeline.dealScrollXWhenSlideEnd(position, true);
    }
}
