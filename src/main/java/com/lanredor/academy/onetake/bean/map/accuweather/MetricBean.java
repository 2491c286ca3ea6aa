/*
 * Holds one measurement as an integer value with a unit label and a numeric unit type, and exposes
 * them only through toString.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class MetricBean {
    /**
     * Value : 897
     * Unit : m
     * UnitType : 5
     */
    private int value;
    private String unit;
    private int unitType;

    @Override
    public String toString() {
        return "MetricBean{" +
                "Value=" + value +
                ", Unit='" + unit + '\'' +
                ", UnitType=" + unitType +
                '}';
    }
}
