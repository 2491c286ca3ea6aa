/*
 * Click listener for one option of the effect being edited: create fixes the group (GROUP_LEAK or
 * GROUP_CROP) and the option's index, and each click passes them to
 * ToolClickListener.onIndexSelected. That method picks the light leak or the crop proportion and
 * rebuilds the filter chain.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Binds a group and index per option at creation, so each option view needs its own listener
 * instance.
 */
final class EffectOptionClickListener implements View.OnClickListener {
    private final FilterActivity.ToolClickListener activity;
    private final int group;
    private final int index;

    private EffectOptionClickListener(FilterActivity.ToolClickListener activity,
                                      int group, int index) {
        this.activity = activity;
        this.group = group;
        this.index = index;
    }

    public static View.OnClickListener create(FilterActivity.ToolClickListener activity,
                                              int group, int index) {
        return new EffectOptionClickListener(activity, group, index);
    }

    @Override
    public void onClick(View view) {
        // The view is passed last, after group and index.
        activity.onIndexSelected(group, index, view);
    }
}
