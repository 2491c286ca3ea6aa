/*
 * Holds one shared, stateless listener, handed out by get, whose only reaction to a video draft's
 * snapshot parse error is a log line under the drafts screen's tag.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.media.DebugLogger;

/**
 * Told when the location snapshot of a video draft cannot be parsed; the draft then opens without
 * one.
 */
final class VideoSnapshotParseConfig implements ParseErrorListener {

    /**
     * Built once when the class loads; with the private constructor this is the only instance.
     */
    private static final VideoSnapshotParseConfig instance = new VideoSnapshotParseConfig();

    private VideoSnapshotParseConfig() {
    }

    static ParseErrorListener get() {
        return instance;
    }

    @Override
    public void onParseError() {
        DebugLogger.log(DraftsFragment.TAG, "video draft snapshot parse error");
    }
}
