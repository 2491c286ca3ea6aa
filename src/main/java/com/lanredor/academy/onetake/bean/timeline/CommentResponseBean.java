/*
 * Bundles one CommentBean with a comment count and a status flag, and parcels all three in a fixed
 * order so the nested comment travels with them.
 */
package com.lanredor.academy.onetake.bean.timeline;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentResponseBean implements Parcelable {

    public CommentBean comment;

    public int commentsCount;

    public boolean status;

    public CommentResponseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The comment is written as a nested Parcelable, so a null comment is allowed and reads
        // back as null.
        dest.writeParcelable(this.comment, flags);
        dest.writeInt(this.commentsCount);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
    }

    protected CommentResponseBean(Parcel in) {
        // CommentBean's class loader lets readParcelable find CommentBean.CREATOR when it rebuilds
        // the nested comment.
        this.comment = in.readParcelable(CommentBean.class.getClassLoader());
        this.commentsCount = in.readInt();
        this.status = in.readByte() != 0;
    }

    public static final Creator<CommentResponseBean> CREATOR = new Creator<CommentResponseBean>() {
        @Override
        public CommentResponseBean createFromParcel(Parcel source) {
            return new CommentResponseBean(source);
        }

        @Override
        public CommentResponseBean[] newArray(int size) {
            return new CommentResponseBean[size];
        }
    };

    @Override
    public String toString() {
        // The nested comment prints through CommentBean.toString, so its fields appear inline.
        return "CommentResponseBean{" +
                "comment=" + comment +
                ", comments_count=" + commentsCount +
                ", status=" + status +
                '}';
    }
}
