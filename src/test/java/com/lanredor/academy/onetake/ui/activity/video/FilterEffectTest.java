/*
 * Drives the edit screen's effect tab end to end on a twenty-frame GIF capture. Each test opens a
 * fresh screen and picks an effect by its position in the tab's list. It then works the effect's
 * control with taps or drags. Finally it reads back the FilterEffectBean2 the screen keeps for
 * each EffectType, the colour the preview renders for a grid point, or the stages of the preview's
 * filter chain. The tests share no state, so their order does not matter.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.TransformFilter;
import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.location.EffectManager.EffectType;
import com.lanredor.academy.onetake.media.CaptureModeUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The effect tab: each effect of its list opens the ruler (done keeps the change, cancel and back
 * drop it), the tools of the light leak, crop, quarter turn and mirror, and the beauty switch.
 * The colour effects end up in the preview's colour table, the geometry ones in its transform.
 */
public class FilterEffectTest extends EditScreenTestBase {

    /**
     * Positions in the effect tab's list, used both to open an effect and to index effectNames. A
     * reordered list shifts every test that uses them.
     */
    private static final int CROP = 0;
    private static final int ROTATE = 1;
    private static final int MIRROR = 4;
    private static final int EXPOSURE = 5;
    private static final int SATURATION = 7;
    private static final int TEMPERATURE = 8;
    private static final int LEAK = 18;

    @Test
    public void anEffectSetWithTheRulerIsKeptWithDoneAndMarkedInTheList() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        assertEquals(View.GONE, screen.filter_stablize_rl.getVisibility());

        openEffect(screen, EXPOSURE);
        assertEquals(View.VISIBLE, screen.filter_rule_ll.getVisibility());
        // The ruler opens at 0 for an effect never set, so the later move of 3 is read back as
        // exactly 3.
        assertEquals(0f, screen.seekBar.getValue(), 0f);
        moveRuler(screen, 3);
        click(screen.save_bottom_effect);

        assertEquals(View.GONE, screen.filter_rule_ll.getVisibility());
        // value[1] holds the ruler's amount; value[0] serves other purposes, such as the mirror's
        // mode further down.
        assertEquals(3f, effect(screen, EffectType.EXPOSURE).value[1], 0f);
        // A kept effect's name in the list gains a trailing bullet, which is how the list marks it
        // as set.
        assertTrue(screen.effectNames.get(EXPOSURE).endsWith(" •"));
        // mid grey is lifted
        assertTrue(previewColour(screen, 16, 16, 16)[1] > 16 * 255 / 31 + 10);
    }

    @Test
    public void cancelAndBackPutTheEffectsBackAsTheyWere() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        openEffect(screen, SATURATION);
        moveRuler(screen, -5);
        click(screen.save_bottom_effect);

        // Reopening saturation starts from the kept -5. The +10 move is then dropped by the cancel
        // icon, which lives in the effect tab's own view.
        openEffect(screen, SATURATION);
        moveRuler(screen, 10);
        click(screen.effectTabView.findViewById(R.id.filter_effect_cancel_iv));
        assertEquals(-5f, effect(screen, EffectType.SATURATION).value[1], 0f);

        openEffect(screen, TEMPERATURE);
        moveRuler(screen, 2);
        // Back while the ruler is open behaves as a cancel. An effect never kept leaves no record,
        // so effect() gives null rather than a zero-valued bean.
        screen.onBackPressed();
        assertNull(effect(screen, EffectType.TEMPERATURE));
        assertEquals(View.GONE, screen.filter_rule_ll.getVisibility());
    }

    @Test
    public void aLightLeakIsPickedFromItsFourAndStartsHalfStrong() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        openEffect(screen, LEAK);
        // A light leak opens its own detail row of four leaks, besides the ruler.
        assertEquals(View.VISIBLE, screen.filter_effect_leak_detail.getVisibility());

        click(screen.filter_effect_leak3);

        FilterEffectBean2 leak = effect(screen, EffectType.LEAK);
        // selectPosition[0] is zero-based, so the third leak is stored as 2.
        assertEquals(2f, leak.selectPosition[0], 0f);
        // A freshly picked leak starts at 5, and the ruler shows the same value.
        assertEquals(5f, leak.value[1], 0f);
        assertEquals(5f, screen.seekBar.getValue(), 0f);
        // The picked leak is drawn fully opaque and the others at 0.4. The beauty switch uses the
        // same alpha pair for on and off.
        assertEquals(1f, screen.filter_effect_leak3.getAlpha(), 0f);
        assertEquals(0.4f, screen.filter_effect_leak1.getAlpha(), 0f);
    }

    @Test
    public void aCropProportionCutsThePreviewAndItsFrameMovesTheCutWithinTheFrame() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        openEffect(screen, CROP);
        // Crop has no ruler; its proportions row takes the ruler's place.
        assertEquals(View.GONE, screen.seekBar.getVisibility());
        ViewGroup proportions = (ViewGroup) screen.cropOptionsView;
        // Child 2 reading 4:5 pins the order of the proportions row, which the clicks by index
        // below depend on.
        assertEquals("4:5", ((TextView) proportions.getChildAt(2)).getText().toString());

        // Child 1 is the square proportion, so the surface's layout height must equal its width.
        click(proportions.getChildAt(1));
        RelativeLayout.LayoutParams surface = (RelativeLayout.LayoutParams) screen.mSurfaceView.getLayoutParams();
        assertEquals(surface.height, surface.width);
        assertEquals(View.VISIBLE, screen.custom_crop_View.getVisibility());
        // getWidth is 0 until a layout pass, and the drag maths below needs the real width.
        settleUntil("the crop frame laid out", () -> screen.custom_crop_View.getWidth() > 0);
        // the frame is 4:3, so the square cut moves sideways over the quarter it leaves out
        float room = screen.custom_crop_View.getWidth() - screen.custom_crop_View.getCropRect().width();
        // Drags across from x 100. A quarter of the free room moves the offset to 0.5, and twice
        // the room overshoots and stops at 1, the far edge.
        drag(screen.custom_crop_View, 100, 100 + room / 4, 10);
        assertEquals(0.5f, screen.cropOffsetX, 0.01f);
        drag(screen.custom_crop_View, 100, 100 + room * 2, 10);
        assertEquals(1f, screen.cropOffsetX, 0f);

        // Child 0 drops the crop: the frame hides and the surface goes back to the full screen
        // width.
        click(proportions.getChildAt(0));
        assertEquals(View.GONE, screen.custom_crop_View.getVisibility());
        assertEquals(screen.screenWidth, screen.mSurfaceView.getLayoutParams().width);
    }

    @Test
    public void eachTapOfTheQuarterTurnTurnsTheFrameAndFourComeBackRound() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        openEffect(screen, ROTATE);
        assertEquals(View.VISIBLE, screen.filter_effect_rotation_rotate90.getVisibility());

        // One tap stores quarter turn 1 and adds a transform stage to the preview's chain.
        click(screen.filter_effect_rotation_rotate90);
        assertEquals(1f, effect(screen, EffectType.ROTATE).selectPosition[0], 0f);
        assertTrue(turned(screen));
        // Three more taps make four quarter turns. The count wraps to 0, and with nothing turned
        // the transform stage leaves the chain.
        for (int i = 0; i < 3; i++) {
            click(screen.filter_effect_rotation_rotate90);
        }
        assertEquals(0f, effect(screen, EffectType.ROTATE).selectPosition[0], 0f);
        assertFalse(turned(screen));
    }

    @Test
    public void aMirrorModeShowsTheSliderOfItsAxis() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        openEffect(screen, MIRROR);
        ViewGroup modes = (ViewGroup) screen.findViewById(R.id.filter_mirror_options_ll);

        // Mode child 1 stores 1 in value[0]. Child 0 stores 0 and hides the slider, so the slider
        // belongs only to a mirroring mode.
        click(modes.getChildAt(1));
        assertEquals(1f, effect(screen, EffectType.MIRROR).value[0], 0f);
        assertEquals(View.VISIBLE, screen.mirrorSeekBar.getVisibility());
        settleUntil("the slider laid out", () -> screen.mirrorSeekBar.getWidth() > 0);
        // Dragging from the left edge to the full width puts the slider at its top, read back as 1
        // in value[1].
        drag(screen.mirrorSeekBar, 0, screen.mirrorSeekBar.getWidth(), 5);
        assertEquals(1f, effect(screen, EffectType.MIRROR).value[1], 0f);

        click(modes.getChildAt(0));
        assertEquals(0f, effect(screen, EffectType.MIRROR).value[0], 0f);
        assertEquals(View.GONE, screen.mirrorSeekBar.getVisibility());
    }

    @Test
    public void theBeautySwitchTurnsBeautyOnAndOffAndACaptureCanAskForIt() throws Exception {
        FilterActivity screen = openFromCapture(frames(20));
        // The beauty switch sits in the effect tab itself, so only the tab is opened, not an
        // effect of its list.
        click(screen.filter_tag_effect_rl);

        // Each tap toggles value[1] between 5 and 0, with alpha 1 and 0.4 showing on and off.
        click(screen.filter_beauty_anim);
        assertEquals(5f, effect(screen, EffectType.BEAUTIFY).value[1], 0f);
        assertEquals(1f, screen.filter_beauty_anim.getAlpha(), 0f);
        click(screen.filter_beauty_anim);
        assertEquals(0f, effect(screen, EffectType.BEAUTIFY).value[1], 0f);
        assertEquals(0.4f, screen.filter_beauty_anim.getAlpha(), 0f);

        // A capture intent carrying BeautyIntent true opens the screen with beauty already on at
        // 5.
        Intent withBeauty = captureIntent(CaptureModeUtil.TYPE_GIF).putExtra("BeautyIntent", true);
        FilterActivity beautified = openFromCapture(frames(20), withBeauty);
        assertEquals(5f, effect(beautified, EffectType.BEAUTIFY).value[1], 0f);
        assertEquals(1f, beautified.filter_beauty_anim.getAlpha(), 0f);
    }

    /** Whether the preview's chain has a transform stage (the geometry). */
    private static boolean turned(FilterActivity screen) throws Exception {
        // Rendering is drained first, so the chain that is read is the one the render loop last
        // built.
        drainRenderLoop(screen);
        // filter and filters are private fields read by reflection, so renaming either breaks this
        // helper without a compile error.
        Object chain = ReflectionHelpers.getField(screen.mSurfaceView, "filter");
        return ReflectionHelpers.<List<?>>getField(chain, "filters").stream().anyMatch(s -> s instanceof TransformFilter);
    }
}
