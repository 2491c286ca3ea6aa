/* Stand-in for Fresco 1.x's drawee controller (PipelineDraweeController; its obfuscated name is not
 * seen in the app), the thing the in-app FrescoControllerFactory builds for
 * SimpleDraweeView.setController: an image request (URI and optional ResizeOptions) plus a
 * BaseControllerListener. Once set on a view it loads through the pipeline of a_2.c(), shows the
 * bitmap and calls the listener's onFinalImageSet, or onFailure, on the main thread; a result that
 * arrives after the view got another controller is dropped. */
package com.facebook.drawee.backends.pipeline;

import com.facebook.d.DataSubscriber;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

import java.util.concurrent.atomic.AtomicInteger;

public class PipelineDraweeController {

    private static final AtomicInteger nextId = new AtomicInteger();

    private final String id = String.valueOf(nextId.getAndIncrement());
    private final com.facebook.imagepipeline.l.a_2 imageRequest;
    private final com.facebook.drawee.b.c_2<? super f> listener;

    /** The listener may be null. */
    public PipelineDraweeController(com.facebook.imagepipeline.l.a_2 imageRequest,
                                    com.facebook.drawee.b.c_2<? super f> listener) {
        this.imageRequest = imageRequest;
        this.listener = listener;
    }

    /** Called by SimpleDraweeView.setController. */
    public void attach(final SimpleDraweeView view) {
        // This stub starts a new fetch on every attach, so setting a controller again decodes the
        // image again. Fresco's pipeline first looks in its caches.
        com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource =
                a_2.c().b(imageRequest, view);
        dataSource.a(new DataSubscriber<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>>() {
            @Override
            public void onNewResult(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> source) {
                if (view.getController() != PipelineDraweeController.this) {
                    return;
                }
                com.facebook.imagepipeline.h.c_2 image = source.getResult().get();
                // The bitmap goes straight onto the ImageView in this stub. Fresco hands a
                // drawable to the view's hierarchy, which brings its placeholder and scaling.
                view.setImageBitmap(image.getUnderlyingBitmap());
                if (listener != null) {
                    listener.onFinalImageSet(id, image, null);
                }
            }

            @Override
            public void onFailure(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> source) {
                if (view.getController() != PipelineDraweeController.this) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(id, source.getFailureCause());
                }
            }
        }, com.facebook.common.c.i.b());
    }
}
