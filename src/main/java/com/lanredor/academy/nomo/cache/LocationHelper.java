/*
 * Keeps one app-wide location client that fetches a position on demand and caches the latest
 * successful fix. The private constructor builds the client once with its options and listener.
 * startLocating starts the client, and the listener stops it again after its first result, whether
 * that result is good, failed or null. A good fix goes to ExifHelper and is stored both as the raw
 * location and as a LatLonPoint for the getters. A failed fix sets state to 3 and posts
 * LocationResultEvent(2) on the default EventBus. Both getters return null until the first good
 * fix arrives.
 */
package com.lanredor.academy.nomo.cache;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.nomo.common.event.LocationResultEvent;
import com.lanredor.academy.nomo.common.log.Logger2;

import de.greenrobot.event.EventBus;

/**
 * Location 帮助类
 */
public class LocationHelper {

    //------------Variable Of Location-------------------------------
    final private   String tag   = LocationHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance. The constructor also builds the location client, so the first
     * getInstance call does that setup.
     */
    private static  LocationHelper instance;
    /**
     * Set to 1 when locating starts and to 3 when a fix comes back with a non-zero error code. A
     * successful fix leaves it unchanged.
     */
    private         int state;
    private         LatLonPoint latLonPoint;
    private AMapLocation lastLocation;

    private AMapLocationClient locationClient;
    //------------Variable Of Location-------------------------------

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }


    private LocationHelper() {
        initLocationClient();
    }

    private void initLocationClient() {

        if(locationClient == null){

            Logger2.debug(tag , "mAMapLocationClient == null ");

            locationClient = new AMapLocationClient(NomoApp.getAppContext());

            AMapLocationListener aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {

                    Logger2.debug(tag, "aMapLocationListener mAMapLocationClient : " + (locationClient == null));

                    if (location != null) {
                        // Error code 0 marks a usable fix, and any other code goes to the failure
                        // branch.
                        if (location.getErrorCode() == 0) {

                            ExifHelper.getInstance().setLocation(location);

                            float accuracy = location.getAccuracy();
                            Logger2.info(tag, "accuracy:" + accuracy);
                            updateLocation(location, accuracy);

                        } else {

                            state = 3;
                            Logger2.info(tag, "Failed_TYPE:" + "setLocation");

                            EventBus.getDefault().post(new LocationResultEvent(2));

                            Logger2.error(tag, "location Error, ErrCode:"
                                    + location.getErrorCode() + ", errInfo:"
                                    + location.getErrorInfo());

                        }
                    }

                    Logger2.debug(tag, "before aMapLocationListener  stop  mAMapLocationClient : " + (locationClient == null));

                    // The client runs in continuous mode with a 2000 ms interval, but stopping it
                    // here means each startLocating call yields at most one listener result.
                    // Callers must start again to get a fresh fix.
                    if (locationClient != null) {

                        Logger2.debug(tag, "aMapLocationListener  stop  mAMapLocationClient : " + (locationClient == null));

                        locationClient.stopLocation();

                    }

                }
            };

            locationClient.setLocationListener(aMapLocationListener);



            AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();

            mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mAMapLocationClientOption.setNeedAddress(false);

            mAMapLocationClientOption.setOnceLocation(false);
            mAMapLocationClientOption.setWifiActiveScan(true);
            mAMapLocationClientOption.setMockEnable(false);
            mAMapLocationClientOption.setGpsFirst(true);
            mAMapLocationClientOption.setInterval(2000);

            locationClient.setLocationOption(mAMapLocationClientOption);
        }
    }


    /**
     * Starts location updates.
     */
    public void startLocating() {
        // State is set before starting because the listener runs later and may overwrite it with 3
        // on failure.
        state = 1;
        locationClient.startLocation();  //启动定位
    }



    private void updateLocation(AMapLocation loc, float accuracy) {
        if (loc != null) {
            Logger2.info(tag, "location.getLatitude():" + loc.getLatitude()
                    + ", location.getLongitude():" + loc.getLongitude());
            // Both fields are replaced together, so getLastLocation and getLatLonPoint describe
            // the same fix.
            lastLocation = loc;
            latLonPoint =
                    new LatLonPoint(loc.getLatitude(), loc.getLongitude());
        } else {
            Logger2.info(tag, "location == null");
        }
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }
}
