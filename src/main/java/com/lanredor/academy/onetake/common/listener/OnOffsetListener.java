/*
 * start and end are character offsets into the field's text.
 */
package com.lanredor.academy.onetake.common.listener;

/**
 * Told where the selection (the cursor when both are equal) of a text field now is.
 */
public interface OnOffsetListener {
    void onOffset(int start, int end);
}
