/* Stand-in for Glide 3's StringSignature (obfuscated as com.b.a.j.b_2): a cache-key signature
 * made of a string; extends the real one from the glide 3.7.0 jar. */
package com.b.a.j;

import com.bumptech.glide.signature.StringSignature;

public class b_2 extends StringSignature {

    public b_2(String signature) {
        super(signature);
    }
}
