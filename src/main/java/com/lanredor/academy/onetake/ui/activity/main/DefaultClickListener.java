/*
 * Supplies one shared click listener that hands every click to the static
 * HomeTabActivity.onNoOpClick; because it holds no state, getInstance always returns the same
 * object.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.view.View;

/**
 * Stateless singleton click listener. Forwards the click to
 * {@link HomeTabActivity#onNoOpClick}.
 */
final class DefaultClickListener implements View.OnClickListener {
    private static final DefaultClickListener INSTANCE = new DefaultClickListener();

    private DefaultClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        HomeTabActivity.onNoOpClick(v);
    }
}
