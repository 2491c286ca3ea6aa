/*
 * Moves scrollOffset by totalDistance one step per 10 ms tick, each step a tenth of what remains
 * but at least 1 pixel. It then cancels itself and posts code 3000. For 50 px it moves 5, then 4
 * (45·0.1 truncates to 4), and so on, with 1-pixel steps reaching exactly 0.
 */
package com.lanredor.academy.onetake.widgets.loop;

final class ScrollRunnable implements Runnable
{
    private final HorizontalLoopView view;
    private int totalDistance;
    private int remainingDistance;
    private int stepDistance;

    ScrollRunnable(HorizontalLoopView l, int i)
    {
        view = l;
        totalDistance = i;
        remainingDistance = 0x7fffffff;
        stepDistance = 0;
    }

    @Override
    public final void run()
    {
        // Integer.MAX_VALUE marks the first tick. A distance of 0 ends on that tick.
        if (remainingDistance == 0x7fffffff)
            remainingDistance = totalDistance;
        stepDistance = (int)(0.1F * (float)remainingDistance);
        if (stepDistance == 0)
        {
            if (remainingDistance < 0)
                stepDistance = -1;
            else
                stepDistance = 1;
        }
        if (Math.abs(remainingDistance) <= 0)
        {
            view.cancelScroll();
            view.handler.sendEmptyMessage(3000);
        } else
        {
            view.scrollOffset = view.scrollOffset + stepDistance;
            view.handler.sendEmptyMessage(1000);
            remainingDistance = remainingDistance - stepDistance;
        }
    }
}
