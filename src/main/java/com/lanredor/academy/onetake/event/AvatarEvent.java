/*
 * Carries one text given at construction; getPath and getContent both return it unchanged, so the
 * two names read the same value.
 */
package com.lanredor.academy.onetake.event;

/**
 * A screen is told to close: the publish screen after it published ("PublishVideoPath") or saved
 * a draft ("SaveVideoDraftPath"), the head-photo screen when the text names "avatar".
 */
public class AvatarEvent {
    private String path;

    public AvatarEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return path;
    }
}
