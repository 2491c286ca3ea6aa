/*
 * Adapter for BaseEntity items that takes each row's view type from the item itself and serves as
 * its own data source, returning its item list from getData.
 */
package com.lanredor.academy.nomo.base;

import android.content.Context;

import com.lanredor.academy.nomo.bean.adapter.BaseEntity;

import java.util.List;

public abstract class EditableAdapter<T extends BaseEntity> extends BaseAdapter<T> implements BaseAdapter.DataSource<T>{

    /**
     * SelectionCallback extends AdapterCallback, so it goes straight to the base constructor.
     */
    public EditableAdapter(Context context, List<T> items, SelectionCallback callback) {
        super(context, items, callback);
    }

    @Override
    int resolveViewType(int position) {
        return getItems().get(position).getItemViewType();
    }

    @Override
    public List<T> getData() {
        return getItems();
    }

    public interface SelectionCallback extends AdapterCallback {
        void selectItem(int selectedNum);
        void setEditable(boolean editable);
        void exitEdit();
    }

    /**
     * Adds a settable, readable editable flag on top of getData.
     */
    public interface EditableDataSource<T> extends DataSource<T> {
        void setEditable(boolean editable);
        boolean isEditable();
    }


}
