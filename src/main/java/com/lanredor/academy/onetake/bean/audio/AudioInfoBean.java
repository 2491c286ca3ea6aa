/*
 * The first group of fields describes the collection and has setters. The track group has getters
 * only, so within this class only the Parcel constructor fills it. Being abstract, the class
 * leaves CREATOR and describeContents to its subclasses. A subclass's own values come after these
 * fourteen in the parcel, so its reader must call super(in) before reading them.
 */
package com.lanredor.academy.onetake.bean.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields shared by the audio beans: the collection's own details and the track a detail record
 * stands for. Subclasses write these first and read them back through the Parcel constructor.
 */
public abstract class AudioInfoBean implements Parcelable {

    private int id;
    private String name;
    private String artist;
    private String cover;
    private int duration;
    private String category;
    private String description;

    /**
     * The track the detail record stands for; a new bean leaves these fields at 0 or null.
     */
    private int trackId;
    private String trackName;
    private String trackUrl;
    private String trackPath;
    private String trackCover;
    private String trackHash;
    private int trackStatus;

    /**
     * Leaves every field at 0 or null; the setters fill in the collection part.
     */
    public AudioInfoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getTrackPath() {
        return trackPath;
    }

    public String getTrackCover() {
        return trackCover;
    }

    public String getTrackHash() {
        return trackHash;
    }

    public int getTrackStatus() {
        return trackStatus;
    }

    /**
     * The order here is the order the Parcel constructor reads in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null, because writeString and readString carry a null through unchanged.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.artist);
        dest.writeString(this.cover);
        dest.writeInt(this.duration);
        dest.writeString(this.category);
        dest.writeString(this.description);
        dest.writeInt(this.trackId);
        dest.writeString(this.trackName);
        dest.writeString(this.trackUrl);
        dest.writeString(this.trackPath);
        dest.writeString(this.trackCover);
        dest.writeString(this.trackHash);
        dest.writeInt(this.trackStatus);
    }

    /**
     * Adding, removing or reordering a read here without the same change in writeToParcel shifts
     * every later read, and a subclass's fields then come from the wrong place.
     */
    protected AudioInfoBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.artist = in.readString();
        this.cover = in.readString();
        this.duration = in.readInt();
        this.category = in.readString();
        this.description = in.readString();
        this.trackId = in.readInt();
        this.trackName = in.readString();
        this.trackUrl = in.readString();
        this.trackPath = in.readString();
        this.trackCover = in.readString();
        this.trackHash = in.readString();
        this.trackStatus = in.readInt();
    }
}
