/*
 * Steps through a FrameIndex track one frame at a time and reports each frame's start and end
 * after mapping them through a TimeMapper. setTrack must be called before nextSample. nextSample
 * reads the current index without moving it, and advance moves it on. With looping set, the index
 * runs past the frame count and each later pass is shifted by the track duration.
 */
package com.lanredor.academy.onetake.VideoTools;

class SampleCursor {
    TimeMapper timeline;
    int index;
    FrameIndex track;
    boolean looping;

    SampleCursor(TimeMapper timeline) {
        this.timeline = timeline;
    }

    void setTrack(FrameIndex track, boolean looping) {
        this.track = track;
        this.looping = looping;
    }

    void reset() {
        index = 0;
    }

    class Sample {
        FrameIndex.FrameEntry entry;
        long startOffset, endOffset, size;

        Sample(FrameIndex.FrameEntry entry, long start, long end, long size) {
            this.entry = entry;
            startOffset = start;
            endOffset = end;
            this.size = size;
        }
    }

    // Returns null when the track is empty or, when not looping, exhausted
    Sample nextSample() {
        Sample sample = null;
        int numFrames = track.getFrameCount();
        if (numFrames != 0) {
            int totalIndex = index;
            if (looping || totalIndex < numFrames) {

                // Example: with 3 frames and index 7 this is pass 2 and frame 1, which starts at
                // twice the track duration plus that frame's own start.
                int loopNum = totalIndex / numFrames;
                int currentIndex = totalIndex % numFrames;
                FrameIndex.FrameEntry frame = track.getFrame(currentIndex);
                long duration = frame.getDuration();
                long loopStart = loopNum * track.getDuration();
                long frameStartTimeInLoop = frame.startTime;
                long frameStartTime = loopStart + frameStartTimeInLoop;
                long sizeInBytes = frame.size;

                long auStart = timeline.mapTime(frameStartTime);
                // The end is the mapped start plus the separately mapped duration, not the mapping
                // of the frame's end time.
                long auEnd = auStart + timeline.mapTime(duration);

                sample = new Sample(frame, auStart, auEnd, sizeInBytes);
            }
        }
        return sample;
    }

    void advance() {
        index++;
    }
}
