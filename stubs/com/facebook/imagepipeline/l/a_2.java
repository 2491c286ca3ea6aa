/* Stand-in for Fresco 1.x's ImageRequest (obfuscated as com.facebook.imagepipeline.l.a_2), built by
 * b_2.l(): the source URI and the optional ResizeOptions. */
package com.facebook.imagepipeline.l;

import android.net.Uri;

import com.facebook.imagepipeline.d.d_2;

public class a_2 {

    private final Uri sourceUri;
    private final d_2 resizeOptions;

    a_2(Uri sourceUri, d_2 resizeOptions) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** Null when no size was asked for: the image is decoded at full size. */
    public d_2 getResizeOptions() {
        return resizeOptions;
    }
}
