/* Stand-in for Glide 3's RequestManager (obfuscated; the app never names it, called com.b.a.l
 * here): starts loads of a String (path, file/content URI or URL) or a Uri; wraps the real
 * RequestManager of the glide 3.7.0 jar. */
package com.b.a;

import android.net.Uri;

import com.bumptech.glide.RequestManager;

public class l {
    private final RequestManager manager;

    l(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String) */
    public c_2<String> a(String string) {
        return new c_2<String>(manager.load(string));
    }

    /** load(Uri) */
    public c_2<Uri> a(Uri uri) {
        return new c_2<Uri>(manager.load(uri));
    }
}
