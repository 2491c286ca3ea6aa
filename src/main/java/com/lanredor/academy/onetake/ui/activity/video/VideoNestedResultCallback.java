package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each com.f.a.l update to updateFreezeFrameAlpha on the nested owner.
 */
final class VideoNestedResultCallback implements com.f.a.l.b_2 {
    private final VideoActivity2$6$2 arg$1;

    private VideoNestedResultCallback(VideoActivity2$6$2 owner) {
        this.arg$1 = owner;
    }

    public static com.f.a.l.b_2 create(VideoActivity2$6$2 owner) {
        return new VideoNestedResultCallback(owner);
    }

    @Override
    public void a(com.f.a.l source) {
        arg$1.updateFreezeFrameAlpha(source);
    }
}
