/*
 * Mutable pair of a selected filter button index and its progress value, set and read through
 * plain accessors with no range checks; both start at zero until set.
 */
package com.lanredor.academy.nomo.bean;

public class FilterEffectInfo {

    /**
     * index of button(filter) selected
     */
    private int filterEffectSelButton;

    /**
     * selected progress each filter setting progress
     */
    private float filterEffectProgress;

    public int getFilterEffectSelButton() {
        return filterEffectSelButton;
    }

    public void setFilterEffectSelButton(int filterEffectSelButton) {
        this.filterEffectSelButton = filterEffectSelButton;
    }

    public float getFilterEffectProgress() {
        return filterEffectProgress;
    }

    public void setFilterEffectProgress(float filterEffectProgress) {
        this.filterEffectProgress = filterEffectProgress;
    }
}
