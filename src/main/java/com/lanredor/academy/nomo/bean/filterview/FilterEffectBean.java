/*
 * Holds one effect's type and settings in public, mutable fields. The constructor keeps the arrays
 * it is given instead of copying them, so a change through either reference shows in both.
 * filterLocation is boxed and can be null.
 */
package com.lanredor.academy.nomo.bean.filterview;

import com.lanredor.academy.nomo.cache.FilterEffectFactory;

/**
 * One effect of a filter combination. value holds min, current and max of its strength;
 * selectPosition holds its choices (for a light leak or dust: which texture, and its size step).
 * Effects are applied in the order of filterLocation.
 */
public class FilterEffectBean {
    public FilterEffectFactory.FilterEffectType effectType;
    public float[] value;
    public float[] selectPosition;
    public Integer filterLocation;

    public FilterEffectBean(FilterEffectFactory.FilterEffectType effectType, float[] value, float[] selectPosition, Integer filterLocation) {
        this.effectType = effectType;
        this.value = value;
        this.selectPosition = selectPosition;
        this.filterLocation = filterLocation;
    }
}
