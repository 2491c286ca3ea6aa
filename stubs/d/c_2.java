/* Stand-in for Okio 1.x's Buffer (obfuscated as d.c_2): wraps a real okio.Buffer. */
package d;

public final class c_2 {
    private final okio.Buffer buffer;

    public c_2(okio.Buffer buffer) {
        this.buffer = buffer;
    }

    /** The okio.Buffer behind this one (bridge for the stand-ins). */
    public okio.Buffer okioBuffer() {
        return buffer;
    }
}
