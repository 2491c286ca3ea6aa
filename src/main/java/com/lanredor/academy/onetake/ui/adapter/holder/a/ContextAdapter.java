/*
 * Adapter base holding a Context for inflating item layouts and an optional Activity lookup, and
 * routing item clicks to a settable listener; subclasses must call super.onBindViewHolder for
 * clicks to be wired.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.a;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContextAdapter<VH extends RecyclerView.ViewHolder> extends BaseAdapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    Context context;

    public ContextAdapter(Context context) {
        this.context = context;
    }

    protected View inflate2(int resource, ViewGroup group) {
        // With attachToRoot false the RecyclerView attaches the view itself; group only supplies
        // layout params.
        return LayoutInflater.from(context).inflate(resource, group, false);
    }

    protected Context getContext() {
        return context;
    }

    protected Activity getActivity() {
        // Null when the context is not an Activity.
        if (context instanceof Activity)
            return (Activity) context;

        return null;
    }

    protected OnItemClickListener listener;

    @Override
    public void onBindViewHolder(final VH holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
