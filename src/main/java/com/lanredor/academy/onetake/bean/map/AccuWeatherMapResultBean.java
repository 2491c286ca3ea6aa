/*
 * Holds one location record as a plain data object: identity fields such as key, names, type and
 * rank, plus nested region, country, administrative area, time zone, geo position and supplemental
 * area beans. Nothing in the class assigns its fields, so every value comes from outside its
 * methods. Getters expose only part of the data; version, type, rank, postal code, geo position,
 * alias flag and data sets can be read only through toString. The parent field links a record to
 * another record of the same type, so records can form a chain.
 */
package com.lanredor.academy.onetake.bean.map;

import com.lanredor.academy.onetake.bean.map.accuweather.AdministrativeAreaBean;
import com.lanredor.academy.onetake.bean.map.accuweather.CountryBean;
import com.lanredor.academy.onetake.bean.map.accuweather.GeoPositionBean;
import com.lanredor.academy.onetake.bean.map.accuweather.RegionBean;
import com.lanredor.academy.onetake.bean.map.accuweather.SupplementalAdminAreasBean;
import com.lanredor.academy.onetake.bean.map.accuweather.TimeZoneBean;

import java.util.List;

public class AccuWeatherMapResultBean {
    /**
     * Kept as a String, so lookups and comparisons must use equals rather than numeric ordering.
     */
    private String key;
    /**
     * Version : 1
     * Key : 328087
     * Type : City
     * Rank : 55
     * LocalizedName : Gdo. Yojoa
     * EnglishName : Gdo. Yojoa
     * PrimaryPostalCode :
     * Region : {"ID":"CAC","LocalizedName":"Central America","EnglishName":"Central America"}
     * Country : {"ID":"HN","LocalizedName":"Honduras","EnglishName":"Honduras"}
     * AdministrativeArea : {"ID":"CR","LocalizedName":"Comayagua","EnglishName":"Comayagua","Level":1,"LocalizedType":"Department","EnglishType":"Department","CountryID":"HN"}
     * TimeZone : {"Code":"CST","Name":"America/Tegucigalpa","GmtOffset":-6,"IsDaylightSaving":false,"NextOffsetChange":null}
     * GeoPosition : {"Latitude":13.434,"Longitude":-87.996,"Elevation":{"Metric":{"Value":897,"Unit":"m","UnitType":5},"Imperial":{"Value":2943,"Unit":"ft","UnitType":0}}}
     * IsAlias : false
     * SupplementalAdminAreas : [{"Level":2,"LocalizedName":"Gdo. Yojoa","EnglishName":"Gdo. Yojoa"}]
     * DataSets :
     */
    private int version;
    private String type;
    private int rank;
    private String localizedName;
    private String englishName;
    private String primaryPostalCode;
    private RegionBean region;
    private CountryBean country;
    private AdministrativeAreaBean administrativeArea;
    private TimeZoneBean timeZone;
    private GeoPositionBean geoPosition;
    private boolean isAlias;
    private List<SupplementalAdminAreasBean> supplementalAdminAreas;
    private List<String> dataSets;
    /**
     * Nothing in this class sets parent, so it stays null unless assigned from outside; code that
     * follows getParent must handle a null at the end of the chain.
     */
    private AccuWeatherMapResultBean parent;

    public String getKey() {
        return key;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public RegionBean getRegion() {
        return region;
    }

    public CountryBean getCountry() {
        return country;
    }

    public AdministrativeAreaBean getAdministrativeArea() {
        return administrativeArea;
    }

    public TimeZoneBean getTimeZone() {
        return timeZone;
    }

    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return supplementalAdminAreas;
    }

    @Override
    public String toString() {
        // Prints every field, and nested beans print through their own toString; null fields
        // appear as the text null. parent is left out, so printing one record never prints the
        // records it links to.
        return "AccuWeatherMapResultBean{" +
                "Version=" + version +
                ", Key='" + key + '\'' +
                ", Type='" + type + '\'' +
                ", Rank=" + rank +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                ", PrimaryPostalCode='" + primaryPostalCode + '\'' +
                ", Region=" + region +
                ", Country=" + country +
                ", AdministrativeArea=" + administrativeArea +
                ", TimeZone=" + timeZone +
                ", GeoPosition=" + geoPosition +
                ", IsAlias=" + isAlias +
                ", SupplementalAdminAreas=" + supplementalAdminAreas +
                ", DataSets=" + dataSets +
                '}';
    }

    public AccuWeatherMapResultBean getParent() {
        return parent;
    }
}
