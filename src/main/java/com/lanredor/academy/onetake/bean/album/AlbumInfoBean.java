/*
 * Travels between screens as a Parcelable, and through Serializable wherever a Serializable is
 * needed. The parcel form holds the three fields in a fixed order.
 */
package com.lanredor.academy.onetake.bean.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A story album: its id, name and title. A timeline item lists the albums it is in; the publish
 * screen gets the album the user picked with AlbumSelectEvent / AlbumSelectedEvent.
 */
public class AlbumInfoBean implements Parcelable, Serializable {

    public int id;
    public String name;
    public String title;

    /**
     * Fields start as id 0 and null strings until they are set.
     */
    public AlbumInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: int, String, String.
     */
    protected AlbumInfoBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        title = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild the bean from a parcel or to make arrays
     * of it.
     */
    public static final Creator<AlbumInfoBean> CREATOR = new Creator<AlbumInfoBean>() {
        @Override
        public AlbumInfoBean createFromParcel(Parcel in) {
            return new AlbumInfoBean(in);
        }

        @Override
        public AlbumInfoBean[] newArray(int size) {
            return new AlbumInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
    }
}
