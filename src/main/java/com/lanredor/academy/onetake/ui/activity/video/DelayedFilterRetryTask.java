/*
 * A Runnable that makes one later call to FilterActivity.reportSaveResult, so it can be posted or
 * run off the creating code path. The id, path, name, width and height are fixed when it is built
 * and passed on unchanged when it runs.
 */
package com.lanredor.academy.onetake.ui.activity.video;

final class DelayedFilterRetryTask implements Runnable {
    private final FilterActivity activity;
    private final long id;
    private final String path;
    private final String name;
    private final int width;
    private final int height;

    private DelayedFilterRetryTask(FilterActivity activity, long id, String path,
                                   String name, int width, int height) {
        this.activity = activity;
        this.id = id;
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the Runnable type rather than this class, so callers only see something they can
     * post or run.
     */
    public static Runnable create(FilterActivity activity, long id, String path,
                                  String name, int width, int height) {
        return new DelayedFilterRetryTask(activity, id, path, name, width, height);
    }

    @Override
    public void run() {
        // Nothing is cleared after the call, so running the same task twice reports the same
        // result twice.
        activity.reportSaveResult(id, path, name, width, height);
    }
}
