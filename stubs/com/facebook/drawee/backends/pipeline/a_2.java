/* Stand-in for the obfuscated twin of Fresco 1.x's Fresco class (com.facebook.drawee.backends.pipeline.a_2):
 * only c() = getImagePipeline(), the pipeline that Fresco.initialize built. */
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class a_2 {

    /** Throws IllegalStateException when Fresco.initialize has not run yet. */
    public static ImagePipeline c() {
        return Fresco.pipeline();
    }
}
