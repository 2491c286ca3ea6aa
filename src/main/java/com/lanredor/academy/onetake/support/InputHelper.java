/*
 * Only a container for the cursor-hiding callback that text input screens implement; it has no
 * state or logic.
 */
package com.lanredor.academy.onetake.support;

/**
 * Callbacks of the text input screens.
 */
public class InputHelper {

    /**
     * Asked to hide the text cursors, as when the user touches outside the text fields.
     */
    public interface CursorCallback {
        void onHideCursors();
    }
}
