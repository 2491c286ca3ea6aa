/*
 * Keeps the edit's clip, text and music models and mirrors them into four cell lists, one per row,
 * whose widths are pixel lengths worked out from milliseconds. Most changes follow one path: the
 * models change, shiftRangeForward lays the clips end to end and recomputes totalDurationMs, the
 * build methods refill the cell lists, the adapters are told, and a posted runnable lines the rows
 * up after layout. A scroll on any row is passed to the other visible rows by the same dx under
 * the syncing flag. A scroll by hand is turned back into a seek at the playhead. During an edge
 * drag the deal methods resize single cells in place, and dealScrollXWhenSlideEnd rebuilds
 * everything when the drag ends.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.location.LongVideoListManager;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;
import com.lanredor.academy.onetake.ui.adapter.videoedit.VideoEditImageAdapter;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditEffectsLayout;
import com.lanredor.academy.onetake.widgets.LinearLayout.VideoEditModuleView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The edit screen's multi-clip timeline: four rows scrolled together under a playhead in the
 * middle of the screen — the seconds, the clips (trimmed at either edge, reordered, removed, muted),
 * the texts and the music. One second is IMAGE_UNIT_WIDTH pixels wide; edges move in steps of
 * TIME_UNIT_SCALE seconds. Each row starts and ends with half a screen of padding, so time 0 and
 * the end can both reach the playhead.
 * <p>
 * The edit screen inflates video_edit_parent_new_view_stub and hands the root over with its
 * LongVideoListManager and a TimelineListener; setPanels gets the stubs video_edit_effects_vs,
 * video_edit_remove_vs and order_video_vs, which the timeline inflates when a clip is selected,
 * its removal asked, the clips ordered. Then setVideoModels (the clips, in order), setTextModels,
 * setAudioModels; addVideos after onAddClick; updateEditProgress while playing; getVideoModels
 * and getTotalDurationMs for playing and saving the edit after onTimelineChanged/onImageRemoved.
 */
public class VideoEditTimeline {

    public static final String LOG_TAG = VideoEditTimeline.class.getSimpleName();

    /** Pixels of one second, the width of one thumbnail and of one second label. */
    public static final int IMAGE_UNIT_WIDTH = VideoEditModuleView.SECOND_WIDTH;
    /** One slide step, in seconds. */
    public static final BigDecimal TIME_UNIT_SCALE = new BigDecimal("0.1");
    /** Half a second in slide steps: how far one auto-scroll step moves an edge. */
    public static final int HALF_UNIT_STEP = 5;
    /** Shortest a clip or a text may become. */
    public static final long MIN_DURATION_MS = 1000L;

    /** One slide step in milliseconds. */
    private static final long UNIT_MS = TIME_UNIT_SCALE.multiply(BigDecimal.valueOf(1000)).longValue();

    // the cells' view types, as VideoEditImageAdapter maps them to holders
    static final int TYPE_IMAGE = 274;
    static final int TYPE_IMAGE_MUTE = 275;
    static final int TYPE_ADD = 276;
    static final int TYPE_PADDING = 278;
    static final int TYPE_LABEL = 280;
    static final int TYPE_AUDIO = 282;
    static final int TYPE_AUDIO_MUTE = 283;
    /**
     * Gaps in the music row have their own type; the row's two outer paddings stay TYPE_PADDING.
     */
    static final int TYPE_AUDIO_GAP = 284;
    static final int TYPE_TEXT = 286;
    static final int TYPE_AUDIO_EMPTY = 288;
    /**
     * Only the selected music piece gets this type, and its cell stretches to the next piece so
     * its handles have room.
     */
    static final int TYPE_MUSIC_EDIT = 290;

    /**
     * What a cell of a row reports; VideoEditImageAdapter passes its holders' calls on to it.
     */
    public interface TimelineCallback {
        void onDragStart();
        void onDragEnd();
        void onSlideVideoRightStart(int position);
        void onSlideVideoRight(int position, int offsetCells);
        void onSlideVideoRightEnd(int position);
        void onSlideVideoRightAutoScrollToLeft(int position);
        void onSlideVideoRightAutoScrollToRight(int position);
        void onSlideVideoLeftStart(int position);
        void onSlideVideoLeft(int position, int offsetCells);
        void onSlideVideoLeftEnd(int position);
        void onSlideVideoLeftAutoScrollToLeft(int position);
        void onSlideVideoLeftAutoScrollToRight(int position);
        void onTextClick(int position);
        void onTextDelete(int position);
        void onSlideTextLeftStart(int position);
        void onSlideTextLeft(int position, int time);
        void onSlideTextLeftEnd(int position);
        void onSlideTextLeftAutoScrollToLeft(int position);
        void onSlideTextLeftAutoScrollToRight(int position);
        void onSlideTextRightStart(int position);
        void onSlideTextRight(int position, int time);
        void onSlideTextRightEnd(int position);
        void onSlideTextRightAutoScrollToLeft(int position);
        void onSlideTextRightAutoScrollToRight(int position);
        void onSlideTextContentStart(int position);
        void onSlideTextContent(int position, int offsetCells);
        void onSlideTextContentEnd(int position);
        void onSlideTextContentAutoScrollToLeft(int position);
        void onSlideTextContentAutoScrollToRight(int position);
        void setTallLayout(boolean isTall);
        boolean isTallLayout();
        void onSlideAudioContentStart(int position);
        void onSlideAudioContent(int position, int count);
        void onSlideAudioContentEnd(int position);
        void onSlideAudioContentAutoScrollToLeft(int position);
        void onSlideAudioContentAutoScrollToRight(int position);
        void onSlideAudioRightStart(int position);
        void onSlideAudioRight(int position, int interval);
        void onSlideAudioRightEnd(int position);
        void onSlideAudioRightAutoScrollToLeft(int position);
        void onSlideAudioRightAutoScrollToRight(int position);
        void onAudioClick(int position);
        boolean shouldIntercept(int position);
    }

    /**
     * What the edit screen hears from the timeline.
     */
    public interface TimelineListener {
        /** The finger went down on the timeline (playback should pause). */
        void onDragStart();

        /**
         * onRowTouch sends this on ACTION_UP and ACTION_CANCEL, after onDragStart on ACTION_DOWN.
         */
        void onDragEnd();

        /** Show the frame at timeUs of the whole edit. */
        void onSeek(long timeUs);

        /** Clips, their trims or the texts changed: the edit must be played afresh. */
        void onTimelineChanged();

        /** The add cell at the end of the clips was tapped. */
        void onAddClick();

        void onTextClick(LongVideosModel model);

        void onTextRemoved(boolean all);

        /** The empty music row was tapped: pick a music. */
        void onAudioItemClick();

        /** True keeps the timeline's cells from being edited at this position now. */
        boolean shouldIntercept(int position);

        /** A clip's removal has finished. */
        void onImageRemoved();
    }

    final Activity activity;
    final TimelineListener listener;
    final LongVideoListManager manager;
    /**
     * One VideoEditListener built in the constructor is handed to all four adapters, so every
     * row's cell events go through the same object.
     */
    final TimelineCallback callback;

    final RecyclerView imageRecycler;
    final RecyclerView timesRecycler;
    final RecyclerView textRecycler;
    final RecyclerView audioRecycler;
    final LinearLayoutManager imageLayoutManager;
    final LinearLayoutManager timesLayoutManager;
    final LinearLayoutManager textLayoutManager;
    final LinearLayoutManager audioLayoutManager;
    /**
     * The cell lists are final and each adapter gets its own list once, so they are always cleared
     * and refilled and never replaced.
     */
    final ArrayList<VideoEditImageEntity> imageEntities = new ArrayList<>();
    final ArrayList<VideoEditImageEntity> timesEntities = new ArrayList<>();
    final ArrayList<VideoEditImageEntity> textEntities = new ArrayList<>();
    final ArrayList<VideoEditImageEntity> audioEntities = new ArrayList<>();
    final VideoEditImageAdapter imageAdapter;
    final VideoEditImageAdapter timesAdapter;
    final VideoEditImageAdapter textAdapter;
    final VideoEditImageAdapter audioAdapter;

    /**
     * getVideoModels returns this list itself, so callers see every later change and any change
     * they make goes straight into the timeline.
     */
    private final List<LongVideosModel> videoModels = new ArrayList<>();
    /**
     * Replaced by the caller's list in refreshTextViews; refreshTextAfterCleanup then removes and
     * shortens entries in that same list.
     */
    private List<LongVideosModel> textModels = new ArrayList<>();
    /**
     * Replaced by the caller's list in setAudioModels; clampAudioToTotal removes and trims entries
     * in that same list.
     */
    private List<LongVideosModel> audioModels = new ArrayList<>();

    /** Scroll offsets of the image and text rows, in pixels from time 0 at the playhead. */
    int imageScrollX;
    /**
     * Follows imageScrollX whenever the text row is not visible, because that row is not scrolled
     * then.
     */
    int textScrollX;
    /** Padding before the first clip and after the add cell. */
    final int edgeWidth;
    /**
     * Screen width, read once. Half of it is the lead padding of every row, which puts time 0
     * under the middle of the screen.
     */
    final int viewportWidth;
    /**
     * Sum of the clips' durations. Only shiftRangeForward writes it, and every row length, label
     * count and clamp reads it.
     */
    long totalDurationMs;

    /**
     * The selected text. unlinkStaleTextModels clears it once it is no longer in textModels.
     */
    LongVideosModel currentTextModel;
    /**
     * The selected clip. Cells and lookups compare against it by identity.
     */
    LongVideosModel selectedModel;
    private LongVideosModel selectedAudioModel;
    /**
     * These bounds are only updated by measureSelectedBounds, and dealScrollXWhenSlideEnd moves
     * the playhead to them.
     */
    private long selectedStartMs;
    private long selectedEndMs;
    /** Starts and ends of the clips on the timeline: a text's edge that comes near one lands on it. */
    private final List<Long> timePoints = new ArrayList<>();

    /** Set by the slide callbacks while a slide has changed something not yet reported. */
    boolean isPlaybackActive;
    /** While an edge is held, scrolling does not seek. */
    boolean isSeekLocked;
    /** The timeline moves itself after a slide: no seek for that move. */
    boolean isJumping;
    /**
     * While set, onRowScrolled does not seek.
     */
    boolean isAutoScrolling;
    /**
     * Mirrors whether the text row is shown; only setTallLayout changes it.
     */
    boolean isTallLayout;

    /**
     * Stops a follow-up scroll from spreading again: while it is true, the scrollBy calls made on
     * the other rows do not scroll any row in turn.
     */
    private boolean syncing;
    private boolean orderMode;
    /**
     * Built once in the constructor; setOrderMode attaches it to the clip row only while ordering.
     */
    private final ItemTouchHelper orderHelper;

    private ViewStub effectsStub;
    private ViewStub removeStub;
    private ViewStub orderStub;
    /**
     * Inflated from effectsStub on the first selection, then shown or hidden again.
     */
    private VideoEditEffectsLayout effectsView;
    private View removeView;
    private View orderView;

    /**
     * root is the inflated timeline (layout_video_edit_parent_new); it is empty until
     * setVideoModels.
     */
    public VideoEditTimeline(Activity activity, View root, LongVideoListManager manager, TimelineListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.manager = manager;
        // Built before the adapters, because all four adapters take it.
        this.callback = new VideoEditListener(this);
        viewportWidth = ScreenUtil.getScreenWidth(activity);
        // For a 1080-pixel screen this gives 540 pixels of padding, enough for the first frame or
        // the add cell to sit under the middle.
        edgeWidth = viewportWidth / 2;

        imageRecycler = (RecyclerView) root.findViewById(R.id.video_edit_image_rv);
        timesRecycler = (RecyclerView) root.findViewById(R.id.video_edit_times_rv);
        textRecycler = (RecyclerView) root.findViewById(R.id.video_edit_text_rv);
        audioRecycler = (RecyclerView) root.findViewById(R.id.video_edit_audio_rv);
        imageLayoutManager = setUpRow(imageRecycler);
        timesLayoutManager = setUpRow(timesRecycler);
        textLayoutManager = setUpRow(textRecycler);
        audioLayoutManager = setUpRow(audioRecycler);
        imageAdapter = new VideoEditImageAdapter(activity, imageEntities, manager, callback);
        timesAdapter = new VideoEditImageAdapter(activity, timesEntities, manager, callback);
        textAdapter = new VideoEditImageAdapter(activity, textEntities, manager, callback);
        audioAdapter = new VideoEditImageAdapter(activity, audioEntities, manager, callback);
        imageRecycler.setAdapter(imageAdapter);
        timesRecycler.setAdapter(timesAdapter);
        textRecycler.setAdapter(textAdapter);
        audioRecycler.setAdapter(audioAdapter);

        imageRecycler.setOnTouchListener(ForwardTouchListener.create(this));
        textRecycler.setOnTouchListener(HolderTouchListener.create(this));
        timesRecycler.setOnTouchListener(SharedTouchListener.getInstance());
        imageAdapter.setListener(new ContextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onImageItemClick(position);
            }
        });
        textAdapter.setListener(ItemClickForwarder.create(this));
        audioAdapter.setListener(new ContextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onAudioItemClick(position);
            }
        });
        // Built now but only attached by setOrderMode, so cells cannot be dragged outside order
        // mode.
        orderHelper = new ItemTouchHelper(new OrderCallback());
        // Builds rows from empty models: with totalDurationMs at 0, the rows hold only their edge
        // cells, one label for second 0 and a zero-width add-music cell.
        buildAllEntities();
    }

    /**
     * Gives the row a horizontal layout manager. Every scroll step is sent to onRowScrolled, and
     * coming to rest is sent to onRowSettled.
     */
    private LinearLayoutManager setUpRow(RecyclerView row) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        row.setLayoutManager(layoutManager);
        // cells change size in place while an edge is dragged: no change animation swapping them
        row.setItemAnimator(null);
        row.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onRowScrolled(recyclerView, dx);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the change to idle counts, so a fling is settled once, at its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onRowSettled(recyclerView);
                }
            }
        });
        return layoutManager;
    }

    /**
     * The stubs of the selected clip's actions, of the removal question and of the order bar.
     */
    public void setPanels(ViewStub effectsStub, ViewStub removeStub, ViewStub orderStub) {
        // The stubs may be left null. Each one is checked before it is inflated, so without
        // setPanels the selection, removal and order panels do not appear.
        this.effectsStub = effectsStub;
        this.removeStub = removeStub;
        this.orderStub = orderStub;
    }

    // ---------------------------------------------------------------- the edit's pieces

    /**
     * The clips, in playing order; their lengths are read from their files when not set.
     */
    public void setVideoModels(List<LongVideosModel> models) {
        // Cleared and refilled through addVideos, so each clip has its duration read and its
        // position laid out the same way as added clips.
        videoModels.clear();
        addVideos(0, models);
    }

    /**
     * Puts clips in at index (getVideoModels().size() appends them).
     */
    public void addVideos(int index, List<LongVideosModel> models) {
        for (LongVideosModel model : models) {
            LongVideoListManager.readDuration(model);
        }
        // index must lie between 0 and the current size, or addAll throws.
        videoModels.addAll(index, models);
        // Positions and the total must be current before the rebuild, because every cell width
        // comes from them.
        shiftRangeForward(null);
        refreshAllViews();
        listener.onTimelineChanged();
    }

    /**
     * Takes a clip out (the last one stays): its cell shrinks away, texts past the new end are cut.
     */
    public boolean removeVideo(int videoIndex) {
        // At least one clip always stays. With one clip left or a bad index, nothing changes and
        // false is returned.
        if (videoModels.size() <= 1 || videoIndex < 0 || videoIndex >= videoModels.size()) {
            return false;
        }
        // The clip row starts with its padding cell, so clip i is cell i + 1.
        int imageIndex = videoIndex + 1;
        // The cell is read before the model is removed. It stays in imageEntities so the animation
        // can shrink it, while the other rows are rebuilt at once below.
        VideoEditImageEntity entity = imageEntities.get(imageIndex);
        LongVideosModel model = videoModels.remove(videoIndex);
        if (model == selectedModel) {
            selectVideo(-1);
        }
        shiftRangeForward(null);
        clampAudioToTotal();
        buildAudioEntities();
        audioAdapter.notifyDataSetChanged();
        buildTimesEntities();
        timesAdapter.notifyDataSetChanged();
        // The cell's current pixel width, which is where the shrink starts.
        int startWidth = entity.getFadeOutMs();
        // Passes the cell, its start width and index, the clip's length, the seconds row's end
        // padding index and the clip index to VideoEditCallback.
        AnimationUtil.animate(true, new VideoEditCallback(this, entity, startWidth, imageIndex, model.getDurationMs(), timesEntities.size() - 1, videoIndex));
        return true;
    }

    /**
     * Moves a clip to another place in the playing order.
     */
    public void moveVideo(int from, int to) {
        // The target index refers to the list after the removal. For A, B, C, moving 0 to 2 gives
        // B, C, A.
        videoModels.add(to, videoModels.remove(from));
        shiftRangeForward(null);
        // In order mode OrderCallback moves the cells itself. The full rebuild and the replay wait
        // for setOrderMode(false), which does both.
        if (!orderMode) {
            refreshAllViews();
            listener.onTimelineChanged();
        }
    }

    /**
     * Turns the selected clip's own sound off or on again.
     */
    public void toggleSelectedMute() {
        // -1 when nothing is selected, or when the selected clip is no longer in the list.
        int index = videoModels.indexOf(selectedModel);
        if (index < 0) {
            return;
        }
        selectedModel.muted = !selectedModel.muted;
        // Changing the view type makes the adapter bind the cell with the mute holder.
        imageEntities.get(index + 1).setViewType(selectedModel.muted ? TYPE_IMAGE_MUTE : TYPE_IMAGE);
        imageAdapter.notifyItemChanged(index + 1);
        if (effectsView != null) {
            effectsView.setMuted(selectedModel.muted);
        }
        listener.onTimelineChanged();
    }

    public List<LongVideosModel> getVideoModels() {
        return videoModels;
    }

    public long getTotalDurationMs() {
        return totalDurationMs;
    }

    /**
     * The texts on the timeline, each from getStartMs for getDurationMs; the list is kept, not
     * copied.
     */
    public void setTextModels(List<LongVideosModel> models) {
        // Always notifies, so the text row is redrawn at once.
        refreshTextViews(models, currentTextModel, true);
    }

    public List<LongVideosModel> getTextModels() {
        return textModels;
    }

    /**
     * The music pieces, each at getPosMs for getTrimMs from getStartMs of its file (mediaPath);
     * the list is kept, not copied.
     */
    public void setAudioModels(List<LongVideosModel> models) {
        // The caller's list is kept, and clampAudioToTotal below may remove pieces from it.
        audioModels = models;
        for (LongVideosModel model : models) {
            LongVideoListManager.readDuration(model);
            // A trim of 0 or less means the piece plays to the end of its file from startMs. For
            // example, a 30000 ms file started at 5000 ms gets 25000 ms.
            if (model.getTrimMs() <= 0) {
                model.setTrimMs(model.getTotalDuration() - model.getStartMs());
            }
        }
        // A selected piece that is not in the new list is forgotten, so no edit handles point at a
        // removed model.
        if (!models.contains(selectedAudioModel)) {
            selectedAudioModel = null;
        }
        clampAudioToTotal();
        buildAudioEntities();
        audioAdapter.notifyDataSetChanged();
        // Posted rather than run now: while the row still has pending adapter updates,
        // scrollOffset cannot read offsets from its cells.
        audioRecycler.post(ScrollSyncRunnable.create(this));
    }

    public List<LongVideosModel> getAudioModels() {
        return audioModels;
    }

    /**
     * Follows playback: the playhead goes to progress (0..1) of the whole edit, unless the
     * timeline is being moved by hand.
     */
    public void updateEditProgress(double progress) {
        // Playback does not move the rows while ordering, while any scroll or fling is running, or
        // while an edge is held.
        if (orderMode || imageRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || isSeekLocked) {
            return;
        }
        // For example, progress 0.5 of a 12000 ms edit puts 6000 ms under the playhead.
        scrollToTime((long) (progress * totalDurationMs));
    }

    /** Drops the loaded frames. */
    public void release() {
        manager.clear();
    }

    // ---------------------------------------------------------------- the rows' cells

    static int msToPx(long ms) {
        // Rounded to the nearest pixel. With a 100-pixel second, 1234 ms gives 123 pixels.
        return Math.round(ms * IMAGE_UNIT_WIDTH / 1000f);
    }

    static long pxToMs(int px) {
        // Inverse of msToPx, also rounded. With a 100-pixel second, 123 pixels gives 1230 ms, so a
        // round trip can move a time by part of a pixel.
        return Math.round(px * 1000.0 / IMAGE_UNIT_WIDTH);
    }

    /**
     * The cell's width is stored in cropTop, and widthOf reads it back for every type except
     * clips, texts and labels.
     */
    private static VideoEditImageEntity cell(int type, int width) {
        VideoEditImageEntity entity = new VideoEditImageEntity(type);
        entity.setCropTop(width);
        return entity;
    }

    /**
     * Only refills the lists. Callers must still notify the adapters, as refreshAllViews does.
     */
    private void buildAllEntities() {
        buildImageEntities();
        buildTimesEntities();
        buildTextEntities();
        buildAudioEntities();
    }

    /**
     * Padding, a cell per clip (as wide as it plays, or one thumbnail while ordering), the add
     * cell that also pads the end.
     */
    private void buildImageEntities() {
        imageEntities.clear();
        // Reset to edgeWidth on every build, which undoes any growth dealLeftPosition gave it
        // during a drag.
        imageEntities.add(cell(TYPE_PADDING, edgeWidth));
        for (LongVideosModel model : videoModels) {
            VideoEditImageEntity entity = new VideoEditImageEntity(model.muted ? TYPE_IMAGE_MUTE : TYPE_IMAGE);
            entity.setLongVideoModel(model);
            // In order mode every clip is one thumbnail wide so all clips fit for dragging.
            // fadeOutMs holds a pixel width here, not a time.
            entity.setFadeOutMs(orderMode ? IMAGE_UNIT_WIDTH : clipWidth(model));
            entity.setSelected(model == selectedModel);
            imageEntities.add(entity);
        }
        // As wide as the lead padding, so the end of the last clip can also reach the middle of
        // the screen.
        imageEntities.add(cell(TYPE_ADD, edgeWidth));
    }

    /** Measured from the timeline's start, so the widths add up to the other rows' lengths. */
    private static int clipWidth(LongVideosModel model) {
        // Rounding the end and the start separately keeps the widths adding up. With a 100-pixel
        // second, two clips of 1234 ms get 123 and 124 pixels, and 247 equals msToPx(2468).
        return msToPx(model.getPosMs() + model.getDurationMs()) - msToPx(model.getPosMs());
    }

    /**
     * A label per whole second: the first half a second wide, left aligned, the others centred
     * on their second.
     */
    private void buildTimesEntities() {
        timesEntities.clear();
        timesEntities.add(cell(TYPE_PADDING, viewportWidth / 2));
        // One label per started second plus one for second 0. For example, 3500 ms gives 4 labels,
        // for seconds 0, 1, 2 and 3.
        int labels = (int) (totalDurationMs / 1000) + 1;
        for (int i = 0; i < labels; i++) {
            VideoEditImageEntity label = new VideoEditImageEntity(TYPE_LABEL);
            // The label's second number is stored with setFilterStrength.
            label.setFilterStrength(i);
            timesEntities.add(label);
        }
        // The first label is half a second wide and the others a full second. With a 100-pixel
        // second and 3000 ms, the labels take 50 + 300 = 350 pixels.
        int labelsWidth = IMAGE_UNIT_WIDTH / 2 + (labels - 1) * IMAGE_UNIT_WIDTH;
        // The end padding takes what is left, so the row is as long as the clip row. In the
        // example above it is half a screen minus 50 pixels.
        timesEntities.add(cell(TYPE_PADDING, viewportWidth / 2 + msToPx(totalDurationMs) - labelsWidth));
    }

    /**
     * Padding, then for each text the gap before it and the text, the gap to the end, padding.
     */
    private void buildTextEntities() {
        textEntities.clear();
        textEntities.add(cell(TYPE_PADDING, viewportWidth / 2));
        long end = 0;
        for (LongVideosModel model : textModels) {
            // Each gap runs from the previous text's end, which needs the texts sorted by start;
            // refreshTextViews sorts them before building.
            textEntities.add(cell(TYPE_PADDING, msToPx(model.getStartMs()) - msToPx(end)));
            VideoEditImageEntity entity = new VideoEditImageEntity(TYPE_TEXT);
            entity.setLongVideoModel(model);
            entity.setFadeOutMs(msToPx(model.getStartMs() + model.getDurationMs()) - msToPx(model.getStartMs()));
            entity.setSelected(model == currentTextModel);
            textEntities.add(entity);
            end = model.getStartMs() + model.getDurationMs();
        }
        // Clamped at 0 in case a text reaches past the end of the edit.
        textEntities.add(cell(TYPE_PADDING, Math.max(0, msToPx(totalDurationMs) - msToPx(end))));
        textEntities.add(cell(TYPE_PADDING, viewportWidth / 2));
    }

    /**
     * Padding, then "add music" over the whole length, or for each music piece the gap before it
     * and the piece (the selected one with its handles, reaching to the next piece), the gap to
     * the end, padding. A piece's cell keeps its wave width in fadeOutMs and the room it may grow
     * into in fadeInMs.
     */
    private void buildAudioEntities() {
        audioEntities.clear();
        audioEntities.add(cell(TYPE_PADDING, viewportWidth / 2));
        if (audioModels.isEmpty()) {
            // With no music, a single cell spans the whole edit.
            audioEntities.add(cell(TYPE_AUDIO_EMPTY, msToPx(totalDurationMs)));
        } else {
            long end = 0;
            for (int i = 0; i < audioModels.size(); i++) {
                LongVideosModel model = audioModels.get(i);
                long pos = model.getPosMs();
                // The room a piece has ends at the next piece's start, or at the end of the edit
                // for the last piece. The list is read in order, so it has to be sorted by posMs
                // for the gaps to be positive.
                long limit = i + 1 < audioModels.size() ? audioModels.get(i + 1).getPosMs() : totalDurationMs;
                audioEntities.add(cell(TYPE_AUDIO_GAP, msToPx(pos) - msToPx(end)));
                boolean selected = model == selectedAudioModel;
                // The selected piece's cell reaches all the way to that limit so its end can be
                // dragged. The next gap starts where this cell ends.
                long cellEnd = selected ? limit : pos + model.getTrimMs();
                VideoEditImageEntity entity = cell(selected ? TYPE_MUSIC_EDIT : model.muted ? TYPE_AUDIO_MUTE : TYPE_AUDIO, msToPx(cellEnd) - msToPx(pos));
                entity.setLongVideoModel(model);
                // The width of the waveform, from the trimmed length.
                entity.setFadeOutMs(msToPx(pos + model.getTrimMs()) - msToPx(pos));
                // Room to grow is the lesser of the space to the limit and what the file has left
                // after startMs. For example, at pos 2000 with a 30000 ms file started at 5000 and
                // the next piece at 20000, it is min(20000, 27000) minus 2000.
                entity.setFadeInMs(msToPx(Math.min(limit, pos + model.getTotalDuration() - model.getStartMs())) - msToPx(pos));
                entity.setSelected(selected);
                audioEntities.add(entity);
                end = cellEnd;
            }
            audioEntities.add(cell(TYPE_AUDIO_GAP, Math.max(0, msToPx(totalDurationMs) - msToPx(end))));
        }
        audioEntities.add(cell(TYPE_PADDING, viewportWidth / 2));
    }

    /** Width a cell takes in its row. */
    static int widthOf(VideoEditImageEntity entity, int position) {
        // scrollOffset and scrollRowTo use this to turn cell indexes into pixel offsets without
        // waiting for a layout.
        switch (entity.getViewType()) {
            case TYPE_IMAGE:
            case TYPE_IMAGE_MUTE:
                // A clip cell's width is its fadeOutMs reduced by its cropTop, and never less than
                // 0.
                return Math.max(0, entity.getFadeOutMs() - entity.getCropTop());
            case TYPE_TEXT:
                return entity.getFadeOutMs();
            case TYPE_LABEL:
                // Only the seconds row has labels, and its first label is at position 1, just
                // after the padding.
                return position == 1 ? IMAGE_UNIT_WIDTH / 2 : IMAGE_UNIT_WIDTH;
            default:
                // Paddings, gaps, the add cell and music cells keep their width in cropTop.
                return entity.getCropTop();
        }
    }

    /**
     * A full rebuild. It is used when cells appear, vanish or move, where single-cell
     * notifications would not match the new lists.
     */
    void refreshAllViews() {
        buildAllEntities();
        // The text row is shown only when there are texts.
        setTallLayout(!textModels.isEmpty());
        imageAdapter.notifyDataSetChanged();
        timesAdapter.notifyDataSetChanged();
        textAdapter.notifyDataSetChanged();
        audioAdapter.notifyDataSetChanged();
        imageRecycler.post(ScrollSyncRunnable.create(this));
    }

    /**
     * Rebuilds only the seconds row, for when totalDurationMs changed but the other rows' cells
     * did not.
     */
    void refreshTimesView() {
        buildTimesEntities();
        timesAdapter.notifyDataSetChanged();
        timesRecycler.post(ScrollSyncRunnable.create(this));
    }

    /**
     * Shows models as the texts (kept, not copied), current as the selected one.
     */
    public void refreshTextViews(List<LongVideosModel> models, LongVideosModel current, boolean notify) {
        textModels = models;
        currentTextModel = current;
        // Sorts the texts and collects the clip boundaries before the cells are built, because
        // buildTextEntities assumes start order. The boundaries come from the clips' posMs as
        // shiftRangeForward last set them.
        buildTimePoints();
        unlinkStaleTextModels();
        buildTextEntities();
        setTallLayout(!models.isEmpty());
        // With notify false the lists and cells are updated, but the adapter is not told and
        // nothing is redrawn yet.
        if (notify) {
            textAdapter.notifyDataSetChanged();
            textRecycler.post(TextScrollSyncRunnable.create(this));
        }
    }

    /** Cells start to start+count-1 of the text row are bound again. */
    void refreshTextRange(int start, int count) {
        textAdapter.notifyItemRangeChanged(start, count);
    }

    void refreshTextRangeAndLayout(int start, int end) {
        // end is inclusive: start 3 and end 5 rebind three cells.
        refreshTextRange(start, end - start + 1);
        // Widths stored in the entities take effect only once the row is laid out again.
        textRecycler.requestLayout();
    }

    void setTallLayout(boolean isTall) {
        // Only a real change does anything. The music row is rebound as well when the layout
        // changes.
        if (isTallLayout != isTall) {
            isTallLayout = isTall;
            textRecycler.setVisibility(isTall ? View.VISIBLE : View.GONE);
            audioAdapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- model state

    /**
     * Places the clips from model on (all when null) one after another and sums the length.
     */
    void shiftRangeForward(LongVideosModel model) {
        // indexOf gives -1 for null or a model not in the list, and max(0, …) turns that into a
        // full pass. Clips before from keep their posMs.
        int from = Math.max(0, videoModels.indexOf(model));
        // For durations 2000, 3000 and 1500, the clips get posMs 0, 2000 and 5000, and the total
        // becomes 6500.
        long pos = sumDurationBefore(from, videoModels);
        for (int i = from; i < videoModels.size(); i++) {
            videoModels.get(i).setPosMs(pos);
            pos += videoModels.get(i).getDurationMs();
        }
        totalDurationMs = pos;
    }

    void refreshTextModelState() {
        shiftRangeForward(null);
        setTallLayout(!textModels.isEmpty());
    }

    /** Keeps the texts in the order they start. */
    void bindTextModelsToVideos() {
        // Collections.sort is stable, so texts with the same start keep their order.
        Collections.sort(textModels, new Comparator<LongVideosModel>() {
            @Override
            public int compare(LongVideosModel a, LongVideosModel b) {
                return Long.compare(a.getStartMs(), b.getStartMs());
            }
        });
    }

    /** Forgets the selected text once it is no longer one of the texts. */
    void unlinkStaleTextModels() {
        if (currentTextModel != null && !textModels.contains(currentTextModel)) {
            currentTextModel = null;
        }
    }

    /** Sorts the texts and notes the clips' boundaries a text edge is drawn to. */
    void buildTimePoints() {
        // Every refresh of the snap points also re-sorts the texts.
        bindTextModelsToVideos();
        timePoints.clear();
        for (LongVideosModel model : videoModels) {
            timePoints.add(model.getPosMs());
        }
        // The end of the edit is a snap point too.
        timePoints.add(totalDurationMs);
    }

    /**
     * Returns the first boundary closer than one step (UNIT_MS, 100 ms). With a boundary at 5000,
     * 4950 snaps to 5000, but 4900 is exactly one step away and stays.
     */
    private long snap(long ms) {
        for (long point : timePoints) {
            if (Math.abs(point - ms) < UNIT_MS) {
                return point;
            }
        }
        return ms;
    }

    /**
     * With no selection, the old bounds are left as they are.
     */
    void measureSelectedBounds() {
        if (selectedModel != null) {
            selectedStartMs = selectedModel.getPosMs();
            selectedEndMs = selectedStartMs + selectedModel.getDurationMs();
        }
    }

    /**
     * After a clip changed length: texts reaching past the end are cut (dropped when shorter than
     * MIN_DURATION_MS), music too.
     */
    void refreshTextAfterCleanup() {
        shiftRangeForward(null);
        // Walks backwards, so a removal does not shift the next text to check.
        for (int i = textModels.size() - 1; i >= 0; i--) {
            LongVideosModel text = textModels.get(i);
            // A text at 9000 with 2000 ms in a 10000 ms edit is cut to 1000 ms and kept. One
            // starting at 9500 would be cut to 500 ms and dropped, as is any text starting at or
            // past the end.
            if (text.getStartMs() + text.getDurationMs() > totalDurationMs) {
                text.setDurationMs(totalDurationMs - text.getStartMs());
                if (text.getDurationMs() < MIN_DURATION_MS) {
                    textModels.remove(i);
                }
            }
        }
        unlinkStaleTextModels();
        clampAudioToTotal();
    }

    private void clampAudioToTotal() {
        // Walks backwards for the same reason as the text loop.
        for (int i = audioModels.size() - 1; i >= 0; i--) {
            LongVideosModel music = audioModels.get(i);
            // A piece starting at or after the end is dropped. One that only runs past the end is
            // trimmed to fit.
            if (music.getPosMs() >= totalDurationMs) {
                audioModels.remove(i);
            } else if (music.getPosMs() + music.getTrimMs() > totalDurationMs) {
                music.setTrimMs(totalDurationMs - music.getPosMs());
            }
        }
        if (!audioModels.contains(selectedAudioModel)) {
            selectedAudioModel = null;
        }
    }

    /**
     * While a removed clip's cell shrinks, the seconds row keeps ms of it at its end.
     */
    void changeTextDuration(int index, long ms) {
        // The seconds row's end padding becomes half a screen plus ms worth of pixels.
        timesEntities.get(index).setCropTop(viewportWidth / 2 + msToPx(ms));
        timesAdapter.notifyItemChanged(index);
    }

    // ---------------------------------------------------------------- clip edges

    /**
     * The right edge of the clip at image position moves by steps (right: longer), within the
     * file and MIN_DURATION_MS; the end padding takes up what the clip gives up so the rows do not
     * jump. Returns the steps made.
     */
    int dealRightPosition(int position, int steps, boolean auto) {
        VideoEditImageEntity entity = imageEntities.get(position);
        LongVideosModel model = entity.getLongVideoModel();
        // Padding and add cells have no model, so they cannot be resized.
        if (model == null) {
            return 0;
        }
        long duration = model.getDurationMs();
        // The duration is held between MIN_DURATION_MS and what the file has after startMs. For
        // 4000 ms, 3 steps and a 10000 ms file started at 2000, the result is min(4300, 8000) =
        // 4300.
        long newDuration = Math.max(MIN_DURATION_MS, Math.min(duration + steps * UNIT_MS, model.getTotalDuration() - model.getStartMs()));
        // At a limit nothing changes and 0 steps are reported.
        if (newDuration == duration) {
            return 0;
        }
        int oldWidth = entity.getFadeOutMs();
        model.setDurationMs(newDuration);
        // Clips after this one shift and the total is recomputed, without touching clips before
        // it.
        shiftRangeForward(model);
        entity.setFadeOutMs(clipWidth(model));
        int last = imageEntities.size() - 1;
        VideoEditImageEntity end = imageEntities.get(last);
        // The add cell gives up what the clip gained, down to edgeWidth, and takes what it lost. A
        // clip shrinking by 30 pixels makes it edgeWidth + 30, so the rows keep their length.
        end.setCropTop(Math.max(edgeWidth, end.getCropTop() - (entity.getFadeOutMs() - oldWidth)));
        // The other rows' end paddings grow by the same amount above half a screen.
        setEndPadding(viewportWidth / 2 + end.getCropTop() - edgeWidth);
        imageAdapter.notifyItemChanged(position);
        imageAdapter.notifyItemChanged(last);
        AppLogger.info(LOG_TAG, (Object) String.format("dealRightPosition position : %s , duration : %s , auto : %s", position, newDuration, auto));
        // The change in time, converted back to steps.
        return steps(newDuration - duration);
    }

    /**
     * The left edge of the clip at image position moves by steps (right: shorter), within the
     * file and MIN_DURATION_MS; the start padding grows by what the clip gives up so the rest of
     * the clip stays in place. Returns the steps made.
     */
    int dealLeftPosition(int position, int steps) {
        // A left-edge drag does not move the clip's end in file time: moving the edge right makes
        // the clip shorter.
        VideoEditImageEntity entity = imageEntities.get(position);
        LongVideosModel model = entity.getLongVideoModel();
        if (model == null) {
            return 0;
        }
        long start = model.getStartMs();
        long end = start + model.getDurationMs();
        // The start stays between 0 and one MIN_DURATION_MS before the fixed end.
        long newStart = Math.max(0, Math.min(start + steps * UNIT_MS, end - MIN_DURATION_MS));
        if (newStart == start) {
            return 0;
        }
        int oldWidth = entity.getFadeOutMs();
        model.setStartMs(newStart);
        model.setDurationMs(end - newStart);
        shiftRangeForward(model);
        entity.setFadeOutMs(clipWidth(model));
        VideoEditImageEntity first = imageEntities.get(0);
        // The lead padding grows by the pixels the clip lost, so the right part of the clip stays
        // still on screen. Losing 40 pixels makes the padding edgeWidth + 40.
        first.setCropTop(Math.max(0, first.getCropTop() + oldWidth - entity.getFadeOutMs()));
        // The other rows' lead paddings are half a screen plus the same growth, so time stays
        // lined up across rows.
        int rowPadding = viewportWidth / 2 + first.getCropTop() - edgeWidth;
        timesEntities.get(0).setCropTop(rowPadding);
        textEntities.get(0).setCropTop(rowPadding);
        audioEntities.get(0).setCropTop(rowPadding);
        imageAdapter.notifyItemChanged(position);
        imageAdapter.notifyItemChanged(0);
        timesAdapter.notifyItemChanged(0);
        textAdapter.notifyItemChanged(0);
        audioAdapter.notifyItemChanged(0);
        return steps(newStart - start);
    }

    /**
     * Sets the last cell of the seconds, text and music rows to width and rebinds only those
     * cells.
     */
    private void setEndPadding(int width) {
        timesEntities.get(timesEntities.size() - 1).setCropTop(width);
        textEntities.get(textEntities.size() - 1).setCropTop(width);
        audioEntities.get(audioEntities.size() - 1).setCropTop(width);
        timesAdapter.notifyItemChanged(timesEntities.size() - 1);
        textAdapter.notifyItemChanged(textEntities.size() - 1);
        audioAdapter.notifyItemChanged(audioEntities.size() - 1);
    }

    /** Whole steps in ms, a part of a step counting as one. */
    private static int steps(long ms) {
        // Any part of a step counts as a whole one, away from 0: 250 ms gives 3 steps, -250 ms
        // gives -3, and 0 gives 0.
        return (int) (Math.signum(ms) * Math.ceil(Math.abs(ms) / (double) UNIT_MS));
    }

    /**
     * After an edge was let go: the rows are laid out afresh and the playhead goes to the edge
     * (the clip's start, or just before its end).
     */
    void dealScrollXWhenSlideEnd(int position, boolean isRight) {
        // The rebuild also resets the paddings that the drag stretched.
        refreshAllViews();
        // For the right edge the playhead goes one step before the end, but not before the start.
        // A clip at 2000..5000 gives 4900. It uses the bounds last taken by measureSelectedBounds.
        final long timeMs = isRight ? Math.max(selectedStartMs, selectedEndMs - UNIT_MS) : selectedStartMs;
        // Posted, so the scroll runs against the rebuilt rows.
        imageRecycler.post(new Runnable() {
            @Override
            public void run() {
                scrollToTime(timeMs);
                notifySeek(timeMs * 1000L);
                // isJumping is cleared only after this move.
                isJumping = false;
            }
        });
    }

    // ---------------------------------------------------------------- text edges

    private long textLowerBound(int position) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        int index = textModels.indexOf(model);
        // The end of the previous text, or 0 for the first text (and for a model not found).
        return index > 0 ? textModels.get(index - 1).getStartMs() + textModels.get(index - 1).getDurationMs() : 0;
    }

    private long textUpperBound(int position) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        int index = textModels.indexOf(model);
        // The start of the next text, or the end of the edit for the last one.
        return index + 1 < textModels.size() ? textModels.get(index + 1).getStartMs() : totalDurationMs;
    }

    /**
     * The text's start moves by steps, its end stays; not past the text before it. Returns the
     * steps made.
     */
    int dealSlideTextLeft(int position, int steps) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        long start = model.getStartMs();
        long end = start + model.getDurationMs();
        // The start is snapped first, then held between the previous text's end and one
        // MIN_DURATION_MS before this text's end.
        long newStart = Math.max(textLowerBound(position), Math.min(snap(start + steps * UNIT_MS), end - MIN_DURATION_MS));
        model.setStartMs(newStart);
        model.setDurationMs(end - newStart);
        updateTextCells(position);
        return steps(newStart - start);
    }

    /**
     * The text's end moves by steps; not past the next text or the end. Returns the steps made.
     */
    int dealSlideTextRight(int position, int steps) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        long start = model.getStartMs();
        long end = start + model.getDurationMs();
        // The end is snapped first, then held between one MIN_DURATION_MS after the start and the
        // next text's start or the end of the edit.
        long newEnd = Math.min(textUpperBound(position), Math.max(snap(end + steps * UNIT_MS), start + MIN_DURATION_MS));
        model.setDurationMs(newEnd - start);
        updateTextCells(position);
        return steps(newEnd - end);
    }

    /**
     * The whole text moves by steps between its neighbours. Returns the steps made.
     */
    int onSlideTextContent(int position, int steps, boolean auto) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        long start = model.getStartMs();
        long duration = model.getDurationMs();
        long newStart = snap(start + steps * UNIT_MS);
        // Keeps the whole text between its neighbours. With bounds 2000 and 10000 and a 3000 ms
        // text, a wanted start of 8000 becomes 7000.
        newStart = Math.max(textLowerBound(position), Math.min(newStart, textUpperBound(position) - duration));
        model.setStartMs(newStart);
        updateTextCells(position);
        return steps(newStart - start);
    }

    /** The text at position and the gaps on both sides of it. */
    private void updateTextCells(int position) {
        LongVideosModel model = textEntities.get(position).getLongVideoModel();
        long start = model.getStartMs();
        long end = start + model.getDurationMs();
        // buildTextEntities always puts a gap cell on each side of a text, so position - 1 and
        // position + 1 are its gaps.
        textEntities.get(position - 1).setCropTop(msToPx(start) - msToPx(textLowerBound(position)));
        textEntities.get(position).setFadeOutMs(msToPx(end) - msToPx(start));
        // The gap after the text runs to the next text or to the end, and is clamped at 0.
        textEntities.get(position + 1).setCropTop(Math.max(0, msToPx(textUpperBound(position)) - msToPx(end)));
        // Rebinds only these three cells, so a drag does not trigger a full rebind.
        textAdapter.notifyItemRangeChanged(position - 1, 3);
    }

    boolean isValidTextPosition(int position) {
        return position >= 0 && position < textEntities.size() && textEntities.get(position).getViewType() == TYPE_TEXT;
    }

    /**
     * A tap on the text row: a text is selected (or let go when tapped again), elsewhere the
     * selection is let go.
     */
    void onTextItemClick(View view, int position) {
        // A tap on a gap or padding gives null, which lets the selection go.
        LongVideosModel model = isValidTextPosition(position) ? textEntities.get(position).getLongVideoModel() : null;
        // Tapping the selected text again also gives null.
        refreshTextViews(textModels, model == currentTextModel ? null : model, true);
        // The callback is told only when a text ends up selected.
        if (currentTextModel != null) {
            callback.onTextClick(position);
        }
    }

    // ---------------------------------------------------------------- clips and music selection

    private void onImageItemClick(int position) {
        // Taps are ignored while ordering, since the cells are being dragged.
        if (position < 0 || position >= imageEntities.size() || orderMode) {
            return;
        }
        int type = imageEntities.get(position).getViewType();
        if (type == TYPE_ADD) {
            listener.onAddClick();
        } else if (type == TYPE_IMAGE || type == TYPE_IMAGE_MUTE) {
            LongVideosModel model = imageEntities.get(position).getLongVideoModel();
            // position - 1 skips the lead padding. Tapping the selected clip again selects
            // nothing.
            selectVideo(model == selectedModel ? -1 : position - 1);
        }
    }

    /** Selects the clip at index (-1: none); the selected clip shows its edges and actions. */
    private void selectVideo(int index) {
        selectedModel = index >= 0 ? videoModels.get(index) : null;
        for (VideoEditImageEntity entity : imageEntities) {
            entity.setSelected(entity.getLongVideoModel() != null && entity.getLongVideoModel() == selectedModel);
        }
        imageAdapter.notifyDataSetChanged();
        measureSelectedBounds();
        // The panel is inflated on the first selection, and only if setPanels gave a stub.
        if (selectedModel != null && effectsView == null && effectsStub != null) {
            effectsView = (VideoEditEffectsLayout) effectsStub.inflate();
            effectsView.setTimeline(this);
        }
        if (effectsView != null) {
            // The panel is hidden rather than removed when nothing is selected, and keeps the mute
            // state of the new selection.
            effectsView.setVisibility(selectedModel != null ? View.VISIBLE : View.GONE);
            effectsView.setMuted(selectedModel != null && selectedModel.muted);
        }
    }

    private void onAudioItemClick(int position) {
        if (position < 0 || position >= audioEntities.size()) {
            return;
        }
        LongVideosModel model = audioEntities.get(position).getLongVideoModel();
        // A tap with no model only clears an existing selection, and does nothing when none is
        // selected.
        if (model != null || selectedAudioModel != null) {
            selectedAudioModel = model == selectedAudioModel ? null : model;
            buildAudioEntities();
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks whether the selected clip is to be removed.
     */
    public void showRemovePanel() {
        // Inflated once; later calls only show it again.
        if (removeView == null && removeStub != null) {
            removeView = removeStub.inflate();
            removeView.findViewById(R.id.video_edit_remove_cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView.setVisibility(View.GONE);
                }
            });
            removeView.findViewById(R.id.video_edit_remove_confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView.setVisibility(View.GONE);
                    // indexOf gives -1 when nothing is selected, and removeVideo then returns
                    // false without change.
                    removeVideo(videoModels.indexOf(selectedModel));
                }
            });
        }
        if (removeView != null) {
            removeView.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- ordering

    /**
     * In order mode each clip is one thumbnail that can be dragged to another place; the other
     * rows are hidden until it ends.
     */
    public void setOrderMode(boolean on) {
        if (orderMode == on) {
            return;
        }
        orderMode = on;
        // Clearing the selection hides the clip actions panel while ordering.
        selectVideo(-1);
        int rows = on ? View.INVISIBLE : View.VISIBLE;
        timesRecycler.setVisibility(rows);
        audioRecycler.setVisibility(rows);
        // When ordering ends, the text row comes back only if there are texts.
        textRecycler.setVisibility(on ? View.INVISIBLE : isTallLayout ? View.VISIBLE : View.GONE);
        // Attaching to null detaches the helper, so dragging stops with order mode.
        orderHelper.attachToRecyclerView(on ? imageRecycler : null);
        if (on && orderView == null && orderStub != null) {
            orderView = orderStub.inflate();
            orderView.findViewById(R.id.order_video_done_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOrderMode(false);
                }
            });
        }
        if (orderView != null) {
            orderView.setVisibility(on ? View.VISIBLE : View.GONE);
        }
        // The rebuild switches the clips between one-thumbnail widths and their real widths.
        refreshAllViews();
        if (!on) {
            listener.onTimelineChanged();
            // -1 seeks to whatever time is now under the playhead.
            notifySeek(-1);
        }
    }

    public boolean isOrderMode() {
        return orderMode;
    }

    private class OrderCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only clip cells can be dragged; the padding and add cells stay in place.
            int type = viewHolder.getItemViewType();
            boolean clip = type == TYPE_IMAGE || type == TYPE_IMAGE_MUTE;
            return makeMovementFlags(clip ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            int type = target.getItemViewType();
            // A drop on the padding or the add cell is refused, so clips stay between them.
            if (type != TYPE_IMAGE && type != TYPE_IMAGE_MUTE) {
                return false;
            }
            // Minus one turns cell positions into clip indexes.
            moveVideo(from - 1, to - 1);
            // The cells move the same way, so the adapter matches the lists without a rebuild.
            imageEntities.add(to, imageEntities.remove(from));
            imageAdapter.notifyItemMoved(from, to);
            return true;
        }

        /**
         * The swipe flags are 0, so no swipe reaches here.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    // ---------------------------------------------------------------- scrolling

    private void onRowScrolled(RecyclerView row, int dx) {
        if (row == imageRecycler) {
            imageScrollX += dx;
        } else if (row == textRecycler) {
            textScrollX += dx;
        }
        // A hidden text row does not scroll, so its offset copies the clip row's.
        if (textRecycler.getVisibility() != View.VISIBLE) {
            textScrollX = imageScrollX;
        }
        // Follow-up scrolls made below, and by scrollRowTo, stop here, and a zero dx has nothing
        // to pass on.
        if (syncing || dx == 0) {
            return;
        }
        syncing = true;
        // Hidden rows are skipped. They are placed later by scrollRowTo from widths.
        for (RecyclerView other : new RecyclerView[]{imageRecycler, timesRecycler, textRecycler, audioRecycler}) {
            if (other != row && other.getVisibility() == View.VISIBLE) {
                other.scrollBy(dx, 0);
            }
        }
        syncing = false;
        // Only scrolls by hand or fling seek; moves made by code and moves while an edge is held
        // do not.
        if (row.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && !isSeekLocked && !isJumping && !isAutoScrolling && !orderMode) {
            notifySeek(-1);
        }
    }

    /**
     * A row moved by hand has come to rest: the others are lined up with it exactly.
     */
    private void onRowSettled(RecyclerView row) {
        if (row == textRecycler) {
            row.post(ImageScrollSyncRunnable.create(this));
        } else if (row == imageRecycler) {
            row.post(ScrollSyncRunnable.create(this));
        }
    }

    /** The row's offset from its start, from its laid-out cells. */
    private static int scrollOffset(RecyclerView row, LinearLayoutManager layoutManager, ArrayList<VideoEditImageEntity> entities, int fallback) {
        int first = layoutManager.findFirstVisibleItemPosition();
        View child = first == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(first);
        // With pending updates or a requested layout, the cells may not match the lists yet, so
        // the fallback is returned.
        if (child == null || row.hasPendingAdapterUpdates() || row.isLayoutRequested()) {
            return fallback;
        }
        // For cells 540 and 300 wide with position 1 first visible and its left edge at -20, the
        // offset is 20 + 540 = 560.
        int offset = -layoutManager.getDecoratedLeft(child);
        for (int i = 0; i < first && i < entities.size(); i++) {
            offset += widthOf(entities.get(i), i);
        }
        return offset;
    }

    void calculateImageScrollX() {
        imageScrollX = scrollOffset(imageRecycler, imageLayoutManager, imageEntities, imageScrollX);
    }

    void calculateTextScrollX() {
        // A hidden text row takes the clip row's offset.
        textScrollX = textRecycler.getVisibility() == View.VISIBLE ? scrollOffset(textRecycler, textLayoutManager, textEntities, textScrollX) : imageScrollX;
    }

    /**
     * Puts the row at scrollX: by scrolling when its cells are laid out as they are, else from
     * the cells' widths at the next layout.
     */
    private void scrollRowTo(RecyclerView row, LinearLayoutManager layoutManager, ArrayList<VideoEditImageEntity> entities, int scrollX) {
        // Raising syncing keeps this scroll from spreading to other rows. The old value is
        // restored, so nested calls leave it as it was.
        boolean wasSyncing = syncing;
        syncing = true;
        // Integer.MIN_VALUE marks that the offset cannot be read from the laid-out cells.
        int offset = scrollOffset(row, layoutManager, entities, Integer.MIN_VALUE);
        if (offset != Integer.MIN_VALUE) {
            row.scrollBy(scrollX - offset, 0);
        } else {
            int position = 0;
            int start = 0;
            // Walks to the cell containing scrollX, stopping at the last cell. For widths 540 and
            // 300 and a target of 700, this gives position 1 at start 540, placed 160 pixels to
            // the left.
            while (position < entities.size() - 1 && start + widthOf(entities.get(position), position) <= scrollX) {
                start += widthOf(entities.get(position), position);
                position++;
            }
            // Takes effect at the next layout.
            layoutManager.scrollToPositionWithOffset(position, start - scrollX);
        }
        syncing = wasSyncing;
        // The target is recorded even when it is only applied at the next layout.
        if (row == imageRecycler) {
            imageScrollX = scrollX;
        } else if (row == textRecycler) {
            textScrollX = scrollX;
        }
    }

    /** Brings the seconds, text and music rows to scrollX + dx. */
    void relateScroll(int scrollX, int dx) {
        scrollRowTo(timesRecycler, timesLayoutManager, timesEntities, scrollX + dx);
        scrollRowTo(textRecycler, textLayoutManager, textEntities, scrollX + dx);
        scrollRowTo(audioRecycler, audioLayoutManager, audioEntities, scrollX + dx);
    }

    /** The other rows follow the clips. */
    void syncScroll() {
        calculateImageScrollX();
        relateScroll(imageScrollX, 0);
    }

    /** The clips (and the other rows) follow the text row. */
    void syncImageScroll() {
        calculateTextScrollX();
        // The clip row is moved to the text row's offset, then the other rows follow the same
        // offset.
        scrollRowTo(imageRecycler, imageLayoutManager, imageEntities, textScrollX);
        relateScroll(textScrollX, 0);
    }

    /** The text row follows the clips. */
    void syncTextScroll() {
        calculateImageScrollX();
        scrollRowTo(textRecycler, textLayoutManager, textEntities, imageScrollX);
    }

    /** All rows go to timeMs at the playhead. */
    private void scrollToTime(long timeMs) {
        // The lead padding is half a screen, so a row offset in pixels equals the time under the
        // playhead.
        scrollRowTo(imageRecycler, imageLayoutManager, imageEntities, msToPx(timeMs));
        relateScroll(imageScrollX, 0);
    }

    /** The rows go to scrollX, kept within the edit's length. */
    void scrollToNearestBoundary(int scrollX) {
        // Negative offsets become 0 and offsets past the end become the end of the edit.
        scrollToTime(pxToMs(Math.max(0, Math.min(scrollX, msToPx(totalDurationMs)))));
    }

    /** The playhead goes to the start of the clip at index. */
    void focusVideoAt(int index) {
        long timeMs = sumDurationBefore(index, videoModels);
        scrollToTime(timeMs);
        // Times are given in microseconds to onSeek.
        notifySeek(timeMs * 1000L);
    }

    /** After a removal: the playhead goes to the clip now at that image position (or the last). */
    void scrollToImagePosition(int imageIndex) {
        // The cell index minus one, held to existing clips. After removing the last of three clips
        // (cell 3), it gives min(2, 1) = 1.
        imageRecycler.post(PositionRunnable.create(this, Math.max(0, Math.min(imageIndex - 1, videoModels.size() - 1))));
    }

    /** Tells the screen to show timeUs (below 0: the time at the playhead). */
    void notifySeek(long timeUs) {
        if (timeUs < 0) {
            calculateImageScrollX();
            // The offset is clamped to the edit and converted from ms to microseconds.
            timeUs = Math.max(0, Math.min(pxToMs(imageScrollX), totalDurationMs)) * 1000L;
        }
        listener.onSeek(timeUs);
    }

    boolean onImageTouch(View view, MotionEvent event) {
        return onRowTouch(event);
    }

    boolean onTextTouch(View view, MotionEvent event) {
        return onRowTouch(event);
    }

    private boolean onRowTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDragStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onDragEnd();
                break;
        }
        // Returning false leaves the event to the row, so it still scrolls.
        return false;
    }

    /** The seconds row only follows the others: its own touches are kept from it. */
    static boolean onSharedTouch(View view, MotionEvent event) {
        return true;
    }

    // ---------------------------------------------------------------- arithmetic

    /** value / scale, e.g. milliseconds to seconds with 1000. */
    public static float scaleByFloat(long value, float scale) {
        // For example, 1500 with 1000 gives 1.5.
        return value / scale;
    }

    /** Length of the clips before index. */
    public static long sumDurationBefore(int index, List<LongVideosModel> models) {
        long sum = 0;
        // An index past the end sums every clip, and 0 or less gives 0.
        for (int i = 0; i < index && i < models.size(); i++) {
            sum += models.get(i).getDurationMs();
        }
        return sum;
    }
}
