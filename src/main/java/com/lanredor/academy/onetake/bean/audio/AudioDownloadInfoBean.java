package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Download info holding the tracks of an AudioInfoBean. It only writes a Parcel and has no
 * constructor that reads one.
 */
public class AudioDownloadInfoBean extends AudioInfoBean implements Parcelable {

    private List<AudioTrackBean> tracks;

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
        // The track list is written after the superclass fields, so any reader must take the
        // superclass fields first and then this list.
        dest.writeTypedList(this.tracks);
    }

    /**
     * This creator builds AudioAlbumBean instances, not AudioDownloadInfoBean.
     */
    public static final Parcelable.Creator<AudioAlbumBean> CREATOR = new Parcelable.Creator<AudioAlbumBean>() {
        public AudioAlbumBean readBean(Parcel source) {
            return new AudioAlbumBean(source);
        }

        public AudioAlbumBean[] newBeanArray(int size) {
            return new AudioAlbumBean[size];
        }

        @Override
        public AudioAlbumBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioAlbumBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };
}
