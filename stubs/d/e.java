/* Stand-in for Okio 1.x's BufferedSource (obfuscated as d.e): wraps a real okio.BufferedSource. */
package d;

import java.io.IOException;

public final class e implements t {
    private final okio.BufferedSource source;

    public e(okio.BufferedSource source) {
        if (source == null) throw new NullPointerException("source == null");
        this.source = source;
    }

    /** The okio.BufferedSource behind this one (bridge for the stand-ins). */
    public okio.BufferedSource okioSource() {
        return source;
    }

    @Override
    public long a(c_2 sink, long byteCount) throws IOException {
        return source.read(sink.okioBuffer(), byteCount);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
