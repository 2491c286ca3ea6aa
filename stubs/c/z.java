/* Stand-in for OkHttp 3's Request (obfuscated as c.z): wraps a real okhttp3.Request. */
package c;

public final class z {
    final okhttp3.Request request;

    z(okhttp3.Request request) {
        this.request = request;
    }

    /** url */
    public s a() {
        return new s(request.url());
    }
}
