/*
 * Wraps one delayed POI query so a Handler can run it later. run passes the stored point and
 * listener to LocationService.requestGeocode, which searches at whatever radius is current when
 * the task runs.
 */
package com.lanredor.academy.onetake.location;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.common.callback.LookupCallback;

/**
 * 延迟执行的周边POI查询
 */
final class DelayedPoiTask implements Runnable {

    private final LocationService owner;
    private final LatLonPoint point;
    private final LookupCallback callback;

    private DelayedPoiTask(LocationService owner, LatLonPoint point, LookupCallback callback) {
        this.owner = owner;
        this.point = point;
        this.callback = callback;
    }

    /**
     * Returns the task typed as a plain Runnable, ready for Handler.postDelayed.
     */
    public static Runnable create(LocationService owner, LatLonPoint point, LookupCallback callback) {
        return new DelayedPoiTask(owner, point, callback);
    }

    @Override
    public void run() {
        owner.requestGeocode(point, callback);
    }
}
