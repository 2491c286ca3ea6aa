/*
 * Wraps the StoryModel being published; the constructor sets the field once and there is no
 * setter.
 */
package com.lanredor.academy.onetake.common.event;

import com.lanredor.academy.onetake.model.StoryModel;

/**
 * The publish screen hands its story over to be sent to the backend (StoryUploader).
 */
public class PublishStoryEvent {
    private StoryModel model;

    public PublishStoryEvent(StoryModel model) {
        this.model = model;
    }

    public StoryModel getStoryModel() {
        return model;
    }
}
