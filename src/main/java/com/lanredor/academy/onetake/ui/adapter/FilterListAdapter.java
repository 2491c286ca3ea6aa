/*
 * Builds each filter cell in code as a vertical LinearLayout holding a 60dp square thumbnail over
 * a one-line title, then binds it from the FilterInfo list, the selected index and a
 * position-keyed thumbnail cache. Thumbnails arrive one at a time through setThumbnail, and only
 * that row is rebound, while selectFilter redraws the whole list. Taps are sorted by the tapped
 * item: group headers go to onGroupNameClick and leave the selection alone; every other entry
 * becomes the selection and goes to onFilterClick.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.media.ScreenUtil;

import java.util.List;

/**
 * The edit screen's row of preset filters: each with its thumbnail (the preview frame through
 * that filter, set with setThumbnail) and title; the selected one is marked. A tap on a filter
 * selects it and goes to onFilterClick, a tap on a group's entry (an entry without a LUT that
 * heads sub-filters) to onGroupNameClick; selectFilter picks one from code.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> {

    public interface OnFilterClickListener {
        /**
         * A filter was tapped: fromUser is true.
         */
        void onFilterClick(View view, int position, String filterName, boolean fromUser);

        void onGroupNameClick(View view, int position, String filterName, boolean fromUser);

        /**
         * A filter was selected from code (selectFilter).
         */
        void onFilterItemSelected(int position, String filterName);
    }

    private final Context context;
    private final List<FilterInfo> filters;
    /**
     * Keyed by adapter position, not by filter; a position never set yields null, which shows an
     * empty image.
     */
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();
    /**
     * -1 means nothing is selected, so no cell is highlighted until a tap or selectFilter.
     */
    private int selectedPosition = -1;
    private OnFilterClickListener listener;

    public FilterListAdapter(Context context, List<FilterInfo> filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public FilterInfo getItem(int position) {
        return filters.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The thumbnail of the filter at position; call on the UI thread.
     */
    public void setThumbnail(int position, Bitmap thumbnail) {
        // put replaces any earlier bitmap at that position, and notifyItemChanged rebinds just
        // that one cell.
        thumbnails.put(position, thumbnail);
        notifyItemChanged(position);
    }

    /**
     * Marks the filter at position as selected; with notifyListener the listener hears
     * onFilterItemSelected. view is the item's view where there is one, null from code.
     */
    public void selectFilter(int position, FilterInfo filter, View view, boolean notifyListener) {
        selectedPosition = position;
        // Every row is redrawn because both the old and the new selection change colour.
        notifyDataSetChanged();
        if (notifyListener && listener != null) {
            // A null filter reaches the listener as a null name.
            listener.onFilterItemSelected(position, filter != null ? filter.name : null);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ScreenUtil.dpToPx(4.0f);
        item.setPadding(padding, padding, padding, padding);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView thumbnail = new ImageView(context);
        // 60dp square; the 2dp padding inside it leaves a ring where the selection background
        // shows around the image.
        int size = ScreenUtil.dpToPx(60.0f);
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int border = ScreenUtil.dpToPx(2.0f);
        thumbnail.setPadding(border, border, border, border);
        item.addView(thumbnail);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(11);
        title.setSingleLine(true);
        item.addView(title);
        return new FilterHolder(item, thumbnail, title);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        FilterInfo info = filters.get(position);
        boolean selected = position == selectedPosition;
        // Falls back to the internal name when there is no title.
        holder.title.setText(info.title != null ? info.title : info.name);
        int colour = context.getResources().getColor(selected ? R.color.colorCaptureSelected : R.color.colorCaptureUnselected);
        holder.title.setTextColor(colour);
        holder.thumbnail.setImageBitmap(thumbnails.get(position));
        // Fills the padding ring with the selected colour; 0 is fully transparent, so unselected
        // cells show no ring.
        holder.thumbnail.setBackgroundColor(selected ? colour : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position at tap time, since the holder may have moved; NO_POSITION means it is
                // no longer in the adapter.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                FilterInfo tapped = filters.get(at);
                // For example, hasLut false with subFilterCount 3 is a group header, while hasLut
                // false with 0 sub-filters is still treated as a filter and selected.
                if (!tapped.hasLut && tapped.subFilterCount > 0) {
                    if (listener != null) {
                        listener.onGroupNameClick(view, at, tapped.name, true);
                    }
                    return;
                }
                // Set before the listener runs, so getSelectedPosition inside onFilterClick
                // returns the tapped index.
                selectedPosition = at;
                if (listener != null) {
                    listener.onFilterClick(view, at, tapped.name, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        /**
         * Holds direct references to the child views, so binding needs no view lookups.
         */
        FilterHolder(View itemView, ImageView thumbnail, TextView title) {
            super(itemView);
            this.thumbnail = thumbnail;
            this.title = title;
        }
    }
}
