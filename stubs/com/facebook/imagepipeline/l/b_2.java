/* Stand-in for Fresco 1.x's ImageRequestBuilder (obfuscated as com.facebook.imagepipeline.l.b_2):
 * a(Uri) = newBuilderWithSource, a(ResizeOptions) = setResizeOptions,
 * a(boolean) = setProgressiveRenderingEnabled (no effect: the stand-in pipeline only ever delivers
 * the final image), l() = build. */
package com.facebook.imagepipeline.l;

import android.net.Uri;

import com.facebook.imagepipeline.d.d_2;

public class b_2 {

    private final Uri sourceUri;
    private d_2 resizeOptions;

    private b_2(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static b_2 a(Uri uri) {
        return new b_2(uri);
    }

    public b_2 a(d_2 resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public b_2 a(boolean enabled) {
        return this;
    }

    public a_2 l() {
        return new a_2(sourceUri, resizeOptions);
    }
}
