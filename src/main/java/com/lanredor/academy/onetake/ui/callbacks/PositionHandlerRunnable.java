/*
 * Holds a VideoEditListener and an int fixed at creation; running it calls scrollImageBy with that
 * int, so deferred execution still uses the value captured when the Runnable was made.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} that passes a captured position to a {@link VideoEditListener}.
 */
final class PositionHandlerRunnable implements Runnable {
    private final VideoEditListener owner;
    private final int position;

    private PositionHandlerRunnable(VideoEditListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static Runnable create(VideoEditListener owner, int position) {
        return new PositionHandlerRunnable(owner, position);
    }

    @Override
    public void run() {
        owner.scrollImageBy(position);
    }
}
