/* Stand-in for OkHttp 3's Interceptor (obfuscated as c.t), with its Chain (t.a_2). */
package c;

import java.io.IOException;

public interface t {

    /** intercept */
    ab a(a_2 chain) throws IOException;

    /* Stand-in for Interceptor.Chain. */
    interface a_2 {

        /** request */
        z a();

        /** proceed */
        ab a(z request) throws IOException;
    }
}
