package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.model.StoryModel;

/**
 * Has no getter, so subscribers cannot read model from outside this class.
 */
public class StoryModelEvent {
    private StoryModel model;

    public StoryModelEvent(StoryModel model) {
        this.model = model;
    }
}
