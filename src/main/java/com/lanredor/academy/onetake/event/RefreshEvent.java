/*
 * Carries a refresh flag fixed once at construction.
 */
package com.lanredor.academy.onetake.event;

public class RefreshEvent {
    private boolean refresh = false;

    /**
     * The no-argument form leaves refresh at false.
     */
    public RefreshEvent() {
    }

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
