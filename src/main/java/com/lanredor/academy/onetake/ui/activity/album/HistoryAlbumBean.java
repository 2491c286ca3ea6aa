/*
 * Carries one album's id, name, photo count and sort order between Android components, either as a
 * Parcel or through Java serialization. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must always change together.
 */
package com.lanredor.academy.onetake.ui.activity.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 历史相册实体类
 */
public class HistoryAlbumBean implements Parcelable, Serializable {

    public int albumId;           // 相册ID
    public String albumName;      // 相册名称
    public int imageCount;        // 照片数量
    public int sortOrder;         // 排序顺序



    /**
     * Reads int, String, int, int. A field added to writeToParcel but not added here at the same
     * position would shift every later value.
     */
    protected HistoryAlbumBean(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        imageCount = in.readInt();
        sortOrder = in.readInt();
    }

    public static final Creator<HistoryAlbumBean> CREATOR = new Creator<HistoryAlbumBean>() {
        @Override
        public HistoryAlbumBean createFromParcel(Parcel in) {
            return new HistoryAlbumBean(in);
        }

        @Override
        public HistoryAlbumBean[] newArray(int size) {
            return new HistoryAlbumBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(imageCount);
        dest.writeInt(sortOrder);
    }
}
