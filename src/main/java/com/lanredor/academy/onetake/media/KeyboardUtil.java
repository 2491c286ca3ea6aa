/*
 * Closes the soft keyboard through the input method service, taking the window token from the
 * focused view or else the window's decor view. It can also mark the window so the keyboard stays
 * hidden when the window comes back. Every entry returns quietly on a null activity or view.
 */
package com.lanredor.academy.onetake.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the text fields.
 */
public class KeyboardUtil {

    /**
     * Hides the keyboard of the activity's focused field (of its window when none has focus).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still carries the window's token, so the hide
            // request reaches the right window.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view, false);
    }

    /**
     * Hides the keyboard and takes the focus off the field that had it, leaving the editing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view, true);
    }

    /**
     * Hides the keyboard of the view's window; with clearFocus the view also gives up focus.
     */
    public static void hideKeyboard(View view, boolean clearFocus) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (clearFocus) {
            view.clearFocus();
        }
    }

    /**
     * After the keyboard closed by itself (e.g. the back key): the window's soft input state is
     * set to hidden, so the keyboard does not come back when the window regains focus.
     */
    public static void syncSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the adjust bits of the current mode are kept and the state bits are replaced:
        // ADJUST_RESIZE with STATE_VISIBLE becomes ADJUST_RESIZE with STATE_HIDDEN.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | (activity.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
    }
}
