/*
 * Callback for a click on a list item, given the item, its position and the clicked view.
 */
package com.lanredor.academy.onetake.ui.adapter.listener;

import android.view.View;

public interface ItemClickListener<T> {
    public void onItemClick(T item, int position, View view);
}
