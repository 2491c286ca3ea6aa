/*
 * Routes place lookups to a provider and passes every provider answer back through a
 * ResultCallback into the caller's LookupCallback. The three fetchers are created once per
 * PoiSearcher and reused for all of its calls. searchAround fans one reverse-geocode answer out to
 * two listeners. searchPoisWithDistance picks a provider, wraps the caller's callback so that a
 * failed server page turns into onError, and passes the previous page on so the provider can
 * continue paging.
 */
package com.lanredor.academy.onetake.common.api;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.common.callback.LookupCallback;
import com.lanredor.academy.onetake.common.net.ResultCallback;
import com.lanredor.academy.onetake.media.LanguageUtil;
import com.lanredor.academy.onetake.place.AmapPoiSearcher;
import com.lanredor.academy.onetake.place.GMapPoiFetcher;
import com.lanredor.academy.onetake.place.ReverseGeoFetcher;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.AmapPoiList;
import com.lanredor.academy.onetake.place.model.GMapPoiList;
import com.lanredor.academy.onetake.place.model.PoiList;

/**
 * One entry point for the place lookups. The address of a point always comes from the app
 * server's location record (ReverseGeoFetcher), which also refreshes the location tags. Nearby
 * POIs come from AMap's POI search when the app runs in the local language, else from the app
 * server's nearby search (GMapPoiFetcher); a next page always goes to the provider of the page
 * before it, since each provider pages in its own way.
 */
public class PoiSearcher {

    private final ReverseGeoFetcher reverseGeoFetcher = new ReverseGeoFetcher();
    private final AmapPoiSearcher amapPoiSearcher = new AmapPoiSearcher();
    private final GMapPoiFetcher gMapPoiFetcher = new GMapPoiFetcher();

    /**
     * Reverse-geocodes point. Both listeners get the outcome, listener first.
     */
    public void searchAround(LatLonPoint point, final LookupCallback listener, final LookupCallback secondListener) {
        reverseGeoFetcher.reverseGeocode(point, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The cast assumes reverseGeocode delivers an AddressDetail. Either listener may
                // be null and is then skipped.
                AddressInfo.AddressDetail addressDetail = (AddressInfo.AddressDetail) result;
                if (listener != null) {
                    listener.onGeocodeResult(addressDetail);
                }
                if (secondListener != null) {
                    secondListener.onGeocodeResult(addressDetail);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
                if (secondListener != null) {
                    secondListener.onError();
                }
            }
        }, true);
    }

    /**
     * Asks for the POIs within radius metres of point: the first page when lastList is null, else
     * the page after lastList.
     */
    public void searchPoisWithDistance(LatLonPoint point, int radius, PoiList lastList, final LookupCallback callback) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                PoiList poiList = (PoiList) result;
                // A server page whose status is not OK holds no POIs: it is reported as an error.
                if (poiList instanceof GMapPoiList && !((GMapPoiList) poiList).isOk()) {
                    // Calls this wrapper's own onError, so the caller gets the same onError as for
                    // a transport failure and never receives the empty page.
                    onError();
                } else if (callback != null) {
                    callback.onPoiResult(poiList);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        };
        // A next page follows the class of lastList: an AmapPoiList sends it to AMap, and a
        // GMapPoiList or any other PoiList sends it to the server, whatever the current language.
        // Only the first page, with lastList null, asks LanguageUtil. For example, a first page
        // fetched in the local language goes to AMap, and its page two still goes to AMap after a
        // language switch.
        boolean useAmap = lastList != null ? lastList instanceof AmapPoiList : LanguageUtil.isLocalLanguage();
        if (useAmap) {
            amapPoiSearcher.searchPois(point, radius, lastList, resultCallback);
        } else {
            gMapPoiFetcher.fetchPois(point, radius, lastList, resultCallback);
        }
    }
}
