/*
 * Shows drafts in a grid of cells whose height is a third of the screen width less 4 dp, each with
 * a cover image, a duration badge and selection and highlight overlays. Pressing a cover posts two
 * shared runnables to OneTakeApp.mainHandler: after 100 ms one reports onPositionToggled, and
 * after 300 ms the other reports onPositionSelected. A plain tap reports onDraftSelected. Select
 * mode, the selected positions and the highlight position are adapter-wide state that bind reads
 * on each redraw, so a change shows only after a notify call.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.GradientDrawables;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;

import java.util.HashSet;
import java.util.List;

public class DraftsAdapter2 extends BaseRecyclerAdapter<DraftModel> {

    public static final String TAG = DraftsAdapter2.class.getSimpleName();

    private boolean selectMode = false;
    private DraftActionListener listener;
    // Posted on touch down, fires once the press has been held for 300 ms
    private PositionRunnable longPressRunnable = new PositionRunnable() {
        @Override
        public void run() {
            // Set before notifying, so the release that follows sees it and consumes ACTION_UP.
            isLongClick = true;
            if (listener!=null) {
                listener.onPositionSelected(this.getPosition());
            }
        }
    };

    // Posted on touch down, fires once the press has been held for 100 ms
    private PositionRunnable clickRunnable = new PositionRunnable() {
        @Override
        public void run() {
            if (listener!=null){
                listener.onPositionToggled(this.getPosition());
            }
        }
    };

    /**
     * Carries the adapter position captured at touch down. Each of the two instances is shared by
     * every cell, so a new press overwrites the position of any pending run; onTouch removes the
     * pending callback before posting it again.
     */
    private static abstract class PositionRunnable implements Runnable{

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Shared by all cells. It is cleared at each touch down, set only by longPressRunnable, and
     * read at release to decide whether to consume the touch.
     */
    private boolean isLongClick;
    private float itemSize;
    /**
     * Holds adapter positions, not drafts, so removeItem has to renumber them when the list
     * shrinks.
     */
    private HashSet<Integer> selectedPositions;

    private int highlightPosition;

    public void setHighlightPosition(int highlightPosition){
        this.highlightPosition = highlightPosition;
    }

    /**
     * Only resets the field; the cover stays visible until the cell is rebound.
     */
    public void clearHighlight(){
        highlightPosition = -1;
    }

    public boolean isSelectMode(){
        return selectMode;
    }
    /**
     * Both ends are inclusive: start 3 and end 8 redraw 6 cells. Other cells keep their old look
     * until they rebind.
     */
    public void setSelectModeInRange(boolean selectMode, int positionStart, int positionEnd){
        this.selectMode = selectMode;
        notifyItemRangeChanged(positionStart, positionEnd-positionStart+1);
    }
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
    public void setOnDraftActionListener(DraftActionListener listener){
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_draft, parent, false));
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public DraftsAdapter2(Activity activity, List<DraftModel> data) {
        super(activity, data);
        // For a 1080-pixel screen where 4 dp is 12 pixels, this gives (1080 - 12) / 3 = 356 pixels
        // of cell height.
        itemSize = (ScreenUtil.getScreenWidth(activity)-ScreenUtil.dpToPx(activity, 4.0F))/3;
        selectedPositions = new HashSet<>();
        highlightPosition = -1;
    }

    /**
     * Redraws only the toggled cell. Select mode must already be on for the change to show,
     * because bind ignores the set otherwise.
     */
    public void toggleSelection(int position){
        if (selectedPositions.contains(position)){
            selectedPositions.remove(position);
        }else{
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
    }

    public void setSelectionRange(int fromPosition, int toPosition, boolean isSelected){
        // Rejects a range that starts before 0 or ends past the last item, for example toPosition
        // 10 in a list of 10, without changing anything.
        if(fromPosition < 0 || toPosition > getItems().size()-1){
            return;
        }
        // Inclusive on both ends: 2 to 5 touches positions 2, 3, 4 and 5 and redraws those four
        // cells.
        for (int i = fromPosition; i <= toPosition; i++) {
            if (isSelected){
                selectedPositions.add(i);
            }else{
                selectedPositions.remove(i);
            }
        }
        notifyItemRangeChanged(fromPosition, toPosition-fromPosition+1);
    }

    /**
     * Redraws nothing; the caller must notify for cells to drop their selected look.
     */
    public void clearSelection(){
        if (selectedPositions != null){
            this.selectedPositions.clear();
        }
    }

    /**
     * Returns the adapter's own set, so changes made by the caller alter the selection directly.
     */
    public HashSet<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    public void removeItem(int position){
        // The removed position leaves the selection first, so it is not shifted onto its
        // neighbour.
        if(selectedPositions.contains(position)){
            selectedPositions.remove(position);

        }
        HashSet<Integer> shifted = new HashSet<>();
        // Positions above the removed one move down by one to keep pointing at the same drafts:
        // removing 4 from {1, 4, 6} leaves {1, 5}.
        for (Integer selected : selectedPositions) {
            shifted.add(selected > position ? selected - 1 : selected);
        }
        selectedPositions.clear();
        selectedPositions.addAll(shifted);
        // The model is read before removal. After the grid is told of the removal, its resources
        // can then be released and its draft deleted by path through DraftManager.
        DraftModel draftModel = getItems().get(position);
        getItems().remove(position);
        notifyItemRemoved(position);
        draftModel.release();
        DraftManager.deleteDraft(draftModel.getDraftPath());
    }

    /**
     * Redraws the cell of the draft with this path, or does nothing when no draft matches.
     */
    public void notifyDraftChanged(String draftPath){
        int position = findPositionByPath(draftPath);
        if (position != -1){
            notifyItemChanged(position);
        }
    }

    /**
     * A linear scan that returns the first index whose draft path equals draftPath. Null models
     * are skipped, and a null list or no match gives -1.
     */
    private int findPositionByPath(String draftPath){
        List<DraftModel> data = getItems();
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                DraftModel model = data.get(i);
                if (model != null && model.getDraftPath().equals(draftPath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Binds one draft cell and turns raw touches on its cover into the toggle, long-press and
     * click callbacks.
     */
    public class DraftViewHolder extends BaseViewHolder {

        @InjectView(R.id.preview_sdv)
        ImageView preview_sdv;

        @InjectView(R.id.light_cover_view)
        View light_cover_view;

        @InjectView(R.id.cover_view)
        public View cover_view;

        @InjectView(R.id.selected_view)
        View selected_view;

        @InjectView(R.id.rl_duration)
        View rl_duration;

        @InjectView(R.id.video_duration_anrtv)
        TextView video_duration_anrtv;

        @InjectView(R.id.gradient_view)
        View gradient_view;

        DraftModel model;
        private float touchDownX;
        private float touchDownY;

        DraftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = (int)itemSize;
            itemView.setLayoutParams(params);
            gradient_view.setBackground(GradientDrawables.createGradientDrawable(getActivity().getResources().getColor(R.color.color30Black), 2, 80));
        }

        @Override
        public void recycle() {
            super.recycle();
        }

        @Override
        public void bind(final int position) {
            model = getItems().get(position);
            preview_sdv.setOnClickListener(v -> onPreviewClick(v));
            // The position is read at touch down, so the runnables report where the item is
            // when it is pressed.
            preview_sdv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean handled = false;
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            AppLogger.info("DraftsFragment", (Object) ("ACTION_DOWN isLongClick : "+isLongClick));
                            // Cleared after logging the previous value, so each press starts as a
                            // short one.
                            isLongClick = false;
                            // Removing before posting again keeps at most one pending run per
                            // runnable when a new press arrives before the last one fired.
                            OneTakeApp.mainHandler.removeCallbacks(longPressRunnable);
                            final int holdPosition = getAdapterPosition();
                            // A cell that is animating out has no position and is not pressed.
                            if (holdPosition == RecyclerView.NO_POSITION) {
                                break;
                            }
                            longPressRunnable.setPosition(holdPosition);
                            // The long press is posted before the toggle, but the toggle still
                            // fires first because of the 300 ms and 100 ms delays. A full long
                            // press therefore reports onPositionToggled and then
                            // onPositionSelected.
                            OneTakeApp.mainHandler.postDelayed(longPressRunnable, 300);
                            OneTakeApp.mainHandler.removeCallbacks(clickRunnable);
                            clickRunnable.setPosition(holdPosition);
                            OneTakeApp.mainHandler.postDelayed(clickRunnable, 100);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            OneTakeApp.mainHandler.removeCallbacks(longPressRunnable);
                            OneTakeApp.mainHandler.removeCallbacks(clickRunnable);
                            // A release or cancel within 100 ms drops both callbacks and leaves a
                            // plain tap to the click listener.
                            clearHighlight();
                            AppLogger.info("DraftsFragment", (Object) ("ACTION_CANCEL isLongClick : "+isLongClick));
                            // Returning true for ACTION_UP keeps the view from completing its
                            // click, so a long press does not also report onDraftSelected. A hold
                            // between 100 and 300 ms is not consumed, so it reports both
                            // onPositionToggled and onDraftSelected.
                            if (isLongClick){
                                handled = true;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            AppLogger.info("DraftsFragment", (Object) ("ACTION_MOVE isLongClick : "+isLongClick));
                            float distanceX = Math.abs(event.getX() - touchDownX);
                            float distanceY = Math.abs(event.getY() - touchDownY);
                            // A drift of 20 pixels or more on either axis, as in a scroll, cancels
                            // both pending callbacks; 19 pixels does not.
                            if (distanceX >= 20 || distanceY >= 20){
                                OneTakeApp.mainHandler.removeCallbacks(longPressRunnable);
                                OneTakeApp.mainHandler.removeCallbacks(clickRunnable);
                            }
                            break;
                    }
                    // ACTION_DOWN is never consumed, so the view still tracks the press for its
                    // click listener.
                    return handled;
                }
            });

            Uri uri = Uri.parse("file://" + model.getCoverPath());

            // The cache key serves as Glide's signature, so a new key makes Glide load the cover
            // again instead of reusing the cached image for the same file.
            Glide.with(getActivity()).load(uri).signature(new StringSignature(model.getCacheKey())).centerCrop().crossFade().into(preview_sdv);

            // Type 0 takes its duration from the gif info and type 2 from the video info. Any
            // other type gets no badge.
            if (model.getSynthesisInfo().type == 0) {
                // Floored to whole seconds: 2999 ms gives 2, and anything under 1000 ms gives 0,
                // which hides the badge.
                int duration = (int) Math.floor(model.getGifInfo().getDurationMs() / 1000.f);
                AppLogger.info("slim", (Object) ("gif duration:" + duration));
                if (duration > 0) {
                    rl_duration.setVisibility(View.VISIBLE);
                    video_duration_anrtv.setText(GifAlbumAdapter.formatDuration(duration));
                } else
                    rl_duration.setVisibility(View.GONE);
            } else if (model.getSynthesisInfo().type == 2) {
                int duration = (int) Math.floor(model.getVideoInfo().getDurationMs() / 1000.f);
                AppLogger.info("slim", (Object) ("video duration:" + duration));
                if (duration > 0) {
                    rl_duration.setVisibility(View.VISIBLE);
                    video_duration_anrtv.setText(GifAlbumAdapter.formatDuration(duration));
                } else
                    rl_duration.setVisibility(View.GONE);
            } else {
                rl_duration.setVisibility(View.GONE);
            }

            // In select mode, unselected cells shrink to 90% and selected ones stay full size with
            // both overlays. Outside select mode every cell is full size without overlays,
            // whatever the set holds.
            if (selectMode){
                if (selectedPositions.contains(position)){
                    ViewCompat.setScaleX(this.itemView, 1.0f);
                    ViewCompat.setScaleY(this.itemView, 1.0f);
                    selected_view.setVisibility(View.VISIBLE);
                    light_cover_view.setVisibility(View.VISIBLE);
                }else {
                    ViewCompat.setScaleX(this.itemView, 0.9f);
                    ViewCompat.setScaleY(this.itemView, 0.9f);
                    selected_view.setVisibility(View.GONE);
                    light_cover_view.setVisibility(View.GONE);
                }
            }else{
                ViewCompat.setScaleX(this.itemView, 1.0f);
                ViewCompat.setScaleY(this.itemView, 1.0f);
                selected_view.setVisibility(View.GONE);
                light_cover_view.setVisibility(View.GONE);
            }

            if (position == highlightPosition){
                cover_view.setVisibility(View.VISIBLE);
            }else{
                cover_view.setVisibility(View.GONE);
            }
        }

        /**
         * Reports the bound draft, then cancels any pending toggle or long-press run so it does
         * not follow the click.
         */
        private void onPreviewClick(View v){
            DebugLogger.log(TAG, "preview_sdv onClickListener");
            if (listener!=null){
                listener.onDraftSelected(model);
            }
            OneTakeApp.mainHandler.removeCallbacks(longPressRunnable);
            OneTakeApp.mainHandler.removeCallbacks(clickRunnable);
        }
    }

    public interface DraftActionListener{
        void onDraftSelected(DraftModel draftModel);
        void onPositionSelected(int position);
        void onPositionToggled(int position);
    }
}
