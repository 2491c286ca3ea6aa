/*
 * Builds each group-name cell in code as a centred TextView, taking its text from the names list
 * and its colour from the selected index. ContextAdapter supplies the context and, through its
 * onBindViewHolder, the tap handling, so binding here must keep calling super. The names list is
 * kept, not copied, so it must not change between notifies.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;

import java.util.List;

/**
 * The names of the filter groups in one row; the group of the filter in use is highlighted. A tap
 * on a name goes to the listener set with setListener.
 */
public class FilterGroupNameAdapter extends ContextAdapter<FilterGroupNameAdapter.GroupNameHolder> {

    private final List<String> names;
    /**
     * 0 highlights the first group until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public FilterGroupNameAdapter(Context context, List<String> names) {
        super(context);
        this.names = names;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full redraw is needed so the previously highlighted name goes back to the unselected
        // colour.
        notifyDataSetChanged();
    }

    @Override
    public GroupNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(getContext());
        // Width wraps each name plus 12dp of padding on each side; height fills the row.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        int padding = ScreenUtil.dpToPx(12.0f);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(12);
        return new GroupNameHolder(textView);
    }

    @Override
    public void onBindViewHolder(GroupNameHolder holder, int position) {
        // super sets the click that reaches the listener.
        super.onBindViewHolder(holder, position);
        holder.nameView.setText(names.get(position));
        holder.nameView.setTextColor(getContext().getResources().getColor(position == selectedPosition
                ? R.color.colorCaptureSelected : R.color.colorCaptureUnselected));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class GroupNameHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        GroupNameHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes a TextView.
            nameView = (TextView) itemView;
        }
    }
}
