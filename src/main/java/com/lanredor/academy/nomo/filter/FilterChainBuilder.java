/*
 * Builds an image filter chain from the effect recipe named "Polaroid" in the app's loaded
 * combinations, and caches the bitmaps those effects need. createFilterChain takes the effect list
 * from buildEffectList and sorts it. It adds a rotated overlay, then the texture and spatial
 * effects through applyOverlayEffect. It then collects the colour curves from applyToneEffect and
 * renders them off-screen into a 1024×32 frame buffer that feeds a lookup reader, and ends with a
 * frame overlay. Texture bitmaps, the date stamp and the preset list live on the single shared
 * instance and are reused across calls until release recycles the bitmaps.
 */
package com.lanredor.academy.nomo.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.text.TextPaint;

import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.nomo.VideoTools.CameraController.CameraFacing;
import com.lanredor.academy.nomo.VideoTools.DateFilter;
import com.lanredor.academy.nomo.VideoTools.FrameBuffer;
import com.lanredor.academy.nomo.VideoTools.GlRenderer;
import com.lanredor.academy.nomo.VideoTools.GrainFilter;
import com.lanredor.academy.nomo.VideoTools.ImageSize;
import com.lanredor.academy.nomo.VideoTools.FilterFactory;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;
import com.lanredor.academy.nomo.VideoTools.OverPercentFilter;
import com.lanredor.academy.nomo.VideoTools.PrismFilter;
import com.lanredor.academy.nomo.VideoTools.RotatedOverlayFilter;
import com.lanredor.academy.nomo.VideoTools.SkyFilter;
import com.lanredor.academy.nomo.VideoTools.TextureOverlayFilter;
import com.lanredor.academy.nomo.VideoTools.TiltShiftFilter;
import com.lanredor.academy.nomo.VideoTools.VignetteFilter;
import com.lanredor.academy.nomo.common.MatrixUtils;
import com.lanredor.academy.nomo.cache.FilterEffectFactory;
import com.lanredor.academy.nomo.common.util.BitmapUtil;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.FilterEffectComparator;
import com.lanredor.academy.nomo.common.util.FontLoader;
import com.lanredor.academy.nomo.common.util.StringUtil;
import com.lanredor.academy.nomo.bean.combination.SpecificCombination;
import com.lanredor.academy.nomo.bean.combination.SpecificsBean;
import com.lanredor.academy.nomo.bean.filterview.FilterEffectBean;
import com.olivestonelab.deecon.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;

public class FilterChainBuilder {

    /**
     * Single shared instance created lazily by getInstance; every cached bitmap and the preset
     * list below belong to it, so all callers share one cache.
     */
    private static FilterChainBuilder instance = null;
    /**
     * Decoded texture caches, each filled the first time its effect needs it and reused while not
     * recycled. A cached texture keeps the size it was first decoded at, even if a later call
     * passes a different ImageSize. release recycles all of them, after which the isRecycled
     * checks make the next use decode again.
     */
    private Bitmap skyBitmap;
    private Bitmap grainBitmap;
    private Bitmap dust1Bitmap;
    private Bitmap dust2Bitmap;
    private Bitmap dust3Bitmap;
    private Bitmap dust4Bitmap;
    private Bitmap dust5Bitmap;
    private Bitmap vignetteBitmap;
    private Bitmap leakLeftBitmap;
    private Bitmap leakLeftAltBitmap;
    private Bitmap leakRightBitmap;
    private Bitmap leakBottomBitmap;
    private Bitmap frameBitmap;
    /**
     * Beans built from the "Polaroid" combination. Random values drawn while building stay fixed
     * for as long as this list holds entries, because buildEffectList returns it as is.
     */
    private List<FilterEffectBean> presetEffects;
    /**
     * Date stamp image and the text it was drawn from; getDateBitmap compares the text to decide
     * when to redraw.
     */
    private Bitmap dateBitmap;
    private String dateText;

    private FilterChainBuilder() {
    }

    /**
     * Creates the instance on the first call and hands back the same one afterwards.
     */
    public static FilterChainBuilder getInstance() {
        if (instance == null) {
            instance = new FilterChainBuilder();
        }
        return instance;
    }

    /**
     * Assembles the chain in a fixed order: the rotated overlay, then each overlay effect in
     * sorted order, then the lookup filter built from the tone effects, then the frame overlay.
     * Only index 1 produces effects. Any other index gives an empty list, leaving just the rotated
     * overlay, a lookup source rendered from an empty tone group, and the frame.
     */
    public e createFilterChain(
            int index, ImageSize imagesize, int rotation, CameraFacing facing, FilterEffectFactory factory) {
        f groupFilter = new f();
        f toneGroup = new f();
        e filterGroup = new e();
        filterGroup.i_(0.0f);
        List<FilterEffectBean> list = buildEffectList(factory, index);
        // Sorting happens in place, so when buildEffectList returns the cached preset list, that
        // list itself is reordered. The comparator fixes the order in which both loops below add
        // filters.
        Collections.sort(list, new FilterEffectComparator());
        int size = list.size();
        int type;
        // isFront is true only when facing's ordinal is 1; it is passed with the rotation to the
        // rotated overlay.
        boolean isFront = facing.ordinal() == 1;
        FilterEffectBean effectBean;
        RotatedOverlayFilter rotatedOverlayFilter = new RotatedOverlayFilter();
        rotatedOverlayFilter.setRotation(rotation, isFront);
        groupFilter.a(rotatedOverlayFilter);
        // First pass: overlay and spatial effects go into groupFilter. The index argument is
        // always 0 here, and that is the value the bitmap loaders and the matrix helper receive.
        for (type = 0; type < size; type++) {
            effectBean = list.get(type);
            applyOverlayEffect(imagesize, 0, facing, groupFilter, effectBean);
        }
        // Second pass: colour effects are collected separately in toneGroup so they can be
        // rendered together into the lookup source below.
        for (type = 0; type < size; type++) {
            effectBean = list.get(type);
            applyToneEffect(toneGroup, effectBean, filterGroup);
        }
        // Render the tone adjustments off-screen and feed the result to the lookup filter
        FrameBuffer pixelBuffer = new FrameBuffer(1024, 32);
        GlRenderer.prepare();
        GlRenderer renderer = new GlRenderer();
        renderer.render(toneGroup, pixelBuffer);
        // glFinish blocks until the GPU has finished the render, so the buffer's output is
        // complete before it is read on the next lines.
        GLES20.glFinish();
        LutStreamReader lutReader = new LutStreamReader();
        lutReader.setLookupSource(pixelBuffer.getOutput());
        // The buffer and renderer are released only after getOutput has been handed to the lookup
        // reader; moving these releases earlier would free the render target before it is read.
        pixelBuffer.release();
        renderer.release();
        groupFilter.a(lutReader);
        OverPercentFilter percentFilter = new OverPercentFilter();
        // The frame texture is decoded once at 1344×2016 and reused on later calls until recycled.
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            frameBitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.instax2, 1344, 2016);
        }
        percentFilter.setBitmap(frameBitmap);
        groupFilter.a(percentFilter);

        return groupFilter;

    }

    /**
     * Turns one colour bean into a curve or saturation filter added to toneGroup, with value[1] as
     * the slider amount. Types with no branch add nothing, and neither do TEMPERATURE and TINGE.
     * STRENGTH instead sets filterGroup and nests it inside toneGroup.
     */
    private void applyToneEffect(f toneGroup, FilterEffectBean bean, e filterGroup) {
        n exposureCurveFilter;
        n contrastCurveFilter;
        l l;
        float f;
        n n;
        float fdelta;
        n n2;
        float f3;
        if (bean.effectType == FilterEffectFactory.FilterEffectType.STRENGTH) {
            filterGroup.f_(1.0f);
            toneGroup.a(filterGroup);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.EXPOSURE) {
            exposureCurveFilter = createToneCurveFilter();
            // Midtone lift scales linearly with value[1]. Value 5 gives f = 0.12, moving the
            // middle point to (0.5, 0.62), and value −5 gives (0.5, 0.38). Value 0 leaves the
            // identity curve.
            f = (bean.value[1] / 5.0f) * 0.12f;
            exposureCurveFilter.a(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f + f), new PointF(1.0f, 1.0f)});
            toneGroup.a(exposureCurveFilter);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.CONTRAST){
            contrastCurveFilter = createToneCurveFilter();
            // Contrast pulls the quarter point down and the three-quarter point up by the same
            // delta. Value 5 gives 0.12, so (0.25, 0.13) and (0.75, 0.87) steepen the middle; a
            // negative value flattens it.
            fdelta = (bean.value[1] / 5.0f) * 0.12f;
            contrastCurveFilter.a(new PointF[]{
                    new PointF(0.0f, 0.0f), new PointF(0.25f, 0.25f - fdelta),
                    new PointF(0.5f, 0.5f), new PointF(0.75f, 0.75f + fdelta),
                    new PointF(1.0f, 1.0f)});
            toneGroup.a(contrastCurveFilter);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.SATURATION) {
            l = createSaturationFilter();
            // Saturation factor is 1 + value / 5 × 0.6: value 5 gives 1.6, 0 gives 1.0 and −5
            // gives 0.4.
            l.c(1.0f + ((bean.value[1] / 5.0f) * 0.6f));
            toneGroup.a(l);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.TEMPERATURE) {
            // not part of the tone chain
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.TINGE) {
            // not part of the tone chain
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.HIGHLIGHT) {
            n = createToneCurveFilter();
            // ((v − 5) / 5 + 1) / 2 reduces to v / 10. Value 10 gives f3 = 1 and lowers the upper
            // curve to (0.5, 0.48), (0.75, 0.62) and (1, 0.77); value 0 leaves it straight.
            f3 = ((bean.value[1] - 5.0f) / 5.0f) + 1.0f;
            f3 = f3 / 2.0f;
            n.a(new PointF[]{
                    new PointF(0.0f, 0.0f), new PointF(0.25f, 0.25f),
                    new PointF(0.5f, 0.5f - (0.02f * f3)), new PointF(0.75f, 0.75f - (0.13f * f3)),
                    new PointF(1.0f, 1.0f - (0.23f * f3))});
            toneGroup.a(n);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.SHADOW) {
            n2 = createToneCurveFilter();
            // Same v / 10 scale; value 10 raises the dark end to (0, 0.14) and (0.25, 0.38) while
            // the upper half stays fixed.
            f3 = (((bean.value[1] - 5.0f) / 5.0f) + 1.0f) / 2.0f;
            n2.a(new PointF[]{
                    new PointF(0.0f, 0.14f * f3), new PointF(0.25f, (f3 * 0.13f) + 0.25f),
                    new PointF(0.5f, 0.5f), new PointF(0.75f, 0.75f),
                    new PointF(1.0f, 1.0f)});
            toneGroup.a(n2);
            return;
        } else if (bean.effectType == FilterEffectFactory.FilterEffectType.FADED) {
            n2 = createToneCurveFilter();
            // Value 10 lifts black to (0, 0.27) and (0.25, 0.34), and pulls down (0.75, 0.71) and
            // white to (1, 0.85), compressing the range at both ends.
            f3 = (((bean.value[1] - 5.0f) / 5.0f) + 1.0f) / 2.0f;
            n2.a(new PointF[]{
                    new PointF(0.0f, 0.27f * f3), new PointF(0.25f, (f3 * 0.09f) + 0.25f),
                    new PointF(0.5f, 0.5f), new PointF(0.75f, 0.75f - (0.04f * f3)),
                    new PointF(1.0f, 1.0f - (0.15f * f3))});
            toneGroup.a(n2);
            return;
        }

    }
    /**
     * Adds the filter for one non-colour effect to groupFilter, and most intensities are value[1]
     * / 10, so a slider value of 7 becomes 0.7. HORIZONTAL, VERTICAL, ROTATE, CROP, MIRROR and
     * types with no branch add nothing here, and colour types are left for applyToneEffect.
     */
    private void applyOverlayEffect(
            ImageSize size, int index, CameraFacing facing, f groupFilter, FilterEffectBean bean) {
        FilterEffectFactory.FilterEffectType type = bean.effectType;
        jp.co.cyberagent.android.gpuimage.c_2 filter;
        m mFilter;
        SkyFilter skyFilter;
        GrainFilter grainFilter;
        TiltShiftFilter tiltShiftFilter;
        float[] values;
        if (type == FilterEffectFactory.FilterEffectType.HORIZONTAL
                || type == FilterEffectFactory.FilterEffectType.VERTICAL
                || type == FilterEffectFactory.FilterEffectType.ROTATE) {
            // nothing to add for these types
        } else if (type == FilterEffectFactory.FilterEffectType.BEAUTIFY) {
            filter = FilterFactory.createBeautifyFilter();
            filter.d((float) bean.value[1] / 10.0f);
            groupFilter.a(filter);
        } else if (type == FilterEffectFactory.FilterEffectType.SHARPEN) {
            mFilter = new m();
            // Sharpen amount is 0.26 per step of value[1], e.g. value 5 gives 1.3.
            mFilter.c(0.26f * bean.value[1]);
            groupFilter.a(mFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.SKY) {
            skyFilter = createSkyFilter();
            if (skyBitmap == null || skyBitmap.isRecycled()) {
                // The sky texture is loaded through loadRotatedBitmap, so it is reoriented but
                // never cropped to the target aspect.
                skyBitmap = loadRotatedBitmap(size, index, facing, R.drawable.sky_gradient, false, false);
            }
            skyFilter.setBitmap(skyBitmap);
            skyFilter.h_((float) bean.value[1] / 10.0f);
            groupFilter.a(skyFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.GRAIN) {
            grainFilter = createGrainFilter();
            if (grainBitmap == null || grainBitmap.isRecycled()) {
                // Grain is loaded with needCrop true, so it is centre-cropped to the target aspect
                // before caching; the vignette below passes false and keeps its full frame.
                grainBitmap = loadBitmap(size, index, facing, R.drawable.grains_iso_400_jpg_50, true, false);
            }
            grainFilter.setBitmap(grainBitmap);
            grainFilter.c_((float) bean.value[1] / 10.0f);
            groupFilter.a(grainFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.TILT) {
            tiltShiftFilter = createTiltShiftFilter(size);
            // Blur grows by 0.4 per step from a base of 1: value 0 gives 1.0, value 5 gives 3.0.
            tiltShiftFilter.setBlurSize((bean.value[1] * 0.4f) + 1.0f);
            groupFilter.a(tiltShiftFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.VIGNETTE) {
            VignetteFilter vignetteFilter = createVignetteFilter();
            if (vignetteBitmap == null || vignetteBitmap.isRecycled()) {
                vignetteBitmap = loadBitmap(size, index, facing, R.drawable.vignette_020_camera_jpg_70, false, false);
            }
            vignetteFilter.setBitmap(vignetteBitmap);
            vignetteFilter.b_((float) bean.value[1] / 10.0f);
            groupFilter.a(vignetteFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.PRISM) {
            PrismFilter prismFilter = createPrismFilter();
            prismFilter.setIntensity(bean.value[1] / 10.0f);
            groupFilter.a(prismFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.DATE) {
            DateFilter dateFilter = createDateFilter();
            // getDateBitmap redraws only when the formatted date text changes, so repeated builds
            // with the same date share one bitmap.
            dateFilter.setBitmap(getDateBitmap());
            groupFilter.a(dateFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.DUST) {
            TextureOverlayFilter overlayFilter = new TextureOverlayFilter(0.0f);
            // The rotation matrix comes from index, which is always 0 from createFilterChain.
            overlayFilter.setMatrix(MatrixUtils.getRotationMatrix(new float[0], index));
            // selectPosition[0] chooses which of five dust textures to use, and selectPosition[1]
            // is passed to setMode. A slot outside 0–4 sets no overlay at all.
            values = bean.selectPosition;
            overlayFilter.setMode((int) values[1]);
            if (values[0] == 0.0f) {
                if (dust1Bitmap == null || dust1Bitmap.isRecycled()) {
                    dust1Bitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.dust01, size.width, size.height);
                }
                overlayFilter.setOverlay(dust1Bitmap, 0);
            } else if (values[0] == 1.0f) {
                if (dust2Bitmap == null || dust2Bitmap.isRecycled()) {
                    dust2Bitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.dust02, size.width, size.height);
                }
                overlayFilter.setOverlay(dust2Bitmap, 0);
            } else if (values[0] == 2.0f) {
                if (dust3Bitmap == null || dust3Bitmap.isRecycled()) {
                    dust3Bitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.dust03, size.width, size.height);
                }
                overlayFilter.setOverlay(dust3Bitmap, 0);
            } else if (values[0] == 3.0f) {
                if (dust4Bitmap == null || dust4Bitmap.isRecycled()) {
                    dust4Bitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.dust04, size.width, size.height);
                }
                overlayFilter.setOverlay(dust4Bitmap, 0);
            } else if (values[0] == 4.0f) {
                if (dust5Bitmap == null || dust5Bitmap.isRecycled()) {
                    dust5Bitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.dust05, size.width, size.height);
                }
                overlayFilter.setOverlay(dust5Bitmap, 0);
            }
            // Aspect ratio is width over height as a float, e.g. 1080×1920 gives 0.5625.
            overlayFilter.setAspectRatio((1.0f * size.width) / size.height);
            overlayFilter.e_(bean.value[1] / 10.0f);
            groupFilter.a(overlayFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.LEAK) {
            TextureOverlayFilter leakFilter = new TextureOverlayFilter(0.0f);
            leakFilter.setMatrix(MatrixUtils.getRotationMatrix(new float[0], index));
            // Same selection scheme as dust with four slots. The second setOverlay argument is 1
            // for both textures named left, 2 for the right one and 3 for the bottom one, whereas
            // dust always passes 0.
            values = bean.selectPosition;
            leakFilter.setMode((int) values[1]);
            if (values[0] == 0.0f) {
                if (leakLeftBitmap == null || leakLeftBitmap.isRecycled()) {
                    leakLeftBitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.leak_020_g05_jpg_50_left, size.width, size.height);
                }
                leakFilter.setOverlay(leakLeftBitmap, 1);
            } else if (values[0] == 1.0f) {
                if (leakLeftAltBitmap == null || leakLeftAltBitmap.isRecycled()) {
                    leakLeftAltBitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.leak_035_g69_jpg_50_left, size.width, size.height);
                }
                leakFilter.setOverlay(leakLeftAltBitmap, 1);
            } else if (values[0] == 2.0f) {
                if (leakRightBitmap == null || leakRightBitmap.isRecycled()) {
                    leakRightBitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.leak_040_g55_jpg_50_right, size.width, size.height);
                }
                leakFilter.setOverlay(leakRightBitmap, 2);
            } else if (values[0] == 3.0f) {
                if (leakBottomBitmap == null || leakBottomBitmap.isRecycled()) {
                    leakBottomBitmap = BitmapUtil.decodeScaledBitmap(NomoApp.getAppContext().getResources(), R.drawable.leak_060_g09_jpg_50_bottom, size.width, size.height);
                }
                leakFilter.setOverlay(leakBottomBitmap, 3);
            }
            leakFilter.setAspectRatio((1.0f * size.width) / size.height);
            leakFilter.e_(bean.value[1] / 10.0f);
            groupFilter.a(leakFilter);
        } else if (type == FilterEffectFactory.FilterEffectType.CROP) {
            // nothing to add for crop
        } else if (type == FilterEffectFactory.FilterEffectType.MIRROR) {
            //do nothing
        }
    }

    /**
     * Returns the beans for the "Polaroid" combination when index is 1, and an empty, uncached
     * list otherwise. A non-empty cached list is returned directly. When no combination has that
     * English name, an empty list comes back and nothing is cached.
     */
    private List<FilterEffectBean> buildEffectList(FilterEffectFactory factory, int index) {
        if (index != 1) {
            return new ArrayList<>();
        }
        if (StringUtil.isNotEmpty(this.presetEffects)) {
            return this.presetEffects;
        }
        String text = "Polaroid";
        SpecificCombination specificCombination = null;
        boolean empty = true;
        // Linear search for the first combination whose English name matches; later duplicates are
        // ignored.
        Iterator<SpecificCombination> iter = NomoApp.specificCombinations.iterator();
        while (iter.hasNext()) {
            SpecificCombination combination = iter.next();
            if (text.equals(combination.getName_en())) {
                specificCombination = combination;
                empty = false;
                break;
            }
        }
        if (empty){
            return new ArrayList<>();
        }
        this.presetEffects = new ArrayList<>();
        List<SpecificsBean> list = specificCombination.getSpecifics();
        // With no specifics the cached list stays empty, and since an empty list fails the
        // isNotEmpty check above, the next call searches again.
        if(list == null){
            return this.presetEffects;
        }
        for (SpecificsBean item : list) {
            // "Preset" entries are skipped. "Leak" entries get random values, and every other type
            // reads a fixed or random value.
            if (!"Preset".equals(item.getType())) {
                if ("Leak".equals(item.getType())) {
                    FilterEffectFactory.resolveEffectType(item.getType());
                    float max = 0.0f;
                    float min = 0.0f;
                    try {
                        // A bound that fails to parse is logged and left at 0, so the random draw
                        // below still runs.
                        max = Float.parseFloat(item.getValueMax());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        min = Float.parseFloat(item.getValueMin());
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                    // Picks a whole number in [min, max]. With min 2 and max 6, min + 5 × r for r
                    // in [0, 1) runs from 2 to just under 7, and truncation gives 2 to 6.
                    // randposition and randSize each fall in 0–3, matching the four leak slots in
                    // applyOverlayEffect.
                    int length = (int) (min + ((max - min) + 1.0f) * Math.random());
                    int randposition = (int) (4.0d * Math.random());
                    int randSize = (int) (4.0d * Math.random());
                    FilterEffectBean defaultEffectBean = factory.createEffectBean(FilterEffectFactory.FilterEffectType.LEAK);
                    defaultEffectBean.value[1] = length;
                    defaultEffectBean.selectPosition[0] = randposition;
                    defaultEffectBean.selectPosition[1] = randSize;
                    this.presetEffects.add(defaultEffectBean);
                } else {
                    FilterEffectBean effectBean;
                    float f;
                    String effectName = item.getValue();
                    effectBean = factory.createEffectBean(item.getType());
                    // A name that is no effect gives no bean and is left out.
                    if (effectBean == null) {
                        continue;
                    }
                    if (StringUtil.isNotEmpty(effectName)) {
                        // A fixed value is parsed with Float.parseFloat, which throws
                        // NumberFormatException on non-numeric text; nothing here catches it.
                        effectBean.value[1] = Float.parseFloat(effectName);
                    } else {
                        effectName = item.getValueMax();
                        String valueMin = item.getValueMin();
                        if (StringUtil.isNotEmpty(effectName) && StringUtil.isNotEmpty(valueMin)) {
                            f = Float.parseFloat(effectName);
                            float parseFloat = Float.parseFloat(valueMin);
                            // Same whole-number draw in [min, max] as the leak branch. If either
                            // bound is empty, value[1] keeps whatever createEffectBean set.
                            effectBean.value[1] = (int) ((Math.random() * ((f - parseFloat) + 1.0f)) + parseFloat);
                        }
                    }
                    this.presetEffects.add(effectBean);
                }
            }
        }
        return this.presetEffects;
    }

    @NonNull
    private n createToneCurveFilter() {
        return FilterFactory.createToneCurveFilter();
    }

    @NonNull
    private l createSaturationFilter() {
        return FilterFactory.createSaturationFilter();
    }

    /**
     * Builds a tilt-shift centred at (0.5, 0.5) with no angle. scaleRate works out to about 1 in
     * both branches, e.g. 1080×1920 gives 1920 × 0.5625 / 1080 = 1.0, so focus width is 0.3 and
     * falloff 1.0 for any non-zero size.
     */
    @NonNull
    private TiltShiftFilter createTiltShiftFilter(ImageSize imgSize) {
        float scaleRate;
        int dstWidth = imgSize.width;
        int dstHeight = imgSize.height;
        TiltShiftFilter tiltShiftFilter = new TiltShiftFilter();
        if (dstHeight > dstWidth) {
            scaleRate = dstHeight * ((dstWidth * 1.0f) / dstHeight) / dstWidth;
            tiltShiftFilter.setCenter(0.5f, 0.5f);
        } else {
            scaleRate = dstWidth * ((dstHeight * 1.0f) / dstWidth) / dstHeight;
            tiltShiftFilter.setCenter(0.5f, 0.5f);
        }
        tiltShiftFilter.setAngle(0.0f);
        tiltShiftFilter.setFocusWidth(0.3f * scaleRate);
        tiltShiftFilter.setFalloff(1.0f * scaleRate);
        return tiltShiftFilter;
    }

    /**
     * Reformats the current time on each call and rebuilds the image when it is missing, recycled
     * or the text differs, so the stamp follows the date without redrawing on every call.
     */
    private Bitmap getDateBitmap() {
        String text = formatTimestamp(System.currentTimeMillis());
        if (this.dateBitmap == null || this.dateBitmap.isRecycled() || (!text.equals(this.dateText))) {
            this.dateText = text;
            renderDateText();
        }
        return this.dateBitmap;
    }

    /**
     * Draws dateText one character at a time, with a gap of a tenth of the font size between
     * characters and 15 px padding on every side. Width is the sum of character widths plus one
     * gap per pair plus 30; e.g. at a 120 px font the gap is 12, so ten characters add 108 px of
     * gaps. Both measuring and drawing truncate to int after each character, so drawn positions
     * track the measured width.
     */
    private void renderDateText() {
        char[] letters = this.dateText.toCharArray();
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-36352);
        textPaint.setTypeface(FontLoader.loadTypeface(NomoApp.getAppContext()));
        textPaint.setShadowLayer(10.0f, 0.0f, 0.0f, -2130742784);
        int fontSize = DensityUtil.dpToPx(40.0f);
        textPaint.setTextSize(fontSize);
        int gap = (int) (0.1f * fontSize);
        int textPadding = 15;
        // Height is the font's ascent plus descent plus 30 px of padding.
        int textHeight = ((int) (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()))) + (15 * 2);
        int bwidth = 0;
        for (int i = 0; i < letters.length; i++) {
            if (i == letters.length - 1) {
                bwidth = (int) (((float) bwidth) + textPaint.measureText(String.valueOf(letters[i])));
            } else {
                bwidth = (int) (((float) bwidth) + (gap + textPaint.measureText(String.valueOf(letters[i]))));
            }
        }
        bwidth += 15 * 2;
        this.dateBitmap = Bitmap.createBitmap(bwidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.dateBitmap);
        canvas.drawColor(65280);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        int left = 15;
        int offset = (int) (textPadding + Math.abs(textPaint.ascent()));
        // Baseline sits padding plus ascent from the top, shifted down a further half gap.
        int top = offset + (gap / 2);
        for (char c : letters) {
            canvas.drawText(String.valueOf(c), (float) left, (float) top, textPaint);
            left = (int) (((float) left) + (textPaint.measureText(String.valueOf(c)) + gap));
        }

    }

    /**
     * Pattern is a literal apostrophe, a two-digit year, then month and day separated by spaces,
     * in the default locale and time zone.
     */
    private String formatTimestamp(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("''yy MM dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(timestamp));
    }

    /**
     * Decodes resId near the target size and reorients it with a matrix chosen from facing, index
     * and mBackCamera. It then optionally centre-crops it to the target aspect and trims each side
     * to an even length. Returns null if a stage returns null or memory runs out.
     */
    private Bitmap loadBitmap(ImageSize size, int index, CameraFacing facing, int resId, boolean needCrop, boolean mBackCamera) {
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            // Callers here always pass mBackCamera false and index 0, so a back camera takes the
            // -180 rotation with a vertical flip. For other facings only index 270 adds a turn.
            if (!mBackCamera) {
                if (facing == CameraFacing.BACK) {
                    if (index == 0) {
                        matrix.postRotate(-180.0f);
                        matrix.postScale(1.0f, -1.0f);
                    } else if (index == 90) {
                        matrix.postScale(-1.0f, 1.0f);
                    } else if (index == 180) {
                        matrix.postRotate(-180.0f);
                        matrix.postScale(-1.0f, 1.0f);
                    } else if (index == 270) {
                        matrix.postScale(1.0f, -1.0f);
                    }
                } else if (index == 270) {
                    matrix.postRotate(180.0f);
                }
            } else {
                matrix.postRotate(180.0f);
            }
            Bitmap overlayBitmap = BitmapUtil.decodeSampledBitmap(NomoApp.getAppContext().getResources(), resId, size.width, size.height);
            bitmap = overlayBitmap;

            Bitmap resized = BitmapUtil.transformBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix, false);
            bitmap = resized;
            if (resized == null) {
                return null;
            }
            int width = resized.getWidth();
            int height = resized.getHeight();
            int newWidth = width;
            int newHeight = height;
            int x = 0;
            int y = 0;
            // Both ratios are long side over short side, so orientation is ignored. Target
            // 1080×1920 gives 1.78, and a 2000×1000 texture gives 2.0, so width is cut to 1777
            // with x = 111. A 1000×2000 texture also gives 2.0, but 1777 exceeds its width, x goes
            // negative and the full width is kept. When the texture is squarer than the target,
            // height is cut to width / targetScale instead.
            if (needCrop) {
                int targetWidth = size.width;
                int targetHeight = size.height;
                float targetScale;
                float resizedScale;
                if (targetWidth < targetHeight) {
                    targetScale = (1.0f * targetHeight) / targetWidth;
                } else {
                    targetScale = (1.0f * targetWidth) / targetHeight;
                }
                if (width > height) {
                    resizedScale = (1.0f * width) / height;
                } else {
                    resizedScale = (1.0f *height) / width;
                }
                if (targetScale <= resizedScale) {
                    newWidth = (int) (targetScale * height);
                    x = (resized.getWidth() - newWidth) / 2;
                    if (x < 0) {
                        newWidth = resized.getWidth();
                        x = 0;
                    }
                } else {
                    newHeight = (int) ((1.0f * width) / targetScale);
                    y = (resized.getHeight() - newHeight) / 2;
                    if (y < 0) {
                        newHeight = resized.getHeight();
                        y = 0;
                    }
                }
            }
            Bitmap cropped = BitmapUtil.cropBitmap(resized, x, y, newWidth, newHeight);
            bitmap = cropped;
            if (cropped == null) {
                return null;
            }
            System.gc();
            int finalWidth = cropped.getWidth();
            int finalHeight = cropped.getHeight();
            // Odd sizes drop one pixel, e.g. 1777×1000 becomes 1776×1000.
            bitmap = Bitmap.createScaledBitmap(cropped, finalWidth - (finalWidth % 2), finalHeight - (finalHeight % 2), false);
            System.gc();
            return bitmap;
        } catch (OutOfMemoryError e) {
            // bitmap always holds the latest stage, so the catch recycles that stage before
            // logging and returning null.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            e.printStackTrace();
            System.gc();
        }
        return null;
    }

    /**
     * SkyFilter and VignetteFilter are constructed directly, while the other helpers obtain their
     * filters from FilterFactory.
     */
    @NonNull
    private SkyFilter createSkyFilter() {
        return new SkyFilter();
    }

    @NonNull
    private GrainFilter createGrainFilter() {
        return FilterFactory.createGrainFilter();
    }

    @NonNull
    private VignetteFilter createVignetteFilter() {
        return new VignetteFilter();
    }

    @NonNull
    private PrismFilter createPrismFilter() {
        return FilterFactory.createPrismFilter();
    }

    private DateFilter createDateFilter() {
        return FilterFactory.createDateFilter();
    }

    /**
     * Follows the same pipeline as loadBitmap but with a different orientation table and no aspect
     * crop. The crop covers the whole bitmap, so only the rotation and the even-size trim change
     * the result.
     */
    private Bitmap loadRotatedBitmap(
            ImageSize size, int index, CameraFacing facing, int resId, boolean needRotate, boolean mIsFormal) {
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            // With index 0 and a back camera the texture turns 270 degrees; front-facing textures
            // turn 180 only at index 270.
            if (!mIsFormal) {
                if (facing == CameraFacing.BACK) {
                    if (index == 0) {
                        matrix.postRotate(270.0f);
                    } else if (index == 90) {
                        matrix.postScale(-1.0f, 1.0f);
                    } else if (index == 180) {
                        matrix.postRotate(90.0f);
                    } else if (index == 270) {
                        matrix.postRotate(180.0f);
                    }
                } else if (index == 270) {
                    matrix.postRotate(180.0f);
                }
            } else {
                matrix.postRotate(180.0f);
            }
            Bitmap overlayBitmap = BitmapUtil.decodeSampledBitmap(NomoApp.getAppContext().getResources(), resId, size.width, size.height);
            bitmap = overlayBitmap;
            if (overlayBitmap == null) {
                return null;
            }
            System.gc();
            Bitmap resized = BitmapUtil.transformBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix, false);
            bitmap = resized;
            if (resized == null) {
                return null;
            }
            Bitmap resized2 = BitmapUtil.cropBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight());
            bitmap = resized2;
            if (resized2 == null) {
                return null;
            }
            System.gc();
            int resizedWidth = resized2.getWidth();
            int resizedHeight = resized2.getHeight();
            Bitmap finalResizedBitmap = Bitmap.createScaledBitmap(resized2, resizedWidth - (resizedWidth % 2), resizedHeight - (resizedHeight % 2), false);
            System.gc();
            return finalResizedBitmap;
        } catch (OutOfMemoryError oom){
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            oom.printStackTrace();
            System.gc();
            return null;
        }
    }

    /**
     * Recycles every cached bitmap but keeps the preset list and dateText. The next build
     * therefore reuses the same random values, and getDateBitmap redraws because its bitmap is
     * recycled.
     */
    public void release(){
        BitmapUtil.recycleBitmap(this.dust1Bitmap);
        BitmapUtil.recycleBitmap(this.dust2Bitmap);
        BitmapUtil.recycleBitmap(this.dust3Bitmap);
        BitmapUtil.recycleBitmap(this.dust4Bitmap);
        BitmapUtil.recycleBitmap(this.dust5Bitmap);
        BitmapUtil.recycleBitmap(this.vignetteBitmap);
        BitmapUtil.recycleBitmap(this.grainBitmap);
        BitmapUtil.recycleBitmap(this.leakLeftBitmap);
        BitmapUtil.recycleBitmap(this.leakLeftAltBitmap);
        BitmapUtil.recycleBitmap(this.leakRightBitmap);
        BitmapUtil.recycleBitmap(this.leakBottomBitmap);
        BitmapUtil.recycleBitmap(this.skyBitmap);
        BitmapUtil.recycleBitmap(this.dateBitmap);
        BitmapUtil.recycleBitmap(this.frameBitmap);
    }
}
