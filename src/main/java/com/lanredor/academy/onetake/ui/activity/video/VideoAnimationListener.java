package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Invoked for every animator update, so the work in the accessor runs per frame and should stay
 * cheap.
 */
final class VideoAnimationListener implements com.f.a.l.b_2 {
    private final VideoActivity2 activity;

    private VideoAnimationListener(VideoActivity2 activity) {
        this.activity = activity;
    }

    public static com.f.a.l.b_2 create(VideoActivity2 activity) {
        return new VideoAnimationListener(activity);
    }

    @Override // com.f.a.l.b_2
    public void a(com.f.a.l animator) {
        VideoActivity2.access$27900(this.activity, animator);
    }
}
