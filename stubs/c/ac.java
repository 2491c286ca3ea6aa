/* Stand-in for OkHttp 3's ResponseBody (obfuscated as c.ac). Subclasses give contentLength (a)
 * and source (b) only; the body is handed to the real okhttp3 as an okhttp3.ResponseBody. */
package c;

import d.e;

public abstract class ac {

    /** contentLength: the byte count, or -1 if unknown. */
    public abstract long a();

    /** source: the body's bytes. */
    public abstract e b();

    /** A real okhttp3 body seen as an ac. */
    static ac of(final okhttp3.ResponseBody body) {
        return new ac() {
            @Override
            public long a() {
                return body.contentLength();
            }

            @Override
            public e b() {
                return new e(body.source());
            }

            @Override
            okhttp3.ResponseBody toOkHttp() {
                return body;
            }
        };
    }

    /** This body as a real okhttp3 body; it has no content type of its own. */
    okhttp3.ResponseBody toOkHttp() {
        final ac body = this;
        return new okhttp3.ResponseBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                return body.a();
            }

            @Override
            public okio.BufferedSource source() {
                return body.b().okioSource();
            }
        };
    }
}
