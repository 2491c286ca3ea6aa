/*
 * PoiSearcher sends a success to onGeocodeResult or onPoiResult, depending on the lookup, and any
 * failure to onError, which carries no detail.
 */
package com.lanredor.academy.onetake.common.callback;

import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;

/**
 * Outcome of a PoiSearcher lookup: the address of a point (searchAround), a page of nearby POIs
 * (searchPoisWithDistance), or an error from either.
 */
public interface LookupCallback {

    void onGeocodeResult(AddressInfo.AddressDetail addressDetail);

    void onPoiResult(PoiList poiList);

    void onError();
}
