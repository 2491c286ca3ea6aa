/*
 * Carries no text; the receiver reads the field itself.
 */
package com.lanredor.academy.onetake.common.callback;

/**
 * Told when the user ends editing a text field with the Enter key.
 */
public interface TextEditCallback {

    void onEditDone();
}
