/* Stand-in for android-device-names' DeviceName (obfuscated as com.c.a.a.a_2): hands on to the
 * served com.jaredrummler:android-device-names AAR. a() = getDeviceName(), a(Context) = with(),
 * c.a(callback) = Request.request(), which looks the device up off the main thread and calls back on
 * the main thread; b_2 = DeviceInfo, a_3 = Callback. */
package com.c.a.a;

import android.content.Context;

import com.jaredrummler.android.device.DeviceName;

public class a_2 {

    /** The market name of this device, e.g. "Galaxy S8"; the capitalised Build.MODEL when unknown. */
    public static String a() {
        return DeviceName.getDeviceName();
    }

    /** A request for this device's DeviceInfo. */
    public static c a(Context context) {
        return new c(DeviceName.with(context));
    }

    /** Callback: gets the device info, or null and the error when the lookup failed. */
    public interface a_3 {
        void a(b_2 info, Exception error);
    }

    /** DeviceInfo. */
    public static final class b_2 {
        /** manufacturer, e.g. "Samsung"; may be null when the device is not in the database. */
        public final String a;
        /** marketName, e.g. "Galaxy S8"; may be null when the device is not in the database. */
        public final String b;
        /** codename (Build.DEVICE). */
        public final String c;
        /** model (Build.MODEL). */
        public final String d;

        private final DeviceName.DeviceInfo info;

        b_2(DeviceName.DeviceInfo info) {
            this.info = info;
            this.a = info.manufacturer;
            this.b = info.marketName;
            this.c = info.codename;
            this.d = info.model;
        }

        /** getName: the market name, or the capitalised model when there is none. */
        public String a() {
            return info.getName();
        }
    }

    /** Request. */
    public static final class c {
        private final DeviceName.Request request;

        c(DeviceName.Request request) {
            this.request = request;
        }

        public void a(final a_3 callback) {
            request.request(new DeviceName.Callback() {
                @Override
                public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                    callback.a(info == null ? null : new b_2(info), error);
                }
            });
        }
    }
}
