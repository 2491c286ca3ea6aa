/*
 * Turns preview and reset events into calls on the activity callback. The constructor passes the
 * presenter to the callback through onValue, so the callback holds its Listener as soon as the
 * presenter exists.
 */
package com.lanredor.academy.onetake.ui.activity.video;

public class FilterPresenter implements FilterContract.Listener {
    private final FilterContract.ActivityCallback callback;

    public FilterPresenter(FilterContract.ActivityCallback callback) {
        this.callback = callback;
        // The presenter hands itself over before the constructor returns, so the callback can
        // reach it before the caller stores it anywhere.
        this.callback.onValue(this);
    }

    public void hint() {
        this.callback.showHint();
    }

    @Override
    public void onPreviewStart() {
        callback.showControls();
        callback.hideControls();
    }

    @Override
    public void onPreviewStop() {
        callback.showTimeline();
        callback.hideTimeline();
    }

    @Override
    public void onReset() {
        // A reset only asks the callback to show progress; no other view is changed.
        callback.showProgress();
    }
}
