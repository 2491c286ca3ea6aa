/*
 * Holds one shared, stateless listener, handed out by get, whose only reaction to a gif draft's
 * snapshot parse error is a log line under the drafts screen's tag.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.media.DebugLogger;

/**
 * Told when the location snapshot of a gif draft cannot be parsed; the draft then opens without
 * one.
 */
final class GifSnapshotParseConfig implements ParseErrorListener {

    /**
     * Built once when the class loads; with the private constructor this is the only instance.
     */
    private static final GifSnapshotParseConfig instance = new GifSnapshotParseConfig();

    private GifSnapshotParseConfig() {
    }

    static ParseErrorListener get() {
        return instance;
    }

    @Override
    public void onParseError() {
        DebugLogger.log(DraftsFragment.TAG, "gif draft snapshot parse error");
    }
}
