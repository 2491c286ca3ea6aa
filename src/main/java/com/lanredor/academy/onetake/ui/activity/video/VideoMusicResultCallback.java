package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each ValueAnimator update to updateSlidebarAlpha, passing the source unchanged.
 */
final class VideoMusicResultCallback implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    private final VideoActivity2$1 arg$1;

    private VideoMusicResultCallback(VideoActivity2$1 owner) {
        this.arg$1 = owner;
    }

    public static com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener create(VideoActivity2$1 owner) {
        return new VideoMusicResultCallback(owner);
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator source) {
        arg$1.updateSlidebarAlpha(source);
    }
}
