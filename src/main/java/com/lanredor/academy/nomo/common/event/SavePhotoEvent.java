/*
 * Wraps the photo entity to be copied in one event. The entity is set once at construction and
 * only read back afterwards.
 */
package com.lanredor.academy.nomo.common.event;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;

/**
 * Asks the camera screen to copy the photo to the public photo folder.
 */
public class SavePhotoEvent {
    private PhotoEntity entity;

    public SavePhotoEvent(PhotoEntity entity) {
        this.entity = entity;
    }

    public PhotoEntity getEntity() {
        return entity;
    }
}
