/*
 * Wraps a place search response, namely a status string, an optional message, type tags and a list
 * of GMapPOIResultBean entries, and copies all four through a Parcel in a fixed order.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GMapPOIResultsBean implements Parcelable {

    public List<String> types;
    public String status;
    public List<GMapPOIResultBean> results;
    public String message;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.types);
        dest.writeString(this.status);
        // writeTypedList stores each element's contents but not its class, so the reader must
        // rebuild the elements with GMapPOIResultBean.CREATOR, and a subclass instance would come
        // back as the base type.
        dest.writeTypedList(results);
        dest.writeString(this.message);
    }

    public GMapPOIResultsBean() {
    }

    protected GMapPOIResultsBean(Parcel in) {
        this.types = in.createStringArrayList();
        this.status = in.readString();
        this.results = in.createTypedArrayList(GMapPOIResultBean.CREATOR);
        this.message = in.readString();
    }

    public static final Creator<GMapPOIResultsBean> CREATOR = new Creator<GMapPOIResultsBean>() {
        @Override public GMapPOIResultsBean createFromParcel(Parcel source) {
            return new GMapPOIResultsBean(source);
        }

        @Override public GMapPOIResultsBean[] newArray(int size) {
            return new GMapPOIResultsBean[size];
        }
    };
}
