/*
 * Turns a coordinate into an address by calling WeatherMapApi, wraps the reply in MapAddressInfo
 * and copies its values into an AddressInfo.AddressDetail for the caller's ResultCallback. When
 * shouldUpdateTags is set, it also feeds OfficialTagManager: on success the raw response JSON is
 * handed over, and on failure the hot tags are cleared and a PositionEvent is posted. Tag-manager
 * and event work is always posted to the main thread. The callback is invoked directly on whatever
 * thread delivers the response.
 */
package com.lanredor.academy.onetake.place;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.controller.WeatherMapApi;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.event.PositionEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.MapAddressInfo;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.net.ResultCallback;
import com.lanredor.academy.onetake.model.OfficialTagManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeoFetcher {
    /**
     * The lock covers only issuing the request; the response handlers run later, outside it.
     */
    public synchronized void reverseGeocode(final LatLonPoint latLonPoint, final ResultCallback callback, final boolean shouldUpdateTags) {
        WeatherMapApi.fetchWeatherMap(latLonPoint.toString(), new ResponseCallback<AccuWeatherMapResultBean>() {
            @Override
            public void onSuccess(final AccuWeatherMapResultBean bean, final String json, long serverTime, boolean isCache) {
                super.onSuccess(bean, json, serverTime, isCache);
                AppLogger.info("AccuWeatherMapProvider", String.format("onSuccess : %s ", bean.toString()));

                // The json string is parsed here into the JSONObject the tag manager takes.
                // Parsing runs on the response thread, and only the hand-off is posted to the main
                // thread.
                if (shouldUpdateTags) {
                    try {
                        final JSONObject object = new JSONObject(json);
                        OneTakeApp.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                OfficialTagManager.getInstance().setRequestJson(object);
                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure is only printed; the address is still built and
                        // delivered below.
                        e.printStackTrace();
                    }
                }

                // The stub getters for types, sub-locality, district and the rest return null, so
                // of the constructor arguments only the first carries data.
                MapAddressInfo mapInfo = new MapAddressInfo(bean);
                AddressInfo.AddressDetail addressDetail = new AddressInfo.AddressDetail(
                        mapInfo.getAddress(), mapInfo.getTypes(), mapInfo.getSubLocality(), mapInfo.getDistrict(),
                        mapInfo.getProvince(), mapInfo.getCountry(), mapInfo.getCountryCode(), mapInfo.getStreet(),
                        mapInfo.getStreetNumber(), mapInfo.getTown(), mapInfo.getPostalCode());
                // Read each pairing as written rather than by name: the value stored comes from
                // the getter on that line. For example, cityName receives the region's English
                // name and streetName the country id.
                addressDetail.setFormattedAddress(mapInfo.getLocationKey());
                addressDetail.setAreaList(mapInfo.getAreaList());
                addressDetail.setCityName(mapInfo.getRegionEnglishName());
                addressDetail.setCityCode(mapInfo.getRegionLocalizedName());
                addressDetail.setProvinceName(mapInfo.getRegionId());
                addressDetail.setCountryName(mapInfo.getCountryEnglishName());
                addressDetail.setDistrictName(mapInfo.getCountryLocalizedName());
                addressDetail.setStreetName(mapInfo.getCountryId());
                addressDetail.setStreetNumberText(mapInfo.getAdminAreaEnglishName());
                addressDetail.setTownName(mapInfo.getAdminAreaLocalizedName());
                addressDetail.setZipCode(mapInfo.getAdminAreaKey());
                addressDetail.setTimeZoneName(mapInfo.getAdminAreaEnglishType());
                addressDetail.setNeighborhood(mapInfo.getAdminAreaLocalizedType());
                addressDetail.setLandmark(mapInfo.getCityEnglishName());
                addressDetail.setPoiName(mapInfo.getCityLocalizedName());
                addressDetail.setFullLocation(mapInfo.getCityKey());
                addressDetail.setShortLocation(mapInfo.getEnglishName());
                addressDetail.setAdminArea(mapInfo.getLocalizedName());
                addressDetail.setAdminSubArea(mapInfo.getKey());
                // Order matters here: both display-name getters overwrite MapAddressInfo's
                // locationType, and the localized one runs last, so setAreaCode stores the level
                // where a localized name was found. Example: with no localized city name but a
                // localized admin-area name, the stored value is "province" even if an English
                // city name exists.
                addressDetail.setLocality(mapInfo.getEnglishDisplayName());
                addressDetail.setRouteName(mapInfo.getLocalizedDisplayName());
                addressDetail.setAreaCode(mapInfo.getLocationType());
                // The offset is in seconds, or -1 when the reply has no time zone name.
                addressDetail.setTimeZoneOffset(mapInfo.getRawTimeZoneOffset());

                if (callback != null) {
                    callback.onResult(addressDetail);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                super.onFailure(errorBean);
                if (callback != null) {
                    callback.onError();
                }
                // The callback hears about the error before the tag reset is queued.
                if (shouldUpdateTags) {
                    OneTakeApp.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the hot tags before posting the event means subscribers
                            // that handle the event already see the empty list.
                            OfficialTagManager.getInstance().setHotTags(new ArrayList());
                            EventBus.getDefault().post(new PositionEvent(-2));
                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.onError();
                }
                if (shouldUpdateTags) {
                    OneTakeApp.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            OfficialTagManager.getInstance().setHotTags(new ArrayList());
                            EventBus.getDefault().post(new PositionEvent(-2));
                        }
                    });
                }
            }
        });
    }
}
