/*
 * Keeps a badge's place in parcelled and serialized timeline objects without holding any data:
 * writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A badge shown on a user or a timeline; the server's badge fields are not read by the app.
 */
public class TimeLineBadgeBean implements Parcelable, Serializable {

    public TimeLineBadgeBean() {
    }

    protected TimeLineBadgeBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This must stay empty while the Parcel constructor reads nothing; a write here without a
     * matching read would shift everything parcelled after the badge.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<TimeLineBadgeBean> CREATOR = new Parcelable.Creator<TimeLineBadgeBean>() {
        @Override
        public TimeLineBadgeBean createFromParcel(Parcel source) {
            return new TimeLineBadgeBean(source);
        }

        @Override
        public TimeLineBadgeBean[] newArray(int size) {
            return new TimeLineBadgeBean[size];
        }
    };
}
