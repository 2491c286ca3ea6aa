/*
 * Stand-in for AMap location's AMapLocationClientOption (com.amap.api:location): how
 * AMapLocationClient asks the device's LocationManager for fixes. The mode names the platform
 * providers, GPS first when gpsFirst is set; the interval is the update time; onceLocation stops
 * after the first fix; a mock fix is dropped unless mockEnable. There is no address lookup and no
 * Wi-Fi scan here, so setNeedAddress and setWifiActiveScan change nothing.
 */
package com.amap.api.location;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClientOption {

    /**
     * Only Hight_Accuracy exists in this stub; AMap's AMapLocationMode also has Battery_Saving and
     * Device_Sensors.
     */
    public enum AMapLocationMode {
        /** GPS and the network provider together. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean mockEnable;
    private boolean gpsFirst;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        // Any value is kept here and goes to LocationManager as the minimum update time, while
        // AMap's option raises an interval below 1000 ms to 1000 ms.
        this.interval = interval;
        return this;
    }

    /** The platform providers of the mode, in the order they are asked. */
    List<String> providers() {
        List<String> providers = new ArrayList<>();
        // Both providers are registered together, so gpsFirst only changes the order of the
        // requests here, whereas AMap's gpsFirst makes a single high-accuracy location wait for a
        // satellite fix first.
        if (locationMode == AMapLocationMode.Hight_Accuracy) {
            providers.add(gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            providers.add(gpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    boolean isMockEnable() {
        return mockEnable;
    }
}
