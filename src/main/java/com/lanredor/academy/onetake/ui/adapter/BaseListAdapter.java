/*
 * Gives BaseAdapter its count, item lookup and item id from one List, leaving getView to
 * subclasses. Every read goes through dataList, so after a change the ListView sees the new
 * contents on its next notify.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one list of items. The list handed in is kept, not copied, so the caller
 * may change it and call notifyDataSetChanged; subclasses may also put a new list in dataList.
 * A null list is taken as an empty one.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    protected List<T> dataList;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // An empty list in place of null keeps getCount and getItem from failing before any data
        // arrives.
        this.dataList = list != null ? list : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list throws from List.get.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids stay with positions rather than items when the
        // list reorders.
        return position;
    }
}
