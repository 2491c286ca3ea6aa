/*
 * Extends the parent audio info with a list of tracks and an int total, and moves both through a
 * Parcel. The write and the Parcel constructor must keep the same order: parent fields, then the
 * list, then total. Any other order would misalign every later read.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AudioDetailBean extends AudioInfoBean {

    private ArrayList<AudioTrackBean> tracks;
    private int total;

    public AudioDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.tracks);
        dest.writeInt(this.total);
    }

    protected AudioDetailBean(Parcel in) {
        super(in);
        // Each list element is rebuilt by AudioTrackBean.CREATOR, matching the writeTypedList call
        // that flattened it.
        this.tracks = in.createTypedArrayList(AudioTrackBean.CREATOR);
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<AudioDetailBean> CREATOR = new Parcelable.Creator<AudioDetailBean>() {
        public AudioDetailBean readBean(Parcel source) {
            return new AudioDetailBean(source);
        }

        public AudioDetailBean[] newBeanArray(int size) {
            return new AudioDetailBean[size];
        }

        @Override
        public AudioDetailBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioDetailBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };
}
