/* Stand-in for Fresco 1.x's entry point (kept as com.facebook.drawee.backends.pipeline.Fresco):
 * initialize(Context, ImagePipelineConfig) stores the config and builds the one image pipeline that
 * a_2.c() hands out and SimpleDraweeView loads through. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static ImagePipelineConfig config;
    private static ImagePipeline imagePipeline;

    /** A null config means the defaults for the given context. Calling it again replaces both. */
    public static synchronized void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        config = imagePipelineConfig != null ? imagePipelineConfig
                : ImagePipelineConfig.newBuilder(context).build();
        imagePipeline = new ImagePipeline(config);
    }

    static synchronized ImagePipeline pipeline() {
        if (imagePipeline == null) {
            throw new IllegalStateException("Fresco has not been initialized");
        }
        return imagePipeline;
    }
}
