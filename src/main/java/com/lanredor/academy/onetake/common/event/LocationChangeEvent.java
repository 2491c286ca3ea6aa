/*
 * An immutable event carrying the location chosen for a story. Which fields matter depends on
 * mode, and hasPoi tells whether a place came with it; getPoi returns null when it did not.
 */
package com.lanredor.academy.onetake.common.event;

import com.lanredor.academy.onetake.place.model.PoiList;

/**
 * The location picked for a story: mode 0 hidden, 1 the coordinates (latitude, longitude) under
 * name, 2 a chosen place (poi).
 */
public class LocationChangeEvent {
    private final String name;
    private final int mode;
    private final double latitude;
    private final double longitude;
    private final PoiList.Poi poi;

    public LocationChangeEvent(String name, int mode, double latitude, double longitude, PoiList.Poi poi) {
        this.name = name;
        this.mode = mode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tests poi itself rather than mode, so it is false whenever poi is null, whatever the mode.
     */
    public boolean hasPoi() {
        return poi != null;
    }

    public PoiList.Poi getPoi() {
        return poi;
    }
}
