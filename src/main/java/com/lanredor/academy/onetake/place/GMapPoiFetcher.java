/*
 * Fetches nearby places for a point through PoiSearchApi and wraps the response in a GMapPoiList
 * for the caller's ResultCallback. Paging uses a token rather than a number: the previous list's
 * city value is sent back as the page mark, and a fresh search sends an empty mark. Both failure
 * kinds, a server error bean and a Volley error, end in onError.
 */
package com.lanredor.academy.onetake.place;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.controller.PoiSearchApi;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.place.model.GMapPoiList;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.net.ResultCallback;

public class GMapPoiFetcher {
    public synchronized void fetchPois(final LatLonPoint point, final int radium, final PoiList lastList, final ResultCallback callback) {
        // A null point returns at once without calling the callback, so the caller gets neither a
        // result nor an error.
        if (point == null) {
            return;
        }

        String pageMark = "";
        if (lastList != null) {
            pageMark = lastList.getCity();
        }

        // The point goes out as a "latitude,longitude" string built from its two doubles.
        PoiSearchApi.searchPois(point.getLatitude() + "," + point.getLongitude(), "", radium, pageMark, new ResponseCallback<GMapPOIResultsBean>() {
            @Override
            public void onSuccess(GMapPOIResultsBean bean, String json, long serverTime, boolean isCache) {
                super.onSuccess(bean, json, serverTime, isCache);

                AppLogger.info("location", "getPOISWithPoint");
                AppLogger.assertLog("json", json);

                GMapPoiList poiList = new GMapPoiList(bean);
                if (callback != null) {
                    callback.onResult(poiList);
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                super.onFailure(errorBean);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
