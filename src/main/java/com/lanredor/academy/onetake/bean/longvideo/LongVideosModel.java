/*
 * Plain fields hold the piece's media, and private millisecond times have getters and setters. A
 * parcel carries everything except mediaData, in the fixed order that writeToParcel writes and the
 * Parcel constructor reads. What each time means depends on the kind of piece, so the same field
 * is read differently for clips, music and text.
 */
package com.lanredor.academy.onetake.bean.longvideo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a long video: a recorded or chosen clip, or a still picture, with its size and
 * files. The edit screen hands the pieces to the publish screen as parcels (a picture in memory
 * stays behind).
 */
public class LongVideosModel implements Parcelable {
    /** 2 for a still picture, which has only mediaPath. */
    public int type;
    /**
     * Pixel size, as given to the constructor.
     */
    public int width;
    public int height;
    /** The file the piece was taken from; files outside external storage are the app's own. */
    public String path;
    /** The piece's video track, null for a picture. */
    public String videoPath;
    /** The piece's sound, null for a picture or a silent clip. */
    public String audioPath;
    /** The piece's media file: the picture for a still. */
    public String mediaPath;
    /** A picture handed over in memory; when set, thumbnails are made from it instead of mediaPath. */
    public transient Bitmap mediaData;
    /** A text piece's words, shown on the edit screen's text row. */
    public String text;
    /** The clip plays without its own sound. */
    public boolean muted;

    /**
     * Where the piece begins: in its file for a clip or a music piece, on the timeline for a text.
     */
    private long startMs;
    /** How long a clip or a text plays. */
    private long durationMs;
    /** Where a clip or a music piece begins on the timeline. */
    private long posMs;
    /** How long a music piece plays. */
    private long trimMs;
    /** A text's duration when its right edge was last taken hold of. */
    private long rightTrimMs;
    /** Length of the whole file (a still has no end of its own: the longest it may be shown). */
    private long totalDurationMs;

    /**
     * Only the kind and size are set; paths are null, muted is false and every time is 0 until the
     * setters run.
     */
    public LongVideosModel(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public long getStartMs() {
        return startMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getPosMs() {
        return posMs;
    }

    public void setPosMs(long posMs) {
        this.posMs = posMs;
    }

    public long getTrimMs() {
        return trimMs;
    }

    public void setTrimMs(long trimMs) {
        this.trimMs = trimMs;
    }

    /**
     * rightTrimMs has no getter in this class, but it is still written to and read from the
     * parcel.
     */
    public void setRightTrimMs(long rightTrimMs) {
        this.rightTrimMs = rightTrimMs;
    }

    /**
     * Returns totalDurationMs, in milliseconds like the other times.
     */
    public long getTotalDuration() {
        return totalDurationMs;
    }

    public void setTotalDuration(long totalDurationMs) {
        this.totalDurationMs = totalDurationMs;
    }

    protected LongVideosModel(Parcel in) {
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        path = in.readString();
        videoPath = in.readString();
        audioPath = in.readString();
        mediaPath = in.readString();
        text = in.readString();
        // muted travels as an int, 1 for true; any other value reads back as false.
        muted = in.readInt() == 1;
        startMs = in.readLong();
        durationMs = in.readLong();
        posMs = in.readLong();
        trimMs = in.readLong();
        rightTrimMs = in.readLong();
        totalDurationMs = in.readLong();
    }

    /**
     * Android finds this static field by name to rebuild pieces from a parcel.
     */
    public static final Creator<LongVideosModel> CREATOR = new Creator<LongVideosModel>() {
        @Override
        public LongVideosModel createFromParcel(Parcel in) {
            return new LongVideosModel(in);
        }

        @Override
        public LongVideosModel[] newArray(int size) {
            return new LongVideosModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * mediaData is never written, so a piece rebuilt from a parcel has none and keeps only its
     * file paths.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // In the order the Parcel constructor reads them.
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        // Null strings survive the trip, because readString gives the null back.
        dest.writeString(path);
        dest.writeString(videoPath);
        dest.writeString(audioPath);
        dest.writeString(mediaPath);
        dest.writeString(text);
        dest.writeInt(muted ? 1 : 0);
        // Six longs follow in field order. The Parcel constructor must read them in the same
        // order, or every time after a slip comes out wrong.
        dest.writeLong(startMs);
        dest.writeLong(durationMs);
        dest.writeLong(posMs);
        dest.writeLong(trimMs);
        dest.writeLong(rightTrimMs);
        dest.writeLong(totalDurationMs);
    }
}
