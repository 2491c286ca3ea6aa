/*
 * Adapts a place-search response bean into a PoiList, keeping its paging token and status and
 * converting each result into a Poi.
 */
package com.lanredor.academy.onetake.place.model;

import com.lanredor.academy.onetake.bean.map.GMapPOIResultBean;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GMapPoiList extends PoiList {
    public GMapPoiList(GMapPOIResultsBean gMapPOIResultsBean) {
        if (StringUtils.isEmpty(gMapPOIResultsBean)) {
            AppLogger.info(LocationService.TAG, "gMapPOIResultsBean is null");
        } else {
            // The response's status field becomes city, the page token GMapPoiFetcher sends back,
            // with empty turned into "". The message field becomes status.
            this.city = StringUtils.isEmpty(gMapPOIResultsBean.status) ? "" : gMapPOIResultsBean.status;
            this.status = gMapPOIResultsBean.message;
            // When status is not "OK", pois stays null and hasMore stays false.
            if (isOk()) {
                List<GMapPOIResultBean> pois = gMapPOIResultsBean.results;
                List<Poi> convertedList = new ArrayList<>();
                if (pois != null) {
                    for (GMapPOIResultBean info : pois) {
                        convertedList.add(new Poi(info));
                    }
                }
                // Example: 20 results with a non-empty token give false; 12 results, or an empty
                // token, give true.
                setHasMore(convertedList.size() < 20 || StringUtils.isEmpty(city));
                this.pois = convertedList;
            }
        }
    }

    public boolean isOk() {
        return "OK".equals(status);
    }
}
