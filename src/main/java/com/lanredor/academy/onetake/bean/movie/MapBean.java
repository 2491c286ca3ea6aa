/*
 * Lets a MovieBean parcel its map without carrying data: the constructor reads nothing and
 * writeToParcel writes nothing, so the bean takes no bytes in the Parcel.
 */
package com.lanredor.academy.onetake.bean.movie;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The map a MovieBean carries. No code in the apps reads a field of it, so it holds none and
 * parcels as empty.
 */
public class MapBean implements Parcelable {

    public MapBean() {}

    protected MapBean(Parcel in) {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This must stay empty while the Parcel constructor reads nothing, or the fields parcelled
     * after it would be read out of place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public static final Parcelable.Creator<MapBean> CREATOR = new Parcelable.Creator<MapBean>() {
        @Override
        public MapBean createFromParcel(Parcel source) {
            return new MapBean(source);
        }

        @Override
        public MapBean[] newArray(int size) {
            return new MapBean[size];
        }
    };
}
