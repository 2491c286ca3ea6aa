/*
 * Turns a video file into an animated GIF in three stages. readFrames samples frames at fixed
 * steps and shrinks them. writeGif writes the header, one shared 256-colour palette and the loop
 * extension, then maps each frame's pixels onto that palette. writeLzw compresses each frame's
 * indices through BlockWriter. saveMp4ToSD owns the frames from reading to writing and recycles
 * all of them after the write, whether it succeeded or not. Progress is reported only while frames
 * are read.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.common.callback.ProgressCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves a published video into the GIF album as an animated GIF.
 */
public class GifConverter {

    private static final String TAG = GifConverter.class.getSimpleName();

    /** Frames are taken every 100 ms (10 a second, the capture's rate), at most this many. */
    private static final int FRAME_MS = 100;
    private static final int MAX_FRAMES = 100;

    /** The longer side of the GIF at most. */
    private static final int MAX_SIDE = 480;

    /**
     * Writes the video at mp4Path as a looping GIF (10 frames a second, the longer side at most
     * 480) into the GIF album, with the app's name in each frame's corner when watermark is set,
     * and tells the gallery when scan is set. callback, when given, hears the frames' progress.
     * id is the caller's name for this save, UNSET (-1111) when it has none. Runs on the caller's
     * thread. Null when no frame could be read.
     */
    public static String saveMp4ToSD(Context context, String mp4Path, boolean scan, ProgressCallback callback, int id,
                                     boolean watermark) {
        // readFrames catches its own runtime failures, so a bad file gives an empty list here
        // rather than an exception.
        List<Bitmap> frames = readFrames(context, mp4Path, watermark, callback);
        if (frames.isEmpty()) {
            return null;
        }
        // The name is the current time in milliseconds, appended directly, so getGifAlbumDir must
        // end with a separator.
        String path = StoragePaths.getGifAlbumDir() + System.currentTimeMillis() + ".gif";
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            writeGif(out, frames);
        } catch (IOException e) {
            DebugLogger.logException(TAG, e);
            // A null path marks the failure for the checks below, so no scan happens and null is
            // returned.
            path = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    path = null;
                }
            }
            // This runs after close, so the frames are freed on success and failure alike and must
            // not be used afterwards.
            for (Bitmap frame : frames) {
                frame.recycle();
            }
        }
        if (path != null && scan) {
            FileUtils2.scanFile(context, path);
        }
        // onEnd follows the write whether it succeeded or failed, but not an empty frame list,
        // which returned above.
        if (callback != null) {
            callback.onEnd();
        }
        return path;
    }

    private static List<Bitmap> readFrames(Context context, String mp4Path, boolean watermark, ProgressCallback callback) {
        List<Bitmap> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mp4Path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration counts as 0, which still reads one frame, at time 0.
            long durationMs = duration != null ? Long.parseLong(duration) : 0;
            // One frame per 100 ms, between 1 and 100 frames: a 3.45 s video gives 34 frames, and
            // a 15 s video gives 100, covering only its first 10 s.
            int count = (int) Math.max(1, Math.min(MAX_FRAMES, durationMs / FRAME_MS));
            if (callback != null) {
                callback.onStart();
            }
            for (int i = 0; i < count; i++) {
                // getFrameAtTime takes microseconds, so frame i is asked for at i × 100 000 µs.
                // OPTION_CLOSEST picks the frame nearest that time, not just the nearest key
                // frame.
                Bitmap frame = retriever.getFrameAtTime(i * FRAME_MS * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    // A frame that cannot be read is skipped, so the list can hold fewer than
                    // count frames, and no progress is reported for that step.
                    continue;
                }
                Bitmap scaled = scale(frame);
                if (watermark) {
                    Bitmap marked = BitmapSaver.addWatermark(context, scaled);
                    // addWatermark returns a copy, so the scaled frame is recycled and the marked
                    // one kept. The text follows the scaled width, e.g. 20 px at 480 wide.
                    scaled.recycle();
                    scaled = marked;
                }
                frames.add(scaled);
                if (callback != null) {
                    callback.onProgress((i + 1) / (float) count);
                }
            }
        } catch (RuntimeException e) {
            // A bad source or an unparsable duration lands here; frames read before the failure
            // are kept and returned.
            DebugLogger.logException(TAG, e);
        } finally {
            try {
                // release sits in finally, so the retriever is freed after an error too, and an
                // error from release itself is ignored.
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
        return frames;
    }

    /**
     * A copy no larger than MAX_SIDE on its longer side; the frame given is let go.
     */
    private static Bitmap scale(Bitmap frame) {
        // ratio is capped at 1, so frames are only shrunk: 1920 x 1080 gives 0.25 and 480 x 270,
        // while 320 x 240 keeps its size. The floor of 1 keeps a side from rounding to 0.
        float ratio = Math.min(1f, MAX_SIDE / (float) Math.max(frame.getWidth(), frame.getHeight()));
        int width = Math.max(1, Math.round(frame.getWidth() * ratio));
        int height = Math.max(1, Math.round(frame.getHeight() * ratio));
        // copy always returns a new bitmap, so the result is never the frame itself, even when
        // createScaledBitmap returns its input unchanged, and recycling frame cannot free it.
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true).copy(Bitmap.Config.ARGB_8888, false);
        frame.recycle();
        return scaled;
    }

    /**
     * GIF89a, every frame on one 256 colour table (3 bits red, 3 green, 2 blue), looping without
     * end.
     */
    static void writeGif(OutputStream out, List<Bitmap> frames) throws IOException {
        // The first frame fixes the GIF's size. indices is never empty, since every frame is at
        // least 1 x 1.
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        // global colour table of 256, 8 bits of colour
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Palette entry i spreads its bit fields over 0 to 255: red level i >> 5 of 7, green
            // (i >> 2) & 7 of 7, and blue i & 3 of 3. Entry 255 is white and entry 0 is black.
            out.write((i >> 5) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        // loop for ever
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        // The buffers are sized once, for the first frame, and reused for every frame.
        int[] pixels = new int[width * height];
        byte[] indices = new byte[width * height];
        for (Bitmap frame : frames) {
            // A frame of another size is stretched to the first frame's size for this write, and
            // the stretched copy is recycled below.
            Bitmap sized = frame.getWidth() == width && frame.getHeight() == height ? frame
                    : Bitmap.createScaledBitmap(frame, width, height, true);
            sized.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int pixel = pixels[i];
                // Red 0x80, green 0, blue 0xFF gives index 0x83, which is 131, and palette entry
                // 131 is (145, 0, 255). Alpha is ignored.
                indices[i] = (byte) ((((pixel >> 16) & 0xE0)) | (((pixel >> 8) & 0xE0) >> 3) | ((pixel & 0xC0) >> 6));
            }
            if (sized != frame) {
                sized.recycle();
            }
            // graphic control: no disposal, no transparency, the frame's delay in 1/100 s
            out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
            // FRAME_MS / 10 is 10 hundredths of a second, so each frame shows for 100 ms, the step
            // it was sampled at.
            writeShort(out, FRAME_MS / 10);
            out.write(new byte[]{0x00, 0x00});
            // image at 0,0 over the whole screen, no local colour table
            out.write(0x2C);
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, width);
            writeShort(out, height);
            out.write(0);
            writeLzw(out, indices);
        }
        out.write(0x3B);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        // Writes low byte first, so 480 comes out as 0xE0 then 0x01.
        out.write((value >> 8) & 0xFF);
    }

    /**
     * The indices as GIF LZW data (8 bit codes to start, codes up to 12 bits, a clear code when
     * the table is full), in sub-blocks of at most 255 bytes.
     */
    static void writeLzw(OutputStream out, byte[] indices) throws IOException {
        final int clear = 256;
        final int end = 257;
        // A minimum code size of 8 matches the 8-bit indices. It puts the clear code at 256 and
        // the end code at 257, and codes start at 9 bits.
        out.write(8);
        BlockWriter writer = new BlockWriter(out);
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int nextCode = 258;
        writer.write(clear, codeSize);
        // The first index starts the first string; the loop then extends it one index at a time.
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            // A string is looked up by its prefix code and its next index: prefix 65 then 66 gives
            // key 65 × 256 + 66 = 16706. Keys stay distinct because codes are below 4096 and k is
            // below 256.
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                // The longer string is already in the table, so it keeps growing without output.
                prefix = code;
                continue;
            }
            // The longest known string is written out, and prefix plus k becomes the next new
            // code.
            writer.write(prefix, codeSize);
            if (nextCode < 4096) {
                table.put(key, nextCode++);
                // With 9 bits, the width grows to 10 right after code 512 is assigned (nextCode
                // 513 > 512), and so on up to 12.
                if (nextCode > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // At 4096 codes the table is full. The clear code, written at the current width,
                // makes the decoder reset as well, and the current pair is not added.
                writer.write(clear, codeSize);
                table.clear();
                codeSize = 9;
                nextCode = 258;
            }
            prefix = k;
        }
        // The last pending string is written before the end code, and finish then pads the
        // leftover bits.
        writer.write(prefix, codeSize);
        writer.write(end, codeSize);
        writer.finish();
    }

    /**
     * Packs codes least significant bit first into sub-blocks.
     */
    private static class BlockWriter {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        BlockWriter(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // New code bits go above the bits still pending, least significant first. With at most
            // 7 pending bits and 12-bit codes, bits never needs more than 19 bits.
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            // A full block of 255 bytes goes out at once, the most a single length byte can count.
            if (blockSize == block.length) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockSize > 0) {
                // Each sub-block is preceded by its length byte.
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }

        void finish() throws IOException {
            // The last partial byte is padded with zero bits at its high end.
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            flushBlock();
            // A zero-length block ends the image's data.
            out.write(0);
        }
    }
}
