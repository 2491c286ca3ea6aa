/*
 * Links the two sides of the filter screen: Listener takes preview start, stop and reset events,
 * while ActivityCallback drives the views and, through ValueListener, is handed that Listener.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.ui.ValueListener;

public interface FilterContract {
    interface Listener {
        void onPreviewStart();

        void onPreviewStop();

        void onReset();
    }

    interface ActivityCallback extends ValueListener<Listener> {
        void showHint();

        void showControls();

        void hideControls();

        void showTimeline();

        void hideTimeline();

        void showProgress();
    }
}
