/* Stand-in for Okio 1.x's Source (obfuscated as d.t): a stream of bytes read into a Buffer. */
package d;

import java.io.Closeable;
import java.io.IOException;

public interface t extends Closeable {

    /** read: moves up to byteCount bytes into sink; returns the count read, or -1 at the end. */
    long a(c_2 sink, long byteCount) throws IOException;
}
