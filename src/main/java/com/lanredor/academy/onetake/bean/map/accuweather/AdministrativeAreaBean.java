/*
 * Holds the administrative area of a location record: an identifier, localized and English names
 * and types, a numeric level and a country identifier.
 */
package com.lanredor.academy.onetake.bean.map.accuweather;

public class AdministrativeAreaBean {

    private String id;
    private String localizedName;
    private String englishName;
    /**
     * level and countryId have no getters, so outside the class they can be seen only through
     * toString.
     */
    private int level;
    private String localizedType;
    private String englishType;
    private String countryId;

    public String getId() {
        return id;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLocalizedType() {
        return localizedType;
    }

    public String getEnglishType() {
        return englishType;
    }

    @Override
    public String toString() {
        // A null string prints as the word null between the quotes.
        return "AdministrativeAreaBean{" +
                "ID='" + id + '\'' +
                ", LocalizedName='" + localizedName + '\'' +
                ", EnglishName='" + englishName + '\'' +
                ", Level=" + level +
                ", LocalizedType='" + localizedType + '\'' +
                ", EnglishType='" + englishType + '\'' +
                ", CountryID='" + countryId + '\'' +
                '}';
    }
}
