/*
 * Generic RecyclerView adapter holding a context, an item list and a callback; it routes holder
 * creation to onCreateItemViewHolder, binding to the holder's bindData with the item at that
 * position, and view types to resolveViewType.
 */
package com.lanredor.academy.nomo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected Context context;

    protected List<T> items = null;

    protected interface AdapterCallback { };
    protected interface DataSource<T> { List<T> getData(); }
    protected AdapterCallback callback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from
        // onCreateItemViewHolder, which returns a BaseViewHolder.
        bindViewHolder((BaseViewHolder<T>)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public BaseAdapter(Context context, List<T> items, AdapterCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract int resolveViewType(int position);

    public BaseViewHolder<T> buildViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateItemViewHolder(viewGroup, viewType);
    }

    public void bindViewHolder(BaseViewHolder<T> holder, int position) {
        // Position must be below getItemCount, or the list lookup throws.
        holder.bindData(getItems().get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return null == items ? 0 : items.size();
    }

    protected View inflateItemView(int resId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(getContext()).inflate(resId, parent, false);
    }

    protected abstract BaseViewHolder<T> onCreateItemViewHolder(ViewGroup viewGroup, int viewType);

}
