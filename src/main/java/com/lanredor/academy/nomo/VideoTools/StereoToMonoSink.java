/*
 * Audio stage that downmixes interleaved stereo shorts into mono floats appended to buffer, and
 * wakes waiters on flush.
 */
package com.lanredor.academy.nomo.VideoTools;

/**
 * a sink for Stereo audio that creates a mono stream
 */

public class StereoToMonoSink implements AudioStage {
    boolean finished;
    int channels;
    float[] buffer;
    int writeIndex;

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public int getHop() {
        return 4*channels;
    }

    @Override
    public int getAvailable() {
        return channels;
    }

    @Override
    public void write(long timestamp, short[] samples, int offsetInShorts, int lengthInShorts) {
        // Each output needs two input shorts, and samples past the end of buffer are dropped;
        // buffer must be set before the first write.
        int fill = Math.min(buffer.length - writeIndex, lengthInShorts/2);
        for (int i=0; i<fill; ++i) {
            float left = (float)samples[i*2+offsetInShorts+0];
            float right = (float)samples[i*2+offsetInShorts+1];
            // Left 16384 and right -16384 give about 0.5 and -0.5, which average to 0.
            buffer[writeIndex] = (left/32767.0f + right/32767.0f) * 0.5f;
            ++writeIndex;
        }
    }

    @Override
    public void flush() {
        synchronized (this) {
            // Threads waiting on this object wake with finished already set.
            finished = true;
            notifyAll();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public long getPosition() {
        return 0;
    }
}
