/* Stand-in for Glide 3's GlideBuilder (obfuscated as com.b.a.h_2): wraps the real GlideBuilder
 * that a GlideModule's applyOptions gets. */
package com.b.a;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;

public class h_2 {
    private final GlideBuilder builder;

    public h_2(GlideBuilder builder) {
        this.builder = builder;
    }

    /** setDiskCache */
    public h_2 a(DiskCache.Factory diskCacheFactory) {
        builder.setDiskCache(diskCacheFactory);
        return this;
    }
}
