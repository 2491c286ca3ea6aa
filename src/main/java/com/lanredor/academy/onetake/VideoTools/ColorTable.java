/*
 * Fills a float table with one RGB triple per grid point and applies each adjustment to every
 * triple in place. Only toFilter clamps the values and turns them into bytes. Call order is
 * stacking order, since each method works on the table the last one left. Values may leave 0..1 in
 * between and are cut back only at the end.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.io.ByteArrayInputStream;

/**
 * Bakes the colour work of the edit screen into one LUT table in the .dat layout LutStreamReader
 * reads (32x32x32 RGB triples, red fastest, then green, then blue): a preset filter's table mixed
 * with the untouched colours by its strength, then the tone adjustments (exposure, contrast,
 * highlights, shadows, fade), saturation, white balance and tint. The whole chain of colour
 * effects then costs one lookup per pixel.
 */
public class ColorTable {
    private static final int SIZE = 32;
    /**
     * 32 * 32 * 32 * 3 = 98304; a preset shorter than this is ignored.
     */
    public static final int TABLE_BYTES = SIZE * SIZE * SIZE * 3;

    private final float[] table = new float[TABLE_BYTES];

    /**
     * Starts from the preset's table (null for no preset: colours unchanged), mixed in by
     * strength (0 none of it, 1 all of it).
     */
    public ColorTable(byte[] preset, float strength) {
        int i = 0;
        for (int b = 0; b < SIZE; b++) {
            for (int g = 0; g < SIZE; g++) {
                for (int r = 0; r < SIZE; r++) {
                    // Grid steps spread evenly over 0..1: index 0 is 0, index 31 is 1, index 16 is
                    // about 0.516.
                    float[] identity = {r / (SIZE - 1f), g / (SIZE - 1f), b / (SIZE - 1f)};
                    for (int c = 0; c < 3; c++) {
                        float value = identity[c];
                        if (preset != null && preset.length >= TABLE_BYTES) {
                            // Linear mix, e.g. grid value 0.5, preset byte 255 (1.0) and strength
                            // 0.4 give 0.5 + 0.5 * 0.4 = 0.7.
                            value += ((preset[i + c] & 0xff) / 255f - value) * strength;
                        }
                        table[i + c] = value;
                    }
                    i += 3;
                }
            }
        }
    }

    /**
     * Passes every channel through a smooth curve through the points (x = in, y = out, 0..1,
     * x rising).
     */
    public void applyCurve(float[][] points) {
        // The tangents depend only on the points, so they are worked out once for all 98304
        // values.
        float[] slopes = slopes(points);
        for (int i = 0; i < TABLE_BYTES; i++) {
            table[i] = curve(points, slopes, table[i]);
        }
    }

    /**
     * 0 grey, 1 unchanged, above 1 stronger colours.
     */
    public void applySaturation(float saturation) {
        for (int i = 0; i < TABLE_BYTES; i += 3) {
            // These are the Rec. 709 luma weights. Each channel is scaled about this grey, so
            // saturation 0 makes all three equal the luma and 2 doubles their distance from it.
            float luma = 0.2126f * table[i] + 0.7152f * table[i + 1] + 0.0722f * table[i + 2];
            for (int c = 0; c < 3; c++) {
                table[i + c] = luma + (table[i + c] - luma) * saturation;
            }
        }
    }

    /**
     * Warmer (positive: more red, less blue) or cooler, and tinted towards magenta (positive:
     * less green) or green; both in parts of the full scale.
     */
    public void applyWhiteBalance(float temperature, float tint) {
        for (int i = 0; i < TABLE_BYTES; i += 3) {
            // These are plain offsets in 0..1 units, e.g. temperature 0.1 lifts red by 0.1 and
            // lowers blue by 0.1; out-of-range results wait for the clamp in toFilter.
            table[i] += temperature;
            table[i + 1] -= tint;
            table[i + 2] -= temperature;
        }
    }

    /**
     * The table as a LUT filter.
     */
    public LutStreamReader toFilter() {
        byte[] bytes = new byte[TABLE_BYTES];
        for (int i = 0; i < TABLE_BYTES; i++) {
            // Clamped to 0..1 and rounded, e.g. 0.7 * 255 = 178.5 becomes 179, and 1.3 becomes
            // 255.
            bytes[i] = (byte) Math.round(Math.max(0f, Math.min(1f, table[i])) * 255f);
        }
        return new LutStreamReader(new ByteArrayInputStream(bytes));
    }

    /**
     * Tangents of a monotone cubic through the points (Fritsch-Carlson), so the curve never
     * overshoots between them.
     */
    private static float[] slopes(float[][] points) {
        int n = points.length;
        // There is one secant per segment; a single point has none, and its slope stays 0.
        float[] secants = new float[Math.max(0, n - 1)];
        for (int i = 0; i < n - 1; i++) {
            secants[i] = (points[i + 1][1] - points[i][1]) / (points[i + 1][0] - points[i][0]);
        }
        float[] slopes = new float[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                slopes[i] = n > 1 ? secants[0] : 0f;
            } else if (i == n - 1) {
                slopes[i] = secants[n - 2];
            } else if (secants[i - 1] * secants[i] <= 0f) {
                slopes[i] = 0f;
            } else {
                slopes[i] = (secants[i - 1] + secants[i]) / 2f;
            }
        }
        for (int i = 0; i < n - 1; i++) {
            if (secants[i] == 0f) {
                slopes[i] = 0f;
                slopes[i + 1] = 0f;
                continue;
            }
            float a = slopes[i] / secants[i];
            float b = slopes[i + 1] / secants[i];
            float length = a * a + b * b;
            // If the tangents, measured against the secant, lie outside a circle of radius 3, they
            // are scaled back onto it, which keeps that segment monotone.
            if (length > 9f) {
                float t = 3f / (float) Math.sqrt(length);
                slopes[i] = t * a * secants[i];
                slopes[i + 1] = t * b * secants[i];
            }
        }
        return slopes;
    }

    private static float curve(float[][] points, float[] slopes, float x) {
        int n = points.length;
        // Inputs left of the first point or right of the last one keep the end values, flat.
        if (x <= points[0][0]) {
            return points[0][1];
        }
        if (x >= points[n - 1][0]) {
            return points[n - 1][1];
        }
        int i = 0;
        while (i < n - 2 && x > points[i + 1][0]) {
            i++;
        }
        float h = points[i + 1][0] - points[i][0];
        float t = (x - points[i][0]) / h;
        float t2 = t * t;
        float t3 = t2 * t;
        // This is the cubic Hermite form: the basis terms give the end values at t 0 and 1 and the
        // tangents scaled by the segment width h.
        return (2 * t3 - 3 * t2 + 1) * points[i][1] + (t3 - 2 * t2 + t) * h * slopes[i]
                + (-2 * t3 + 3 * t2) * points[i + 1][1] + (t3 - t2) * h * slopes[i + 1];
    }
}
