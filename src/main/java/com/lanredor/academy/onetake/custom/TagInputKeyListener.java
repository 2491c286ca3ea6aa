/*
 * Forwards every key event from the inner EditText to TagInputEditText.handleKey, whose result
 * decides whether the key is consumed; create is the only way to build one.
 */
package com.lanredor.academy.onetake.custom;

import android.view.KeyEvent;
import android.view.View;

final class TagInputKeyListener implements View.OnKeyListener {
    private final TagInputEditText input;

    private TagInputKeyListener(final TagInputEditText input) {
        this.input = input;
    }

    public static View.OnKeyListener create(final TagInputEditText input) {
        return new TagInputKeyListener(input);
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        return input.handleKey(v,keyCode,event);
    }
}
