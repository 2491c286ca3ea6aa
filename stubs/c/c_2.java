/* Stand-in for OkHttp 3's Cache (obfuscated as c.c_2): an HTTP response cache in a directory,
 * backed by a real okhttp3.Cache. */
package c;

import java.io.File;

public final class c_2 {
    final okhttp3.Cache cache;

    public c_2(File directory, long maxSize) {
        this.cache = new okhttp3.Cache(directory, maxSize);
    }
}
