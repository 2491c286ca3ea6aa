/*
 * Pairs a photo's source type with its entity in one event. Both are set once in the constructor
 * and are only read afterwards, through the getters, by whichever subscriber handles the written
 * files.
 */
package com.lanredor.academy.nomo.common.event;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;

/**
 * Posted once a captured photo's files are written; type is the photo source (1 for the camera).
 */
public class PhotoSavedEvent {
    private int type;
    private PhotoEntity entity;

    public PhotoSavedEvent(int type, PhotoEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public int getType() {
        return type;
    }

    public PhotoEntity getEntity() {
        return entity;
    }
}
