/*
 * Carries one named address part, a long name, a short name and its type tags, and implements
 * Parcelable so it can travel in an Android Parcel, for example as an element of
 * GMapReGeocodeResultBean's address component list.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressComponentBean implements Parcelable {

    /**
     * long_name : Gdo. Yojoa
     * short_name : Gdo. Yojoa
     * types : ["locality","political"]
     */
    public String longName;
    public String shortName;
    public List<String> types;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Write order here must match the read order in the Parcel constructor; a null types list is
     * written as a null marker and read back as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longName);
        dest.writeString(this.shortName);
        dest.writeStringList(this.types);
    }

    public AddressComponentBean() {
    }

    protected AddressComponentBean(Parcel in) {
        this.longName = in.readString();
        this.shortName = in.readString();
        this.types = in.createStringArrayList();
    }

    public static final Creator<AddressComponentBean> CREATOR = new Creator<AddressComponentBean>() {
        @Override public AddressComponentBean createFromParcel(Parcel source) {
            return new AddressComponentBean(source);
        }

        @Override public AddressComponentBean[] newArray(int size) {
            return new AddressComponentBean[size];
        }
    };
}
