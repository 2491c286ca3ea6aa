package com.lanredor.academy.nomo.widgets.camera;

/**
 * Shared stateless instance posted before animated slides to play the polaroid sound.
 */
final class ReleaseRunnable implements Runnable {
    private static final ReleaseRunnable instance = new ReleaseRunnable();
    
    private ReleaseRunnable() {
    }
    
    public static Runnable getInstance() {
        return instance;
    }
    
    @Override
    public void run() {
        PreviewIconView.releaseCache();
    }
}
