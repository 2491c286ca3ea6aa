/*
 * Loads images from a URL, either straight into a SimpleDraweeView through FrescoControllerFactory
 * or as a Bitmap handed to an ImageLoadCallback.
 */
package com.lanredor.academy.nomo.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.facebook.common.c.i;
import com.facebook.drawee.b.c_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.d.d_2;
import com.facebook.imagepipeline.h.f;
import com.facebook.imagepipeline.l.b_2;

public class ImageLoadHelper {

    /**
     * Does nothing when the view is null or the URL is empty. Width and height are passed on to
     * the controller factory.
     */
    public static void loadInto(SimpleDraweeView simpleDraweeView, String url, int width, int height) {

        if (simpleDraweeView != null && !TextUtils.isEmpty(url)) {

            simpleDraweeView.setController(FrescoControllerFactory.createController(url, simpleDraweeView, new c_2<f>(), width, height));

        }

    }



    public interface ImageLoadCallback {

        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url);

    }



    /**
     * Builds a request for the parsed URL at the given width and height, fetches it, and reports
     * the outcome through the callback if one is given.
     */
    public static void loadBitmap(final String url, Context context, int width, int height, final ImageLoadCallback callback) {

        com.facebook.imagepipeline.l.a_2 request = b_2.a(Uri.parse(url)).a(new d_2(width, height)).a(true).l();



        final com.facebook.d.c_2 dataSource = com.facebook.drawee.backends.pipeline.a_2.c().b(request, context);

        dataSource.a(new com.facebook.imagepipeline.f.b_2() {
            @Override
            protected void a(Bitmap bmp) {
                // The bitmap is logged and passed on only when dataSource.b() returns true.
                if (dataSource.b()) {

                    AppLogger.info("ImageLoadHelper", (Object) String.format("url : %s  ,  width : %s , height : %s ", url, bmp.getWidth(), bmp.getHeight()));

                    if (callback != null) {
                        callback.onSuccess(url, bmp);
                    }

                }
            }

            @Override
            protected void a(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource) {

                // Reports only the URL, not the cause of the failure.
                if (callback != null) {
                    callback.onFailure(url);
                }

            }
        }, i.b());

    }


}
