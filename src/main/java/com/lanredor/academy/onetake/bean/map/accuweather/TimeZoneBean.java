/*
 * Holds a time zone's code, name, offset from GMT, daylight saving flag and next offset change;
 * only the name has a getter.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class TimeZoneBean {
    /**
     * Code : "CST"
     * Name : "America/Tegucigalpa"
     * GmtOffset : -6
     * IsDaylightSaving : false
     * NextOffsetChange : null
     */
    private String code;
    private String name;
    private int gmtOffset;
    private boolean isDaylightSaving;
    /**
     * Kept as a String, so it can be null, and toString prints it inside quotes either way.
     */
    private String nextOffsetChange;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TimeZoneBean{" +
                "Code='" + code + '\'' +
                ", Name='" + name + '\'' +
                ", GmtOffset=" + gmtOffset +
                ", IsDaylightSaving=" + isDaylightSaving +
                ", NextOffsetChange='" + nextOffsetChange + '\'' +
                '}';
    }
}
