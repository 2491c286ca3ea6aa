/*
 * Abstract RecyclerView holder that keeps the context, data source and callback its adapter passes
 * in, for subclasses to use when BaseAdapter.bindViewHolder calls bindData with an item and its
 * position.
 */
package com.lanredor.academy.nomo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    protected BaseAdapter.DataSource<T> dataSource;

    protected BaseAdapter.AdapterCallback callback;

    public Context getContext() {
        return context;
    }

    public BaseViewHolder(View itemView, Context context, BaseAdapter.DataSource<T> dataSource, BaseAdapter.AdapterCallback callback) {
        super(itemView);
        this.context = context;
        this.dataSource = dataSource;
        this.callback = callback;
    }

    public abstract void bindData(T info, int position);


}
