/*
 * Maps the capture screen's integer capture type onto the questions the capture code asks: whether
 * frames are recorded, whether one frame is taken, and whether the MediaRecorder runs. It also
 * computes the frame sizes handed to the encoder. Each predicate compares against one of the three
 * type constants, so a type outside 0 to 2 answers false to all of them.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.VideoTools.DecoderSession;

/**
 * What each capture type of the capture screen (its filterType, which CameraView2 and the camera
 * controller get as their data type / mode) means for the capture: 0 takes a GIF (a loop of
 * frames, or stop-motion), 1 a photo (one frame), 2 a long video (MediaRecorder, no frames).
 * And the frame sizes the encoder is handed.
 */
public class CaptureModeUtil {
    /**
     * These are the filterType values the capture screen passes on, so changing one changes what
     * every predicate below answers for types already stored or passed.
     */
    public static final int TYPE_GIF = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_LONG_VIDEO = 2;

    /**
     * Longest and shortest side the video encoder is asked for.
     */
    private static final int MAX_LONG_SIDE = 1920;
    private static final int MAX_SHORT_SIDE = 1080;
    /**
     * Encoders work in 16 x 16 macroblocks.
     */
    private static final int MACROBLOCK = 16;

    /**
     * A GIF capture: the shutter records frames while held (or one per tap at speed 0).
     */
    public static boolean isVideoMode(int type) {
        return type == TYPE_GIF;
    }

    /**
     * A photo capture: the shutter takes a picture.
     */
    public static boolean isPhotoMode(int type) {
        return type == TYPE_PICTURE;
    }

    /**
     * A long video: recorded by the MediaRecorder, so no frame store is set up.
     */
    public static boolean isSpecialMode(int type) {
        return type == TYPE_LONG_VIDEO;
    }

    /**
     * A capture of a single frame (a photo): the frame store holds one frame and no progress
     * ring runs.
     */
    public static boolean isFrontFacing(int type) {
        return type == TYPE_PICTURE;
    }

    /**
     * The capture runs the MediaRecorder, which must be stopped to end it.
     */
    public static boolean needsRefresh(int type) {
        return type == TYPE_LONG_VIDEO;
    }

    /**
     * The camera keeps its picture size: a long video's preview is the video size, which need not
     * be a picture size the camera offers.
     */
    public static boolean skipPictureSize(int mode) {
        return mode == TYPE_LONG_VIDEO;
    }

    /**
     * The size of the frames made from a width x height picture in the session: the picture's
     * size fitted to the encoder (see adjustSize), in whole macroblocks.
     */
    public static int[] getOutputSize(int width, int height, DecoderSession session) {
        // The result is always rounded to macroblocks, so a 1920 x 1080 picture gives 1920 x 1088.
        return adjustSize(width, height, true);
    }

    /**
     * width x height scaled down, keeping its shape, until the long side is at most 1920 and the
     * short side at most 1080; with inMacroblocks each side is then rounded to a multiple of 16.
     * For example 4000 x 3000 gives 1440 x 1080.
     */
    public static int[] adjustSize(int width, int height, boolean inMacroblocks) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = 1f;
        // The long side is fitted first: 4000 x 3000 gives scale 0.48, which is 1920 x 1440.
        if (longSide > MAX_LONG_SIDE) {
            scale = (float) MAX_LONG_SIDE / longSide;
        }
        // The short side is checked after the first scale: 3000 × 0.48 = 1440 is over 1080, so
        // scale becomes 0.36 and the result is 1440 x 1080. Sizes already within both limits keep
        // scale 1 and are never enlarged, and either width or height may be the long side.
        if (shortSide * scale > MAX_SHORT_SIDE) {
            scale = (float) MAX_SHORT_SIDE / shortSide;
        }
        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);
        if (inMacroblocks) {
            // This rounds to the nearest multiple, not down, so a side can grow by up to 8: 1080 /
            // 16 = 67.5 rounds to 68, giving 1088. The floor of 16 keeps a tiny side from becoming
            // 0.
            newWidth = Math.max(MACROBLOCK, Math.round(newWidth / (float) MACROBLOCK) * MACROBLOCK);
            newHeight = Math.max(MACROBLOCK, Math.round(newHeight / (float) MACROBLOCK) * MACROBLOCK);
        }
        return new int[]{newWidth, newHeight};
    }
}
