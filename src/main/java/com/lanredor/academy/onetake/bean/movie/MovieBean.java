/*
 * Wraps a single MapBean so it can be passed between Android components as a Parcelable; the
 * nested bean is written and read back as one parcelable value.
 */
package com.lanredor.academy.onetake.bean.movie;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieBean implements Parcelable {

    public MapBean map;

    public MovieBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.map, flags);
    }

    protected MovieBean(Parcel in) {
        // Uses MapBean's class loader so readParcelable can rebuild the nested value; a null map
        // written by writeToParcel reads back as null.
        this.map = in.readParcelable(MapBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MovieBean> CREATOR = new Parcelable.Creator<MovieBean>() {
        @Override
        public MovieBean createFromParcel(Parcel source) {
            return new MovieBean(source);
        }

        @Override
        public MovieBean[] newArray(int size) {
            return new MovieBean[size];
        }
    };
}
