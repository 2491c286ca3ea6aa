package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Forwards each com.f.a.l update to updateSlidebarAlpha, passing the source unchanged.
 */
final class VideoMusicResultCallback implements com.f.a.l.b_2 {
    private final VideoActivity2$1 arg$1;

    private VideoMusicResultCallback(VideoActivity2$1 owner) {
        this.arg$1 = owner;
    }

    public static com.f.a.l.b_2 create(VideoActivity2$1 owner) {
        return new VideoMusicResultCallback(owner);
    }

    @Override
    public void a(com.f.a.l source) {
        arg$1.updateSlidebarAlpha(source);
    }
}
