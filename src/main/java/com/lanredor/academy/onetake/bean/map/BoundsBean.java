/*
 * Holds a rectangle given by its north-east and south-west corners, each a LatLonInfoBean, and
 * parcels both corners as nested Parcelables.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundsBean implements Parcelable {
    /**
     * northeast : {"lat":13.4771154,"lng":-87.8586524}
     * southwest : {"lat":13.319815,"lng":-88.05521600000002}
     */
    public LatLonInfoBean northeast;
    public LatLonInfoBean southwest;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Each corner is written together with its class name, so readParcelable can find
        // LatLonInfoBean's CREATOR through the given class loader; a null corner comes back as
        // null, and northeast must stay before southwest on both sides.
        dest.writeParcelable(this.northeast, flags);
        dest.writeParcelable(this.southwest, flags);
    }

    public BoundsBean() {
    }

    protected BoundsBean(Parcel in) {
        this.northeast = in.readParcelable(LatLonInfoBean.class.getClassLoader());
        this.southwest = in.readParcelable(LatLonInfoBean.class.getClassLoader());
    }

    public static final Creator<BoundsBean> CREATOR = new Creator<BoundsBean>() {
        @Override public BoundsBean createFromParcel(Parcel source) {
            return new BoundsBean(source);
        }

        @Override public BoundsBean[] newArray(int size) {
            return new BoundsBean[size];
        }
    };
}
