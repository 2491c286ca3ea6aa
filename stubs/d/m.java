/* Stand-in for Okio 1.x's Okio (obfuscated as d.m): buffer(Source) over the real okio.Okio. */
package d;

import java.io.IOException;

public final class m {

    private m() {
    }

    /** buffer: a BufferedSource reading from source. */
    public static e a(t source) {
        return new e(okio.Okio.buffer(toOkio(source)));
    }

    /* The source as an okio.Source; a stand-in BufferedSource gives the okio one it wraps. */
    private static okio.Source toOkio(final t source) {
        if (source == null) throw new IllegalArgumentException("source == null");
        if (source instanceof e) {
            return ((e) source).okioSource();
        }
        return new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                return source.a(new c_2(sink), byteCount);
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
