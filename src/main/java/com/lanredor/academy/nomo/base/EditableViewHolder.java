/*
 * Holder that keeps its data source and callback a second time as the editable and selection
 * types, so subclasses can reach setEditable, isEditable and selectItem without casting.
 */
package com.lanredor.academy.nomo.base;

import android.content.Context;
import android.view.View;

public abstract class EditableViewHolder<T> extends BaseViewHolder<T> {

    protected EditableAdapter.EditableDataSource<T> editableSource;
    protected EditableAdapter.SelectionCallback selectionCallback;

    public EditableViewHolder(View itemView, Context context, EditableAdapter.EditableDataSource<T> editableSource, EditableAdapter.SelectionCallback callback) {
        super(itemView, context, editableSource, callback);
        this.editableSource = editableSource;
        this.selectionCallback = callback;
    }

}
