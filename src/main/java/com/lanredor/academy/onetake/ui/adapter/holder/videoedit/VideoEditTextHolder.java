/*
 * Binds a text cell by width, text and selection, and wires three SliderCallback instances in the
 * constructor: the text body moves the whole text, the left handle its start and the right handle
 * its end, each forwarding to its own group of listener methods. A tap on the body reaches the
 * cell because the body's slider clicks the text view, whose click listener clicks itemView. The
 * delete button reports the tap-time position to onTextDelete.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;

/**
 * A text on the text row, fadeOutMs wide. Held after a long press, the body moves the text, the
 * handles (shown while it is selected) its start and end; the selected text has a delete button.
 * A tap on the body goes to the adapter's item click.
 */
public class VideoEditTextHolder extends VideoEditImageHolder2 {

    /**
     * Something for the text row to do for a text cell.
     */
    public interface ActionCallback {
        /**
         * Takes no arguments, so whatever it acts on is bound when the callback is created.
         */
        void onAction();
    }

    private final TextView textView;
    private final View leftHandle;
    private final View rightHandle;
    private final View deleteView;

    public VideoEditTextHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
        textView = (TextView) itemView.findViewById(R.id.video_edit_text_tv);
        leftHandle = itemView.findViewById(R.id.video_edit_left_iv_slide_view);
        rightHandle = itemView.findViewById(R.id.video_edit_right_iv_slide_view);
        deleteView = itemView.findViewById(R.id.video_edit_text_delete_iv);
        // Needed because the text view's touches go to its slider, which ends a tap by clicking
        // the text view; forwarding to itemView turns that into a click on the whole cell.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoEditTextHolder.this.itemView.performClick();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time, since the holder may have been rebound or moved
                // after bind.
                VideoEditTextHolder.this.listener.onTextDelete(getAdapterPosition());
            }
        });

        // The body slider: dragging the text moves the whole text along the row.
        new SliderCallback(this, activity, listener) {
            @Override
            void onSlideStart(int position) {
                this.listener.onSlideTextContentStart(position);
            }

            @Override
            void onSlide(int position, int steps) {
                this.listener.onSlideTextContent(position, steps);
            }

            @Override
            void onSlideEnd(int position) {
                this.listener.onSlideTextContentEnd(position);
            }

            @Override
            void onAutoScrollToLeft(int position) {
                this.listener.onSlideTextContentAutoScrollToLeft(position);
            }

            @Override
            void onAutoScrollToRight(int position) {
                this.listener.onSlideTextContentAutoScrollToRight(position);
            }
        }.attach(textView, activity);

        // Left handle: changes where the text starts.
        new SliderCallback(this, activity, listener) {
            @Override
            void onSlideStart(int position) {
                this.listener.onSlideTextLeftStart(position);
            }

            @Override
            void onSlide(int position, int steps) {
                this.listener.onSlideTextLeft(position, steps);
            }

            @Override
            void onSlideEnd(int position) {
                this.listener.onSlideTextLeftEnd(position);
            }

            @Override
            void onAutoScrollToLeft(int position) {
                this.listener.onSlideTextLeftAutoScrollToLeft(position);
            }

            @Override
            void onAutoScrollToRight(int position) {
                this.listener.onSlideTextLeftAutoScrollToRight(position);
            }
        }.attach(leftHandle, activity);

        // Right handle: changes where the text ends.
        new SliderCallback(this, activity, listener) {
            @Override
            void onSlideStart(int position) {
                this.listener.onSlideTextRightStart(position);
            }

            @Override
            void onSlide(int position, int steps) {
                this.listener.onSlideTextRight(position, steps);
            }

            @Override
            void onSlideEnd(int position) {
                this.listener.onSlideTextRightEnd(position);
            }

            @Override
            void onAutoScrollToLeft(int position) {
                this.listener.onSlideTextRightAutoScrollToLeft(position);
            }

            @Override
            void onAutoScrollToRight(int position) {
                this.listener.onSlideTextRightAutoScrollToRight(position);
            }
        }.attach(rightHandle, activity);
    }

    @Override
    public void bind(int position) {
        VideoEditImageEntity entity = listener.getItems().get(position);
        // Width is fadeOutMs alone; unlike a clip cell, cropTop is not subtracted.
        ViewLayoutUtils.setViewWidth(itemView, entity.getFadeOutMs());
        textView.setText(entity.getLongVideoModel().text);
        int selected = entity.isSelected() ? View.VISIBLE : View.GONE;
        leftHandle.setVisibility(selected);
        rightHandle.setVisibility(selected);
        // The delete button shows together with the handles, so only a selected text can be
        // deleted from here.
        deleteView.setVisibility(selected);
        // Puts the text view in the selected state, so any state-based background or text color
        // follows the selection.
        textView.setSelected(entity.isSelected());
    }
}
