/*
 * Carries one album bean in a public field that stays null until assigned.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;

public class AlbumSelectEvent {
    public AlbumInfoBean album;
}
