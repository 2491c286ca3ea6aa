/* Stand-in for Okio 1.x's ForwardingSource (obfuscated as d.i): a Source that hands reads and
 * close to another Source; subclasses override read to watch the bytes go by. */
package d;

import java.io.IOException;

public abstract class i implements t {
    private final t delegate;

    public i(t delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public long a(c_2 sink, long byteCount) throws IOException {
        return delegate.a(sink, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
