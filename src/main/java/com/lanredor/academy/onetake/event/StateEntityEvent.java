/*
 * Pairs a user entry with a visibility state; both are fixed once the object is built and read
 * through getters.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.enums.VisibilityState;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;

public class StateEntityEvent {
    private UserItemEntity entity;
    private VisibilityState state = VisibilityState.GONE;

    /**
     * Private, so every instance gets its entity and state from one of the public constructors.
     */
    private StateEntityEvent() {
    }

    public StateEntityEvent(UserItemEntity entity, VisibilityState state) {
        this.entity = entity;
        this.state = state;
    }

    /**
     * Substitutes a freshly built placeholder user entry, so getEntity never returns null for
     * objects made this way.
     */
    public StateEntityEvent(VisibilityState state) {
        this(new UserItemEntity("", ""), state);
    }

    public UserItemEntity getEntity() {
        return entity;
    }

    public VisibilityState getState() {
        return state;
    }
}
