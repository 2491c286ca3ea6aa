/*
 * Scans a long video's clips in list order and reads the recorded location from each file's
 * metadata, stopping at the first clip that has one. The list must not be null.
 */
package com.lanredor.academy.onetake.media;

import android.media.MediaMetadataRetriever;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

import java.util.List;

/**
 * Where a long video was shot.
 */
public class LocationFormatter {

    /**
     * The location recorded in the first clip that has one, as the file holds it (ISO 6709, such
     * as "+31.2304+121.4737/"); "" when no clip has one.
     */
    public static String getLocation(List<LongVideosModel> videos) {
        for (LongVideosModel video : videos) {
            // A clip missing either path is skipped, and only path is opened.
            if (video.videoPath == null || video.path == null) {
                continue;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A file the retriever cannot open throws a runtime exception, and the scan moves
                // on to the next clip.
                retriever.setDataSource(video.path);
                String location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                if (StringUtils.isNotEmpty(location)) {
                    return location;
                }
            } catch (RuntimeException e) {
                // a file that cannot be read has no location
            } finally {
                try {
                    // Runs on every path, the early return included, so each clip's retriever is
                    // freed before the next one is made.
                    retriever.release();
                } catch (Exception e) {
                    // nothing to free
                }
            }
        }
        return "";
    }
}
