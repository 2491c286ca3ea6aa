/*
 * Gets a device fix from the AMap location client, then for that point runs a reverse-geocode
 * lookup at once and a nearby POI search after a delay, keeping the results in one shared instance
 * for callers to read. A fix, or a point passed to startLocationAt or refreshLocationAt, first
 * clears the previous results and then goes through updateLocationAndFetchInfo. An empty POI
 * result widens the search radius through 50, 200, 500 and 1000 and searches again. Both requests
 * add to one shared counter, and most outcome reports wait until the second reply brings it to 2.
 * Results are announced through EventBus LocationEvents and the optional Callback, and
 * restoreState can refill most fields from a saved snapshot.
 */
package com.lanredor.academy.onetake.location;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.common.callback.LookupCallback;
import com.lanredor.academy.onetake.event.LocationEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.common.api.PoiSearcher;
import com.lanredor.academy.onetake.model.ModelSnapshot;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LocationService {

    public static final String TAG = LocationService.class.getSimpleName();

    private AMapLocationClient locationClient;
    /**
     * Delay in seconds before the POI query runs. It stays 0 unless setTimeoutSeconds is called,
     * and then the query is only posted to the back of the main queue; 3 gives a 3000 ms delay.
     */
    private int timeoutSeconds;
    private boolean started;
    private boolean hasMorePois;
    /**
     * Progress code written by this class: 1 while a lookup runs, 2 after a POI result is
     * accepted, 3 after a failure. setState and restoreState can write any value.
     */
    private int state;
    /**
     * count, address and bearing are written only by clearAll and restoreState in this class.
     */
    private Integer count;
    private String address;
    private PoiSearcher geocoder;
    private Float bearing;
    private Float accuracy;
    /**
     * The last successful AMap fix; like accuracy, a lookup at a given point keeps it.
     */
    private AMapLocation lastKnownLocation;
    private List<PoiList.Poi> poiList;
    private PoiList poiResult;
    private AddressInfo.AddressDetail regeoResult;
    /**
     * Point of the current lookup. clearAll clears it, each lookup saves it to preferences, and
     * the constructor reads it back, with 0,0 meaning none.
     */
    private LatLonPoint latestPoint;
    /**
     * Set together with latestPoint and from each good fix, but unlike latestPoint it is not
     * cleared by clearAll.
     */
    private LatLonPoint lastPoint;
    /**
     * POI search radius step, one of 50, 200, 500 or 1000 in normal use. It is matched against the
     * fix accuracy in metres and widened one step per retry.
     */
    private int accuracyLevel = 50;
    private Callback callback;
    /**
     * Counts finished geocode and POI replies for the current point. It is reset to 0 per lookup,
     * so a value of 2 means both have answered, in either order.
     */
    private int callbackCount = 0;
    /**
     * Set true by clearLocationData. Every shown caller of updateLocationAndFetchInfo runs
     * clearLocationData first, so those calls pass true for needGetPois.
     */
    private boolean pendingRefresh = false;

    private static LocationService instance = null;

    private LocationService() {
        recoverLatestPoint();
        geocoder = new PoiSearcher();
        initLocationClient();
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Creates the instance lazily with double-checked locking; once it exists, the outer test
     * skips the lock.
     */
    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }

        return instance;
    }

    public LatLonPoint getLatestPoint() {
        return latestPoint;
    }

    public LatLonPoint getLastPoint() {
        return lastPoint;
    }

    /**
     * Starts both lookups for point. is_re marks a retry, which keeps the current radius through
     * clearAll and widens it one step before searching. needReGeoCode only decides whether a
     * non-empty address reaches markStarted, since the geocode is sent either way. needGetPois
     * decides whether the delayed POI search is scheduled.
     */
    public void updateLocationAndFetchInfo(final LatLonPoint point, boolean is_re, boolean needReGeoCode, boolean needGetPois) {
        // A retry already at radius 1000 has no wider step left, so the whole call is skipped and
        // nothing is reported.
        if (!is_re || accuracyLevel != 1000) {
            state = 1;
            AppLogger.info(TAG, "startUpdatingLocationAndGetLBSInfo");
            clearAll(is_re);
            latestPoint = point;
            // lastPoint follows latestPoint here, even to null when point is null.
            lastPoint = this.latestPoint;
            // A null point fails at once with state 3, a LocationEvent(2) and onGeocodeFailed, and
            // no request is sent.
            if (latestPoint == null) {
                state = 3;
                AppLogger.info(TAG, "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed:mLatestPoint == null");
                EventBus.getDefault().post(new LocationEvent(2));
                if (callback != null) {
                    callback.onGeocodeFailed();
                }
            } else {
                saveLatestPoint();
                callbackCount = 0;
                LookupCallback mViewListener = new LookupCallback() {
                    @Override
                    public void onGeocodeResult(AddressInfo.AddressDetail regeoResult) {
                        AppLogger.info(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeocodingCompletaBlock:status:" + callbackCount);
                        LocationService.this.regeoResult = regeoResult;
                        if (needReGeoCode) {
                            // markStarted runs on the main thread through OneTakeApp.postToMain,
                            // and only when the formatted address is non-empty.
                            final String address = LocationService.this.regeoResult.getFormattedAddress();
                            if (StringUtils.isNotEmpty(address)) {
                                OneTakeApp.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        markStarted(address);
                                    }
                                });
                            }
                        }
                        // Both events are posted on each geocode result, but onGeocodeSuccess
                        // fires only when this reply is the second. For example, if the POI reply
                        // came first (count 1), this one makes 2 and reports success.
                        callbackCount = callbackCount + 1;
                        EventBus.getDefault().post(new LocationEvent(3));
                        AppLogger.info(TAG, "startUpdatingLocationAndGetLBSInfo===========================mViewListener:status:" + callbackCount);

                        EventBus.getDefault().post(new LocationEvent(1));
                        if (callback != null && callbackCount == 2) {
                            callback.onGeocodeSuccess(callbackCount);
                        }
                    }

                    @Override
                    public void onPoiResult(PoiList poiList) {

                    }

                    @Override
                    public void onError() {
                        AppLogger.info(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:status:" + callbackCount);
                        callbackCount = callbackCount + 1;
                        // A geocode error counts as one reply. Failure is reported only when the
                        // error brings the count to 2, for example after the POI search has
                        // already answered.
                        if (callbackCount == 2) {
                            AppLogger.info(TAG, "startUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:mViewListener:status:" + callbackCount);
                            state = 3;

                            AppLogger.info(TAG, "Failed_TYPE:startUpdatingLocationAndGetLBSInfo:reGeoCodingFailed");
                            EventBus.getDefault().post(new LocationEvent(2));
                        }
                        if (callback != null && callbackCount == 2) {
                            callback.onGeocodeFailed();
                        }
                    }
                };

                // Passed to searchAround as its second listener. All its methods are empty, so
                // anything sent to it is dropped.
                LookupCallback mTestListener = new LookupCallback() {
                    @Override
                    public void onGeocodeResult(AddressInfo.AddressDetail regeoResult) {

                    }

                    @Override
                    public void onPoiResult(PoiList poiList) {

                    }

                    @Override
                    public void onError() {

                    }
                };
                // 扩大精度范围
                if (is_re) {
                    // Example: a retry at 200 moves to 500 before the search is sent.
                    if (accuracyLevel == 50) {
                        accuracyLevel = 200;
                    } else if (accuracyLevel == 200) {
                        accuracyLevel = 500;
                    } else if (accuracyLevel == 500) {
                        accuracyLevel = 1000;
                    }
                }
                // 发送逆地理编码请求
                geocoder.searchAround(point, mViewListener, mTestListener);

                // 请求周边POI
                if (needGetPois) {
                    // Cleared before the fetch; clearLocationData sets it again for the next
                    // point.
                    pendingRefresh = false;
                    // The POI search is posted with the timeoutSeconds delay rather than sent
                    // here.
                    fetchPoiInfo(point);
                }
            }
        }
    }

    /**
     * Builds the POI listener and posts a DelayedPoiTask to the main looper. That task calls
     * requestGeocode, which searches around point.
     */
    private void fetchPoiInfo(final LatLonPoint point) {
        LookupCallback poiListener = new LookupCallback() {
            @Override
            public void onGeocodeResult(AddressInfo.AddressDetail regeoResult) {
            }

            @Override
            public void onPoiResult(PoiList poiList) {
                AppLogger.info(TAG, "startGetPOIInfo===========================POISCompletaBlock:status:" + callbackCount);
                // Each result replaces the previous list, and the old list object is emptied in
                // place first, so a list a caller got earlier from getPoiList also becomes empty.
                hasMorePois = poiList.isHasMore();
                poiResult = poiList;
                if (LocationService.this.poiList != null) {
                    LocationService.this.poiList.clear();
                }
                LocationService.this.poiList = poiResult.getPois();
                // A result is accepted when it has POIs or the radius is already 1000. For
                // example, an empty result at 50 goes to retryFetchInfo, which tries 200, while an
                // empty result at 1000 is accepted and reported as success.
                if (StringUtils.isNotEmpty(LocationService.this.poiList) || accuracyLevel == 1000) {
                    AppLogger.info(TAG, "startGetPOIInfo===========================POISCompletaBlock:   mAllPoisLBSPOIModelList   :status:" + callbackCount);

                    callbackCount = callbackCount + 1;
                    AppLogger.info(TAG, "startGetPOIInfo===========================POISCompletaBlock:mViewListener:status:" + callbackCount);
                    // state becomes 2 here, but a geocode error that arrives second still sets it
                    // to 3.
                    state = 2;
                    EventBus.getDefault().post(new LocationEvent(1));
                    if (callback != null) {
                        // Unlike the other success paths, this one fires on every non-empty result,
                        // or any result at radius 1000, without waiting for the count to reach 2.
                        callback.onPoiSuccess(callbackCount);
                    }

                } else {
                    AppLogger.info(TAG, "startGetPOIInfo===========================POISCompletaBlock again status:" + callbackCount);

                    retryFetchInfo(point);
                }

            }

            @Override
            public void onError() {
                AppLogger.info(TAG, "startGetPOIInfo===========================reGeoCodingFailed:status:" + callbackCount);
                callbackCount = callbackCount + 1;
                // Follows the same pairing rule as the geocode error: only the second reply
                // reports failure, here through onPoiFailed.
                if (callbackCount == 2) {
                    AppLogger.info(TAG, "startGetPOIInfo===========================reGeoCodingFailed:mViewListener:status:" + callbackCount);
                    state = 3;

                    AppLogger.info(TAG, "Failed_TYPE:startGetLBSInfo:reGeoCodingFailed");
                    EventBus.getDefault().post(new LocationEvent(2));
                }
                if (callback != null && callbackCount == 2) {
                    callback.onPoiFailed();
                }

            }
        };
        // The POI query starts on the main thread after timeoutSeconds * 1000 ms, computed as an
        // int; 5 gives 5000.
        Handler pipInfoHandler = new Handler(Looper.getMainLooper());
        pipInfoHandler.postDelayed(DelayedPoiTask.create(this, point, poiListener), timeoutSeconds * 1000);
    }

    /**
     * Called by DelayedPoiTask when its delay ends. It reads accuracyLevel at that moment, so
     * changes made after scheduling, such as handleLocation restoring the fix's step, take effect.
     */
    void requestGeocode(LatLonPoint point, LookupCallback poiListener) {
        geocoder.searchPoisWithDistance(point, accuracyLevel, null, poiListener);
    }

    /**
     * Widens the radius one step and searches again at once, with no delay and without clearing
     * other results. Its listener calls this method again on another empty result, so from 50 at
     * most three more searches run before 1000 ends the chain.
     */
    private void retryFetchInfo(final LatLonPoint point) {

        // At radius 1000 a retry does nothing; the caller reports an empty result at that radius
        // itself.
        if (accuracyLevel != 1000) {
            state = 1;
            AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo");
            if (point == null) {
                state = 3;
                AppLogger.info(TAG, "Failed_TYPE:againStartUpdatingLocationAndGetLBSInfo:reGeoCodingFailed:point == null");
                EventBus.getDefault().post(new LocationEvent(2));
                if (callback != null) {
                    callback.onGeocodeFailed();
                }
            } else {
                //扩大精度范围
                if (accuracyLevel == 50) {
                    // Only the four step values advance. Any other radius, such as one set through
                    // setAccuracyLevel or restoreState, is searched again unchanged.
                    accuracyLevel = 200;
                } else if (accuracyLevel == 200) {
                    accuracyLevel = 500;
                } else if (accuracyLevel == 500) {
                    accuracyLevel = 1000;
                }
                //递归
                LookupCallback poiListener = new LookupCallback() {
                    @Override
                    public void onGeocodeResult(AddressInfo.AddressDetail regeoResult) {
                    }

                    @Override
                    public void onPoiResult(PoiList poiList) {
                        AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:status:" + callbackCount);
                        hasMorePois = poiList.isHasMore();
                        poiResult = poiList;
                        if (LocationService.this.poiList != null) {
                            LocationService.this.poiList.clear();
                        }
                        LocationService.this.poiList = poiResult.getPois();
                        // The reverse of the test in fetchPoiInfo: retry while the list is empty
                        // and the radius is below 1000, otherwise accept.
                        if (!StringUtils.isNotEmpty(LocationService.this.poiList) && accuracyLevel != 1000) {
                            AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================againStartUpdatingLocationAndGetLBSInfo again status:" + callbackCount);

                            retryFetchInfo(point);
                        } else {
                            AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:   mAllPoisLBSPOIModelList   :status:" + callbackCount);

                            // Unlike fetchPoiInfo, state 2 and onPoiSuccess here wait for the
                            // count to reach 2. If the geocode has not answered yet, this result
                            // is stored but not announced.
                            callbackCount = callbackCount + 1;
                            if (callbackCount == 2) {
                                AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================POISCompletaBlock:mViewListener:status:" + callbackCount);
                                state = 2;
                                EventBus.getDefault().post(new LocationEvent(1));
                            }
                            if (callback != null && callbackCount == 2) {
                                callback.onPoiSuccess(callbackCount);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:status:" + callbackCount);
                        callbackCount = callbackCount + 1;
                        if (callbackCount == 2) {
                            AppLogger.info(TAG, "againStartUpdatingLocationAndGetLBSInfo===========================reGeoCodingFailed:mViewListener:status:" + callbackCount);
                            state = 3;

                            AppLogger.info(TAG, "Failed_TYPE:againStartUpdatingLocationAndGetLBSInfo:reGeoCodingFailed");
                            EventBus.getDefault().post(new LocationEvent(2));
                        }
                        if (callback != null && callbackCount == 2) {
                            callback.onPoiFailed();
                        }
                    }
                };

                geocoder.searchPoisWithDistance(point, accuracyLevel, null, poiListener);

            }
        }
    }


    /**
     * Resets the results and the radius to 50, and arms pendingRefresh so the next lookup fetches
     * POIs.
     */
    private void clearLocationData() {
        clearAll(false);
        pendingRefresh = true;
    }

    /**
     * Empties the lookup results and latestPoint but leaves lastPoint and the fix data alone. With
     * is_re true the radius is kept, so a retry can widen it.
     */
    private void clearAll(boolean is_re) {

        AppLogger.debug(TAG, "data clear all" + is_re);
        regeoResult = null;
        if (poiList != null) {
            poiList.clear();
        }
        poiList = null;
        poiResult = null;
        hasMorePois = false;
        latestPoint = null;
        bearing = null;
        count = null;
        address = "";

        if (!is_re) {
            accuracyLevel = 50;
        }

    }

    /**
     * Coordinates are stored as float, so the point read back at the next start can differ
     * slightly from the saved double values.
     */
    private void saveLatestPoint() {
        if (latestPoint != null) {
            FlagPreferenceUtils.setFloat("latestPoint_latitude", (float) latestPoint.getLatitude());
            FlagPreferenceUtils.setFloat("latestPoint_longitude", (float) latestPoint.getLongitude());
        }
    }

    /**
     * Missing keys read as 0.0, and a stored 0,0 counts as no saved point, leaving latestPoint
     * null. A real point at exactly 0,0 reads the same way.
     */
    private void recoverLatestPoint() {
        LatLonPoint point = new LatLonPoint(FlagPreferenceUtils.getFloat("latestPoint_latitude", 0.0F), FlagPreferenceUtils.getFloat("latestPoint_longitude", 0.0F));
        latestPoint = point;
        AppLogger.info(TAG, "recoverPointFromUd:latitude:" + latestPoint.getLatitude() + ", longitude:" + latestPoint.getLongitude());
        if (latestPoint.getLatitude() == 0 && latestPoint.getLongitude() == 0) {
            latestPoint = null;
        }
    }


    /**
     * 初始化定位客户端
     */
    private void initLocationClient() {
        // The null test keeps a second call from replacing the client and its listener.
        if (locationClient == null) {
            AppLogger.debug(TAG, "mAMapLocationClient == null ");


            locationClient = new AMapLocationClient(OneTakeApp.getAppContext());
            //设置定位回调监听
            AMapLocationListener aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    AppLogger.debug(TAG, "aMapLocationListener mAMapLocationClient : " + (locationClient == null));
                    // This runs on each callback, failed or not, so old results and the radius are
                    // wiped before the new fix is checked.
                    clearLocationData();
                    if (null != location) {
                        // An error code of 0 is AMap's success code; any other value goes to the
                        // failure branch.
                        if (location.getErrorCode() == 0) {

                            ExifHelper.getInstance().setLocation(location);

                            // 精度控制
                            float accuracy = location.getAccuracy();
                            // Maps the fix accuracy onto the radius steps, with each band
                            // including its upper limit. Examples: 50 gives 50, 120 gives 200, 500
                            // gives 500, 650 gives 1000.
                            if (accuracy <= 50) {
                                accuracyLevel = 50;
                            } else if (50 < accuracy && accuracy <= 200) {
                                accuracyLevel = 200;
                            } else if (200 < accuracy && accuracy <= 500) {
                                accuracyLevel = 500;
                            } else if (500 < accuracy) {
                                accuracyLevel = 1000;
                            }
                            AppLogger.info(TAG, "accuracy:" + accuracy);
                            handleLocation(location, accuracy);

                        } else {
                            state = 3;
                            AppLogger.info(TAG, "Failed_TYPE:setLocation");
                            EventBus.getDefault().post(new LocationEvent(2));
                            if (callback != null) {
                                callback.onGeocodeFailed();
                            }

                            //显示错误信息ErrCode是错误码，errInfo是错误信息
                            AppLogger.warn(TAG, "location Error, ErrCode:"
                                    + location.getErrorCode() + ", errInfo:"
                                    + location.getErrorInfo());
                        }
                    }
                    AppLogger.debug(TAG, "before aMapLocationListener  stop  mAMapLocationClient : " + (locationClient == null));
                    // Stopping after each callback ends updates, despite the repeating options,
                    // until startLocation is called again.
                    if (locationClient != null) {
                        AppLogger.debug(TAG, "aMapLocationListener  stop  mAMapLocationClient : " + (locationClient == null));
                        locationClient.stopLocation();
                    }
                }
            };
            locationClient.setLocationListener(aMapLocationListener);
            //初始化定AMapLocationClientOption对象
            AMapLocationClientOption option = new AMapLocationClientOption();

            // High-accuracy mode with GPS preferred, active Wi-Fi scanning, mock positions
            // disabled and no address from the location service; addresses come from the separate
            // geocode lookup.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(false);
            option.setOnceLocation(false);

            option.setWifiActiveScan(true);
            option.setMockEnable(false);
            option.setGpsFirst(true);
            option.setInterval(2000);

            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(option);
        }
    }


    public void startLocating() {
        requestSingleLocation();
    }

    /**
     * Marks the lookup as running before starting the client; results arrive later through the
     * listener.
     */
    private void requestSingleLocation() {
        state = 1;
        locationClient.startLocation();
    }


    /**
     * Uses a given point instead of a fix. It clears previous data, resetting the radius to 50,
     * and then looks up both the address and POIs; a null point is only logged.
     */
    public void startLocationAt(LatLonPoint latLonPoint) {
        AppLogger.debug(TAG, "startLocation ");
        clearLocationData();
        if (latLonPoint != null) {
            AppLogger.info(TAG, "latLonPoint.getLatitude():" + latLonPoint.getLatitude() + ", latLonPoint.getLongitude():" + latLonPoint.getLongitude());
            updateLocationAndFetchInfo(latLonPoint, false, true, pendingRefresh);
        } else {
            AppLogger.info(TAG, "location == null");
        }
    }

    /**
     * Works like startLocationAt but passes needReGeoCode false, so the address is still fetched
     * and stored and only markStarted is skipped.
     */
    public void refreshLocationAt(LatLonPoint latLonPoint) {
        clearLocationData();
        if (latLonPoint != null) {
            AppLogger.info(TAG, "latLonPoint.getLatitude():" + latLonPoint.getLatitude() + ", latLonPoint.getLongitude():" + latLonPoint.getLongitude());
            requestLocationAt(latLonPoint);
        } else {
            AppLogger.info(TAG, "location == null");
        }

    }

    private void requestLocationAt(final LatLonPoint point) {
        updateLocationAndFetchInfo(point, false, false, pendingRefresh);
    }

    /**
     * Records the fix as lastPoint, accuracy and lastKnownLocation, then starts the lookups. level
     * is saved first because updateLocationAndFetchInfo resets the radius to 50.
     */
    private void handleLocation(AMapLocation location, float aFloat) {
        if (location != null) {

            AppLogger.info(TAG, "location.getLatitude():" + location.getLatitude() + ", location.getLongitude():" + location.getLongitude());
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            lastPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            accuracy = aFloat;
            lastKnownLocation = location;
            int level = accuracyLevel;
            updateLocationAndFetchInfo(latLonPoint, false, true, pendingRefresh);
            // The POI query reads the radius when it runs, so the accuracy-derived step applies.
            accuracyLevel = level;

        } else {
            AppLogger.info(TAG, "location == null");
        }
    }

    /**
     * Accepts any int; the next delayed POI query and any retries use it as the search distance.
     */
    public void setAccuracyLevel(int level) {
        accuracyLevel = level;
    }

    public int getAccuracyLevel() {
        return accuracyLevel;
    }

    /**
     * The int passed to the success methods is callbackCount, not state. onGeocodeSuccess is only
     * called when that count is 2.
     */
    public interface Callback {

        void onGeocodeSuccess(int state);

        void onGeocodeFailed();

        void onPoiSuccess(int state);

        void onPoiFailed();
    }

    /**
     * Sets both points, then clears both when the point is 0,0, the same no-point rule as
     * recoverLatestPoint. point must not be null, because its coordinates are read.
     */
    private void restorePoint(LatLonPoint point) {
        latestPoint = point;
        lastPoint = point;

        AppLogger.info(TAG, "recoverPointFromUd:latitude:" + latestPoint.getLatitude() + ", longitude:" + latestPoint.getLongitude());
        if (latestPoint.getLatitude() == 0 && latestPoint.getLongitude() == 0) {
            latestPoint = null;
            lastPoint = null;
        }
    }

    public AddressInfo.AddressDetail getRegeoResult() {
        return regeoResult;
    }

    public List<PoiList.Poi> getPoiList() {
        return poiList;
    }

    public PoiList getPoiResult() {
        return poiResult;
    }

    public boolean isHasMorePois() {
        return hasMorePois;
    }

    /**
     * started only ever becomes true here, and clearAll does not reset it.
     */
    private void markStarted(String place) {
        if (!started) {
            started = true;
        }
    }


    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Float getBearing() {
        return bearing;
    }

    public Integer getCount() {
        return count;
    }

    public String getAddress() {
        return address;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * These read from the last good fix and return null before any. getAltitude narrows the double
     * altitude to float.
     */
    public Integer getSatellites() {
        return lastKnownLocation != null ? lastKnownLocation.getSatellites() : null;
    }

    public String getProvider() {
        return lastKnownLocation != null ? lastKnownLocation.getProvider() : null;
    }

    public Float getAltitude() {
        return lastKnownLocation != null ? (float) lastKnownLocation.getAltitude() : null;
    }

    /**
     * A null snapshot changes nothing. Latitude and longitude are parsed from text with
     * Double.valueOf, so a null or non-numeric value throws before any field changes.
     */
    public void restoreState(ModelSnapshot modelSnapshot) {
        if (null != modelSnapshot) {
            LatLonPoint latestPoint = new LatLonPoint(Double.valueOf(modelSnapshot.getLatitudeText()).doubleValue(), Double.valueOf(modelSnapshot.getLongitudeText()).doubleValue());
            restorePoint(latestPoint);

            // state and accuracyLevel are copied from getPhotoCount and getVideoCount as stored,
            // with no check against the 1–3 codes or the four radius steps.
            state = modelSnapshot.getPhotoCount();

            accuracyLevel = modelSnapshot.getVideoCount();

            regeoResult = modelSnapshot.getSearchInfo();

            poiList = modelSnapshot.getTagList();

            poiResult = modelSnapshot.getTagGroup();
            hasMorePois = modelSnapshot.isReady();

            bearing = modelSnapshot.getZoomValue();

            count = modelSnapshot.getSortOrder();

            address = modelSnapshot.getCityName();

            accuracy = modelSnapshot.getAccuracyValue();
        }
    }

}
