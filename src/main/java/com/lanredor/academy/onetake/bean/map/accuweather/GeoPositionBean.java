/*
 * Holds a latitude, longitude and nested elevation; with no getters, its data can be read only
 * through toString, which prints the coordinates and the elevation's own text.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class GeoPositionBean {
    /**
     * Latitude : 13.434
     * Longitude : -87.996
     * Elevation : {"Metric":{"Value":897,"Unit":"m","UnitType":5},"Imperial":{"Value":2943,"Unit":"ft","UnitType":0}}
     */
    private double latitude;
    private double longitude;
    private ElevationBean elevation;

    @Override
    public String toString() {
        return "GeoPositionBean{" +
                "Latitude=" + latitude +
                ", Longitude=" + longitude +
                ", Elevation=" + elevation +
                '}';
    }
}
