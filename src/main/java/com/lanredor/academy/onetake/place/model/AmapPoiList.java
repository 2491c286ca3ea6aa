/*
 * Adapts an AMap search result into the shared PoiList shape, converting each PoiItem into a Poi.
 */
package com.lanredor.academy.onetake.place.model;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AmapPoiList extends PoiList {
    /**
     * When StringUtils reports the result empty, it only logs, leaving pois null and pageCount 0.
     * The page number and more-pages flag are set afterwards by the searcher.
     */
    public AmapPoiList(PoiResult poiResult) {
        if (StringUtils.isEmpty(poiResult)) {
            AppLogger.info(LocationService.TAG, "poiResult is null");
        } else {
            this.pageCount = poiResult.getPageCount();
            this.pois = convertPois(poiResult.getPois());
        }
    }

    /**
     * It never returns null: an empty or missing input list yields an empty list.
     */
    public List<Poi> convertPois(List<PoiItem> poiList) {
        List<Poi> convertedList = new ArrayList<>();
        if (StringUtils.isNotEmpty(poiList)) {
            for (PoiItem item : poiList) {
                convertedList.add(Poi.fromPoiItem(item));
            }
        }
        return convertedList;
    }
}
