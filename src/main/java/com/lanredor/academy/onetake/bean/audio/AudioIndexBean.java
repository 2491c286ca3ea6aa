/*
 * Top-level container that parcels a list of genres and a count. Reading mirrors writing: first
 * the genres, each rebuilt by AudioGenreBean.CREATOR together with its albums and their tracks,
 * then the int count.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AudioIndexBean implements Parcelable {

    /**
     * These fields are package-private, so classes in this package can fill them directly without
     * setters.
     */
    ArrayList<AudioGenreBean> genres;
    int count;

    public AudioIndexBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.genres);
        dest.writeInt(this.count);
    }

    protected AudioIndexBean(Parcel in) {
        this.genres = in.createTypedArrayList(AudioGenreBean.CREATOR);
        this.count = in.readInt();
    }

    /**
     * Android finds this static field by name when unparceling. Both overrides hand off to the
     * helper methods above them.
     */
    public static final Creator<AudioIndexBean> CREATOR = new Creator<AudioIndexBean>() {
        public AudioIndexBean readBean(Parcel source) {
            return new AudioIndexBean(source);
        }

        public AudioIndexBean[] newBeanArray(int size) {
            return new AudioIndexBean[size];
        }

        @Override
        public AudioIndexBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioIndexBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };
}
