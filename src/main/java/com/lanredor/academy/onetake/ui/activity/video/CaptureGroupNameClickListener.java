/*
 * Adapts the adapter's item-click callback into a call to the activity's group-name click handler,
 * passing the clicked view and its position.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;

/**
 * Position comes from the click helper and is forwarded unchecked, so the activity must handle
 * positions no longer present in its data.
 */
final class CaptureGroupNameClickListener implements ContextAdapter.OnItemClickListener {
    private final VideoActivity2 activity;

    private CaptureGroupNameClickListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static ContextAdapter.OnItemClickListener create(VideoActivity2 activity) {
        return new CaptureGroupNameClickListener(activity);
    }

    @Override // com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter.OnItemClickListener
    public void onItemClick(View view, int position) {
        // The view and position go through untouched; this listener keeps only the activity and
        // has no per-item state.
        VideoActivity2.onGroupNameClick(this.activity, view, position);
    }
}
