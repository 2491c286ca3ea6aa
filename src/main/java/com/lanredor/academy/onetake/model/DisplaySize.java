/*
 * Keeps one width and height pair and a flag for the process in a lazily created instance.
 */
package com.lanredor.academy.onetake.model;

import java.util.List;

public class DisplaySize {

	private static DisplaySize instance;

	private int width;

	private int height;

	public static DisplaySize getInstance() {
		if (instance == null) {
			instance = new DisplaySize();
		}
		return instance;
	}

	private DisplaySize() {

	}

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	/**
	 * Returns a new array on each call, e.g. after setSize(1080, 1920) it gives {1080, 1920};
	 * changing that array leaves the stored size as it is.
	 */
	public int[] getSize() {
		return new int[] { width, height };
	}

	private boolean flag;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	private List<String> names;

	/**
	 * Empties names only when the list exists, then asks the runtime for a garbage collection.
	 */
	public void releaseMemory() {
		if (names != null) {
			names.clear();
		}
		System.gc();
	}

}
