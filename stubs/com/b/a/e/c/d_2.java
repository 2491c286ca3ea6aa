/* Stand-in for Glide 3's GlideUrl (obfuscated as com.b.a.e.c.d_2): a URL model whose cache key
 * (a) subclasses may override; extends the real GlideUrl of the glide 3.7.0 jar, which asks
 * getCacheKey() and so reaches an override of a(). */
package com.b.a.e.c;

import com.bumptech.glide.load.model.GlideUrl;

public class d_2 extends GlideUrl {

    public d_2(String url) {
        super(url);
    }

    /** getCacheKey: the URL string by default. */
    public String a() {
        return super.getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return a();
    }

    /** toStringUrl */
    public String c() {
        return toStringUrl();
    }
}
