/*
 * Exposes a place entry together with its selection flag, list index, address, name and city
 * through getters only; with no constructor or setter declared here, the fields start as null,
 * false, 0 or null.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.place.model.PoiList;

public class PoiSelectedEvent {
    private PoiList.Poi poi;
    private boolean selected;
    private int index;
    private String address;
    private String name;
    private String city;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public PoiList.Poi getPoi() {
        return poi;
    }

    public boolean isSelected() {
        return selected;
    }
}
