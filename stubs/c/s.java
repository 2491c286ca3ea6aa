/* Stand-in for OkHttp 3's HttpUrl (obfuscated as c.s): wraps a real okhttp3.HttpUrl. */
package c;

import java.util.List;

public final class s {
    private final okhttp3.HttpUrl url;

    s(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** pathSegments: the decoded path segments, e.g. ["a", "b.jpg"] for /a/b.jpg. */
    public List<String> j() {
        return url.pathSegments();
    }
}
