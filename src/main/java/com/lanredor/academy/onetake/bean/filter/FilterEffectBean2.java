/*
 * Holds the setting of one image effect: its type, two float arrays of values, a selection flag
 * and an ordering index. It also maps the type to a label, a slider flag, a category and a changed
 * test. The three-argument constructor fills in the selection flag and index itself by running
 * isChanged and indexOf on the given type and arrays. copy clones both arrays, while duplicate
 * shares them, and equals and hashCode compare the arrays by content.
 */
package com.lanredor.academy.onetake.bean.filter;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.EffectManager;

import java.util.Arrays;

public class FilterEffectBean2 {
    public EffectManager.EffectType effectType;
    /**
     * Unlike the other fields, this one is private and is set only through the constructors or
     * copy. The five-argument constructor takes it as given.
     */
    private boolean itemSelect;
    public float[] value;
    public float[] selectPosition;
    /**
     * Boxed, so it holds null when the five-argument constructor receives null; equals and
     * hashCode handle that case.
     */
    public Integer index;

    /**
     * Returns copy() instead of calling super.clone(), so it never throws
     * CloneNotSupportedException even though the class does not implement Cloneable.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Package-private; used by copy, which assigns every field afterwards.
     */
    FilterEffectBean2() {
    }

    /**
     * Both arrays are cloned, so a copy does not change with the original. Calling this throws
     * NullPointerException if either array is null.
     */
    public FilterEffectBean2 copy() {
        FilterEffectBean2 filter = new FilterEffectBean2();
        filter.effectType = this.effectType;
        filter.itemSelect = this.itemSelect;
        filter.value = this.value.clone();
        filter.selectPosition = this.selectPosition.clone();
        filter.index = this.index;
        return filter;
    }

    /**
     * Arrays are compared by content with Arrays.equals, so two beans with distinct but
     * equal-valued arrays are equal. The enum is compared by identity, and index is compared
     * null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterEffectBean2 that = (FilterEffectBean2) o;
        return itemSelect == that.itemSelect &&
                effectType == that.effectType &&
                Arrays.equals(value, that.value) &&
                Arrays.equals(selectPosition, that.selectPosition) &&
                (index != null ? index.equals(that.index) : that.index == null);
    }

    /**
     * Mixes the same five fields as equals with the usual multiply-by-31 scheme. Content hashes
     * are used for the arrays, so beans that are equal always hash alike.
     */
    @Override
    public int hashCode() {
        int result = effectType != null ? effectType.hashCode() : 0;
        result = 31 * result + (itemSelect ? 1 : 0);
        result = 31 * result + Arrays.hashCode(value);
        result = 31 * result + Arrays.hashCode(selectPosition);
        result = 31 * result + (index != null ? index.hashCode() : 0);
        return result;
    }

    public FilterEffectBean2(EffectManager.EffectType effectType, boolean itemSelect, float[] value, float[] selectPosition, Integer index) {
        this.effectType = effectType;
        this.itemSelect = itemSelect;
        this.value = value;
        this.selectPosition = selectPosition;
        this.index = index;
    }

    /**
     * Unlike copy, this passes the same array objects to the new bean, so writing value[1] on the
     * duplicate also changes value[1] here. It also accepts null arrays.
     */
    public FilterEffectBean2 duplicate() {
        return new FilterEffectBean2(effectType, itemSelect, value, selectPosition, index);
    }

    /**
     * The index field is not included in the output.
     */
    @Override
    public String toString() {
        return "FilterEffectBean{" +
                "effectType=" + effectType +
                ", isItemSelect=" + itemSelect +
                ", value=" + Arrays.toString(value) +
                ", selectPosition=" + Arrays.toString(selectPosition) +
                '}';
    }

    /**
     * Derives the remaining fields: itemSelect from isChanged, then index from indexOf. The arrays
     * must be long enough for the type's test; for ROTATE, value needs two elements and
     * selectPosition needs one. A null type throws NullPointerException when switched on.
     */
    public FilterEffectBean2(EffectManager.EffectType effectType, float[] value, float[] selectPosition) {
        this.effectType = effectType;
        this.value = value;
        this.selectPosition = selectPosition;
        this.itemSelect = isChanged(effectType, value, selectPosition);
        this.index = indexOf(effectType);
    }

    // Ordering index for the effect type, -1 if it has none
    private Integer indexOf(EffectManager.EffectType type) {
        switch (type) {
            case BEAUTIFY:
                return 0;
            case CROP:
                return 1;
            case ROTATE:
                return 2;
            case HORIZONTAL:
                return 3;
            case VERTICAL:
                return 4;
            case MIRROR:
                return 5;
            case SKY:
                return 6;
            case SHARPEN:
                return 7;
            case TILT:
                return 8;
            case VIGNETTE:
                return 9;
            case GRAIN:
                return 10;
            case LEAK:
                return 11;
            case CONTRAST:
                return 12;
            case EXPOSURE:
                return 13;
            case TINGE:
            case TEMPERATURE:
                return 14;
            case SATURATION:
                return 15;
            case SHADOW:
                return 16;
            case HIGHLIGHT:
                return 17;
            case FADED:
                return 18;
            case STRENGTH:
                return 20;
            default:
                return -1;
        }
    }

    /**
     * Re-runs the test on the current fields, so the result can differ from itemSelect after value
     * is edited in place.
     */
    public boolean isChanged() {
        return isChanged(effectType, value, selectPosition);
    }

    public String getLabel() {
        return labelOf(effectType);
    }

    public boolean hasSlider() {
        return hasSliderFor(effectType);
    }

    public int getCategory() {
        return categoryOf(effectType);
    }

    /**
     * CROP and MIRROR form category 1; every other type falls into 0.
     */
    private int categoryOf(EffectManager.EffectType type) {
        switch (type) {
            case CROP:
            case MIRROR:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Returns true for eight types; the rest, including BEAUTIFY and STRENGTH, report no slider.
     */
    private boolean hasSliderFor(EffectManager.EffectType type) {
        switch (type) {
            case EXPOSURE:
            case CONTRAST:
            case SATURATION:
            case TEMPERATURE:
            case TINGE:
            case HORIZONTAL:
            case VERTICAL:
            case ROTATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each label is read from string resources through the application context, so the result
     * follows the current locale. Any type not listed returns the empty string.
     */
    private String labelOf(EffectManager.EffectType type) {
        switch (type) {
            case STRENGTH:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_STRENGTH);
            case BEAUTIFY:
                return OneTakeApp.getAppContext().getString(R.string.BUTTON_EFFECT_BEAUTY);
            case EXPOSURE:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_EXPOSURE);
            case CONTRAST:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_CONTRAST);
            case SATURATION:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_SATURATION);
            case TEMPERATURE:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_WHITE_BALANCE);
            case TINGE:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_TINT);
            case HORIZONTAL:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_HORIZONTAL_PERSPECTIVE);
            case VERTICAL:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_VERTITAL_PERSPECTIVE);
            case ROTATE:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_ROTATE);
            case SKY:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_SKY);
            case HIGHLIGHT:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_HIGHTLIGHTS_SAVE);
            case SHADOW:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_SHADOWS_SAVE);
            case FADED:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_FADE);
            case GRAIN:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_GRAINS);
            case TILT:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_TILT);
            case SHARPEN:
                return OneTakeApp.getAppContext().getString(R.string.BUTTON_EFFECT_SHARPEN);
            case VIGNETTE:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_VIGNETTE);
            case LEAK:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_LIGHT_LEAK);
            case CROP:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_CROP);
            case MIRROR:
                return OneTakeApp.getAppContext().getString(R.string.LABEL_EFFECT_MIRROR);
            default:
                return "";
        }
    }

    /**
     * Decides by type whether a setting differs from its neutral state. CROP and MIRROR test
     * value[0], and most adjustments test value[1] against 0. ROTATE also counts a nonzero
     * selectionPosition[0], and STRENGTH is unchanged only at 10. Example: STRENGTH with value {0,
     * 10} gives false and with {0, 7} gives true; ROTATE with value {0, 0} and selectionPosition
     * {5} gives true. Types not listed return false.
     */
    public boolean isChanged(EffectManager.EffectType type, float[] value, float[] selectionPosition) {
        switch (type) {
            case CROP:
            case MIRROR:
                return value[0] != 0;
            case BEAUTIFY:
            case EXPOSURE:
            case CONTRAST:
            case SATURATION:
            case TEMPERATURE:
            case TINGE:
            case HORIZONTAL:
            case VERTICAL:
            case SKY:
            case HIGHLIGHT:
            case SHADOW:
            case FADED:
            case GRAIN:
            case TILT:
            case SHARPEN:
            case VIGNETTE:
                return value[1] != 0;
            case ROTATE:
                return value[1] != 0 || selectionPosition[0] != 0;
            case LEAK:
                return value[1] != 0;
            case STRENGTH:
                return value[1] != 10;
            default:
                return false;
        }
    }
}
