/*
 * Turns codes from the scroll tasks into view calls on the looper thread the handler was created
 * on: 1000 redraws, 2000 snaps after a fling and 3000 finishes a settle. Other codes are ignored.
 */
package com.lanredor.academy.onetake.widgets.loop;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

    private final HorizontalLoopView view;

    ScrollHandler(HorizontalLoopView l) {
        view = l;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                view.invalidate();
                return;

            case 2000:
                view.settleToItem(HorizontalLoopView.ScrollMode.FLING);
                return;

            case 3000:
                view.notifySelected();
                return;
        }
    }
}
