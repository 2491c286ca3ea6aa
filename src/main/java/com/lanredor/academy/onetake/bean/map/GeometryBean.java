/*
 * Describes where a geocode result lies: an exact point, a location type label, and two
 * rectangles, bounds and viewport, both of type BoundsBean. Parceling writes the three nested
 * beans with writeParcelable and the label as a string.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

public class GeometryBean implements Parcelable {
    /**
     * bounds : {"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}}
     * location : {"lat":13.4339979,"lng":-87.99590409999999}
     * location_type : APPROXIMATE
     * viewport : {"northeast":{"lat":13.4771154,"lng":-87.8586524},"southwest":{"lat":13.319815,"lng":-88.05521600000002}}
     */
    public BoundsBean bounds;
    public LatLonInfoBean location;
    public String locationType;
    public BoundsBean viewport;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // bounds and viewport share a type, so only their position tells them apart; swapping
        // their order on either side would silently exchange the two rectangles.
        dest.writeParcelable(this.bounds, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.locationType);
        dest.writeParcelable(this.viewport, flags);
    }

    public GeometryBean() {
    }

    protected GeometryBean(Parcel in) {
        // Each nested read returns null when a null was written for that field.
        this.bounds = in.readParcelable(BoundsBean.class.getClassLoader());
        this.location = in.readParcelable(LatLonInfoBean.class.getClassLoader());
        this.locationType = in.readString();
        this.viewport = in.readParcelable(BoundsBean.class.getClassLoader());
    }

    public static final Creator<GeometryBean> CREATOR = new Creator<GeometryBean>() {
        @Override public GeometryBean createFromParcel(Parcel source) {
            return new GeometryBean(source);
        }

        @Override public GeometryBean[] newArray(int size) {
            return new GeometryBean[size];
        }
    };
}
