/*
 * Defers a call to VideoEditTimeline.focusVideoAt: create stores the owner and position, and run
 * passes that stored position, not any later one, to the owner.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} that focuses the video at a captured position.
 */
final class PositionRunnable implements Runnable {
    private final VideoEditTimeline owner;
    private final int position;

    private PositionRunnable(VideoEditTimeline owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public static Runnable create(VideoEditTimeline owner, int position) {
        return new PositionRunnable(owner, position);
    }

    @Override
    public void run() {
        owner.focusVideoAt(position);
    }
}
