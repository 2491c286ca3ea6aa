/*
 * Turns VideoEditTimeline's syncScroll into a Runnable that can be posted; each run calls it once
 * on the owner captured at creation.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} for {@link VideoEditTimeline#syncScroll}.
 */
final class ScrollSyncRunnable implements Runnable {
    private final VideoEditTimeline owner;

    private ScrollSyncRunnable(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoEditTimeline owner) {
        return new ScrollSyncRunnable(owner);
    }

    @Override
    public void run() {
        owner.syncScroll();
    }
}
