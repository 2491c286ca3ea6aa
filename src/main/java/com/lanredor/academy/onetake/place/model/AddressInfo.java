/*
 * Holds the address record handed from reverse geocoding to callers. AddressInfo itself has no
 * members beyond the nested AddressDetail. MapAddressInfo extends it to read a weather-map reply,
 * and ReverseGeoFetcher copies that reader's values into an AddressDetail. AddressDetail is a
 * plain Serializable value object: eleven values are fixed by the constructor and the rest are
 * filled afterwards through setters, most of which return the object so calls can be chained.
 */
package com.lanredor.academy.onetake.place.model;

import java.io.Serializable;
import java.util.List;

/**
 * It is abstract and empty, so it serves only as a shared parent and as the enclosing type for
 * AddressDetail.
 */
public abstract class AddressInfo {

    /**
     * It is marked Serializable, but its fields include lists, so whether an instance serializes
     * also depends on the list objects passed in.
     */
    public static class AddressDetail implements Serializable{
        /**
         * These eleven fields are fixed by the constructor; none of them has a setter.
         */
        private String address;
        private List<String> types;
        private String subLocality;
        private String district;
        private String province;
        private String country;
        private String countryCode;
        private String street;
        private String streetNumber;
        private String town;
        private String postalCode;

        /**
         * These fields are filled after construction through the setters below; each stays null
         * (or 0 for timeZoneOffset) until its setter runs.
         */
        private String formattedAddress;
        /**
         * Each entry is a four-string row as built by MapAddressInfo.getAreaList: display text, a
         * label, the localized name and the English name. Rows run from the most specific level
         * out to the country.
         */
        private List<String[]> areaList;
        private String cityName;
        private String cityCode;
        private String provinceName;
        private String districtName;
        private String countryName;
        private String streetName;
        private String streetNumberText;
        private String townName;
        private String zipCode;
        private String timeZoneName;
        private String neighborhood;
        private String landmark;
        private String poiName;
        private String fullLocation;
        private String shortLocation;
        private String adminArea;
        private String adminSubArea;
        private String locality;
        private String routeName;
        private String areaCode;
        /**
         * Seconds of standard offset from UTC as filled by ReverseGeoFetcher, -1 when the source
         * had no zone, and 0 if the setter was never called.
         */
        private int timeZoneOffset;

        /**
         * The first parameter is stored in address, not in formattedAddress, which is set only
         * through setFormattedAddress. The types list is kept by reference, so later changes by
         * the caller show through.
         */
        public AddressDetail(String formattedAddress, List<String> types, String subLocality, String district,
                    String province, String country, String countryCode, String street, String streetNumber,
                    String town, String postalCode) {
            this.address = formattedAddress;
            this.types = types;
            this.subLocality = subLocality;
            this.district = district;
            this.province = province;
            this.country = country;
            this.countryCode = countryCode;
            this.street = street;
            this.streetNumber = streetNumber;
            this.town = town;
            this.postalCode = postalCode;
        }

        /**
         * Returns the constructor's first argument.
         */
        public String getAddress() {
            return address;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }

        /**
         * Unlike most setters here, it returns nothing, so it cannot sit in a chain.
         */
        public void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        /**
         * Stores the caller's list itself, so later changes to that list are visible here.
         */
        public void setAreaList(List<String[]> areaList){
            this.areaList = areaList;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * Returns this so further setters can be chained on the same object.
         */
        public AddressDetail setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public String getCityCode() {
            return cityCode;
        }

        public AddressDetail setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public AddressDetail setProvinceName(String provinceName) {
            this.provinceName = provinceName;
            return this;
        }

        public String getCountryName() {
            return countryName;
        }

        public AddressDetail setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public String getDistrictName() {
            return districtName;
        }

        public AddressDetail setDistrictName(String districtName) {
            this.districtName = districtName;
            return this;
        }

        public String getStreetName() {
            return streetName;
        }

        public AddressDetail setStreetName(String streetName) {
            this.streetName = streetName;
            return this;
        }

        public String getStreetNumberText() {
            return streetNumberText;
        }

        public AddressDetail setStreetNumberText(String streetNumberText) {
            this.streetNumberText = streetNumberText;
            return this;
        }

        public String getTownName() {
            return townName;
        }

        public AddressDetail setTownName(String townName) {
            this.townName = townName;
            return this;
        }

        public String getZipCode() {
            return zipCode;
        }

        public AddressDetail setZipCode(String zipCode) {
            this.zipCode = zipCode;
            return this;
        }

        public String getTimeZoneName() {
            return timeZoneName;
        }

        public AddressDetail setTimeZoneName(String timeZoneName) {
            this.timeZoneName = timeZoneName;
            return this;
        }

        public String getNeighborhood() {
            return neighborhood;
        }

        public AddressDetail setNeighborhood(String neighborhood) {
            this.neighborhood = neighborhood;
            return this;
        }

        public String getLandmark() {
            return landmark;
        }

        public AddressDetail setLandmark(String landmark) {
            this.landmark = landmark;
            return this;
        }

        public String getPoiName() {
            return poiName;
        }

        public AddressDetail setPoiName(String poiName) {
            this.poiName = poiName;
            return this;
        }

        public String getFullLocation() {
            return fullLocation;
        }

        public AddressDetail setFullLocation(String fullLocation) {
            this.fullLocation = fullLocation;
            return this;
        }

        public String getShortLocation() {
            return shortLocation;
        }

        public AddressDetail setShortLocation(String shortLocation) {
            this.shortLocation = shortLocation;
            return this;
        }

        public String getAdminArea() {
            return adminArea;
        }

        public AddressDetail setAdminArea(String adminArea) {
            this.adminArea = adminArea;
            return this;
        }

        public String getAdminSubArea() {
            return adminSubArea;
        }

        public AddressDetail setAdminSubArea(String adminSubArea) {
            this.adminSubArea = adminSubArea;
            return this;
        }

        public String getLocality() {
            return locality;
        }

        public AddressDetail setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public String getRouteName() {
            return routeName;
        }

        public AddressDetail setRouteName(String routeName) {
            this.routeName = routeName;
            return this;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public AddressDetail setAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public int getTimeZoneOffset() {
            return timeZoneOffset;
        }

        /**
         * There is no range check; any int, including the -1 used for an unknown zone, is stored
         * as given.
         */
        public AddressDetail setTimeZoneOffset(int timeZoneOffset) {
            this.timeZoneOffset = timeZoneOffset;
            return this;
        }
    }
}
