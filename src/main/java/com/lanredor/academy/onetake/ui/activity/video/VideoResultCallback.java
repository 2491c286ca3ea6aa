package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Adapts the com.f.a.l callback to the activity, passing the source object through unchanged.
 */
final class VideoResultCallback implements com.f.a.l.b_2 {
    private final VideoActivity2 arg$1;

    private VideoResultCallback(VideoActivity2 activity) {
        this.arg$1 = activity;
    }

    public static com.f.a.l.b_2 create(VideoActivity2 activity) {
        return new VideoResultCallback(activity);
    }

    @Override
    public void a(com.f.a.l source) {
        arg$1.handleSession(source);
    }
}
