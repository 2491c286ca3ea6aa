/*
 * Packages the details of a saved export into a Runnable, so FilterExportThread.notifyVideoSaved
 * can be called later on whichever thread runs it.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Captures id, path, name, width and height so notifyVideoSaved gets the same values whenever this
 * runs.
 */
final class FilterExportSavedRunnable implements Runnable {
    private final FilterExportThread activity;
    /**
     * All values are final and set once, so later changes on the export thread do not alter what
     * gets reported.
     */
    private final long id;
    private final String path;
    private final String name;
    private final int width;
    private final int height;

    private FilterExportSavedRunnable(FilterExportThread activity, long id, String path,
                             String name, int width, int height) {
        this.activity = activity;
        this.id = id;
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Arguments are stored without checks, so a null path or name reaches notifyVideoSaved
     * unchanged. Each call returns a new instance.
     */
    public static Runnable create(FilterExportThread activity, long id, String path,
                                  String name, int width, int height) {
        return new FilterExportSavedRunnable(activity, id, path, name, width, height);
    }

    @Override
    public void run() {
        // Argument order must match notifyVideoSaved: id, path, name, width, height.
        activity.notifyVideoSaved(id, path, name, width, height);
    }
}
