/*
 * Binds a VideoEditTimeline to one row and column so a text holder's onAction callback can report
 * which cell it belongs to; each action calls refreshTextRange with the two indices captured at
 * creation.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;

/**
 * Text holder callback bound to a row and column of {@link VideoEditTimeline}.
 */
final class VideoEditTextAction implements VideoEditTextHolder.ActionCallback {
    private final VideoEditTimeline owner;
    private final int rowIndex;
    private final int columnIndex;

    private VideoEditTextAction(VideoEditTimeline owner, int rowIndex, int columnIndex) {
        this.owner = owner;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public static VideoEditTextHolder.ActionCallback create(VideoEditTimeline owner, int rowIndex, int columnIndex) {
        return new VideoEditTextAction(owner, rowIndex, columnIndex);
    }

    @Override
    public void onAction() {
        // Passes the row first and then the column, matching the argument order of create.
        owner.refreshTextRange(rowIndex, columnIndex);
    }
}
