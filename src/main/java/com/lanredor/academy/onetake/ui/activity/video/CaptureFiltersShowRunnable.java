/*
 * Deferred hand-off of a filter item list and a blur map to the activity's static method that
 * shows the capture filters.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list and map are held by reference, not copied, so edits made between posting and running
 * are what the activity receives. Null values pass through as given.
 */
final class CaptureFiltersShowRunnable implements Runnable {
    private final VideoActivity2 activity;
    /**
     * Both collections use raw types, so their element and key types are not checked here and the
     * activity's method decides how to read them.
     */
    private final ArrayList items;
    private final HashMap blurMap;

    private CaptureFiltersShowRunnable(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        this.activity = activity;
        this.items = items;
        this.blurMap = blurMap;
    }

    public static Runnable create(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        return new CaptureFiltersShowRunnable(activity, items, blurMap);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showCaptureFilters(this.activity, this.items, this.blurMap);
    }
}
