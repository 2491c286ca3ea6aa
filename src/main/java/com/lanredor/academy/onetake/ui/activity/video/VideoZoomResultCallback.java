package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The float is fixed at creation, so every update uses the same value together with the current
 * source.
 */
final class VideoZoomResultCallback implements com.f.a.l.b_2 {
    private final VideoActivity2$10 arg$1;
    private final float arg$2;

    private VideoZoomResultCallback(VideoActivity2$10 owner, float value) {
        this.arg$1 = owner;
        this.arg$2 = value;
    }

    public static com.f.a.l.b_2 create(VideoActivity2$10 owner, float value) {
        return new VideoZoomResultCallback(owner, value);
    }

    @Override
    public void a(com.f.a.l source) {
        arg$1.updateProgressByTime(arg$2, source);
    }
}
