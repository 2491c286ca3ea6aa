/*
 * One static helper that parses a url into a Uri and passes it to the pipeline call.
 * TextUtils.isEmpty makes both null and empty urls return early, before Uri.parse.
 */
package com.lanredor.academy.onetake.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.l.b_2;

/**
 * Loads pictures before they are shown.
 */
public class ImagePrefetcher {

    /**
     * Starts loading the picture at url through the image pipeline; nothing for an empty url.
     */
    public static void prefetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.facebook.drawee.backends.pipeline.a_2.c().b(b_2.a(Uri.parse(url)).l(), null);
    }
}
