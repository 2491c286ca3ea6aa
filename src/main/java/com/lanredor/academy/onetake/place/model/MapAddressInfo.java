/*
 * Reads a weather-map location reply and answers address questions from it, picking localized or
 * English text with LanguageUtil.isLocalLanguage. The getters null-check the bean and each nested
 * part, so an instance built from null still works and answers null, "", -1 or an empty list.
 * Names fall back from city to administrative area to country. The display-name getters also
 * record which level won in locationType, so getLocationType must be read after them.
 * ReverseGeoFetcher calls these getters to fill an AddressDetail.
 */
package com.lanredor.academy.onetake.place.model;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.bean.map.accuweather.AdministrativeAreaBean;
import com.lanredor.academy.onetake.bean.map.accuweather.CountryBean;
import com.lanredor.academy.onetake.bean.map.accuweather.RegionBean;
import com.lanredor.academy.onetake.bean.map.accuweather.SupplementalAdminAreasBean;
import com.lanredor.academy.onetake.bean.map.accuweather.TimeZoneBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.DiamondPriceFormatter;
import com.lanredor.academy.onetake.media.LanguageUtil;
import com.lanredor.academy.onetake.media.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class MapAddressInfo extends AddressInfo{
    /**
     * May be null; each getter that reads it checks first.
     */
    private AccuWeatherMapResultBean mapAddress;

    /**
     * Starts as "city" and is overwritten by getEnglishDisplayName and getLocalizedDisplayName
     * when they find a name, so its value depends on which of those ran last and what it found.
     */
    private String locationType = "city";

    // 城市特殊处理(香港, 台湾, 澳门)
    private static String[] regionNames = new String[] {"澳门", "香港", "台湾"};
    /**
     * This list is compared with the country's localized name in getAreaList; a match drops the
     * country row.
     */
    private static List<String> regionList = Arrays.asList(regionNames);

    public MapAddressInfo(AccuWeatherMapResultBean mapAddress){
        this.mapAddress = mapAddress;
    }

    /**
     * A level is used only when both its English and localized names are non-empty. For example, a
     * city with only an English name is skipped and the admin area is tried next. Returns null
     * when no level has both names.
     */
    public String getAddress() {
        if (StringUtils.isNotEmpty(getCityEnglishName()) && StringUtils.isNotEmpty(getCityLocalizedName())) {
            if (LanguageUtil.isLocalLanguage()) {
                return getCityLocalizedName();
            }
            return getCityEnglishName();
        } else if (StringUtils.isNotEmpty(getAdminAreaEnglishName()) && StringUtils.isNotEmpty(getAdminAreaLocalizedName())) {
            if (LanguageUtil.isLocalLanguage()) {
                return getAdminAreaLocalizedName();
            }
            return getAdminAreaEnglishName();
        } else if (StringUtils.isNotEmpty(getCountryEnglishName()) && StringUtils.isNotEmpty(getCountryLocalizedName())) {
            if (LanguageUtil.isLocalLanguage()) {
                return getCountryLocalizedName();
            }
            return getCountryEnglishName();
        }
        return null;
    }

    /**
     * These stubs always return null; they supply the matching AddressDetail constructor
     * arguments.
     */
    public List<String> getTypes() {
        return null;
    }

    public String getSubLocality() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getTown() {
        return null;
    }

    public String getPostalCode() {
        return null;
    }

    /**
     * Returns the same value as getKey.
     */
    public String getLocationKey(){
        if (mapAddress != null) {
            return mapAddress.getKey();
        }
        return null;
    }

    /**
     * Builds four-string rows (display text, a label, localized name and English name) from the
     * most specific level outward: the location itself, its city, its administrative area, then
     * its country. The display text picks the localized or English name by language. A row is
     * added only when that text is non-empty.
     */
    public List<String[]> getAreaList() {
        List<String[]> areaList = new ArrayList<>();

        // Entered when the location's own localized name is non-empty; the English name may still
        // be empty, which the check below catches.
        if (StringUtils.isNotEmpty(getLocalizedName()) && StringUtils.isNotEmpty(getLocalizedName())) {
            String areaString = null;
            if (LanguageUtil.isLocalLanguage()) {
                areaString = getLocalizedName();
            } else {
                areaString = getEnglishName();
            }
            if (StringUtils.isNotEmpty(areaString)) {
                areaList.add(new String[] {areaString, OneTakeApp.getAppResources().getString(R.string.TEXT_REVGEO_AREA), getLocalizedName(), getEnglishName()});
            }
        }

        // Declared outside the block so the admin-area step can compare against it; it stays null
        // when the city lacks either name.
        String cityString = null;
        if (StringUtils.isNotEmpty(getCityEnglishName()) && StringUtils.isNotEmpty(getCityLocalizedName())) {
            if (LanguageUtil.isLocalLanguage()) {
                cityString = getCityLocalizedName();
            } else {
                cityString = getCityEnglishName();
            }
            if (StringUtils.isNotEmpty(cityString)) {
                areaList.add(new String[]{cityString, OneTakeApp.getAppResources().getString(R.string.TEXT_REVGEO_CITY), getCityLocalizedName(), getCityEnglishName()});
            }
        }

        if (StringUtils.isNotEmpty(getAdminAreaEnglishName()) && StringUtils.isNotEmpty(getAdminAreaLocalizedName())) {
            String streetString = null;
            if (LanguageUtil.isLocalLanguage()) {
                streetString = getAdminAreaLocalizedName();
            } else {
                streetString = getAdminAreaEnglishName();
            }
            // The admin-area row is skipped when its display text equals the city's, as for an
            // area named like its city. Its label is the area's own type in the current language
            // and may be null.
            if ((!StringUtils.isNotEmpty(cityString) || !cityString.equals(streetString)) && StringUtils.isNotEmpty(streetString)) {
                String type = null;
                if (mapAddress != null) {
                    AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
                    if (area != null) {
                        if (LanguageUtil.isLocalLanguage()) {
                            type = area.getLocalizedType();
                        } else {
                            type = area.getEnglishType();
                        }
                    }
                }
                areaList.add(new String[]{streetString, type, getAdminAreaLocalizedName(), getAdminAreaEnglishName()});
            }
        }

        // 特殊城市处理
        if (!regionList.contains(getCountryLocalizedName())) {
            // A null localized country name is not in regionList, so this check is still reached
            // and then fails on the empty name.
            if (StringUtils.isNotEmpty(getCountryEnglishName()) && StringUtils.isNotEmpty(getCountryLocalizedName())) {
                String countryString = null;
                if (LanguageUtil.isLocalLanguage()) {
                    countryString = getCountryLocalizedName();
                } else {
                    countryString = getCountryEnglishName();
                }
                if (StringUtils.isNotEmpty(countryString)) {
                    areaList.add(new String[]{countryString, OneTakeApp.getAppResources().getString(R.string.TEXT_REVGEO_COUNTRY), getCountryLocalizedName(), getCountryEnglishName()});
                }
            }
        }

        return areaList;
    }

    public String getRegionEnglishName(){
        if (mapAddress != null) {
            RegionBean region = mapAddress.getRegion();
            if (region != null) {
                return region.getEnglishName();
            }
        }
        return null;
    }

    public String getRegionLocalizedName(){
        if (mapAddress != null) {
            RegionBean region = mapAddress.getRegion();
            if (region != null) {
                return region.getLocalizedName();
            }
        }
        return null;
    }

    public String getRegionId(){
        if (mapAddress != null) {
            RegionBean region = mapAddress.getRegion();
            if (region != null) {
                return region.getId();
            }
        }
        return null;
    }

    public String getCountryEnglishName(){
        if (mapAddress != null) {
            CountryBean country = mapAddress.getCountry();
            if (country != null) {
                return country.getEnglishName();
            }
        }
        return null;
    }

    public String getCountryLocalizedName(){
        if (mapAddress != null) {
            CountryBean country = mapAddress.getCountry();
            if (country != null) {
                return country.getLocalizedName();
            }
        }
        return null;
    }

    /**
     * Returns "" rather than null when missing, unlike its neighbours.
     */
    public String getCountryId(){
        if (mapAddress != null) {
            CountryBean country = mapAddress.getCountry();
            if (country != null) {
                return country.getId();
            }
        }
        return "";
    }

    public String getAdminAreaEnglishName(){
        if (mapAddress != null) {
            AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
            if (area != null) {
                return area.getEnglishName();
            }
        }
        return null;
    }

    public String getAdminAreaLocalizedName(){
        if (mapAddress != null) {
            AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
            if (area != null) {
                return area.getLocalizedName();
            }
        }
        return null;
    }

    /**
     * Joins the country id and area id with a hyphen; for example, country id "US" and area id
     * "CA" give "US-CA". With no country the result starts with the hyphen. Returns null when
     * there is no administrative area.
     */
    public String getAdminAreaKey(){
        if (mapAddress != null) {
            AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
            if (area != null) {
                String countryId = getCountryId();
                if (countryId == null) {
                    countryId = "";
                }
                return String.format("%s-%s", countryId, area.getId());
            }
        }
        return null;
    }

    public String getAdminAreaEnglishType(){
        if (mapAddress != null) {
            AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
            if (area != null) {
                return area.getEnglishType();
            }
        }
        return null;
    }

    public String getAdminAreaLocalizedType(){
        if (mapAddress != null) {
            AdministrativeAreaBean area = mapAddress.getAdministrativeArea();
            if (area != null) {
                return area.getLocalizedType();
            }
        }
        return null;
    }

    /**
     * Prefers the parent location's English name; otherwise it takes the first level-2
     * supplemental admin area whose English name is non-empty, skipping empty ones. Returns null
     * when neither yields a name.
     */
    public String getCityEnglishName(){
        if (mapAddress != null) {
            AccuWeatherMapResultBean mapInfo = mapAddress.getParent();
            String landmark = null;
            if (mapInfo != null) {
                landmark = mapInfo.getEnglishName();
                if (StringUtils.isNotEmpty(landmark)) {
                    return landmark;
                }
            }
            List<SupplementalAdminAreasBean> mapList = mapAddress.getSupplementalAdminAreas();
            if (StringUtils.isNotEmpty(mapList)) {
                for (SupplementalAdminAreasBean area : mapList) {
                    if (area.getLevel() == 2) {
                        landmark = area.getEnglishName();
                        if (StringUtils.isNotEmpty(landmark)) {
                            return landmark;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search as getCityEnglishName on localized names, so the two names can come
     * from different sources, e.g. parent English but supplemental localized.
     */
    public String getCityLocalizedName(){
        if (mapAddress != null) {
            AccuWeatherMapResultBean mapInfo = mapAddress.getParent();
            String landmark = null;
            if (mapInfo != null) {
                landmark = mapInfo.getLocalizedName();
                if (StringUtils.isNotEmpty(landmark)) {
                    return landmark;
                }
            }
            List<SupplementalAdminAreasBean> mapList = mapAddress.getSupplementalAdminAreas();
            if (StringUtils.isNotEmpty(mapList)) {
                for (SupplementalAdminAreasBean area : mapList) {
                    if (area.getLevel() == 2) {
                        landmark = area.getLocalizedName();
                        if (StringUtils.isNotEmpty(landmark)) {
                            return landmark;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Combines the admin-area key with the formatted English city name, giving three
     * hyphen-separated parts such as "US-CA-" followed by the formatted name. With no admin area
     * the prefix is empty and the result starts with a hyphen. Returns null when there is no
     * English city name.
     */
    public String getCityKey(){
        String cityName = getCityEnglishName();
        if (StringUtils.isNotEmpty(cityName)) {
            String cityEn = DiamondPriceFormatter.formatKey(cityName);
            String countryId = getAdminAreaKey();
            if (countryId == null) {
                countryId = "";
            }
            return String.format("%s-%s", countryId, cityEn);
        }
        return null;
    }

    public String getEnglishName(){
        if (mapAddress != null) {
            return mapAddress.getEnglishName();
        }
        return null;
    }

    public String getLocalizedName(){
        if (mapAddress != null) {
            return mapAddress.getLocalizedName();
        }
        return null;
    }

    public String getKey(){
        if (mapAddress != null) {
            return mapAddress.getKey();
        }
        return null;
    }

    /**
     * Falls back from city to administrative area to country and records the level found in
     * locationType. When no level has a name, it returns null and leaves locationType as it was.
     */
    public String getEnglishDisplayName(){
        String result = getCityEnglishName();
        if (StringUtils.isNotEmpty(result)) {
            locationType = "city";
        } else {
            result = getAdminAreaEnglishName();
            if (StringUtils.isNotEmpty(result)) {
                locationType = "province";
            } else {
                result = getCountryEnglishName();
                if (StringUtils.isNotEmpty(result)) {
                    locationType = "country";
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * This is the localized counterpart of getEnglishDisplayName. It also writes locationType, so
     * calling it after the English one overrides that result.
     */
    public String getLocalizedDisplayName(){
        String result = getCityLocalizedName();
        if (StringUtils.isNotEmpty(result)) {
            locationType = "city";
        } else {
            result = getAdminAreaLocalizedName();
            if (StringUtils.isNotEmpty(result)) {
                locationType = "province";
            } else {
                result = getCountryLocalizedName();
                if (StringUtils.isNotEmpty(result)) {
                    locationType = "country";
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    public String getLocationType(){
        return locationType;
    }

    /**
     * Looks the zone up by name with java.util.TimeZone and returns its standard offset, without
     * daylight saving, in seconds; a zone eight hours east of UTC gives 28800. An unrecognised
     * name makes TimeZone fall back to GMT, giving 0. Returns -1 when there is no zone name.
     */
    public int getRawTimeZoneOffset(){
        if (mapAddress != null) {
            TimeZoneBean timeZoneBean = mapAddress.getTimeZone();
            if (timeZoneBean != null){
                String timeZoneId = timeZoneBean.getName();
                if (StringUtils.isNotEmpty(timeZoneId)){
                    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

                    // raw offset in seconds
                    int rawOffset = timeZone.getRawOffset() / 1000;
                    AppLogger.info("getLbs_Raw_Timezone","rawOffset : " + rawOffset);
                    return rawOffset;
                }
            }
        }
        return -1;
    }
}
