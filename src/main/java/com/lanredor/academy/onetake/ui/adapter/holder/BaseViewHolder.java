/*
 * Abstract RecyclerView holder base whose subclasses bind by position and may override the empty
 * recycle hook.
 */
package com.lanredor.academy.onetake.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.onetake.common.log.AppLogger;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);

        // Logs the concrete holder class and whether its item view already has a parent.
        AppLogger.info("Adapter", (Object) ("Class Name:" + this.getClass().getSimpleName() + ", " + "(itemView.getParent() != null):" + (itemView.getParent() != null)));
    }

    public abstract void bind(int position);

    public void recycle(){
    }
}
