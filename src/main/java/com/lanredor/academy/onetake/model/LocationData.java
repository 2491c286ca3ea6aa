/*
 * Holds the latest location values in public fields that callers read and write directly; the
 * single instance is created once under a class lock.
 */
package com.lanredor.academy.onetake.model;

public class LocationData {
	
	private static LocationData instance;
	
	public double latitude;
	
	public double longitude;

	public double altitude;

	public double bearing;

	public double accuracy;

	public int locationType;

	public static LocationData getInstance() {
		if (instance == null) {
			synchronized (LocationData.class) {
				if (instance == null) {
					instance = new LocationData();
				}
			}
		}
		return instance;
	}

}
