/*
 * Holds the country part of a location record, with read-only getters. No code here sets the
 * fields, so any field not filled from outside stays null.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

/**
 * Country of a location, for example {"ID": "HN", "LocalizedName": "Honduras", "EnglishName": "Honduras"}.
 */
public class CountryBean {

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
        // Labels use the JSON key names, and a missing value prints as null.
        return "CountryBean{" +
                "ID='" + id + '\'' +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                '}';
    }
}
