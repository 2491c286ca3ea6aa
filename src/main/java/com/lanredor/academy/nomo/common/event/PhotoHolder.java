/*
 * Wraps one PhotoEntity behind a getter; nothing in this class assigns it.
 */
package com.lanredor.academy.nomo.common.event;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;

public class PhotoHolder {
	private PhotoEntity photo;
	
	public PhotoEntity getPhoto() {
		return photo;
	}
}
