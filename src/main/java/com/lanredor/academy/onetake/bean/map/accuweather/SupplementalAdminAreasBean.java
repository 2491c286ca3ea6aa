/*
 * Holds one extra administrative area level with its localized and English names;
 * AccuWeatherMapResultBean keeps a list of these, and all three fields have getters as well as a
 * toString.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class SupplementalAdminAreasBean {
    private int level;
    private String localizedName;
    private String englishName;

    public int getLevel() {
        return level;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    @Override
    public String toString() {
        return "SupplementalAdminAreasBean{" +
                "Level=" + level +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                '}';
    }
}
