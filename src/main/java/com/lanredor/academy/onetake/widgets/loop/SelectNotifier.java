/*
 * Posted by notifySelected 200 ms after a settle; it hands the view's selected index to the
 * listener.
 */
package com.lanredor.academy.onetake.widgets.loop;

final class SelectNotifier implements Runnable {

    private final HorizontalLoopView view;

    SelectNotifier(HorizontalLoopView l) {
        view = l;
    }

    @Override
    public final void run() {
        view.listener.a(view.getSelectedItem());
    }
}
