/*
 * Wraps one draft model, fixed at construction and read only through a getter; null is stored as
 * given.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.model.DraftModel;

public class DraftEvent {
    private DraftModel draft;

    public DraftEvent(DraftModel draft) {
        this.draft = draft;
    }

    public DraftModel getDraft() {
        return draft;
    }
}
