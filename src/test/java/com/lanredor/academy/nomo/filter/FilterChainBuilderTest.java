/*
 * Builds the filter chain for combination 1 on a 600×800 back-camera picture and checks by
 * reflection which filter classes it holds, in what order, and the strengths derived from the
 * combination's settings. The test first waits until NomoApp.specificCombinations has entries and
 * only then builds. The chain's private filters list and each filter's private fields are read
 * through the field helper, which searches up the class hierarchy.
 */
package com.lanredor.academy.nomo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.VideoTools.CameraController.CameraFacing;
import com.lanredor.academy.nomo.VideoTools.GrainFilter;
import com.lanredor.academy.nomo.VideoTools.ImageSize;
import com.lanredor.academy.nomo.VideoTools.OverPercentFilter;
import com.lanredor.academy.nomo.VideoTools.RotatedOverlayFilter;
import com.lanredor.academy.nomo.VideoTools.SkyFilter;
import com.lanredor.academy.nomo.VideoTools.TextureOverlayFilter;
import com.lanredor.academy.nomo.VideoTools.TiltShiftFilter;
import com.lanredor.academy.nomo.VideoTools.VignetteFilter;
import com.lanredor.academy.nomo.cache.FilterEffectFactory;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.e;

import org.junit.Test;

public class FilterChainBuilderTest extends NomoTestCase {

    /**
     * SpecificCombinations.json's Polaroid: a light leak of strength 2 to 5, grain 4, vignette 5,
     * sky 3, tilt-shift 2, and tone steps baked into one LUT; the instant film's frame on top.
     */
    @Test
    public void polaroidGivesItsOverlaysInDrawingOrderThenItsToneLutThenTheFilmFrame() throws Exception {
        await("the combinations are loaded", () -> NomoApp.specificCombinations.size() > 0);
        ImageSize picture = new ImageSize();
        picture.width = 600;
        picture.height = 800;

        e chain = FilterChainBuilder.getInstance().createFilterChain(1, picture, 0, CameraFacing.BACK, new FilterEffectFactory());

        // The element classes are compared as one list, so a filter that is missing, extra or
        // moved fails the test.
        List<Object> filters = field(chain, "filters");
        List<Class<?>> kinds = new ArrayList<>();
        for (Object filter : filters) {
            kinds.add(filter.getClass());
        }
        assertEquals(Arrays.asList(RotatedOverlayFilter.class, SkyFilter.class, TiltShiftFilter.class,
                VignetteFilter.class, GrainFilter.class, TextureOverlayFilter.class,
                LutStreamReader.class, OverPercentFilter.class), kinds);
        // The indices here rely on the order asserted above: 1 is the sky filter, 2 tilt-shift, 3
        // vignette, 4 grain and 5 the texture overlay that holds the leak. Steps become tenths, so
        // sky 3 gives 0.3, vignette 5 gives 0.5 and grain 4 gives 0.4.
        assertEquals(0.3f, (float) field(filters.get(1), "intensity"), 1e-6f);
        // Tilt-shift is not a tenth: its 2 steps become a blur size of 2 × 0.4 + 1 = 1.8.
        assertEquals(2 * 0.4f + 1f, (float) field(filters.get(2), "blurSize"), 1e-6f);
        assertEquals(0.5f, (float) field(filters.get(3), "intensity"), 1e-6f);
        assertEquals(0.4f, (float) field(filters.get(4), "intensity"), 1e-6f);
        float leak = field(filters.get(5), "intensity");
        // The leak's strength is only bounded, so any value from 0.2 to 0.5 passes, which matches
        // its setting of 2 to 5 steps.
        assertTrue("leak " + leak, leak >= 0.2f && leak <= 0.5f);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only when no class in the hierarchy declares the name.
        throw new NoSuchFieldException(name);
    }
}
