/*
 * Receives the drag, click and auto-scroll events from the timeline view and turns them into calls
 * on the VideoEditTimeline, whose fields and adapters every handler reads and writes. Most drags
 * follow a start, move and end order. Start clears isPlaybackActive, and for video edges also sets
 * isSeekLocked. Each move or auto-scroll step sets isPlaybackActive when a deal method returns a
 * nonzero count. End refreshes the views and, if the flag is set, fires onTimelineChanged once and
 * clears the flag. Auto-scroll steps also turn that count into a pixel scroll of the image
 * recycler.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Timeline callback bridge.
 */
class VideoEditListener implements VideoEditTimeline.TimelineCallback {
    /**
     * The slide callbacks created here read this timeline back through outer.timeline.
     */
    final VideoEditTimeline timeline;

    VideoEditListener(VideoEditTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Drag start and end call timeline.listener without a null check, so a listener must be set
     * before any drag begins.
     */
    @Override
    public void onDragStart() {
        timeline.listener.onDragStart();
    }

    @Override
    public void onDragEnd() {
        timeline.listener.onDragEnd();
    }

    // Sliding the right edge of a video
    @Override
    public void onSlideVideoRightStart(int position) {
        // Seeks stay locked from here until onSlideVideoRightEnd clears the flag, and the change
        // flag starts each drag cleared.
        timeline.isSeekLocked = true;
        timeline.isPlaybackActive = false;
        timeline.refreshTextModelState();
    }

    /**
     * A move step resizes through dealRightPosition with the flag false; a nonzero result re-snaps
     * the text scroll through scrollToNearestBoundary and marks the timeline changed.
     */
    @Override
    public void onSlideVideoRight(int position, int offsetCells) {
        int dropCount = timeline.dealRightPosition(position, offsetCells, false);
        if (dropCount != 0) {
            timeline.scrollToNearestBoundary(timeline.textScrollX);
        }
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;
        }
    }

    /**
     * Bounds are measured and a seek is issued before the change notification, and the text
     * refresh runs before the last entities are read for the settle check.
     */
    @Override
    public void onSlideVideoRightEnd(int position) {
        timeline.isJumping = true;
        timeline.isAutoScrolling = false;
        timeline.measureSelectedBounds();
        timeline.notifySeek(-1);
        if (timeline.isPlaybackActive) {
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
            timeline.isPlaybackActive = false;
        }
        timeline.refreshTextAfterCleanup();
        // The image, time and audio lists must be non-empty, because their last elements are read
        // without a size check; the text list may be null or empty, which leaves textEntity null.
        int imageMaxPosition = timeline.imageEntities.size() - 1;
        VideoEditImageEntity imageEntity = timeline.imageEntities.get(imageMaxPosition);
        // Any excess of the last image's crop value over edgeWidth becomes the animation distance,
        // e.g. 160 - 40 = 120; otherwise the scroll is settled at once with the flag true.
        if (imageEntity.getCropTop() > timeline.edgeWidth) {
            int distance = imageEntity.getCropTop() - timeline.edgeWidth;
            int timeMaxPosition = timeline.timesEntities.size() - 1;
            VideoEditImageEntity timeEntity = timeline.timesEntities.get(timeMaxPosition);
            int audioMaxPosition = timeline.audioEntities.size() - 1;
            VideoEditImageEntity audioEntity = timeline.audioEntities.get(audioMaxPosition);
            VideoEditImageEntity textEntity = null;
            if (timeline.textEntities != null && timeline.textEntities.size() > 0) {
                textEntity = timeline.textEntities.get(timeline.textEntities.size() - 1);
            }
            AnimationUtil.animate(false, new VideoEditRightSlideCallback(this, distance, imageEntity, timeEntity, textEntity, audioEntity, audioMaxPosition, imageMaxPosition, timeMaxPosition, position));
        } else {
            timeline.dealScrollXWhenSlideEnd(position, true);
        }
        // isSeekLocked is cleared when this method finishes, whether or not an animation was
        // started above.
        timeline.isSeekLocked = false;
    }

    /**
     * Auto-scroll steps pass the fixed HALF_UNIT_STEP with the flag true, in place of the user's
     * offset.
     */
    @Override
    public void onSlideVideoRightAutoScrollToLeft(int position) {
        int dropCount = timeline.dealRightPosition(position, VideoEditTimeline.HALF_UNIT_STEP, true);
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;
        }
        // The count becomes pixels as TIME_UNIT_SCALE times count times IMAGE_UNIT_WIDTH. HALF_UP
        // rounds halves away from zero, so a product of 17.5 gives 18 and -17.5 gives -18.
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(dropCount)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideVideoRightAutoScrollToLeft position : %s , needScrollX : %s ", position, needScrollX));
        if (needScrollX != 0) {
            // The image scroll offset is recalculated before scrollBy here, but not in the
            // rightward handler below.
            timeline.calculateImageScrollX();
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    /**
     * Only this handler sets isAutoScrolling, and onSlideVideoRightEnd clears it; the negated step
     * mirrors the leftward handler.
     */
    @Override
    public void onSlideVideoRightAutoScrollToRight(int position) {
        if (!timeline.isAutoScrolling) {
            timeline.isAutoScrolling = true;
        }
        int beRemovedTime = timeline.dealRightPosition(position, -VideoEditTimeline.HALF_UNIT_STEP, true);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;
        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideVideoRightAutoScrollToRight position : %s , needScrollX : %s ", position, needScrollX));
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    // Sliding the left edge of a video
    @Override
    public void onSlideVideoLeftStart(int position) {
        // Left-edge drags use the same seek lock and change-flag reset as the right edge.
        timeline.isSeekLocked = true;
        timeline.isPlaybackActive = false;
        timeline.refreshTextModelState();
    }

    /**
     * Left-edge moves only record a change; unlike right-edge moves, they do not re-snap the text
     * scroll.
     */
    @Override
    public void onSlideVideoLeft(int position, int offsetCells) {
        int dropCount = timeline.dealLeftPosition(position, offsetCells);
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;
        }
    }

    /**
     * This mirrors the right-edge end but works on the first entities. textEntities must be
     * non-null, since only its size is checked, and isAutoScrolling is left unchanged.
     */
    @Override
    public void onSlideVideoLeftEnd(int position) {
        timeline.isJumping = true;
        timeline.measureSelectedBounds();
        timeline.notifySeek(-1);
        if (timeline.isPlaybackActive) {
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
            timeline.isPlaybackActive = false;
        }
        timeline.refreshTextAfterCleanup();
        VideoEditImageEntity imageEntity = timeline.imageEntities.get(0);
        // The same excess-over-edgeWidth test chooses between animating with
        // VideoEditLeftSlideCallback and settling the scroll at once with the flag false.
        if (imageEntity.getCropTop() > timeline.edgeWidth) {
            int distance = imageEntity.getCropTop() - timeline.edgeWidth;
            VideoEditImageEntity textEntity = null;
            if (timeline.textEntities.size() > 0) {
                textEntity = timeline.textEntities.get(0);
            }
            VideoEditImageEntity timeEntity = timeline.timesEntities.get(0);
            VideoEditImageEntity audioEntity = timeline.audioEntities.get(0);
            AnimationUtil.animate(false, new VideoEditLeftSlideCallback(this, distance, imageEntity, timeEntity, textEntity, audioEntity, position));
        } else {
            timeline.dealScrollXWhenSlideEnd(position, false);
        }
        timeline.isSeekLocked = false;
    }

    @Override
    public void onSlideVideoLeftAutoScrollToLeft(int position) {
        // Both left-edge auto-scrolls recompute the image scroll offset before calling
        // dealLeftPosition; the pixel conversion matches the right-edge handlers.
        timeline.calculateImageScrollX();
        int beRemovedTime = timeline.dealLeftPosition(position, VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;
        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    @Override
    public void onSlideVideoLeftAutoScrollToRight(int position) {
        timeline.calculateImageScrollX();
        int beRemovedTime = timeline.dealLeftPosition(position, -VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;
        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    // Text clips
    @Override
    public void onTextClick(int position) {
        // Invalid positions are ignored; a valid one passes its entity's model to the listener, if
        // one is set.
        if (timeline.isValidTextPosition(position)) {
            VideoEditImageEntity entity = timeline.textEntities.get(position);
            LongVideosModel longVideoModel = entity.getLongVideoModel();
            if (timeline.listener != null) {
                timeline.listener.onTextClick(longVideoModel);
            }
        }
    }

    @Override
    public void onTextDelete(int position) {
        // Removes the model from the list getTextModels returns, then redraws with no current text
        // model before reporting the removal and the change.
        if (timeline.isValidTextPosition(position)) {
            VideoEditImageEntity entity = timeline.textEntities.get(position);
            LongVideosModel longVideoModel = entity.getLongVideoModel();
            List<LongVideosModel> longVideosModels = timeline.getTextModels();
            longVideosModels.remove(longVideoModel);
            timeline.refreshTextViews(longVideosModels, null, true);
            if (timeline.listener != null) {
                timeline.listener.onTextRemoved(false);
            }
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
        }
    }

    /**
     * Text edge and content drags build the time points at start, before any move step runs.
     */
    @Override
    public void onSlideTextLeftStart(int position) {
        timeline.isPlaybackActive = false;
        timeline.buildTimePoints();
        // position must index textEntities; it is not range-checked here.
        VideoEditImageEntity imageEntity = timeline.textEntities.get(position);
        LongVideosModel longVideoModel = imageEntity.getLongVideoModel();
        longVideoModel.setStartMs(longVideoModel.getStartMs());
    }

    @Override
    public void onSlideTextLeft(int position, int time) {
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideTextLeft position : %s , time : %s ", position, time));
        int dropCount = timeline.dealSlideTextLeft(position, time);
        if (dropCount != 0) {
            timeline.scrollToNearestBoundary(timeline.textScrollX);
        }
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;

        }
    }

    /**
     * Views are refreshed before the single change notification and the flag reset.
     */
    @Override
    public void onSlideTextLeftEnd(int position) {
        VideoEditImageEntity imageEntity = timeline.textEntities.get(position);
        LongVideosModel longVideoModel = imageEntity.getLongVideoModel();
        longVideoModel.setStartMs(longVideoModel.getStartMs());

        timeline.refreshAllViews();
        if (timeline.isPlaybackActive) {
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
            timeline.isPlaybackActive = false;
        }
    }

    /**
     * Text left-edge auto-scrolls use the fixed half step and scroll the image recycler by the
     * converted width, without recomputing any scroll offset first.
     */
    @Override
    public void onSlideTextLeftAutoScrollToLeft(int position) {
        int beRemovedTime = timeline.dealSlideTextLeft(position, VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;

        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    @Override
    public void onSlideTextLeftAutoScrollToRight(int position) {
        int beRemovedTime = timeline.dealSlideTextLeft(position, -VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;

        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    /**
     * Records the current duration as the right trim before the drag starts; onSlideTextRightEnd
     * records it again after the drag.
     */
    @Override
    public void onSlideTextRightStart(int position) {
        timeline.isPlaybackActive = false;
        timeline.buildTimePoints();
        VideoEditImageEntity imageEntity = timeline.textEntities.get(position);
        LongVideosModel longVideoModel = imageEntity.getLongVideoModel();
        longVideoModel.setRightTrimMs(longVideoModel.getDurationMs());
    }

    @Override
    public void onSlideTextRight(int position, int time) {
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideTextRight position : %s , time : %s ", position, time));
        int dropCount = timeline.dealSlideTextRight(position, time);
        if (dropCount != 0) {
            timeline.scrollToNearestBoundary(timeline.textScrollX);
        }
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;
        }
    }

    @Override
    public void onSlideTextRightEnd(int position) {
        VideoEditImageEntity imageEntity = timeline.textEntities.get(position);
        LongVideosModel longVideoModel = imageEntity.getLongVideoModel();
        longVideoModel.setRightTrimMs(longVideoModel.getDurationMs());
        timeline.refreshAllViews();
        if (timeline.isPlaybackActive) {
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
            timeline.isPlaybackActive = false;
        }
    }

    @Override
    public void onSlideTextRightAutoScrollToLeft(int position) {
        // The positive half step here and the negative one in the next handler give the two
        // auto-scroll directions.
        int beRemovedTime = timeline.dealSlideTextRight(position, VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;

        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideTextRightAutoScrollToLeft time : %s , needScrollX : %s ", beRemovedTime, needScrollX));
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    @Override
    public void onSlideTextRightAutoScrollToRight(int position) {
        int beRemovedTime = timeline.dealSlideTextRight(position, -VideoEditTimeline.HALF_UNIT_STEP);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;

        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    /**
     * Content drags build the time points but leave the text model untouched at start.
     */
    @Override
    public void onSlideTextContentStart(int position) {
        timeline.isPlaybackActive = false;
        timeline.buildTimePoints();
    }

    // Text content
    @Override
    public void onSlideTextContent(int position, int offsetCells) {
        // While a text model is current, drags on any other text item are ignored.
        if (timeline.currentTextModel != null) {
            VideoEditImageEntity imageEntity = timeline.textEntities.get(position);
            LongVideosModel longVideoModel = imageEntity.getLongVideoModel();
            if (longVideoModel != timeline.currentTextModel) {
                return;
            }
        }
        // onSlideTextContent gets false here and true from the auto-scroll handlers.
        int dropCount = timeline.onSlideTextContent(position, offsetCells, false);
        if (dropCount != 0) {
            timeline.scrollToNearestBoundary(timeline.textScrollX);
        }
        if (!timeline.isPlaybackActive && dropCount != 0) {
            timeline.isPlaybackActive = true;
        }
    }

    @Override
    public void onSlideTextContentEnd(int position) {
        timeline.refreshAllViews();
        if (timeline.isPlaybackActive) {
            if (timeline.listener != null) {
                timeline.listener.onTimelineChanged();
            }
            timeline.isPlaybackActive = false;
        }
    }

    @Override
    public void onSlideTextContentAutoScrollToLeft(int position) {
        // Content auto-scrolls recompute the text scroll offset, not the image offset, before
        // moving.
        timeline.calculateTextScrollX();
        int beRemovedTime = timeline.onSlideTextContent(position, VideoEditTimeline.HALF_UNIT_STEP, true);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;

        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideTextContentAutoScrollToLeft time : %s , needScrollX : %s ", beRemovedTime, needScrollX));
        if (needScrollX != 0) {
            timeline.imageRecycler.scrollBy(needScrollX, 0);
        }
    }

    @Override
    public void onSlideTextContentAutoScrollToRight(int position) {
        timeline.calculateTextScrollX();
        // The first visible item is read before onSlideTextContent changes the layout; -1 means no
        // item is visible.
        int firstVisibleItemPosition = timeline.textLayoutManager.findFirstVisibleItemPosition();
        boolean lastSlideIsFirst = false;
        if (firstVisibleItemPosition != -1 && firstVisibleItemPosition == position) {
            lastSlideIsFirst = true;
        }
        int beRemovedTime = timeline.onSlideTextContent(position, -VideoEditTimeline.HALF_UNIT_STEP, true);
        if (!timeline.isPlaybackActive && beRemovedTime != 0) {
            timeline.isPlaybackActive = true;
        }
        int needScrollX = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(beRemovedTime)).multiply(BigDecimal.valueOf(VideoEditTimeline.IMAGE_UNIT_WIDTH)).setScale(0, RoundingMode.HALF_UP).intValue();
        AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("onSlideTextContentAutoScrollToRight time : %s , needScrollX : %s ", beRemovedTime, needScrollX));
        if (needScrollX != 0) {
            // Defer the scroll when the slid item is the first visible one.
            if (lastSlideIsFirst) {
                timeline.textRecycler.post(PositionHandlerRunnable.create(this, needScrollX));
            } else {
                timeline.imageRecycler.scrollBy(needScrollX, 0);
            }
        }
    }

    /**
     * The setter goes through the timeline's method, while the getter reads the isTallLayout field
     * directly.
     */
    @Override
    public void setTallLayout(boolean isTall) {
        timeline.setTallLayout(isTall);
    }

    @Override
    public boolean isTallLayout() {
        return timeline.isTallLayout;
    }

    @Override
    public void onSlideAudioContentStart(int position) {

    }

    /**
     * Audio content drags only refresh the text range for the given position and count; the audio
     * start, end and auto-scroll events do nothing.
     */
    @Override
    public void onSlideAudioContent(int position, int count) {
        timeline.refreshTextRange(position, count);
    }

    @Override
    public void onSlideAudioContentEnd(int position) {

    }

    @Override
    public void onSlideAudioContentAutoScrollToLeft(int position) {

    }

    @Override
    public void onSlideAudioContentAutoScrollToRight(int position) {

    }

    @Override
    public void onSlideAudioRightStart(int position) {

    }


    /**
     * Recomputes the text scroll offset and relates scrolling to the current image offset before
     * moving the image recycler by the given amount.
     */
    final void  scrollImageBy(int imageNeedScrollX) {
        timeline.calculateTextScrollX();
        timeline.relateScroll(timeline.imageScrollX, 0);
        timeline.imageRecycler.scrollBy(imageNeedScrollX, 0);
    }

    /**
     * Changes an audio item's trimmed length by the dragged interval, keeping it between
     * MIN_DURATION_MS and the room left before totalDurationMs, then moves the next audio model
     * forward if the two overlap.
     */
    @Override
    public void onSlideAudioRight(int position, int interval) {
        if (position >= 0 && position < timeline.audioEntities.size()) {
            VideoEditImageEntity entity = timeline.audioEntities.get(position);
            if (entity != null) {
                LongVideosModel model = entity.getLongVideoModel();
                long duration = (long) (timeline.totalDurationMs - model.getPosMs());
                int audioModelsSize = timeline.getAudioModels().size();
                int audioModelPosition = timeline.getAudioModels().indexOf(model);
                // interval * 1000 is int arithmetic; after scaling by TIME_UNIT_SCALE, intValue
                // drops any fraction.
                long timeMs = VideoEditTimeline.TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(interval * 1000)).intValue();
                long beforeTimeMs = model.getTrimMs();
                long afterTimeMs = beforeTimeMs + timeMs;
                // Example: a total of 20000 and a posMs of 5000 leave 15000; a trim of 14000 plus
                // 2000 gives 16000, so the result becomes 15000 and timeMs becomes 1000.
                if (afterTimeMs < timeline.MIN_DURATION_MS) {
                    afterTimeMs = timeline.MIN_DURATION_MS;
                    timeMs = afterTimeMs - beforeTimeMs;
                }
                long resultDuration;
                if (afterTimeMs > duration) {
                    timeMs = duration - beforeTimeMs;
                    resultDuration = duration;
                } else {
                    resultDuration = afterTimeMs;
                }
                model.setTrimMs(resultDuration);
                // Only a model followed by another in getAudioModels is checked; one ending at
                // 11000 before a next start of 10000 moves the next start to 11000 and cuts 1000
                // from its trim.
                if (audioModelPosition < audioModelsSize - 1) {
                    long nextStartTime = model.getPosMs() + model.getTrimMs();
                    LongVideosModel nextModel = timeline.getAudioModels().get(audioModelPosition + 1);
                    long nextModelStartTime = nextModel.getPosMs();
                    // Push the following model so the two do not overlap.
                    if (nextStartTime > nextModelStartTime) {
                        nextModel.setPosMs(nextStartTime);
                        nextModel.setTrimMs(nextModel.getTrimMs() - (nextStartTime - nextModelStartTime));
                    }
                }
                // scaleByFloat with 1000 and SECOND_WIDTH turn the result duration into a width,
                // stored through setFadeOutMs; only the item at position is redrawn.
                int width = (int) (VideoEditTimeline.scaleByFloat(resultDuration, 1000.0F) * VideoEditModuleView.SECOND_WIDTH);
                entity.setFadeOutMs(width);
                int changeWidth = (int) (VideoEditTimeline.scaleByFloat(timeMs, 1000.0F) * VideoEditModuleView.SECOND_WIDTH);
                AppLogger.info(VideoEditTimeline.LOG_TAG, (Object) String.format("resultStartTime : %s , resultDuration : %s , width : %s , changeWidth : %s , leftWidth : %s ", model.getPosMs(), resultDuration, width, changeWidth, entity.getTrimStart()));
                timeline.audioAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onSlideAudioRightEnd(int position) {

    }

    @Override
    public void onSlideAudioRightAutoScrollToLeft(int position) {

    }

    @Override
    public void onSlideAudioRightAutoScrollToRight(int position) {

    }

    @Override
    public void onAudioClick(int position) {
        // position is not range-checked; only entities whose view type is 288 forward the click.
        VideoEditImageEntity entity = timeline.audioEntities.get(position);
        if (entity != null) {
            if (288 == entity.getViewType()) {
                if (timeline.listener != null) {
                    timeline.listener.onAudioItemClick();
                }
            }
        }
    }

    @Override
    public boolean shouldIntercept(int position) {
        // Returns false when no listener is set.
        boolean intercept = false;
        if (timeline.listener != null) {
            intercept = timeline.listener.shouldIntercept(position);
        }
        return intercept;
    }
}
