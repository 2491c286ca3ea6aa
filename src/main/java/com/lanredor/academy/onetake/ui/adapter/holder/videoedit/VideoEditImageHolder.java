/*
 * Binds a clip cell by sizing it, filling a row of thumbnail views and showing the selection
 * controls when the entity is selected. Two SliderCallback instances built in the constructor, one
 * per trim handle, forward their start, step, end and auto-scroll events to the listener's left or
 * right video slide methods. Thumbnails are requested from the listener at whole-second times in
 * microseconds, reusing the image views already in the row.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;

import java.util.Locale;

/**
 * A clip on the timeline: a thumbnail per second of it, rounded ends with a gap to the next clip,
 * and, while selected, a frame, its length and a handle at each edge to trim it. The cell is
 * fadeOutMs wide less cropTop (what a removal has taken of it so far).
 */
public class VideoEditImageHolder extends VideoEditImageHolder2 {

    /** Corner radius of a clip's ends and the gap left at each end. */
    public static final int coverRadius = ScreenUtil.dpToPx(4.0F);
    /**
     * Used with coverRadius as the cover's corner and gap sizes; dp is converted to pixels once,
     * when the class is initialised.
     */
    public static final int coverPadding = ScreenUtil.dpToPx(1.0F);

    private final LinearLayout thumbsLayout;
    private final CircleCoverView cover;
    private final View selectedFrame;
    private final TextView durationView;
    private final View leftHandle;
    private final View rightHandle;

    public VideoEditImageHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
        thumbsLayout = (LinearLayout) itemView.findViewById(R.id.video_edit_thumbs_ll);
        cover = (CircleCoverView) itemView.findViewById(R.id.video_edit_image_cover);
        selectedFrame = itemView.findViewById(R.id.video_edit_selected_frame);
        durationView = (TextView) itemView.findViewById(R.id.video_edit_duration_tv);
        leftHandle = itemView.findViewById(R.id.video_edit_left_iv_slide_view);
        rightHandle = itemView.findViewById(R.id.video_edit_right_iv_slide_view);
        cover.setCoverSize(coverRadius, coverRadius, coverPadding, coverPadding);

        // The left handle's slider; the anonymous subclass reaches the listener through
        // SliderCallback's own field.
        new SliderCallback(this, activity, listener) {
            @Override
            void onSlideStart(int position) {
                this.listener.onSlideVideoLeftStart(position);
            }

            @Override
            void onSlide(int position, int steps) {
                this.listener.onSlideVideoLeft(position, steps);
            }

            @Override
            void onSlideEnd(int position) {
                this.listener.onSlideVideoLeftEnd(position);
            }

            @Override
            void onAutoScrollToLeft(int position) {
                this.listener.onSlideVideoLeftAutoScrollToLeft(position);
            }

            @Override
            void onAutoScrollToRight(int position) {
                this.listener.onSlideVideoLeftAutoScrollToRight(position);
            }
        }.attach(leftHandle, activity);

        // Same wiring for the right handle, reporting to the right-side slide methods.
        new SliderCallback(this, activity, listener) {
            @Override
            void onSlideStart(int position) {
                this.listener.onSlideVideoRightStart(position);
            }

            @Override
            void onSlide(int position, int steps) {
                this.listener.onSlideVideoRight(position, steps);
            }

            @Override
            void onSlideEnd(int position) {
                this.listener.onSlideVideoRightEnd(position);
            }

            @Override
            void onAutoScrollToLeft(int position) {
                this.listener.onSlideVideoRightAutoScrollToLeft(position);
            }

            @Override
            void onAutoScrollToRight(int position) {
                this.listener.onSlideVideoRightAutoScrollToRight(position);
            }
        }.attach(rightHandle, activity);
    }

    @Override
    public void bind(int position) {
        VideoEditImageEntity entity = listener.getItems().get(position);
        LongVideosModel model = entity.getLongVideoModel();
        int width = entity.getFadeOutMs();
        // Never negative, e.g. fadeOutMs 300 and cropTop 120 give 180, while cropTop 350 gives 0.
        ViewLayoutUtils.setViewWidth(itemView, Math.max(0, width - entity.getCropTop()));
        // Thumbnails use the full width, not the cropped one, so the strip keeps its count while
        // the cell shrinks.
        bindThumbnails(model, width);
        // GONE rather than INVISIBLE, so the hidden controls take no space.
        int selected = entity.isSelected() ? View.VISIBLE : View.GONE;
        selectedFrame.setVisibility(selected);
        leftHandle.setVisibility(selected);
        rightHandle.setVisibility(selected);
        durationView.setVisibility(selected);
        // Locale.US keeps the decimal point a dot; e.g. 1500 ms shows as 1.5s.
        durationView.setText(String.format(Locale.US, "%.1fs", model.getDurationMs() / 1000f));
    }

    /**
     * One thumbnail per second of the cell, each the frame at the whole second it starts in.
     */
    private void bindThumbnails(LongVideosModel model, int width) {
        // Rounds up and keeps at least one view, e.g. a width of 250 with units of 100 gives (250
        // + 99) / 100 = 3.
        int count = Math.max(1, (width + VideoEditTimeline.IMAGE_UNIT_WIDTH - 1) / VideoEditTimeline.IMAGE_UNIT_WIDTH);
        // Views are trimmed from the end or appended, never recreated, so a rebind reuses the
        // existing ImageViews.
        while (thumbsLayout.getChildCount() > count) {
            thumbsLayout.removeViewAt(thumbsLayout.getChildCount() - 1);
        }
        while (thumbsLayout.getChildCount() < count) {
            ImageView thumb = new ImageView(itemView.getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbsLayout.addView(thumb, new LinearLayout.LayoutParams(VideoEditTimeline.IMAGE_UNIT_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < count; i++) {
            // Integer division rounds down to a whole second, e.g. a start of 2300 ms with i = 1
            // gives 3300, then 3000 ms.
            long timeMs = (model.getStartMs() + i * 1000L) / 1000L * 1000L;
            ImageView thumb = (ImageView) thumbsLayout.getChildAt(i);
            // Clears the old frame first so a reused view does not show it until the new one
            // loads.
            thumb.setImageDrawable(null);
            // The time is passed in microseconds, hence the second multiplication by 1000.
            listener.loadVideoImage(thumb, model, timeMs * 1000L, null);
        }
    }
}
