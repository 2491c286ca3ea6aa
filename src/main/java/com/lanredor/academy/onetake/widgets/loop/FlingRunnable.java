/*
 * Drives a fling on the view's scheduler, one tick every 10 ms. Each tick moves the wheel's
 * scrollOffset by a slowing velocity and asks the view's handler to redraw. Once the speed falls
 * to 20 or less, the task cancels itself and asks the handler to snap to the nearest item.
 */
package com.lanredor.academy.onetake.widgets.loop;

final class FlingRunnable implements Runnable {

    private final HorizontalLoopView view;
    private final float initialVelocity;
    private float velocity;

    FlingRunnable(HorizontalLoopView l, float f1) {
        view = l;
        initialVelocity = f1;
        velocity = 2147483647F;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first tick, when the starting velocity is clamped to plus or
        // minus 2000.
        if (velocity == 2147483647F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F)
                    velocity = 2000F;
                else
                    velocity = -2000F;
            } else {
                velocity = initialVelocity;
            }
        }
        // From here on the view's message 2000 snaps the offset to an item boundary.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            view.cancelScroll();
            view.handler.sendEmptyMessage(2000);
            return;
        }
        // One 10 ms tick of velocity in pixels per second: 2000 gives 20 pixels. A positive
        // velocity lowers scrollOffset.
        int i = (int) ((velocity * 10F) / 1000F);
        view.scrollOffset = view.scrollOffset - i;
        if (!view.cyclic) {
            float itemHeight = view.lineSpacingMultiplier * view.itemSpacing;
            if (view.scrollOffset <= (int) ((float) (-view.currentPosition) * itemHeight)) {
                // Setting plus or minus 40 ends the fling on the next tick, since the step below
                // leaves 20, the stop threshold.
                velocity = 40F;
                view.scrollOffset = (int) ((float) (-view.currentPosition) * itemHeight);
            } else if (view.scrollOffset >= (int) ((float) (view.items.size() - 1 - view.currentPosition) * itemHeight)) {
                view.scrollOffset = (int) ((float) (view.items.size() - 1 - view.currentPosition) * itemHeight);
                velocity = -40F;
            }

        }
        // Slows by 20 per tick.
        if (velocity < 0.0F)
            velocity = velocity + 20F;
        else
            velocity = velocity - 20F;
        view.handler.sendEmptyMessage(1000);
        return;
    }
}
