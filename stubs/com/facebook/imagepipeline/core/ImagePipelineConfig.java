/* Stand-in for Fresco 1.x's ImagePipelineConfig (kept as com.facebook.imagepipeline.core.ImagePipelineConfig):
 * what the pipeline is built from. It only carries the application context, used to open content://
 * and android.resource:// URIs. Built with newBuilder(context).build(). */
package com.facebook.imagepipeline.core;

import android.content.Context;

public class ImagePipelineConfig {

    private final Context context;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
