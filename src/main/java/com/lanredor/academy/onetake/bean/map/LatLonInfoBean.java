/*
 * Stores one latitude and longitude pair and parcels it as two raw doubles.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLonInfoBean implements Parcelable {

    /**
     * lat : 13.4771154
     * lng : -87.8586524
     */
    public double lat;
    public double lng;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Both values are primitives, so there is no null case; lat must stay before lng in both this
     * writer and the reading constructor, or the coordinates swap.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public LatLonInfoBean() {
    }

    protected LatLonInfoBean(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Creator<LatLonInfoBean> CREATOR = new Creator<LatLonInfoBean>() {
        @Override public LatLonInfoBean createFromParcel(Parcel source) {
            return new LatLonInfoBean(source);
        }

        @Override public LatLonInfoBean[] newArray(int size) {
            return new LatLonInfoBean[size];
        }
    };
}
