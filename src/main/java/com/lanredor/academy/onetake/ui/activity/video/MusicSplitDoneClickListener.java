/*
 * Lets a view's click close out the music-split step by calling FilterActivity.onMusicSplitDone;
 * the listener adds no logic of its own.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * Clicks go to onMusicSplitDone on the activity passed to create, with the clicked view.
 */
final class MusicSplitDoneClickListener implements View.OnClickListener {
    private final FilterActivity activity;

    private MusicSplitDoneClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener bound to the given activity.
     */
    public static View.OnClickListener create(FilterActivity activity) {
        return new MusicSplitDoneClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onMusicSplitDone(view);
    }
}
