/*
 * Defers the static VideoActivity2.showGroupNames and hands it the activity, a list of items and a
 * map, all captured at creation.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same captured list and map as CaptureFiltersShowRunnable but a different method; both see the
 * same objects if created from the same ones.
 */
final class GroupNamesShowRunnable implements Runnable {
    private final VideoActivity2 activity;
    /**
     * Raw ArrayList held by reference, so showGroupNames receives whatever items were added or
     * removed before the task runs.
     */
    private final ArrayList items;
    private final HashMap blurMap;

    private GroupNamesShowRunnable(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        this.activity = activity;
        this.items = items;
        this.blurMap = blurMap;
    }

    public static Runnable create(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        return new GroupNamesShowRunnable(activity, items, blurMap);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showGroupNames(this.activity, this.items, this.blurMap);
    }
}
