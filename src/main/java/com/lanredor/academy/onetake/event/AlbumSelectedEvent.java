/*
 * Holds a single album bean publicly; the field is null unless a sender fills it.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;

public class AlbumSelectedEvent {
    public AlbumInfoBean album;
}
