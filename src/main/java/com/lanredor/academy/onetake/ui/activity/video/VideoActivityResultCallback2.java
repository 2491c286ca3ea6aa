package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each com.f.a.l update to updateFilterNameAlpha, passing the source unchanged.
 */
final class VideoActivityResultCallback2 implements com.f.a.l.b_2 {
    private final VideoActivity2$12 arg$1;

    private VideoActivityResultCallback2(VideoActivity2$12 owner) {
        this.arg$1 = owner;
    }

    public static com.f.a.l.b_2 create(VideoActivity2$12 owner) {
        return new VideoActivityResultCallback2(owner);
    }

    @Override
    public void a(com.f.a.l source) {
        arg$1.updateFilterNameAlpha(source);
    }
}
