/*
 * Animates the removal of one image from the timeline and then fits the text track to the shorter
 * total. Each onProgress step scales the image entity's crop value and the linked text duration by
 * the progress fraction. onEnd removes the entity, clamps or drops trailing text models, refreshes
 * the timeline views, seeks to the start of the video at videoIndex and posts a follow-up scroll.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

import java.util.List;

class VideoEditCallback implements ProgressCallback {
    final VideoEditTimeline timeline;
    final VideoEditImageEntity entity;
    final int startWidth;
    final int imageIndex;
    final long durationMs;
    final int textIndex;
    final int videoIndex;

    VideoEditCallback(VideoEditTimeline timeline, VideoEditImageEntity entity, int startWidth, int imageIndex, long durationMs, int textIndex, int videoIndex) {
        this.timeline = timeline;
        this.entity = entity;
        this.startWidth = startWidth;
        this.imageIndex = imageIndex;
        this.durationMs = durationMs;
        this.textIndex = textIndex;
        this.videoIndex = videoIndex;
    }

    /**
     * Example: startWidth 200, durationMs 4000 and progress 0.25 give a crop value of 50 (the cast
     * truncates) and a text duration of 4000 - 1000 = 3000.
     */
    @Override
    public void onProgress(float progress) {
        entity.setCropTop((int) (startWidth * progress));
        timeline.imageAdapter.notifyItemChanged(imageIndex);
        long currentDuration = (long) (durationMs * progress);
        timeline.changeTextDuration(textIndex, durationMs - currentDuration);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        timeline.imageEntities.remove(imageIndex);
        timeline.imageAdapter.notifyItemRemoved(imageIndex);
        List<LongVideosModel> textModels = timeline.getTextModels();
        if (textModels != null && textModels.size() > 0) {
            // Scans from the last text model back and stops at the first one that ends within
            // totalDurationMs; e.g. total 10000, start 9500 and duration 2000 clamp to 500, which
            // is then removed.
            for (int i = textModels.size() - 1; i >= 0; i--) {
                LongVideosModel textModel = textModels.get(i);
                if (textModel.getStartMs() + textModel.getDurationMs() > timeline.totalDurationMs) {
                    textModel.setDurationMs((long) (timeline.totalDurationMs - textModel.getStartMs()));
                    // Drop subtitles shorter than one second.
                    if (textModel.getDurationMs() < 1000L) {
                        textModels.remove(i);
                    }
                } else {
                    break;
                }
            }
        }
        timeline.bindTextModelsToVideos();
        timeline.refreshTextModelState();
        timeline.unlinkStaleTextModels();
        timeline.refreshTextViews(textModels, timeline.currentTextModel, true);
        timeline.refreshTimesView();
        timeline.setTextModels(timeline.getTextModels());
        // The seek target is the summed duration of the videos before videoIndex, multiplied by
        // 1000 before notifySeek.
        long timingMs = VideoEditTimeline.sumDurationBefore(videoIndex, timeline.getVideoModels());
        timeline.notifySeek(timingMs * 1000L);
        timeline.listener.onImageRemoved();

        // post queues the follow-up on the UI thread, so it runs after the removal above has been
        // handed to the adapter.
        timeline.imageRecycler.post(ForwardRunnable.create(this, imageIndex));
    }

    /**
     * calculateImageScrollX runs first so scrollToImagePosition starts from an offset computed
     * after the removal.
     */
    void scrollAfterRemove(int position) {
        timeline.calculateImageScrollX();
        timeline.scrollToImagePosition(position);
    }

}
