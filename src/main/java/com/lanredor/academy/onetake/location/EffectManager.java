/*
 * Holds the effects set on the clip, at most one per EffectType, and turns them, together with a
 * preset name, into the filter chain the edit screen draws. The effect list and current type are
 * guarded by this object's lock. The caches of preset tables and overlay pictures have their own
 * locks, so buildFilter works from a sorted snapshot and reads files and decodes pictures without
 * holding the list. buildFilter gathers the geometry and colour values first, adds the looks in
 * drawing order, and adds the colour table last. release frees the cached pictures, and later
 * chains decode them again.
 */
package com.lanredor.academy.onetake.location;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanredor.academy.nomo.VideoTools.GrainFilter;
import com.lanredor.academy.nomo.VideoTools.SkyFilter;
import com.lanredor.academy.nomo.VideoTools.TextureOverlayFilter;
import com.lanredor.academy.nomo.VideoTools.TiltShiftFilter;
import com.lanredor.academy.nomo.VideoTools.VignetteFilter;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.ColorTable;
import com.lanredor.academy.onetake.VideoTools.TransformFilter;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.m;

/**
 * The effects of the edit screen: the list of effects set on the clip (one per type), the one
 * being edited, and the filter chain they make with the preset filter (buildFilter). An effect's
 * value is {min, current, max} of its ruler, and its selectPosition its choices; CROP and MIRROR
 * keep their mode in value[0].
 */
public class EffectManager {

    /**
     * The effect types, each with its place in the drawing order (FilterEffectBean2's index) and
     * its ruler's min, starting value and max.
     */
    public enum EffectType {
        BEAUTIFY(0, 0, 0, 10),
        /** value[0]: the crop proportion (CROP_RATIOS index, 0 none); value[1]: the cut's offset. */
        CROP(1, 0, 0, 0),
        /** value[1]: the fine turn in steps of 3 degrees; selectPosition[0]: quarter turns. */
        ROTATE(2, -5, 0, 5),
        HORIZONTAL(3, -5, 0, 5),
        VERTICAL(4, -5, 0, 5),
        /** value[0]: the mirror mode (TransformFilter.MIRROR_*); value[1]: the axis, 0..1. */
        MIRROR(5, 0, 0.5f, 1),
        SKY(6, 0, 0, 10),
        SHARPEN(7, 0, 0, 10),
        TILT(8, 0, 0, 10),
        VIGNETTE(9, 0, 0, 10),
        GRAIN(10, 0, 0, 10),
        /** selectPosition[0]: which leak (0..3); selectPosition[1]: its size (0 largest..3). */
        LEAK(11, 0, 0, 10),
        CONTRAST(12, -5, 0, 5),
        EXPOSURE(13, -5, 0, 5),
        TINGE(14, -5, 0, 5),
        TEMPERATURE(14, -5, 0, 5),
        SATURATION(15, -5, 0, 5),
        SHADOW(16, 0, 0, 10),
        HIGHLIGHT(17, 0, 0, 10),
        FADED(18, 0, 0, 10),
        /** The preset filter's strength: 10 is the whole preset. */
        STRENGTH(20, 0, 10, 10);

        /**
         * Sort key for getEffectList, so geometry and looks are applied in this order.
         */
        public final int location;
        /**
         * min, initial and max become value[0..2] of a new effect; for example ROTATE starts at
         * {-5, 0, 5} and STRENGTH at {0, 10, 10}.
         */
        public final float min;
        public final float initial;
        public final float max;

        EffectType(int location, float min, float initial, float max) {
            this.location = location;
            this.min = min;
            this.initial = initial;
            this.max = max;
        }
    }

    /**
     * Effects left out while the clip is shown cut to a fixed shape (the screen's crop type):
     * the geometry ones, which would move the cut.
     */
    public static final List<EffectType> cropExcludedTypes = Collections.unmodifiableList(Arrays.asList(
            EffectType.CROP, EffectType.ROTATE, EffectType.HORIZONTAL, EffectType.VERTICAL, EffectType.MIRROR));

    /**
     * Crop proportions (width / height) by CROP's value[0]; 0 keeps the frame's own.
     */
    public static final float[] CROP_RATIOS = {0f, 1f, 4f / 5f, 3f / 4f, 9f / 16f, 16f / 9f};

    /**
     * The effects set, one per type, in the order first set; replacing an effect keeps its place.
     */
    private final List<FilterEffectBean2> effects = new ArrayList<>();
    private EffectType currentType = EffectType.STRENGTH;
    /** LUT tables of the preset filters read so far, by filter name. */
    private final Map<String, byte[]> presetTables = new HashMap<>();
    /** Overlay pictures decoded so far, by resource id and size. */
    private final Map<String, Bitmap> overlays = new HashMap<>();

    /**
     * The type named in a combination or a draft ("Leak", "Grain", "Faded", ...), in any case;
     * null for a name that is no effect ("Preset").
     */
    public static EffectType getEffectType(String name) {
        if (name == null) {
            return null;
        }
        try {
            // trim and Locale.US make " leak" and "Leak" both give LEAK whatever the device's
            // language; valueOf throws for an unknown name, which becomes null.
            return EffectType.valueOf(name.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The effect of the named type in the list, null if there is none.
     */
    public static FilterEffectBean2 findEffect(List<FilterEffectBean2> effects, String name) {
        EffectType type = getEffectType(name);
        if (effects == null || type == null) {
            return null;
        }
        // When the list comes from this class the first match is the only one, since addEffect
        // keeps one effect per type.
        for (FilterEffectBean2 effect : effects) {
            if (effect.effectType == type) {
                return effect;
            }
        }
        return null;
    }

    /**
     * The effects set, in drawing order, as a new list (changing it does not change the set).
     */
    public synchronized List<FilterEffectBean2> getEffectList() {
        List<FilterEffectBean2> list = new ArrayList<>(effects);
        // Collections.sort is stable, so effects with the same location keep the order they were
        // set in.
        Collections.sort(list, new Comparator<FilterEffectBean2>() {
            @Override
            public int compare(FilterEffectBean2 a, FilterEffectBean2 b) {
                return Integer.compare(a.effectType.location, b.effectType.location);
            }
        });
        return list;
    }

    /**
     * A new effect of the type at its starting values.
     */
    public FilterEffectBean2 newEffect(EffectType type) {
        // Example: MIRROR gives value {0, 0.5, 1}, so its mode in value[0] starts at 0 and its
        // axis at the middle; selectPosition always starts at {0, 0}.
        return new FilterEffectBean2(type, new float[]{type.min, type.initial, type.max}, new float[]{0f, 0f});
    }

    /**
     * A new effect of the named type at its starting values; null for a name that is no effect.
     */
    public FilterEffectBean2 newEffectByType(String name) {
        EffectType type = getEffectType(name);
        return type == null ? null : newEffect(type);
    }

    /**
     * Sets the effect, in place of the one of its type set before.
     */
    public synchronized void addEffect(FilterEffectBean2 effect) {
        // null is ignored, so newEffectByType's null for an unknown name can be passed straight
        // in.
        if (effect == null) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).effectType == effect.effectType) {
                effects.set(i, effect);
                return;
            }
        }
        effects.add(effect);
    }

    public synchronized void addEffects(List<FilterEffectBean2> list) {
        for (FilterEffectBean2 effect : list) {
            addEffect(effect);
        }
    }

    public synchronized void clearEffects() {
        effects.clear();
    }

    /**
     * Copies of the effects set, for a snapshot to go back to.
     */
    public synchronized List<FilterEffectBean2> copyEffects() {
        List<FilterEffectBean2> copies = new ArrayList<>();
        // Copies are taken from the sorted list, so the snapshot is in drawing order, not in the
        // order the effects were set.
        for (FilterEffectBean2 effect : getEffectList()) {
            copies.add(effect.copy());
        }
        return copies;
    }

    /**
     * The type the ruler edits next (STRENGTH, the preset's, until another is picked).
     */
    public synchronized void setCurrentEffect(EffectType type) {
        currentType = type;
    }

    /**
     * The effect being edited; set at its starting values first if it was not set.
     */
    public synchronized FilterEffectBean2 getCurrentEffect() {
        for (FilterEffectBean2 effect : effects) {
            if (effect.effectType == currentType) {
                return effect;
            }
        }
        // Reading the current effect sets it: the new effect is added at its starting values, so
        // later reads edit the same object.
        FilterEffectBean2 effect = newEffect(currentType);
        effects.add(effect);
        return effect;
    }

    /**
     * The crop proportion (width / height) the effects ask for, 0 for the frame's own.
     */
    public synchronized float getCropRatio() {
        FilterEffectBean2 crop = findEffect(effects, EffectType.CROP.name());
        if (crop == null) {
            return 0f;
        }
        // Example: value[0] of 2.0 gives index 2 and 0.8 (4 / 5); an index of 0, below 0 or past 5
        // gives 0, the frame's own proportion.
        int index = (int) crop.value[0];
        return index > 0 && index < CROP_RATIOS.length ? CROP_RATIOS[index] : 0f;
    }

    /**
     * The filter chain of the preset filter (a name of OneTakeApp.filterMap; null or "NONE" for
     * none) and the effects set, for frames of width x height: the geometry first, then the
     * looks laid over the picture in drawing order, then one colour table holding the preset at
     * its strength and the colour adjustments. Not yet initialised: the GL thread that draws it
     * does that.
     */
    public f buildFilter(String presetName, int width, int height) {
        // The chain is built from a snapshot, so changes made while it is being built do not reach
        // it.
        List<FilterEffectBean2> list = getEffectList();
        f chain = new f();
        TransformFilter transform = new TransformFilter();
        boolean geometry = false;
        // Without a STRENGTH effect the preset is used whole, at 1.0.
        float strength = 1f;
        float exposure = 0f, contrast = 0f, saturation = 0f, temperature = 0f, tinge = 0f;
        float highlight = 0f, shadow = 0f, faded = 0f;
        for (FilterEffectBean2 effect : list) {
            float value = effect.value[1];
            switch (effect.effectType) {
                case ROTATE:
                    // Example: selectPosition[0] 1 and value[1] 2 pass 1 and 6.0; setRotation runs
                    // even when nothing changed, but the transform is used only when geometry is
                    // true.
                    transform.setRotation((int) effect.selectPosition[0], value * 3f);
                    geometry |= effect.isChanged();
                    break;
                case HORIZONTAL:
                // Their values are read after the loop for setPerspective; here they only count
                // toward geometry.
                case VERTICAL:
                    geometry |= effect.isChanged();
                    break;
                case MIRROR:
                    transform.setMirror((int) effect.value[0], value);
                    geometry |= effect.isChanged();
                    break;
                case STRENGTH:
                    // Example: 7 gives 0.7, and the starting 10 gives 1.0.
                    strength = value / 10f;
                    break;
                case EXPOSURE:
                    exposure = value;
                    break;
                case CONTRAST:
                    contrast = value;
                    break;
                case SATURATION:
                    saturation = value;
                    break;
                case TEMPERATURE:
                    temperature = value;
                    break;
                case TINGE:
                    tinge = value;
                    break;
                case HIGHLIGHT:
                    highlight = value;
                    break;
                case SHADOW:
                    shadow = value;
                    break;
                case FADED:
                    faded = value;
                    break;
                default:
                    break;
            }
        }
        FilterEffectBean2 horizontal = findEffect(list, EffectType.HORIZONTAL.name());
        FilterEffectBean2 vertical = findEffect(list, EffectType.VERTICAL.name());
        // value[1] from -5 to 5 becomes -1 to 1, so 2.5 gives 0.5; an effect that is not set gives
        // 0.
        transform.setPerspective(horizontal == null ? 0f : horizontal.value[1] / 5f,
                vertical == null ? 0f : vertical.value[1] / 5f);
        // chain.a(transform) is reached only when a geometry effect reports isChanged, so an
        // untouched clip skips the transform.
        if (geometry) {
            chain.a(transform);
        }
        for (FilterEffectBean2 effect : list) {
            // Every changed effect goes to addLook, which ignores the geometry and colour types;
            // the sorted list keeps the looks in location order.
            if (effect.isChanged()) {
                addLook(chain, effect, width, height);
            }
        }

        // The colour adjustments below are applied to the table in a fixed order, from exposure to
        // white balance, not by location.
        ColorTable table = new ColorTable(readPreset(presetName), strength);
        if (exposure != 0f) {
            // Example: exposure 5 gives a lift of 0.12, moving mid grey 0.5 to 0.62; exposure -2.5
            // moves it to 0.44.
            float lift = exposure / 5f * 0.12f;
            table.applyCurve(new float[][]{{0f, 0f}, {0.5f, 0.5f + lift}, {1f, 1f}});
        }
        if (contrast != 0f) {
            // Example: contrast 5 gives a spread of 0.12, moving 0.25 to 0.13 and 0.75 to 0.87,
            // while 0, 0.5 and 1 stay.
            float spread = contrast / 5f * 0.12f;
            table.applyCurve(new float[][]{{0f, 0f}, {0.25f, 0.25f - spread}, {0.5f, 0.5f},
                    {0.75f, 0.75f + spread}, {1f, 1f}});
        }
        if (highlight != 0f) {
            // Example: highlight 10 gives amount 1, lowering 0.5, 0.75 and 1 to 0.48, 0.62 and
            // 0.77.
            float amount = highlight / 10f;
            table.applyCurve(new float[][]{{0f, 0f}, {0.25f, 0.25f}, {0.5f, 0.5f - 0.02f * amount},
                    {0.75f, 0.75f - 0.13f * amount}, {1f, 1f - 0.23f * amount}});
        }
        if (shadow != 0f) {
            // Example: shadow 10 lifts 0 to 0.14 and 0.25 to 0.38, and the upper half stays.
            float amount = shadow / 10f;
            table.applyCurve(new float[][]{{0f, 0.14f * amount}, {0.25f, 0.25f + 0.13f * amount},
                    {0.5f, 0.5f}, {0.75f, 0.75f}, {1f, 1f}});
        }
        if (faded != 0f) {
            // Example: faded 10 moves 0 to 0.27, 0.25 to 0.34, 0.75 to 0.71 and 1 to 0.85.
            float amount = faded / 10f;
            table.applyCurve(new float[][]{{0f, 0.27f * amount}, {0.25f, 0.25f + 0.09f * amount},
                    {0.5f, 0.5f}, {0.75f, 0.75f - 0.04f * amount}, {1f, 1f - 0.15f * amount}});
        }
        if (saturation != 0f) {
            // Example: saturation 5 passes 1.6 and -5 passes 0.4; 0 would pass 1.0 and is skipped.
            table.applySaturation(1f + saturation / 5f * 0.6f);
        }
        if (temperature != 0f || tinge != 0f) {
            // Both are passed together when either is set: temperature 5 gives 0.1 and tinge -5
            // gives -0.08.
            table.applyWhiteBalance(temperature / 5f * 0.1f, tinge / 5f * 0.08f);
        }
        // The colour table goes in last, after the geometry and the looks.
        chain.a(table.toFilter());
        return chain;
    }

    /**
     * Adds the filter of one of the looks laid over the picture.
     */
    private void addLook(f chain, FilterEffectBean2 effect, int width, int height) {
        // Example: value[1] 7 gives amount 0.7; SHARPEN and TILT use value[1] directly instead.
        float amount = effect.value[1] / 10f;
        switch (effect.effectType) {
            case BEAUTIFY: {
                c_2 beautify = new c_2();
                beautify.d(amount);
                chain.a(beautify);
                break;
            }
            case SHARPEN: {
                m sharpen = new m();
                // Example: value[1] 10 passes 2.6.
                sharpen.c(0.26f * effect.value[1]);
                chain.a(sharpen);
                break;
            }
            case SKY: {
                SkyFilter sky = new SkyFilter();
                sky.setBitmap(overlay(R.drawable.sky_gradient, width, height));
                sky.h_(amount);
                chain.a(sky);
                break;
            }
            case TILT: {
                TiltShiftFilter tilt = new TiltShiftFilter();
                tilt.setCenter(0.5f, 0.5f);
                tilt.setAngle(0f);
                tilt.setFocusWidth(0.3f);
                tilt.setFalloff(1f);
                // Example: value[1] 0 gives a blur size of 1, and 10 gives 5.
                tilt.setBlurSize(effect.value[1] * 0.4f + 1f);
                chain.a(tilt);
                break;
            }
            case VIGNETTE: {
                VignetteFilter vignette = new VignetteFilter();
                vignette.setBitmap(overlay(R.drawable.vignette_020_camera_jpg_70, width, height));
                vignette.b_(amount);
                chain.a(vignette);
                break;
            }
            case GRAIN: {
                GrainFilter grain = new GrainFilter();
                grain.setBitmap(overlay(R.drawable.grains_iso_400_jpg_50, width, height));
                grain.c_(amount);
                chain.a(grain);
                break;
            }
            case LEAK: {
                int[] leaks = {R.drawable.leak_020_g05_jpg_50_left, R.drawable.leak_035_g69_jpg_50_left,
                        R.drawable.leak_040_g55_jpg_50_right, R.drawable.leak_060_g09_jpg_50_bottom};
                // the side each leak comes in from: 1 left, 2 right, 3 bottom
                int[] sides = {1, 1, 2, 3};
                // selectPosition[0] is clamped, so a value past 3 still picks the last leak
                // instead of indexing past both arrays.
                int which = Math.max(0, Math.min(3, (int) effect.selectPosition[0]));
                TextureOverlayFilter leak = new TextureOverlayFilter(0f);
                leak.setMode((int) effect.selectPosition[1]);
                leak.setOverlay(overlay(leaks[which], width, height), sides[which]);
                // Example: 1080 x 1920 gives 0.5625; max(1, height) keeps a zero height from
                // dividing by zero.
                leak.setAspectRatio(width / (float) Math.max(1, height));
                leak.e_(amount);
                chain.a(leak);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The preset's LUT table (the .dat file of its group), null for no preset or when the file
     * cannot be read.
     */
    private byte[] readPreset(String name) {
        if (name == null || "NONE".equals(name) || OneTakeApp.filterMap == null) {
            return null;
        }
        // A name already tried returns its stored table, even a null one when the file could not
        // be read, so the file is not read again.
        synchronized (presetTables) {
            if (presetTables.containsKey(name)) {
                return presetTables.get(name);
            }
        }
        FilterInfo info = OneTakeApp.filterMap.get(name);
        if (info == null) {
            return null;
        }
        byte[] table = new byte[ColorTable.TABLE_BYTES];
        // The file is read outside the lock, so two callers can read the same table at once; the
        // later put wins.
        String path = StoragePaths.getFilterDir(info.packageId) + "/" + info.key + ".dat";
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(path));
            // readFully fills exactly TABLE_BYTES: a shorter file throws EOFException, an
            // IOException, and gives null, and a longer one is read only for its first
            // TABLE_BYTES.
            in.readFully(table);
        } catch (IOException e) {
            e.printStackTrace();
            table = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (presetTables) {
            presetTables.put(name, table);
        }
        return table;
    }

    /**
     * The overlay picture, decoded at about the frame's size and kept for the next chain.
     */
    private Bitmap overlay(int resId, int width, int height) {
        // Example key: the resource id followed by "@1080x1920"; the same picture at another frame
        // size is decoded and kept separately.
        String key = resId + "@" + width + "x" + height;
        // Decoding happens under the lock, so two chains that want the same picture decode it only
        // once.
        synchronized (overlays) {
            Bitmap bitmap = overlays.get(key);
            // A bitmap recycled while still in the map is decoded again.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            Resources resources = OneTakeApp.getAppResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first decode only reads the size into outWidth and outHeight.
            BitmapFactory.decodeResource(resources, resId, options);
            int sample = 1;
            // The sample doubles while the next halving still covers the frame: a 2048 x 2048
            // picture for a 720 x 720 frame stops at sample 2 and decodes to 1024 x 1024.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
            overlays.put(key, bitmap);
            return bitmap;
        }
    }

    /**
     * Frees the overlay pictures; the next chain decodes them again.
     */
    public void release() {
        synchronized (overlays) {
            // Clearing after recycling makes the next overlay call decode fresh pictures instead
            // of finding recycled ones.
            for (Bitmap bitmap : overlays.values()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            overlays.clear();
        }
    }
}
