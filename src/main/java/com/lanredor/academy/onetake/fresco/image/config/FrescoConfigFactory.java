/*
 * Nothing beyond the context is set on the builder, so every pipeline setting is the library's
 * default.
 */
package com.lanredor.academy.onetake.fresco.image.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The image pipeline configuration Fresco is initialised with, in both apps.
 */
public class FrescoConfigFactory {

    public static ImagePipelineConfig create(Context context) {
        return ImagePipelineConfig.newBuilder(context).build();
    }
}
