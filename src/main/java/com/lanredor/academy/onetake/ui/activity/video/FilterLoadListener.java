package com.lanredor.academy.onetake.ui.activity.video;

/**
 * Adapts the library callback a(session) to updateFilterNameAlpha, passing the session on as
 * given.
 */
final class FilterLoadListener implements com.f.a.l.b_2 {
    private final FilterActivity$37 activity;

    private FilterLoadListener(FilterActivity$37 activity) {
        this.activity = activity;
    }

    public static com.f.a.l.b_2 create(FilterActivity$37 activity) {
        return new FilterLoadListener(activity);
    }

    @Override
    public void a(com.f.a.l session) {
        activity.updateFilterNameAlpha(session);
    }
}
