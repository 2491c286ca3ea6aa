/*
 * Video-file helpers: getVideoFormat and FrameExtractor locate a track with findTrack, and
 * queueSample is the input half of FrameExtractor's decode loop.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaCodec;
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
        // The extractor is released in finally, even when setDataSource throws.
        try {
            extractor.setDataSource(path);
            int track = findTrack(extractor, "video/");
            return track < 0 ? null : extractor.getTrackFormat(track);
        } finally {
            extractor.release();
        }
    }

    /**
     * Index of the extractor's first track whose mime starts with kind ("video/", "audio/"), -1
     * when it has none.
     */
    static int findTrack(MediaExtractor extractor, String kind) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // Tracks without a mime are skipped; the lowest matching index wins.
            if (mime != null && mime.startsWith(kind)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hands the decoder the extractor's next sample when it has a free input buffer; past endUs
     * or at the file's end it gets the end of stream instead. True once the end was queued.
     */
    static boolean queueSample(MediaCodec decoder, MediaExtractor extractor, long endUs, long timeoutUs) {
        int inputIndex = decoder.dequeueInputBuffer(timeoutUs);
        if (inputIndex < 0) {
            // No free buffer came within timeoutUs; nothing was read, so the caller just calls
            // again.
            return false;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
        // The sample is read before the time test and then replaced by the end of stream; a sample
        // at exactly endUs is still queued, and size is negative at the end of the file.
        if (size < 0 || extractor.getSampleTime() > endUs) {
            decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
        // The extractor advances only after the sample is queued, so no sample is skipped.
        extractor.advance();
        return false;
    }
}
