/*
 * Lets VideoEditTimeline's syncImageScroll be posted as a Runnable; the owner is fixed at creation
 * and each run makes one call to it.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} for {@link VideoEditTimeline#syncImageScroll}.
 */
final class ImageScrollSyncRunnable implements Runnable {
    private final VideoEditTimeline owner;

    private ImageScrollSyncRunnable(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoEditTimeline owner) {
        return new ImageScrollSyncRunnable(owner);
    }

    @Override
    public void run() {
        owner.syncImageScroll();
    }
}
