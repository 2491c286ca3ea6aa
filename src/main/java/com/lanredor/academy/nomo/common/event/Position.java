/*
 * Stores an int index given at construction; the class exposes no getter.
 */
package com.lanredor.academy.nomo.common.event;

public class Position {
	private int index;
	public Position(int index) {
		this.index = index;
	}
}
