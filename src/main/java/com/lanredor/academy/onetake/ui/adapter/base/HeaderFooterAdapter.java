/*
 * RecyclerView adapter base that wraps a data list with an optional header row at position 0 and
 * an optional footer row at the last position. getItemCount adds one for each enabled extra row,
 * and getItemViewType marks them with codes 10 and 11. bindHolder routes by that code to
 * bindHeader, bindFooter or bindItem, shifting adapter positions back to list indexes through
 * getDataPosition.
 */
package com.lanredor.academy.onetake.ui.adapter.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.holder.a.BaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends BaseAdapter {
    protected List<T> items = null;

    /**
     * Both start false and only a subclass can enable them; the count, view type and data position
     * methods read them on every call.
     */
    protected boolean hasHeader = false;
    protected boolean hasFooter = false;

    public HeaderFooterAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        items = data;
    }

    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isHeaderEnabled() {
        return hasHeader;
    }

    public boolean isFooterEnabled() {
        return hasFooter;
    }

    /**
     * The subclass builds the holder for every view type, including the header (10) and
     * footer (11) codes when that row is enabled.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // header (10) and footer (11) holders also come from the subclass
        if (isHeaderEnabled() && viewType == 10)
            return createItemViewHolder(parent, viewType);
        else if (isFooterEnabled() && viewType == 11)
            return createItemViewHolder(parent, viewType);
        else
            return createItemViewHolder(parent, viewType);
    }

    /**
     * bindItem receives the list index, not the adapter position.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 10)
            bindHeader(holder.itemView);
        else if (getItemViewType(position) == 11)
            bindFooter(holder.itemView);
        else
            bindItem(holder, getItem(position), getDataPosition(position));
    }

    protected T getItem(int position) {
        return items.get(getDataPosition(position));
    }

    /**
     * Example with a header and three items: adapter positions 1, 2 and 3 map to list indexes 0, 1
     * and 2; without a header the two are equal.
     */
    protected int getDataPosition(int position) {
        return isHeaderEnabled() ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        itemCount += isHeaderEnabled() ? 1 : 0;
        itemCount += isFooterEnabled() ? 1 : 0;
        itemCount += items.size();
        return itemCount;
    }

    /**
     * Example with header, footer and three items: the count is 5, so position 0 gives 10,
     * position 4 gives 11 and positions 1 to 3 give 2.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        if (isHeaderEnabled() && position == 0)
            return 10;
        else if (isFooterEnabled() && position == itemCount - 1)
            return 11;
        else
            return 2;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeader(View v);

    protected abstract void bindItem(BaseViewHolder holder, T t, int position);

    protected abstract void bindFooter(View v);

    public Activity getActivity() {
        return activity;
    }
}
