/*
 * Two static builders that make a PipelineDraweeController from a url string and a listener, both
 * starting from Uri.parse(url); the second also passes width and height into the build.
 */
package com.lanredor.academy.onetake.fresco.helper.controller;

import android.net.Uri;

import com.facebook.drawee.b.c_2;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.d.d_2;
import com.facebook.imagepipeline.h.f;
import com.facebook.imagepipeline.l.b_2;

/**
 * Builds the drawee controller that loads one url into a SimpleDraweeView and reports to the
 * given listener; the view is the one the controller is meant for.
 */
public class FrescoControllerFactory {

    public static PipelineDraweeController createController(String url, SimpleDraweeView view, c_2<? super f> listener) {
        // Callers such as AvatarFrameView skip the call for an empty url, so from there url
        // arrives non-empty.
        return new PipelineDraweeController(b_2.a(Uri.parse(url)).l(), listener);
    }

    /**
     * Decodes no smaller than width x height, so large files are sampled down to about the view's
     * size.
     */
    public static PipelineDraweeController createController(String url, SimpleDraweeView view, c_2<? super f> listener, int width, int height) {
        // Example: AvatarFrameView passes the same number twice, such as 48 for a 48-pixel avatar.
        return new PipelineDraweeController(b_2.a(Uri.parse(url)).a(new d_2(width, height)).l(), listener);
    }
}
