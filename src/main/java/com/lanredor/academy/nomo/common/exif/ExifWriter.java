/*
 * Copies the EXIF attributes of a source image onto a destination image, then adds location,
 * orientation, software and description tags and saves them. ExifHelper is a shared singleton, so
 * its state is cleared before reading and again after saving; this keeps attributes from an
 * earlier file out of this one. Location tags come from LocationHelper and are written only when
 * it has a last location.
 */
package com.lanredor.academy.nomo.common.exif;

import android.support.media.ExifInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.nomo.cache.LocationHelper;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Write Exif into image file
 */

public class ExifWriter {

    /**
     * timeStr must be non-null, and when a location exists it must hold a date and a time
     * separated by one space, because the code reads timeStrings[1]. An IOException is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void write(String content,String sourcePath,String destPath,String timeStr){
        try {
            ExifHelper.getInstance().clearAll();
            ExifHelper.getInstance().clearAllAttributes();
            ExifHelper.getInstance().setFilePath(sourcePath);
            Map<String ,String > imagePropertyMap = ExifHelper.getInstance().getAllAttributes();
            ExifInterface exif = new ExifInterface(destPath);

            // Null values are skipped because setAttribute treats null as removing the tag.
            if (StringUtils.isNotEmpty(imagePropertyMap)) {
                Set<String> keySet = imagePropertyMap.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = imagePropertyMap.get(key);
                    if(value!=null){
                        exif.setAttribute(key,value);
                    }
                }
            }

            final AMapLocation location = LocationHelper.getInstance().getLastLocation();
            String[] timeStrings = timeStr.split(" ");
            if (location != null) {
                LatLonPoint latLonPoint = LocationHelper.getInstance().getLatLonPoint();
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,String.valueOf(latLonPoint.getLongitude()));
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE,String.valueOf(latLonPoint.getLatitude()));
                // Multiplies by 3600/1000 to match the "K" (km/h) speed reference and truncates
                // the result, so a speed of 5 is written as 18/1.
                exif.setAttribute(ExifInterface.TAG_GPS_SPEED,String.valueOf((int)((location.getSpeed()*3600)/1000f)+"/1"));
                // Encodes altitude as a rational with denominator 1790; for example, 10.0 gives
                // 17900/1790.
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE,String.valueOf((int)((location.getAltitude()*1790))+"/1790"));
                exif.setAttribute(ExifInterface.TAG_GPS_SPEED_REF,"K");
                exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP,timeStrings[0]);
                exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,timeStrings[1]);
                // setLatLong rewrites the latitude and longitude tags in rational degree form with
                // their N/S and E/W refs, replacing the decimal strings set above.
                exif.setLatLong(latLonPoint.getLatitude(),latLonPoint.getLongitude());
            }

            // Written after the copy loop, so it overrides any orientation copied from the source.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION,"0");
            exif.setAttribute(ExifInterface.TAG_SOFTWARE,"NOMO");
            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION,content);

            exif.saveAttributes();
            ExifHelper.getInstance().clearAll();
            ExifHelper.getInstance().clearAllAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
