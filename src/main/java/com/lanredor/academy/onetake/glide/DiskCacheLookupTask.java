/*
 * Works out, off the main thread, which image disk cache file a URL should be in. The key is the
 * URL's last path segment, or the segment before it when useParentSegment is set, passed through
 * CacheKeyUtils.toKey. Glide calls doInBackground on a worker thread, and onPostExecute then hands
 * the File to the DiskCacheCallback on the main thread. The file is only built, not checked for
 * existence, so the callback gets either a path that may exist, an empty File, or null.
 */
package com.lanredor.academy.onetake.glide;

import android.content.Context;
import android.os.AsyncTask;

import com.lanredor.academy.onetake.media.CacheKeyUtils;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.File;

public class DiskCacheLookupTask extends AsyncTask<String, Void, File> {
    private final DiskCacheCallback callback;
    private Context context;
    private boolean useParentSegment;
    private boolean cancelled;

    public DiskCacheLookupTask(Context context, boolean useParentSegment, DiskCacheCallback callback) {
        this.context = context;
        this.callback = callback;
        this.useParentSegment = useParentSegment;
    }

    @Override
    protected File doInBackground(String... params) {
        // This runs on the AsyncTask worker thread; only the first parameter is used.
        return loadCacheFile(params);
    }

    @Override
    protected void onPostExecute(File file) {
        // This runs on the main thread, so the callback may update views directly.
        notifyCallback(file);
    }

    protected File loadCacheFile(String... params) {
        // When the task is flagged as cancelled, the lookup is skipped and the callback receives
        // null.
        if (cancelled) {
            return null;
        }

        String url = params[0];
        // An empty or missing URL gives an empty File rather than null, which lets callers tell
        // this case apart from the null results.
        if (!StringUtils.isNotEmpty(url)) {
            return new File("");
        }

        String[] segments = url.split("/");
        File file;
        String key;
        if (useParentSegment) {
            // A URL with no slash gives only one segment, so there is no parent segment and the
            // method falls through to return null.
            if (segments.length > 1) {
                key = CacheKeyUtils.toKey(segments[segments.length - 2]);
                if (context == null){
                    file = new File("");
                } else {
                    // Expected location of the entry in the image disk cache
                    file = new File(context.getCacheDir().getPath() + "/image_manager_disk_cache/" + key + ".0");
                }
                return file;
            }
        } else {
            // A URL made only of slashes splits into zero segments, because split drops trailing
            // empty strings, so it also returns null.
            if (segments.length > 0) {
                key = CacheKeyUtils.toKey(segments[segments.length - 1]);
                if (context == null){
                    file = new File("");
                } else {
                    file = new File(context.getCacheDir().getPath() + "/image_manager_disk_cache/" + key + ".0");
                }
                return file;
            }
        }
        // Null means no key could be formed from the URL.
        return null;
    }

    protected void notifyCallback(File file) {
        if (callback != null) {
            callback.onFileReady(file);
        }
    }
}
