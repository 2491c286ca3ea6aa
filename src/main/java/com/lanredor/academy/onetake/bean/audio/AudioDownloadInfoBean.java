/*
 * Adds a track list to the parent audio info and moves both through a Parcel. The parent writes or
 * reads its own fields first, and the list follows as a typed list rebuilt with
 * AudioTrackBean.CREATOR. CREATOR routes Android's unparceling calls to the protected Parcel
 * constructor.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Download info holding the tracks of an AudioInfoBean.
 */
public class AudioDownloadInfoBean extends AudioInfoBean implements Parcelable {

    private List<AudioTrackBean> tracks;

    public AudioDownloadInfoBean() {
    }

    protected AudioDownloadInfoBean(Parcel in) {
        super(in);
        this.tracks = in.createTypedArrayList(AudioTrackBean.CREATOR);
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this bean.
     */
    public List<AudioTrackBean> getTracks() {
        return tracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.tracks);
    }

    public static final Parcelable.Creator<AudioDownloadInfoBean> CREATOR = new Parcelable.Creator<AudioDownloadInfoBean>() {
        public AudioDownloadInfoBean readBean(Parcel source) {
            return new AudioDownloadInfoBean(source);
        }

        public AudioDownloadInfoBean[] newBeanArray(int size) {
            return new AudioDownloadInfoBean[size];
        }

        @Override
        public AudioDownloadInfoBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioDownloadInfoBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };
}
