/*
 * Runs an asynchronous AMap place search in a circle around a point, twenty results per page, and
 * turns the reply into an AmapPoiList for the caller's ResultCallback. The caller drives paging:
 * passing the previous list asks for the page after it. A success code builds the list and records
 * its page number and more-pages flag. Any other code reports onError.
 */
package com.lanredor.academy.onetake.place;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.place.model.AmapPoiList;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.common.net.ResultCallback;

public class AmapPoiSearcher {
    /**
     * The lock is held only while the request is built and started; the listener runs later,
     * outside it.
     */
    public synchronized void searchPois(final LatLonPoint point, int searchRadius, final PoiList lastList, final ResultCallback callback) {
        // Page 0 on a fresh search; with lastList on page 2, the next request asks for page 3.
        int pageNum = 0;
        if (lastList != null) {
            pageNum = lastList.getPageNum() + 1;
        }

        PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setPageSize(20);
        query.setPageNum(pageNum);

        PoiSearch poiSearch = new PoiSearch(OneTakeApp.getAppContext(), query);
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(point, searchRadius, false);
        poiSearch.setBound(searchBound);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                AppLogger.info("location", "onPoiSearched:i:" + i + ", poiResult:" + (poiResult != null ? poiResult.toString() : "null"));
                if (i == 1000) { //返回成功
                    AmapPoiList poiList = new AmapPoiList(poiResult);
                    poiList.setPageNum(poiResult.getQuery().getPageNum());
                    // hasMore is set true once the returned page index reaches the reported page
                    // count. For example, page 3 of 3 gives true and page 0 of 3 gives false.
                    poiList.setHasMore(poiList.getPageNum() >= poiResult.getPageCount());
                    if (callback != null) {
                        callback.onResult(poiList);
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                AppLogger.info("location", "onPoiItemSearched:i:" + i + ", poiItem:" + (poiItem != null ? poiItem.toString() : "null"));
            }
        });

        poiSearch.searchPOIAsyn();
    }
}
