/*
 * Adapts VideoEditTimeline to ContextAdapter's item click interface: each click passes the clicked
 * view and its adapter position straight to onTextItemClick, with no filtering or range check on
 * the position.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;

/**
 * Forwards item clicks back to {@link VideoEditTimeline}'s text item click handler.
 */
final class ItemClickForwarder implements ContextAdapter.OnItemClickListener {
    private final VideoEditTimeline owner;

    private ItemClickForwarder(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static ContextAdapter.OnItemClickListener create(VideoEditTimeline owner) {
        return new ItemClickForwarder(owner);
    }

    @Override
    public void onItemClick(View view, int position) {
        owner.onTextItemClick(view, position);
    }
}
