/*
 * Shares one boolean value across the process through a lazily created instance; it reads false
 * until setValue changes it.
 */
package com.lanredor.academy.onetake.model;

public class BooleanFlag {
	
	private boolean value = false;

	private BooleanFlag() {
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean v) {
		value = v;
	}

	private static BooleanFlag instance;

	public static BooleanFlag getInstance() {
		if (instance == null) {
			instance = new BooleanFlag();
		}
		return instance;
	}
	
	

}
