/* Stand-in for Glide 3's okhttp3-integration OkHttpUrlLoader (obfuscated as com.b.a.d.a.b_2) and
 * its Factory (b_2.a_2): fetch GlideUrl models through an OkHttp client (okhttp3.OkHttpClient); they extend the
 * real classes of com.github.bumptech.glide:okhttp3-integration:1.4.0. */
package com.b.a.d.a;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import okhttp3.OkHttpClient;

public class b_2 extends OkHttpUrlLoader {

    public b_2(OkHttpClient client) {
        super(client);
    }

    /* Stand-in for OkHttpUrlLoader.Factory. */
    public static class a_2 extends OkHttpUrlLoader.Factory {

        public a_2(OkHttpClient client) {
            super(client);
        }
    }
}
