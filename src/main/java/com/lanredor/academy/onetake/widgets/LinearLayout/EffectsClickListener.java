/*
 * Forwards each click it receives to onEffectClick of the VideoEditEffectsLayout given at
 * creation, passing the clicked view along.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.view.View;

final class EffectsClickListener implements View.OnClickListener {
    private final VideoEditEffectsLayout layout;

    private EffectsClickListener(final VideoEditEffectsLayout layout) {
        this.layout = layout;
    }

    /**
     * The constructor is private, so this factory is the only way to get the listener.
     */
    public static View.OnClickListener create(final VideoEditEffectsLayout layout){
        return new EffectsClickListener(layout);
    }

    @Override
    public void onClick(final View view) {
        layout.onEffectClick(view);
    }
}
