/*
 * Captures a position when created and passes it to the owner's scrollAfterRemove when run, so the
 * call can be posted and carried out later with the value fixed at creation time.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} that applies a captured position to a {@link VideoEditCallback}.
 */
final class ForwardRunnable implements Runnable {
    private final VideoEditCallback owner;
    private final int position;

    private ForwardRunnable(VideoEditCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static Runnable create(VideoEditCallback owner, int position) {
        return new ForwardRunnable(owner, position);
    }

    @Override
    public void run() {
        owner.scrollAfterRemove(position);
    }
}
