/*
 * One shared click listener that passes every click to the static FilterActivity.onNoopClick.
 * getInstance always returns the same object, and the object holds no state of its own.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

final class FilterNoopClickListener implements View.OnClickListener {
    /**
     * This is built when the class is first loaded, so it is ready before the first call to
     * getInstance.
     */
    private static final FilterNoopClickListener instance = new FilterNoopClickListener();

    private FilterNoopClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        FilterActivity.onNoopClick(view);
    }
}
