/*
 * Parcelable holder for a photo's plain path, origin path and preview path, plus an int camera id.
 * The four fields cross the parcel in a fixed order: path, cameraId, originPath, previewPath.
 * Parcel data carries no field names, so the Parcel constructor must read the fields in exactly
 * that order.
 */
package com.lanredor.academy.nomo.bean.album.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    private int cameraId;

    private String previewPath;

    private String originPath;

    /**
     * PhotoEntity reads this as the source file it copies into the media directory.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.cameraId);
        dest.writeString(this.originPath);
        dest.writeString(this.previewPath);
    }

    public PhotoBean() {
    }

    /**
     * Any field added later must be written in writeToParcel and read here at the same position.
     */
    protected PhotoBean(Parcel in) {
        this.path = in.readString();
        this.cameraId = in.readInt();
        this.originPath = in.readString();
        this.previewPath = in.readString();
    }

    public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
