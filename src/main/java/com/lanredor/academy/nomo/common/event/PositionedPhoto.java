/*
 * Pairs a list index with a PhotoEntity, both fixed at construction and exposed read-only through
 * getters.
 */
package com.lanredor.academy.nomo.common.event;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;

/**
 * Bean for holding the photo and its position
 */

public class PositionedPhoto {
	private int index;
	private PhotoEntity photo;

	/**
	 * No range or null check is made, so negative indexes and null photos are stored as given.
	 */
	public PositionedPhoto(int index, PhotoEntity photo) {
		this.index = index;
		this.photo = photo;
	}

	public int getIndex() {
		return index;
	}

	public PhotoEntity getPhoto() {
		return photo;
	}
}
