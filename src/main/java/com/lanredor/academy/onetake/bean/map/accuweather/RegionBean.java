/*
 * Holds the region part of a location record in the same shape as CountryBean, with getters only.
 * The fields are never set in this class, so unfilled ones read as null.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * Region of a location, for example {"ID": "CAC", "LocalizedName": "Central America", "EnglishName": "Central America"}.
 */
public class RegionBean {

    private String id;
    private String localizedName;
    private String englishName;

    public String getId() {
        return id;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    @Override
    public String toString() {
        // Prints null for any value that was never filled.
        return "RegionBean{" +
                "ID='" + id + '\'' +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                '}';
    }
}
