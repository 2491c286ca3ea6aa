/*
 * Groups albums under a genre name for passing through a Parcel. Each album is flattened with its
 * own writeToParcel, so its parent fields and current track nest inside this genre's data. The
 * Parcel constructor reads the name first and then the albums, matching the write order.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AudioGenreBean implements Parcelable {
    private String name;
    private ArrayList<AudioAlbumBean> albums;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.albums);
    }

    public AudioGenreBean() {
    }

    protected AudioGenreBean(Parcel in) {
        this.name = in.readString();
        this.albums = in.createTypedArrayList(AudioAlbumBean.CREATOR);
    }

    /**
     * createFromParcel and newArray delegate to readBean and newBeanArray, which do the actual
     * construction.
     */
    public static final Parcelable.Creator<AudioGenreBean> CREATOR = new Parcelable.Creator<AudioGenreBean>() {
        public AudioGenreBean readBean(Parcel source) {
            return new AudioGenreBean(source);
        }

        public AudioGenreBean[] newBeanArray(int size) {
            return new AudioGenreBean[size];
        }

        @Override
        public AudioGenreBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioGenreBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };
}
