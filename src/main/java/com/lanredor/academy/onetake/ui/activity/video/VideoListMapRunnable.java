package com.lanredor.academy.onetake.ui.activity.video;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list and map are held by reference, not copied, so edits made between posting and running
 * are what the activity receives. Null values pass through as given.
 */
final class VideoListMapRunnable implements Runnable {
    private final VideoActivity2 activity;
    private final ArrayList items;
    private final HashMap blurMap;

    private VideoListMapRunnable(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        this.activity = activity;
        this.items = items;
        this.blurMap = blurMap;
    }

    public static Runnable create(VideoActivity2 activity, ArrayList items, HashMap blurMap) {
        return new VideoListMapRunnable(activity, items, blurMap);
    }

    @Override // java.lang.Runnable
    public void run() {
        VideoActivity2.showCaptureFilters(this.activity, this.items, this.blurMap);
    }
}
