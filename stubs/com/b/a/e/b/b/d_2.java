/* Stand-in for Glide 3's DiskLruCacheFactory (obfuscated as com.b.a.e.b.b.d_2): a disk cache of
 * the given size in the directory the getter (d_2.a_2) returns; extends the real factory of the
 * glide 3.7.0 jar, which writes its entries as <key>.0 files right in that directory. */
package com.b.a.e.b.b;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class d_2 extends DiskLruCacheFactory {

    public d_2(a_2 cacheDirectoryGetter, int diskCacheSize) {
        super(cacheDirectoryGetter, diskCacheSize);
    }

    /* Stand-in for DiskLruCacheFactory.CacheDirectoryGetter; asked off the main thread. */
    public interface a_2 extends DiskLruCacheFactory.CacheDirectoryGetter {

        /** getCacheDirectory */
        File a();

        @Override
        default File getCacheDirectory() {
            return a();
        }
    }
}
