package com.lanredor.academy.onetake.glide;

import java.io.File;

/**
 * Receives the disk cache file looked up for a URL
 */
public interface DiskCacheCallback {

    /**
     * Called on the main thread with the expected cache file, an empty File,
     * or null
     */
    void onFileReady(File file);
}
