/* Stand-in for Fresco 1.x's ResizeOptions (obfuscated as com.facebook.imagepipeline.d.d_2): the
 * smallest width and height, in pixels, the decoded image should keep (the pipeline picks the
 * inSampleSize from them). */
package com.facebook.imagepipeline.d;

public class d_2 {

    public final int width;
    public final int height;

    public d_2(int width, int height) {
        // This stub does not check that both sides are positive, which Fresco's ResizeOptions
        // requires.
        this.width = width;
        this.height = height;
    }
}
