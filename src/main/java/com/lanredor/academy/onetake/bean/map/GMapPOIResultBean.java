/*
 * Carries one nearby-search place between Android components as a Parcel: writeToParcel flattens
 * the five fields and CREATOR rebuilds a bean through the protected Parcel constructor, so both
 * sides must keep the same field order.
 */
package com.lanredor.academy.onetake.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One place of a nearby search: its name (title), address text (snippet), place id, types and
 * geometry.
 */
public class GMapPOIResultBean implements Parcelable {

    public String title;
    public String snippet;
    public String poiId;
    public List<String> types;
    public GeometryBean geometry;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order is title, snippet, poi id, types, geometry; the constructor below reads in
     * the same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.snippet);
        dest.writeString(this.poiId);
        dest.writeStringList(this.types);
        dest.writeParcelable(this.geometry, flags);
    }

    public GMapPOIResultBean() {
    }

    /**
     * Reads back what writeToParcel wrote. A null types list or geometry comes back as null, and
     * GeometryBean's class loader lets the nested parcelable be found.
     */
    protected GMapPOIResultBean(Parcel in) {
        this.title = in.readString();
        this.snippet = in.readString();
        this.poiId = in.readString();
        this.types = in.createStringArrayList();
        this.geometry = in.readParcelable(GeometryBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field; Android looks it up by name to recreate beans and
     * arrays of them.
     */
    public static final Creator<GMapPOIResultBean> CREATOR = new Creator<GMapPOIResultBean>() {
        @Override public GMapPOIResultBean createFromParcel(Parcel source) {
            return new GMapPOIResultBean(source);
        }

        @Override public GMapPOIResultBean[] newArray(int size) {
            return new GMapPOIResultBean[size];
        }
    };
}
