/* Stand-in for OkHttp 3's Response (obfuscated as c.ab): wraps a real okhttp3.Response. */
package c;

public final class ab {
    final okhttp3.Response response;

    ab(okhttp3.Response response) {
        this.response = response;
    }

    /** body: null for a response without one. */
    public ac h() {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : ac.of(body);
    }

    /** newBuilder: a builder starting from this response. */
    public a_2 i() {
        return new a_2(response.newBuilder());
    }

    /* Stand-in for Response.Builder. */
    public static final class a_2 {
        private final okhttp3.Response.Builder builder;

        a_2(okhttp3.Response.Builder builder) {
            this.builder = builder;
        }

        /** body */
        public a_2 a(ac body) {
            builder.body(body == null ? null : body.toOkHttp());
            return this;
        }

        /** build */
        public ab a() {
            return new ab(builder.build());
        }
    }
}
