/*
 * Carries a visibility state for a panel, plus a public title that stays null unless set.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.enums.VisibilityState;

public class PanelStateEvent {
    /**
     * The only constructor overwrites this GONE initializer, even when it is given null.
     */
    private VisibilityState state = VisibilityState.GONE;
    public String title;

    public PanelStateEvent(VisibilityState state) {
        this.state = state;
    }

    public VisibilityState getState() {
        return state;
    }
}
