/*
 * Carries an album's AudioInfoBean data plus one AudioTrackBean through an Android Parcel.
 * writeToParcel lets the parent write its fields first and then appends the track. The Parcel
 * constructor reads in that same order, and CREATOR rebuilds instances when Android unparcels
 * them.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioAlbumBean extends AudioInfoBean implements Parcelable {


    private AudioTrackBean currentTrack;

    public AudioAlbumBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the track together with its class, so the reading side needs a
        // class loader that can find AudioTrackBean.
        dest.writeParcelable(this.currentTrack, flags);
    }

    protected AudioAlbumBean(Parcel in) {
        super(in);
        this.currentTrack = in.readParcelable(AudioTrackBean.class.getClassLoader());
    }

    public static final Creator<AudioAlbumBean> CREATOR = new Creator<AudioAlbumBean>() {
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
