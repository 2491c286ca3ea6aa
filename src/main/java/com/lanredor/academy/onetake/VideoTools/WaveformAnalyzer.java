/*
 * Call prepare, then analyze, then read getSamples and getAvailableCount. prepare checks the file
 * with readWavHeader: it either records where the PCM data chunk is or opens a MediaExtractor on
 * the audio track. analyze then walks the audio frames, either straight from the WAV bytes or
 * through a MediaCodec decoder. It hands each frame's time span and peak to addLevel, which folds
 * them into the per-slice maxima. getDurationUs reuses the same header and extractor code on a
 * throwaway instance.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The sound levels of one stretch of an audio file, for drawing its waveform: the stretch from
 * startUs, durationUs long, is cut into pointCount equal slices and each slice gets the loudest
 * sample in it, 0 (silence) to 1 (full scale). A PCM WAV file is read directly; any other file is
 * decoded with MediaExtractor and MediaCodec.
 */
public class WaveformAnalyzer {
    private static final String TAG = "WaveformAnalyzer";
    /**
     * Passed as the wait, in microseconds, to queueSample and dequeueOutputBuffer: 10 ms per try.
     */
    private static final long TIMEOUT_US = 10000L;

    private final String path;
    private final long startUs;
    private final long durationUs;
    private final int pointCount;

    /**
     * One peak per slice, from 0 to 1. prepare makes the array new and zeroed, so slices that no
     * frame reaches stay 0.
     */
    private float[] samples;
    /**
     * Slices from the first up to the last one a sample fell in; the file may end early.
     */
    private int availableCount;

    /**
     * Set by prepare for a PCM WAV file: where its data starts and how long it is, in bytes.
     */
    private boolean wav;
    private long dataOffset;
    private long dataSize;
    private int channels;
    private int sampleRate;
    private int bytesPerSample;

    /**
     * Open only between prepare and the end of analyzeDecoded, and only for a file that is not PCM
     * WAV; analyzeDecoded releases it.
     */
    private MediaExtractor extractor;
    private MediaFormat format;

    public WaveformAnalyzer(String path, long startUs, long durationUs, int pointCount) {
        this.path = path;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.pointCount = pointCount;
    }

    /**
     * Opens the file and finds its sound.
     */
    public void prepare() throws IOException {
        samples = new float[pointCount];
        availableCount = 0;
        // A PCM WAV file opens no extractor; analyze reads the bytes itself.
        if (readWavHeader()) {
            return;
        }
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        int track = MediaUtils.findTrack(extractor, "audio/");
        // A negative index means there is no audio track. The extractor is released before
        // throwing, so nothing stays open.
        if (track < 0) {
            extractor.release();
            extractor = null;
            throw new IOException("no audio track in " + path);
        }
        extractor.selectTrack(track);
        // The track format gives analyzeDecoded the MIME type for the decoder and a first guess of
        // the channel count and sample rate.
        format = extractor.getTrackFormat(track);
    }

    public void analyze() throws IOException {
        if (wav) {
            analyzeWav();
        } else {
            analyzeDecoded();
        }
    }

    /**
     * Length of the sound of an audio file, 0 when it cannot be read.
     */
    public static long getDurationUs(String path) {
        // A pointCount and durationUs of 0 are harmless here, because only the header or the track
        // format is read, never samples.
        WaveformAnalyzer analyzer = new WaveformAnalyzer(path, 0, 0, 0);
        try {
            if (analyzer.readWavHeader()) {
                // Whole frames times one second over the rate, rounding down. For example,
                // 1,764,000 bytes of 16-bit stereo is 441,000 frames, which at 44100 Hz gives
                // 10,000,000 µs.
                return analyzer.dataSize / (analyzer.channels * analyzer.bytesPerSample) * 1000000L / analyzer.sampleRate;
            }
            analyzer.prepare();
            // The answer is 0 when the track format has no duration key.
            long durationUs = analyzer.format.containsKey(MediaFormat.KEY_DURATION)
                    ? analyzer.format.getLong(MediaFormat.KEY_DURATION) : 0;
            // Only analyzeDecoded releases the extractor, and it never runs on this instance, so
            // the extractor is released here.
            analyzer.extractor.release();
            return durationUs;
        } catch (IOException e) {
            Log.w(TAG, "no duration for " + path + ": " + e.getMessage());
            return 0;
        }
    }

    /**
     * The array itself, not a copy; entries at or beyond getAvailableCount were never reached and
     * read 0.
     */
    public float[] getSamples() {
        return samples;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    /**
     * Reads the RIFF chunks up to the data chunk. False when the file is not a plain PCM WAV file
     * (other WAV encodings are left to the decoder).
     */
    private boolean readWavHeader() throws IOException {
        // Opening throws for a missing file, so a bad path fails in prepare, or gives 0 in
        // getDurationUs, before MediaExtractor is tried.
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            byte[] head = new byte[12];
            if (file.read(head) != 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                    || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                return false;
            }
            byte[] chunk = new byte[8];
            int audioFormat = 0;
            // Each chunk header is a 4-byte id followed by a 4-byte little-endian size; a short
            // read means the file ended before a data chunk.
            while (file.read(chunk) == 8) {
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Masked to unsigned, so a size of 2 GiB or more stays positive.
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[16];
                    file.readFully(fmt);
                    ByteBuffer fmtBuffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    // These are the fmt chunk fields at their standard offsets: format tag,
                    // channel count, sample rate and, at offset 14, bits per sample.
                    audioFormat = fmtBuffer.getShort(0) & 0xFFFF;
                    channels = fmtBuffer.getShort(2) & 0xFFFF;
                    sampleRate = fmtBuffer.getInt(4);
                    // Bits are rounded up to whole bytes: 16 gives 2, 24 gives 3 and 12 gives 2.
                    bytesPerSample = ((fmtBuffer.getShort(14) & 0xFFFF) + 7) / 8;
                    // chunks are padded to an even size
                    file.seek(file.getFilePointer() + size - 16 + (size & 1));
                } else if ("data".equals(id)) {
                    dataOffset = file.getFilePointer();
                    // A declared size larger than the rest of the file is cut to what is actually
                    // there.
                    dataSize = Math.min(size, file.length() - dataOffset);
                    // Format tag 1 is integer PCM; 1 to 4 bytes per sample is the range analyzeWav
                    // can assemble into an int.
                    wav = audioFormat == 1 && channels > 0 && sampleRate > 0
                            && bytesPerSample >= 1 && bytesPerSample <= 4;
                    return wav;
                } else {
                    // Any other chunk is skipped along with its pad byte, so a 5-byte chunk moves
                    // the pointer on by 6.
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
            return false;
        } finally {
            file.close();
        }
    }

    private void analyzeWav() throws IOException {
        // A frame holds one sample for every channel, so 16-bit stereo gives 4 bytes.
        int frameSize = channels * bytesPerSample;
        long totalFrames = dataSize / frameSize;
        // Microseconds are turned into frames, rounding down: startUs 2,000,000 at 44100 Hz is
        // frame 88,200. endFrame is also capped at the number of frames the data holds.
        long firstFrame = startUs * sampleRate / 1000000L;
        long endFrame = Math.min(totalFrames, (startUs + durationUs) * sampleRate / 1000000L);
        // A stretch that lies wholly past the data, or has no length, leaves every slice at 0 and
        // availableCount at 0.
        if (firstFrame >= endFrame) {
            return;
        }
        // The largest magnitude a signed sample of this width can have: 128 for 8-bit, 32768 for
        // 16-bit and 8388608 for 24-bit.
        float fullScale = (float) (1L << (bytesPerSample * 8 - 1));
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            file.seek(dataOffset + firstFrame * frameSize);
            byte[] buffer = new byte[frameSize * 4096];
            long frame = firstFrame;
            while (frame < endFrame) {
                int frames = (int) Math.min(4096, endFrame - frame);
                int read = file.read(buffer, 0, frames * frameSize);
                // Reading less than one frame means the data ended early; the slices reached so
                // far are kept.
                if (read < frameSize) {
                    break;
                }
                int count = read / frameSize;
                for (int i = 0; i < count; i++) {
                    float level = 0;
                    for (int c = 0; c < channels; c++) {
                        int offset = i * frameSize + c * bytesPerSample;
                        int value;
                        if (bytesPerSample == 1) {
                            // 8-bit WAV samples are unsigned
                            value = (buffer[offset] & 0xFF) - 128;
                        } else {
                            // Little-endian: the top byte is taken signed so its sign carries into
                            // the int, and the lower bytes are taken unsigned. For example, bytes
                            // 00 80 give -32768.
                            value = buffer[offset + bytesPerSample - 1];
                            for (int b = bytesPerSample - 2; b >= 0; b--) {
                                value = (value << 8) | (buffer[offset + b] & 0xFF);
                            }
                        }
                        // A frame's level is its loudest channel: in 16-bit, -32768 gives 1.0 and
                        // 16384 gives 0.5.
                        level = Math.max(level, Math.abs(value) / fullScale);
                    }
                    // Frame n lasts from n to n+1 over the rate, in µs from the start of the file.
                    // At 44100 Hz, frame 88,200 runs from 2,000,000 to 2,000,022.
                    addLevel((frame + i) * 1000000L / sampleRate, (frame + i + 1) * 1000000L / sampleRate, level);
                }
                frame += count;
            }
        } finally {
            file.close();
        }
    }

    /**
     * Decodes from the sync frame before startUs to the end of the stretch. The decoder hands out
     * 16-bit PCM (or float PCM when its output format says so), channels interleaved.
     */
    private void analyzeDecoded() throws IOException {
        long endUs = startUs + durationUs;
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            decoder.configure(format, null, null, 0);
            decoder.start();
            if (startUs > 0) {
                // Decoding must begin at a sync frame. Audio from there up to startUs is decoded,
                // but addLevel drops it.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            // The track's values are only a first guess, with a fallback of 1 channel at 44100 Hz.
            // The decoder's output format replaces them when it arrives.
            int outChannels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
            int outRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
            boolean floatPcm = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // Once queueSample returns true, no more input is queued, but output is still
                    // drained until end of stream or endUs.
                    inputDone = MediaUtils.queueSample(decoder, extractor, endUs, TIMEOUT_US);
                }
                int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The real PCM layout: channels, rate, and whether samples are 32-bit float rather
                // than 16-bit integer.
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = decoder.getOutputFormat();
                    outChannels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    outRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    floatPcm = outFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            && outFormat.getInteger(MediaFormat.KEY_PCM_ENCODING) == android.media.AudioFormat.ENCODING_PCM_FLOAT;
                    continue;
                }
                // Other negative codes, such as no buffer being ready yet, just go round the loop
                // again.
                if (outputIndex < 0) {
                    continue;
                }
                // The end-of-stream buffer may still carry audio, so it is analyzed and released
                // before the loop ends.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
                if (info.size > 0) {
                    ByteBuffer output = decoder.getOutputBuffer(outputIndex);
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    output.order(ByteOrder.LITTLE_ENDIAN);
                    int sampleBytes = floatPcm ? 4 : 2;
                    int frames = info.size / (sampleBytes * outChannels);
                    for (int i = 0; i < frames; i++) {
                        float level = 0;
                        for (int c = 0; c < outChannels; c++) {
                            // 16-bit values are scaled by 32768, so -32768 gives -1. Float samples
                            // can go past 1 and are clipped by the Math.min below.
                            float value = floatPcm ? output.getFloat() : output.getShort() / 32768f;
                            level = Math.max(level, Math.abs(value));
                        }
                        // Frame i starts at the buffer's time plus i over the rate: at 48000 Hz,
                        // frame 480 starts 10,000 µs in.
                        addLevel(info.presentationTimeUs + i * 1000000L / outRate,
                                info.presentationTimeUs + (i + 1) * 1000000L / outRate, Math.min(1f, level));
                    }
                    // Stops at the first buffer that starts at or past endUs, without waiting for
                    // end of stream; that buffer's frames have already been added.
                    if (info.presentationTimeUs >= endUs) {
                        outputDone = true;
                    }
                }
                decoder.releaseOutputBuffer(outputIndex, false);
            }
        } finally {
            // stop throws when start was never reached, for example if configure failed; the
            // decoder is released either way.
            try {
                decoder.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "decoder not started: " + e.getMessage());
            }
            decoder.release();
            // The extractor is released and dropped, so analyzing again needs a new prepare.
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Puts the level of the sample lasting from fromUs to toUs (from the start of the file) into
     * the slices it covers; with fewer samples than slices a sample covers several.
     */
    private void addLevel(long fromUs, long toUs, float level) {
        // Nothing before the stretch counts, and a durationUs of 0 would divide by zero below.
        if (toUs <= startUs || durationUs <= 0) {
            return;
        }
        // The first slice is rounded down and the last rounded up, so a sample that touches any
        // part of a slice counts there. With durationUs 1,000,000 and 100 slices, a sample from
        // 15,000 to 35,000 µs gives first 1 and last 4, which fills slices 1 to 3.
        int first = (int) (Math.max(0, fromUs - startUs) * pointCount / durationUs);
        // Capped at pointCount, so a sample that runs past the stretch stops at the last slice. A
        // sample that starts past the stretch gets first ≥ last and writes nothing.
        int last = (int) Math.min(pointCount, ((toUs - startUs) * pointCount + durationUs - 1) / durationUs);
        for (int index = first; index < last; index++) {
            if (level > samples[index]) {
                samples[index] = level;
            }
        }
        // availableCount only ever grows; it marks one past the furthest slice reached.
        if (last > availableCount) {
            availableCount = last;
        }
    }
}
