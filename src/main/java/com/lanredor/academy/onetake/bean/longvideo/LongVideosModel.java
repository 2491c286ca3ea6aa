package com.lanredor.academy.onetake.bean.longvideo;

/**
 * One piece of a long video: a recorded or chosen clip, or a still picture, with its size and
 * files.
 */
public class LongVideosModel {
    /** 2 for a still picture, which has only mediaPath. */
    public int type;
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

    public LongVideosModel(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
