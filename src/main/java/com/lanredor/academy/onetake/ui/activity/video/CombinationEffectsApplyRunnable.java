/*
 * Defers a call to applyEffects on a CombinationItemClickListener, which applies the activity's
 * current filter and then the first list as the effect list. The lists are held by reference, so
 * changes made to them before run are what get applied.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import java.util.List;

/**
 * Keeps two list references and passes them, in this order, to applyEffects; neither list is copied
 * here.
 */
final class CombinationEffectsApplyRunnable implements Runnable {
    private final CombinationItemClickListener activity;
    private final List first;
    private final List second;

    private CombinationEffectsApplyRunnable(CombinationItemClickListener activity, List first, List second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(CombinationItemClickListener activity, List first, List second) {
        return new CombinationEffectsApplyRunnable(activity, first, second);
    }

    @Override
    public void run() {
        activity.applyEffects(first, second);
    }
}
