/*
 * A Runnable that calls invalidate() on its VTContainerView, so a redraw request can be handed
 * around as a task.
 */
package com.lanredor.academy.onetake.widgets.VideoText;

final class ViewInvalidateTask implements Runnable {

    private final VTContainerView view;

    private ViewInvalidateTask(VTContainerView view) {
        this.view = view;
    }

    public static Runnable create(VTContainerView view) {
        return new ViewInvalidateTask(view);
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
