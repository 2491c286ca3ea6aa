/*
 * Carries the values read for one video, filled in one by one through setters, with a toString
 * that prints every field including the thumbnail target path.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

/**
 * One video of the device's media store as the album grid shows it. Times are milliseconds
 * except dateAdded, which is the media store's seconds.
 */
public class VideoAlbumEntity extends BaseEntity {

    private String path;
    private String name;
    private long dateAdded;
    private long duration;
    private int width;
    private int height;
    /**
     * The thumbnail file, or "" when it does not exist yet.
     */
    private String thumbnailPath;
    /**
     * Where the thumbnail file belongs, whether or not it exists.
     */
    private String thumbnailTargetPath;

    public VideoAlbumEntity() {
        super(0);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Seconds, so multiply by 1000 before comparing with duration or other millisecond times, e.g.
     * 120 here is 120000 ms.
     */
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * Both paths change in one call, so the pair always describes the same video.
     */
    public void setThumbnailPaths(String thumbnailPath, String thumbnailTargetPath) {
        this.thumbnailPath = thumbnailPath;
        this.thumbnailTargetPath = thumbnailTargetPath;
    }

    @Override
    public String toString() {
        // Joins all eight fields into one line; a null field prints as null.
        return "VideoAlbumEntity{path=" + path + ", name=" + name + ", dateAdded=" + dateAdded
                + ", duration=" + duration + ", width=" + width + ", height=" + height
                + ", thumbnailPath=" + thumbnailPath + ", thumbnailTargetPath=" + thumbnailTargetPath + "}";
    }
}
