/*
 * Stand-in for AMap location's AMapLocationListener (com.amap.api:location): the callback that
 * AMapLocationClient hands each fix or error to, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
