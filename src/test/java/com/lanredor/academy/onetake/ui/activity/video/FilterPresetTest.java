/*
 * Checks the preset colour filters of the filter tab, and the combinations that set a preset and
 * several effects together. Presets are tapped by position in the filter row or the group row. The
 * preview is judged by comparing the colour it renders for a grid point with presetColour, the
 * same point passed through the preset's table alone. Combinations come from filterRecyclerView
 * once the like-filter tab shows it. The first one is applied on a worker thread, so pickPolaroid
 * waits until its FADED value lands.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.location.EffectManager.EffectType;
import com.lanredor.academy.onetake.media.CaptureModeUtil;

import org.junit.Test;

/**
 * The preset (LUT) filters of the filter tab: the filter row ("NONE", Warm, Cool, Silver from the
 * bundled config), the group row (none, Classic, Mono) and the strength of the chosen preset; and
 * the combinations, which set a preset and effects at once.
 */
public class FilterPresetTest extends EditScreenTestBase {

    @Test
    public void aTappedPresetColoursThePreviewThroughItsLutAndShowsItsNameAndGroup() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        // Position 2 of the filter row is Cool, since position 0 is NONE.
        clickItem(screen.filter_list_recyclerview, 2);

        assertEquals("Cool", screen.selectedFilterName);
        assertArrayEquals(presetColour("Cool", 5, 20, 9), previewColour(screen, 5, 20, 9));
        // The name shown over the preview comes from the preset's title in OneTakeApp.filterMap,
        // not from its key.
        assertEquals(OneTakeApp.filterMap.get("Cool").title, screen.capture_filter_name_tv.getText().toString());
    }

    @Test
    public void aTappedGroupNameTakesTheGroupsFirstFilter() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));

        // Group row position 2 is Mono, whose first filter, Silver, sits at index 3 of the filter
        // row.
        clickItem(screen.filter_group_name_rv, 2);

        assertEquals("Silver", screen.selectedFilterName);
        assertArrayEquals(presetColour("Silver", 30, 2, 17), previewColour(screen, 30, 2, 17));
        assertEquals(3, screen.currentFilterIndex);
    }

    @Test
    public void tappingTheChosenPresetAgainOpensItsStrengthRulerButNoneHasNoStrength() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        // The first tap chooses Warm; the second tap on the same preset opens its strength ruler
        // at its full 10.
        clickItem(screen.filter_list_recyclerview, 1);

        clickItem(screen.filter_list_recyclerview, 1);
        assertEquals(View.VISIBLE, screen.filter_rule_ll.getVisibility());
        assertEquals(EffectType.STRENGTH, screen.seekBar.getEffectType());
        assertEquals(10f, screen.seekBar.getValue(), 0f);
        settleUntil("the ruler laid out", () -> screen.seekBar.getWidth() > 0);
        int width = screen.seekBar.getWidth() - screen.seekBar.getPaddingLeft() - screen.seekBar.getPaddingRight();
        // Drags from x at the track's width to half of it, bringing the strength down to half.
        drag(screen.seekBar, width, width / 2f, 10);
        // half the preset: halfway between the colour as it is (grid point 20 of 31) and the preset's
        int[] preset = presetColour("Warm", 20, 20, 20);
        int[] half = previewColour(screen, 20, 20, 20);
        for (int c = 0; c < 3; c++) {
            // With 20 of 31 on every channel, the untouched colour is 20*255/31, about 164.5. Half
            // strength must land within 1 of the midpoint between that and the preset's colour.
            assertEquals((20 * 255 / 31f + preset[c]) / 2, half[c], 1f);
        }
        click(screen.save_bottom_effect);

        // NONE is chosen and then tapped again; having no strength, it opens no ruler.
        clickItem(screen.filter_list_recyclerview, 0);
        clickItem(screen.filter_list_recyclerview, 0);
        assertEquals(View.GONE, screen.filter_rule_ll.getVisibility());
    }

    @Test
    public void aCombinationSetsItsEffectsAndItsPresetWhenNoneIsChosenAndResetsTheEffectsBefore() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        click(screen.filter_tab_like_filter_ll);
        assertEquals(View.VISIBLE, screen.filterRecyclerView.getVisibility());

        pickPolaroid(screen);
        assertEquals(4f, value(screen, EffectType.GRAIN), 0f);
        assertEquals(-1f, value(screen, EffectType.CONTRAST), 0f);
        assertEquals(3f, value(screen, EffectType.HIGHLIGHT), 0f);
        // a GIF takes no light leak from a combination
        assertEquals(0f, value(screen, EffectType.LEAK), 0f);
        assertEquals("NONE", screen.selectedFilterName);

        // Combination 1 sets Warm and resets the effects first, so Polaroid's grain of 4 goes back
        // to 0.
        clickItem(screen.filterRecyclerView, 1);
        assertEquals("Warm", screen.selectedFilterName);
        assertEquals(0f, value(screen, EffectType.GRAIN), 0f);
    }

    @Test
    public void aCombinationKeepsAChosenPresetAndTheBeautyAndCrop() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        // Cool is chosen before the combination, and beauty and a square crop are added on top of
        // Polaroid.
        clickItem(screen.filter_list_recyclerview, 2);
        click(screen.filter_tab_like_filter_ll);
        pickPolaroid(screen);
        click(screen.filter_tag_effect_rl);
        click(screen.filter_beauty_anim);
        // Effect list position 0 is crop and cropOptionsView child 1 the square, as in the effect
        // tab tests.
        clickItem(screen.findViewById(R.id.filter_effect_list_rv), 0);
        click(((ViewGroup) screen.cropOptionsView).getChildAt(1));
        click(screen.save_bottom_effect);
        click(screen.filter_tag_filter_rl);

        // Combination 2 must leave Cool, beauty 5 and the 1:1 crop ratio in place.
        clickItem(screen.filterRecyclerView, 2);

        assertEquals("Cool", screen.selectedFilterName);
        assertEquals(5f, value(screen, EffectType.BEAUTIFY), 0f);
        assertEquals(1f, screen.effectManager.getCropRatio(), 0f);
    }

    @Test
    public void aPhotosCombinationPicksItsLightLeakWithinTheGivenRange() throws Exception {
        // A one-frame picture capture, for which a combination does take a light leak.
        FilterActivity screen = openFromCapture(frames(1), captureIntent(CaptureModeUtil.TYPE_PICTURE));
        click(screen.filter_tab_like_filter_ll);

        // the leak's default goes in first and takes its drawn value later in the same pass
        pickPolaroid(screen);

        FilterEffectBean2 leak = effect(screen, EffectType.LEAK);
        // The strength must fall in 2..5 and both positions in 0..3, one for each of the four
        // leaks. The test asserts only these ranges.
        assertTrue(leak.value[1] + " in 2..5", leak.value[1] >= 2 && leak.value[1] <= 5);
        assertTrue(leak.selectPosition[0] >= 0 && leak.selectPosition[0] <= 3);
        assertTrue(leak.selectPosition[1] >= 0 && leak.selectPosition[1] <= 3);
    }

    /** The first combination is applied on a worker thread: this waits for it. */
    private static void pickPolaroid(FilterActivity screen) throws Exception {
        // Combination row position 3 is Polaroid; FADED reaching 4 shows the worker's settings
        // have been applied.
        clickItem(screen.filterRecyclerView, 3);
        settleUntil("Polaroid applied", () -> value(screen, EffectType.FADED) == 4f);
    }

    /** The effect's value, its type's starting one while unset. */
    private static float value(FilterActivity screen, EffectType type) {
        FilterEffectBean2 effect = effect(screen, type);
        // An unset effect reads as its type's initial value, so the assertions need not tell an
        // absent effect from a default one.
        return effect == null ? type.initial : effect.value[1];
    }
}
