/*
 * Builds click handlers that report a fixed index plus the clicked view to
 * PublishActivity.fillCoordinates. create takes the index to bind, and the instance keeps it for
 * its lifetime.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

/**
 * The index is fixed when the listener is built, so each view needs its own instance; reusing one
 * would report the wrong index.
 */
final class TestCoordinatesFillClickListener implements View.OnClickListener {
    private final PublishActivity activity;
    /**
     * Passed on as is, with no range check in this class.
     */
    private final int index;

    private TestCoordinatesFillClickListener(PublishActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static View.OnClickListener create(PublishActivity activity, int index) {
        return new TestCoordinatesFillClickListener(activity, index);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.fillCoordinates(this.index, view);
    }
}
