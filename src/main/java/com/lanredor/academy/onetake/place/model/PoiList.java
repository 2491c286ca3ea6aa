/*
 * Defines the paged list of places shared by both search sources and the Poi record each place
 * becomes. Subclasses fill the protected fields in their constructors. The searchers then set the
 * page number or more-pages flag, and a later search reads values back from the previous list to
 * ask for the next page. A Poi can be built from either source's item and carries both a "lat,lng"
 * string and the numeric coordinates.
 */
package com.lanredor.academy.onetake.place.model;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultBean;
import com.lanredor.academy.onetake.bean.map.GeometryBean;
import com.lanredor.academy.onetake.bean.map.LatLonInfoBean;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoiList implements Serializable {
    /**
     * Null until a subclass constructor assigns it, which does not happen on empty or non-OK
     * responses.
     */
    protected List<Poi> pois;
    protected String status;
    /**
     * The place-search path uses this field as the page token sent back on the next request.
     */
    protected String city;
    protected boolean hasMore;
    /**
     * Set only from AMap results.
     */
    protected int pageCount;
    /**
     * Zero-based; AmapPoiSearcher asks for this value plus one on the next page.
     */
    protected int pageNum;

    public List<Poi> getPois() {
        return pois;
    }

    public String getCity() {
        return city;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public static class Poi implements Serializable {
        public String title;
        public String snippet;
        public String poiId;
        public List<String> types;
        public String location;
        /** The point of location as numbers. */
        public double latitude;
        public double longitude;
        /** The place's city code; AMap places only. */
        public String cityCode;
        /**
         * Distance in metres; it stays 0 when the place-search constructor had no reference point.
         */
        public int distance;

        public Poi() {
        }

        public Poi(GMapPOIResultBean gMapPOIResultBean) {
            if (StringUtils.isEmpty(gMapPOIResultBean)) {
                AppLogger.info(LocationService.TAG, "gMapPOIResultBean is null");
            } else {
                this.title = gMapPOIResultBean.title;
                this.snippet = gMapPOIResultBean.snippet;
                this.poiId = gMapPOIResultBean.poiId;
                this.types = gMapPOIResultBean.types;

                GeometryBean geometryBean = gMapPOIResultBean.geometry;
                if (geometryBean != null) {
                    LatLonInfoBean location = geometryBean.location;
                    if (location != null) {
                        String latitude = String.valueOf(location.lat);
                        String longitude = String.valueOf(location.lng);
                        // Built from the same doubles stored in latitude and longitude, joined as
                        // "lat,lng".
                        this.location = String.format("%1$s,%2$s", latitude, longitude);
                        this.latitude = location.lat;
                        this.longitude = location.lng;

                        // Distance is measured from the latest point LocationService holds; with
                        // none, distance stays 0. Location.distanceBetween writes the metres into
                        // results[0], which is rounded here to an int.
                        LatLonPoint latLonPoint = LocationService.getInstance().getLatestPoint();
                        if (latLonPoint != null) {
                            float[] results = new float[3];
                            Location.distanceBetween(latLonPoint.getLatitude(), latLonPoint.getLongitude(),
                                    location.lat, location.lng, results);
                            distance = Math.round(results[0]);
                        }
                    }
                }
            }
        }

        public static Poi fromPoiItem(PoiItem poiItem) {
            Poi poi = new Poi();
            // poiItem and its LatLonPoint are dereferenced without checks, so both must be
            // non-null.
            poi.title = poiItem.getTitle();
            poi.poiId = poiItem.getPoiId();

            List<String> types = new ArrayList<>();
            // AMap gives one type description per item, so types here has exactly one entry.
            types.add(poiItem.getTypeDes());

            poi.types = types;
            poi.snippet = poiItem.getSnippet();
            poi.distance = poiItem.getDistance();

            String latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
            String longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
            poi.location = String.format("%1$s,%2$s", latitude, longitude);
            poi.latitude = poiItem.getLatLonPoint().getLatitude();
            poi.longitude = poiItem.getLatLonPoint().getLongitude();
            poi.cityCode = poiItem.getCityCode();
            return poi;
        }
    }
}
