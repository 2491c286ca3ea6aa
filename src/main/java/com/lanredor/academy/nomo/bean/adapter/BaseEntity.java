/*
 * Android Parcelable base that carries one int view type. Subclasses extend it and write this
 * value first in their own parcel, so each subclass's Parcel constructor must call super(in)
 * before it reads its own fields.
 */
package com.lanredor.academy.nomo.bean.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEntity implements Parcelable {

    public int getItemViewType() {
        return mItemViewType;
    }

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
    }

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int mItemViewType;

    public BaseEntity() {
    }

    public BaseEntity(int itemViewType) {
        mItemViewType = itemViewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value parceled here, and the protected Parcel constructor reads it back
        // from the same position.
        dest.writeInt(this.mItemViewType);
    }

    protected BaseEntity(Parcel in) {
        this.mItemViewType = in.readInt();
    }

    public static final Parcelable.Creator<BaseEntity> CREATOR = new Parcelable.Creator<BaseEntity>() {
        @Override
        public BaseEntity createFromParcel(Parcel source) {
            return new BaseEntity(source);
        }

        @Override
        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };
}
