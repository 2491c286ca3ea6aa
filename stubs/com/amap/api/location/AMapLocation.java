/*
 * Stand-in for AMap location's AMapLocation (com.amap.api:location): a platform Location with
 * AMap's error code and text. AMapLocationClient makes one from each fix the device's
 * LocationManager reports (error code 0), or an error one when it cannot locate.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** AMap's code for a missing location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The satellites used for the fix, as the GPS provider counts them in its extras. */
    public int getSatellites() {
        Bundle extras = getExtras();
        return extras != null ? extras.getInt("satellites") : 0;
    }
}
