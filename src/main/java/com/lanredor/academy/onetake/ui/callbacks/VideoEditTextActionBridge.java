/*
 * Adapts a text holder's action callback to the timeline: it captures a start and end at creation
 * and passes both to refreshTextRangeAndLayout each time onAction fires.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;

final class VideoEditTextActionBridge implements VideoEditTextHolder.ActionCallback {
    private final VideoEditTimeline editor;
    private final int start;
    private final int end;

    private VideoEditTextActionBridge(VideoEditTimeline editor, int start, int end) {
        this.editor = editor;
        this.start = start;
        this.end = end;
    }

    /**
     * Each call returns a new bridge, since the constructor is private.
     */
    public static VideoEditTextHolder.ActionCallback create(VideoEditTimeline editor, int start, int end) {
        return new VideoEditTextActionBridge(editor, start, end);
    }

    @Override
    public void onAction() {
        editor.refreshTextRangeAndLayout(start, end);
    }
}
