/*
 * Pairs an album picture entry with its integer position; both fields are public and writable.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

public class AdapterItemEvent {
    public int position;
    public AlbumPictureEntity item;
}
