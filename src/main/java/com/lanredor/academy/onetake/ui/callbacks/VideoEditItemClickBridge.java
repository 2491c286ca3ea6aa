/*
 * Adapts ContextAdapter's item-click interface to the timeline: each click's view and position go
 * unchanged to onTextItemClick on the editor captured at creation.
 */
package com.lanredor.academy.onetake.ui.callbacks;

import android.view.View;

import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;

final class VideoEditItemClickBridge implements ContextAdapter.OnItemClickListener {
    private final VideoEditTimeline editor;

    private VideoEditItemClickBridge(VideoEditTimeline editor) {
        this.editor = editor;
    }

    /**
     * This is the only way to build one, since the constructor is private.
     */
    public static ContextAdapter.OnItemClickListener create(VideoEditTimeline editor) {
        return new VideoEditItemClickBridge(editor);
    }

    @Override
    public void onItemClick(View view, int position) {
        editor.onTextItemClick(view, position);
    }
}
