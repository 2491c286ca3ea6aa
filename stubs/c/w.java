/* Stand-in for OkHttp 3's OkHttpClient (obfuscated as c.w) and its Builder (w.a_2): builds and
 * holds a real okhttp3.OkHttpClient. */
package c;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class w {
    private final okhttp3.OkHttpClient client;

    w(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    /** The okhttp3.OkHttpClient behind this one (bridge for the stand-ins). */
    public okhttp3.OkHttpClient okHttpClient() {
        return client;
    }

    /* Stand-in for OkHttpClient.Builder. */
    public static final class a_2 {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public a_2() {
        }

        /** connectTimeout */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** cache */
        public a_2 a(c_2 cache) {
            builder.cache(cache == null ? null : cache.cache);
            return this;
        }

        /** addNetworkInterceptor */
        public a_2 b(final t interceptor) {
            if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
            builder.addNetworkInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
                    ab response = interceptor.a(new t.a_2() {
                        @Override
                        public z a() {
                            return new z(chain.request());
                        }

                        @Override
                        public ab a(z request) throws IOException {
                            return new ab(chain.proceed(request.request));
                        }
                    });
                    return response == null ? null : response.response;
                }
            });
            return this;
        }

        /** build */
        public w a() {
            return new w(builder.build());
        }
    }
}
