/*
 * Describes one audio track, with text and numeric metadata, a cover and lyrics, plus favorite and
 * downloaded flags. The track can be carried through an Android Parcel or duplicated in memory.
 * writeToParcel and the Parcel constructor walk the same eighteen fields in the same order, and
 * copy repeats that list through the setters. A field added to the class has to be added in all
 * three places, in matching positions. Otherwise parceled data shifts and copies lose the field.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioTrackBean implements Parcelable {

    /**
     * Plain mutable fields with a getter and setter each; none of the setters checks its argument.
     */
    private int trackId;
    private String title;
    private String artist;
    private String album;
    private String path;
    private String fileName;
    private String displayName;
    private String mimeType;
    private int duration;
    private String url;
    private int size;
    private String data;
    private int year;
    private int trackNumber;
    private String coverUrl;
    private String lyrics;

    /**
     * The two flags travel through the Parcel as single bytes, not as ints.
     */
    private boolean favorite;
    private boolean downloaded;

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and strings are written in declaration order. The Parcel stores no field names, so the
     * constructor can only recover each value by reading in exactly this sequence. Example:
     * swapping title and artist here without swapping them there would load the title into artist.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.trackId);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeString(this.displayName);
        dest.writeString(this.mimeType);
        dest.writeInt(this.duration);
        dest.writeString(this.url);
        dest.writeInt(this.size);
        dest.writeString(this.data);
        dest.writeInt(this.year);
        dest.writeInt(this.trackNumber);
        dest.writeString(this.coverUrl);
        dest.writeString(this.lyrics);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
    }

    public AudioTrackBean() {
    }

    /**
     * Used by CREATOR. The reads mirror writeToParcel one for one, so data written with one field
     * order cannot be read with another.
     */
    protected AudioTrackBean(Parcel in) {
        this.trackId = in.readInt();
        this.title = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.path = in.readString();
        this.fileName = in.readString();
        this.displayName = in.readString();
        this.mimeType = in.readString();
        this.duration = in.readInt();
        this.url = in.readString();
        this.size = in.readInt();
        this.data = in.readString();
        this.year = in.readInt();
        this.trackNumber = in.readInt();
        this.coverUrl = in.readString();
        this.lyrics = in.readString();
        // Any nonzero byte reads back as true, so the 1 from writeToParcel restores true and the 0
        // restores false.
        this.favorite = in.readByte() != 0;
        this.downloaded = in.readByte() != 0;
    }

    /**
     * Android's unparceling, including createTypedArrayList in the detail and download beans,
     * calls createFromParcel. createFromParcel reaches the protected constructor through readBean.
     */
    public static final Creator<AudioTrackBean> CREATOR = new Creator<AudioTrackBean>() {
        public AudioTrackBean readBean(Parcel source) {
            return new AudioTrackBean(source);
        }

        public AudioTrackBean[] newBeanArray(int size) {
            return new AudioTrackBean[size];
        }

        @Override
        public AudioTrackBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public AudioTrackBean[] newArray(int size) {
            return newBeanArray(size);
        }
    };

    /**
     * Builds a new bean field by field through getters and setters rather than through a Parcel
     * round trip. Strings are immutable, so sharing their references keeps the copy independent.
     * Setting a new title on the copy leaves this bean's title unchanged, and the same holds for
     * the int and boolean fields.
     */
    public AudioTrackBean copy() {
        AudioTrackBean bean = new AudioTrackBean();
        bean.setTrackId(this.getTrackId());
        bean.setTitle(this.getTitle());
        bean.setArtist(this.getArtist());
        bean.setAlbum(this.getAlbum());
        bean.setPath(this.getPath());
        bean.setFileName(this.getFileName());
        bean.setDisplayName(this.getDisplayName());
        bean.setMimeType(this.getMimeType());
        bean.setDuration(this.getDuration());
        bean.setUrl(this.getUrl());
        bean.setSize(this.getSize());
        bean.setData(this.getData());
        bean.setYear(this.getYear());
        bean.setTrackNumber(this.getTrackNumber());
        bean.setCoverUrl(this.getCoverUrl());
        bean.setLyrics(this.getLyrics());
        bean.setFavorite(this.isFavorite());
        bean.setDownloaded(this.isDownloaded());
        return bean;
    }

}
