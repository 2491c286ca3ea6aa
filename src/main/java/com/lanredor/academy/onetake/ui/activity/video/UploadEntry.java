/*
 * Immutable pair that ties an edit's tag to the path of the exported file; both fields are final
 * and set once.
 */
package com.lanredor.academy.onetake.ui.activity.video;

/**
 * The media of the edit with this tag (its timestamp) is ready to go up with its story; result is
 * the file the export wrote.
 */
public class UploadEntry {
    public final long tag;
    public final String result;

    public UploadEntry(long tag, String result) {
        this.tag = tag;
        this.result = result;
    }
}
