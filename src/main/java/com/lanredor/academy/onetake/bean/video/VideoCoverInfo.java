/*
 * A plain holder for an exported video's cover settings, with public fields and no checks;
 * coverPath stays null until a cover picture exists.
 */
package com.lanredor.academy.onetake.bean.video;

/**
 * The cover of an exported video: its size, the video file, the title and music shown on it, and
 * the frame chosen as cover.
 */
public class VideoCoverInfo {
    public int width;
    public int height;
    /** The video file. */
    public String path;
    public String title;
    public String musicName;
    public String musicArtist;
    /** The cover picture, once one is made. */
    public String coverPath;
    /** Time of the cover frame in the video. */
    public long coverTime;
}
