/*
 * Turns VideoEditTimeline's syncTextScroll into a Runnable that can be posted; each run calls it
 * once on the owner captured at creation.
 */
package com.lanredor.academy.onetake.ui.callbacks;

/**
 * {@link Runnable} for {@link VideoEditTimeline#syncTextScroll}.
 */
final class TextScrollSyncRunnable implements Runnable {
    private final VideoEditTimeline owner;

    private TextScrollSyncRunnable(VideoEditTimeline owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoEditTimeline owner) {
        return new TextScrollSyncRunnable(owner);
    }

    @Override
    public void run() {
        owner.syncTextScroll();
    }
}
