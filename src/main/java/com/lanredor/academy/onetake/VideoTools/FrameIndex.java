/*
 * Holds a video track's encoded samples in write order, with the track's format, so they can be
 * written out again without re-encoding. The list methods are synchronized, so one thread may add
 * while another reads.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The encoded samples of one video track, in order, as VideoEncoder wrote them: each with its
 * time, duration, flags and bytes, and the track's format. A long export writes them again,
 * repeated, without encoding the frames a second time (SampleCursor walks them).
 */
public class FrameIndex {

    /**
     * One encoded sample.
     */
    public static class FrameEntry {
        /** Presentation time in the track, microseconds. */
        public long startTime;
        public long duration;
        /**
         * Byte length of data, copied at construction; it does not follow later changes to data.
         */
        public long size;
        /** MediaCodec buffer flags (key frame). */
        public int flags;
        public byte[] data;

        public FrameEntry(long startTime, long duration, int flags, byte[] data) {
            this.startTime = startTime;
            this.duration = duration;
            this.flags = flags;
            this.data = data;
            this.size = data.length;
        }

        public long getDuration() {
            return duration;
        }
    }

    private final List<FrameEntry> frames = new ArrayList<>();
    private MediaFormat format;

    public synchronized void addFrame(FrameEntry entry) {
        frames.add(entry);
    }

    public synchronized FrameEntry getFrame(int index) {
        return frames.get(index);
    }

    public synchronized int getFrameCount() {
        return frames.size();
    }

    /**
     * The track's length: the end of its last sample, in microseconds.
     */
    public synchronized long getDuration() {
        // An empty index has length 0.
        if (frames.isEmpty()) {
            return 0;
        }
        FrameEntry last = frames.get(frames.size() - 1);
        // Taken from the last added entry, so entries are expected in time order: start 2000000
        // with duration 33333 gives 2033333.
        return last.startTime + last.duration;
    }

    /**
     * format is not synchronized like the list, so set it before other threads read it.
     */
    public MediaFormat getFormat() {
        return format;
    }

    public void setFormat(MediaFormat format) {
        this.format = format;
    }
}
