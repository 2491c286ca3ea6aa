/*
 * Holds one like on a photo, with the liker's ids, avatar, screen name, gender, follow flags and
 * timestamps, and carries it as a Parcelable or through Java serialization. The parcel write and
 * read follow the same fixed field order. equals and hashCode cover the same eleven fields, so
 * likes behave consistently in hash sets and maps.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LikeBean implements Parcelable, Serializable, Cloneable {

    public int likeId;
    public int userId;
    public int photoId;
    public String userAvatar;
    public String userScreenName;
    public String createdAt;
    public String updatedAt;
    public boolean isFollowing;
    public boolean beFollowed;
    public long publishedAt;
    public int userGender;

    public LikeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * userGender is written last, after publishedAt, even though it is declared earlier. The
     * constructor mirrors that order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.likeId);
        dest.writeInt(this.userId);
        dest.writeInt(this.photoId);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userScreenName);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.beFollowed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.publishedAt);
        dest.writeInt(this.userGender);
    }

    protected LikeBean(Parcel in) {
        this.likeId = in.readInt();
        this.userId = in.readInt();
        this.photoId = in.readInt();
        this.userAvatar = in.readString();
        this.userScreenName = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isFollowing = in.readByte() != 0;
        this.beFollowed = in.readByte() != 0;
        this.publishedAt = in.readLong();
        this.userGender = in.readInt();
    }

    public static final Creator<LikeBean> CREATOR = new Creator<LikeBean>() {
        @Override
        public LikeBean createFromParcel(Parcel source) {
            return new LikeBean(source);
        }

        @Override
        public LikeBean[] newArray(int size) {
            return new LikeBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LikeBean likeBean = (LikeBean) o;

        if (likeId != likeBean.likeId) return false;
        if (userId != likeBean.userId) return false;
        if (photoId != likeBean.photoId) return false;
        if (userGender != likeBean.userGender) return false;
        if (isFollowing != likeBean.isFollowing) return false;
        if (beFollowed != likeBean.beFollowed) return false;
        if (publishedAt != likeBean.publishedAt) return false;
        if (userAvatar != null ? !userAvatar.equals(likeBean.userAvatar) : likeBean.userAvatar != null)
            return false;
        if (userScreenName != null ? !userScreenName.equals(likeBean.userScreenName) : likeBean.userScreenName != null)
            return false;
        if (createdAt != null ? !createdAt.equals(likeBean.createdAt) : likeBean.createdAt != null)
            return false;
        return updatedAt != null ? updatedAt.equals(likeBean.updatedAt) : likeBean.updatedAt == null;

    }

    @Override
    public int hashCode() {
        int result = likeId;
        result = 31 * result + userId;
        result = 31 * result + photoId;
        result = 31 * result + (userAvatar != null ? userAvatar.hashCode() : 0);
        result = 31 * result + (userScreenName != null ? userScreenName.hashCode() : 0);
        result = 31 * result + userGender;
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (isFollowing ? 1 : 0);
        result = 31 * result + (beFollowed ? 1 : 0);
        // Folds the 64-bit timestamp into an int by XORing its high half into its low half, the
        // same as Long.hashCode. For publishedAt equal to 2^32, the high half is 1 and the low
        // half is 0, so the result is 1.
        result = 31 * result + (int) (publishedAt ^ (publishedAt >>> 32));
        return result;
    }
}
