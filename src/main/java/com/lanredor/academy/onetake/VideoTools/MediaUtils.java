package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Reads what a video file holds.
 */
public class MediaUtils {

    /**
     * The format of the file's first video track (mime, width, height, durationUs, and the
     * rotation where the file gives one), or null when the file has no video track.
     */
    public static MediaFormat getVideoFormat(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = findVideoTrack(extractor);
            return track < 0 ? null : extractor.getTrackFormat(track);
        } finally {
            extractor.release();
        }
    }

    /**
     * Index of the extractor's first video track, -1 when it has none.
     */
    static int findVideoTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }
}
