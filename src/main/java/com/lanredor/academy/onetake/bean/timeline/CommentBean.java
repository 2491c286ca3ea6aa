/*
 * Holds one comment on a photo, with author and reply-target details, follow flags, timestamps and
 * a checked flag, and carries it between Android components as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor walk the fields in the same fixed order,
 * and CREATOR connects that constructor to the Parcelable machinery.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommentBean implements Parcelable, Serializable, Cloneable {
    public int commentId;
    public int userId;
    public int photoId;
    public int commentToId;
    public String text;
    public int userGender;
    public String commentToAvatar;
    public String commentToScreenName;
    public String userAvatar;
    public String userScreenName;
    public String createdAt;
    public String updatedAt;
    public boolean isFollowing;
    public boolean beFollowed;
    public boolean isSecret;
    public long publishedAt;
    /**
     * isChecked is parcelled but left out of toString, so two log lines can match while this flag
     * differs.
     */
    public boolean isChecked;

    public CommentBean() {
    }


    @Override
    public String toString() {
        // Labels use snake_case keys rather than the field names, so commentId prints as id.
        // String values are wrapped in single quotes, which makes an empty value show as ''.
        return "CommentBean{" +
                "id=" + commentId +
                ", user_id=" + userId +
                ", photo_id=" + photoId +
                ", comment_to_id=" + commentToId +
                ", text='" + text + '\'' +
                ", user_gender=" + userGender +
                ", comment_to_avatar='" + commentToAvatar + '\'' +
                ", comment_to_screen_name='" + commentToScreenName + '\'' +
                ", user_avatar='" + userAvatar + '\'' +
                ", user_screen_name='" + userScreenName + '\'' +
                ", created_at='" + createdAt + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                ", is_following=" + isFollowing +
                ", be_followed=" + beFollowed +
                ", is_secret=" + isSecret +
                ", published_at=" + publishedAt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the parcel format. Each write has a matching read at the same
     * position in CommentBean(Parcel), so a new field must be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeInt(this.userId);
        dest.writeInt(this.photoId);
        dest.writeInt(this.commentToId);
        dest.writeString(this.text);
        dest.writeInt(this.userGender);
        dest.writeString(this.commentToAvatar);
        dest.writeString(this.commentToScreenName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userScreenName);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.beFollowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSecret ? (byte) 1 : (byte) 0);
        dest.writeLong(this.publishedAt);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Reading a String where an int was written
     * would shift every later field.
     */
    protected CommentBean(Parcel in) {
        this.commentId = in.readInt();
        this.userId = in.readInt();
        this.photoId = in.readInt();
        this.commentToId = in.readInt();
        this.text = in.readString();
        this.userGender = in.readInt();
        this.commentToAvatar = in.readString();
        this.commentToScreenName = in.readString();
        this.userAvatar = in.readString();
        this.userScreenName = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isFollowing = in.readByte() != 0;
        this.beFollowed = in.readByte() != 0;
        this.isSecret = in.readByte() != 0;
        this.publishedAt = in.readLong();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
