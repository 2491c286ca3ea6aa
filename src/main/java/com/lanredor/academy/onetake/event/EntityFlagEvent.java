/*
 * Pairs an album picture entry with a boolean flag; both are set by the constructor and stay
 * publicly writable afterward.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

public class EntityFlagEvent {
    public AlbumPictureEntity item;
    public boolean flag;

    public EntityFlagEvent(AlbumPictureEntity item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }
}
