/*
 * Turns effect names from the combination files into effect types and builds a new
 * FilterEffectBean on each call with that type's defaults. The enum holds each effect's place in
 * the drawing order and its min, starting and max values. createEffectBean copies these into new
 * arrays, so no two beans share state.
 */
package com.lanredor.academy.nomo.cache;

import com.lanredor.academy.nomo.bean.filterview.FilterEffectBean;

import java.util.Locale;

/**
 * Makes the effects of filter combinations with their default settings: value is {min, current,
 * max}, the current value starting at the neutral one; selectPosition starts at {0, 0}.
 */
public class FilterEffectFactory {

    /**
     * The effects, each with its place in the drawing order: geometry first, then the looks laid
     * over the picture, then the colour adjustments, the date stamp last.
     */
    public enum FilterEffectType {
        /**
         * STRENGTH and DATE start at their maximum, and the others start at 0.
         */
        STRENGTH(20, 0, 10, 10),
        EXPOSURE(13, -5, 0, 5),
        CONTRAST(12, -5, 0, 5),
        SATURATION(15, -5, 0, 5),
        TEMPERATURE(14, -5, 0, 5),
        /**
         * TEMPERATURE and TINGE share place 14.
         */
        TINGE(14, -5, 0, 5),
        HIGHLIGHT(17, 0, 0, 10),
        SHADOW(16, 0, 0, 10),
        FADED(18, 0, 0, 10),
        HORIZONTAL(3, -5, 0, 5),
        VERTICAL(4, -5, 0, 5),
        ROTATE(2, -5, 0, 5),
        BEAUTIFY(0, 0, 0, 10),
        SHARPEN(7, 0, 0, 10),
        SKY(6, 0, 0, 10),
        GRAIN(10, 0, 0, 10),
        TILT(8, 0, 0, 10),
        VIGNETTE(9, 0, 0, 10),
        PRISM(21, 0, 0, 10),
        DATE(22, 0, 1, 1),
        DUST(19, 0, 0, 10),
        LEAK(11, 0, 0, 10),
        CROP(1, 0, 0, 0),
        MIRROR(5, 0, 0, 1);

        final int location;
        final float min;
        final float initial;
        final float max;

        FilterEffectType(int location, float min, float initial, float max) {
            this.location = location;
            this.min = min;
            this.initial = initial;
            this.max = max;
        }
    }

    /**
     * The type named in a combination ("Leak", "Grain", ...), in any case; null for a name
     * that is no effect ("Preset").
     */
    public static FilterEffectType resolveEffectType(String name) {
        if (name == null) {
            return null;
        }
        try {
            // Locale.US keeps the uppercasing independent of the device language; under a Turkish
            // locale "Tilt" would become "TİLT" and match nothing. "Preset" becomes "PRESET",
            // which valueOf rejects, so the result is null.
            return FilterEffectType.valueOf(name.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public FilterEffectBean createEffectBean(FilterEffectType type) {
        // Example: GRAIN gives value {0, 0, 10}, selectPosition {0, 0} and filterLocation 10.
        return new FilterEffectBean(type, new float[]{type.min, type.initial, type.max}, new float[]{0f, 0f}, type.location);
    }

    public FilterEffectBean createEffectBean(String name) {
        FilterEffectType type = resolveEffectType(name);
        return type == null ? null : createEffectBean(type);
    }
}
