/*
 * Builds each backend URL from the base and a relative path, sends it as a Volley JSON request and
 * hands the parsed answer or the error to a JsonResponseCallback. The four public methods only
 * choose the HTTP method and the answer's shape. send applies the current timeout and retry rule
 * and puts the request on one shared queue. That queue is created lazily with the configured
 * pinned certificates, and setConfig drops it so the next request builds a new one. A count of
 * unfinished requests per queue decides when a dropped queue is stopped, and all of this shared
 * state is guarded by the client's own lock.
 */
package com.lanredor.academy.onetake.net.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.lanredor.academy.onetake.HttpConfig;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sends the app's backend requests through a Volley queue. Every path is relative to one base
 * URL: the system property onetake.api.base, else DEFAULT_BASE_URL. Answers come back on the main
 * thread as JSON; an HTTP error whose body is a JSON object becomes an ErrorBean, anything else
 * (no connection, timeout, a body that is not JSON) a VolleyError.
 */
public class HttpClient {

    public static final String BASE_URL_PROPERTY = "onetake.api.base";

    public static final String DEFAULT_BASE_URL = "https://api.onetake.invalid/";

    private HttpConfig config;

    /**
     * Read under the lock when each request is sent, so setTimeout affects only later requests;
     * Volley's default applies until it is called.
     */
    private long timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    private RequestQueue queue;

    /**
     * Unfinished requests per queue, keyed by identity. send adds one before queueing and the
     * finished listener takes one away. A queue that is no longer current is stopped when its
     * count reaches zero, or right away in setConfig if it has none.
     */
    private final Map<RequestQueue, Integer> pending = new IdentityHashMap<>();

    HttpClient() {
    }

    public synchronized void setTimeout(long timeout, TimeUnit unit) {
        timeoutMs = unit.toMillis(timeout);
    }

    /**
     * New certificates take effect for the requests sent after this call.
     */
    synchronized void setConfig(HttpConfig config) {
        this.config = config;
        // A queue with requests still running is only detached; its finished listener stops it
        // after the last one, since created no longer equals queue.
        if (queue != null) {
            if (!pending.containsKey(queue)) {
                queue.stop();
            }
            queue = null;
        }
    }

    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // A missing or blank property falls back to the default. One trailing slash is cut, so a
        // base ending in "/api/" and one ending in "/api" give the same result and send's added
        // '/' is never doubled.
        if (base == null || base.trim().length() == 0) {
            base = DEFAULT_BASE_URL;
        }
        base = base.trim();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * "a", "1", "b", null gives "a=1"; names and values are URL-encoded, pairs with a null value
     * are left out.
     */
    public static String query(Object... namesAndValues) {
        StringBuilder builder = new StringBuilder();
        // Pairs are read two at a time and a trailing name with no value is ignored. Values become
        // text through String.valueOf, so an int radius of 500 becomes "500". URLEncoder writes a
        // space as '+', so "new york" becomes "new+york".
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(String.valueOf(namesAndValues[i]))).append('=')
                    .append(encode(String.valueOf(namesAndValues[i + 1])));
        }
        return builder.toString();
    }

    public static String encode(String text) {
        try {
            // UTF-8 is always supported, so the checked exception is rethrown unchecked rather
            // than declared by every caller.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getObject(String path, String query, JsonResponseCallback<JSONObject> callback) {
        send(Request.Method.GET, path, query, null, false, callback);
    }

    public void getArray(String path, String query, JsonResponseCallback<JSONArray> callback) {
        send(Request.Method.GET, path, query, null, true, callback);
    }

    public void postObject(String path, String body, JsonResponseCallback<JSONObject> callback) {
        send(Request.Method.POST, path, null, body, false, callback);
    }

    public void postArray(String path, String body, JsonResponseCallback<JSONArray> callback) {
        send(Request.Method.POST, path, null, body, true, callback);
    }

    private <T> void send(int method, String path, String query, String body, boolean array,
                          final JsonResponseCallback<T> callback) {
        // Path "stories" with query "a=1" gives base + "/stories?a=1"; a null or empty query adds
        // no '?'.
        String url = getBaseUrl() + "/" + path;
        if (query != null && query.length() > 0) {
            url += "?" + query;
        }
        ApiRequest<T> request = new ApiRequest<>(method, url, body, array, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An HTTP error whose body yields an ErrorBean goes to onError(ErrorBean). A
                // timeout, a lost connection or a ParseError from parseNetworkResponse has no
                // usable body and goes to onError(VolleyError).
                ErrorBean errorBean = toErrorBean(error.networkResponse);
                if (errorBean != null) {
                    callback.onError(errorBean);
                } else {
                    callback.onError(error);
                }
            }
        });
        RequestQueue requestQueue;
        synchronized (this) {
            // A POST is not repeated on a timeout, so a reply is never sent twice.
            request.setRetryPolicy(new DefaultRetryPolicy((int) timeoutMs,
                    method == Request.Method.GET ? DefaultRetryPolicy.DEFAULT_MAX_RETRIES : 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The count is raised before add, under the same lock as setConfig and the finished
            // listener, so a queue swapped out by setConfig is not stopped while this request is
            // counted on it.
            requestQueue = getQueue();
            Integer count = pending.get(requestQueue);
            pending.put(requestQueue, count == null ? 1 : count + 1);
            requestQueue.add(request);
        }
    }

    private RequestQueue getQueue() {
        if (queue == null) {
            // The queue has no response cache, and HurlStack gets the socket factory built from
            // the config current at creation. A config set later needs a new queue, which
            // setConfig forces by clearing queue.
            final RequestQueue created = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(null, pinnedSocketFactory(config))));
            created.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    // Runs for every finished request, whether it succeeded, failed or was
                    // cancelled. When the last request on a replaced queue finishes, that queue is
                    // stopped; the current queue keeps running with no entry in pending.
                    synchronized (HttpClient.this) {
                        Integer count = pending.get(created);
                        if (count == null || count <= 1) {
                            pending.remove(created);
                            if (created != queue) {
                                created.stop();
                            }
                        } else {
                            pending.put(created, count - 1);
                        }
                    }
                }
            });
            queue = created;
            queue.start();
        }
        return queue;
    }

    /**
     * For https only (HurlStack applies it to https connections): trusts just the configured
     * certificates. Null, meaning the system's trust, when none are configured.
     */
    private static SSLSocketFactory pinnedSocketFactory(HttpConfig config) {
        // An empty certificate list also gives null, and HurlStack then uses the default factory.
        if (config == null || config.getCertificates().isEmpty()) {
            return null;
        }
        try {
            List<String> certificates = config.getCertificates();
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty in-memory key store, so only the certificates added
            // below are trusted.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.size(); i++) {
                keyStore.setCertificateEntry("pinned" + i, factory.generateCertificate(
                        new ByteArrayInputStream(certificates.get(i).getBytes(StandardCharsets.US_ASCII))));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            // A certificate that does not parse fails here, while getQueue builds the queue, so
            // the exception reaches whoever called getObject, postObject or the other senders.
            throw new IllegalArgumentException("Unusable pinned certificate", e);
        }
    }

    /**
     * The JSON object body of an HTTP error, or null when there is no such body.
     */
    private static ErrorBean toErrorBean(NetworkResponse response) {
        if (response == null || response.data == null || response.data.length == 0) {
            return null;
        }
        ErrorBean errorBean = JsonParser.parseObject(new String(response.data, StandardCharsets.UTF_8), ErrorBean.class, null);
        // A parsed code of 0 (absent or zero) is replaced by the HTTP status, so a 404 whose JSON
        // has no code yields code 404. When the body does not parse, the caller falls back to the
        // VolleyError.
        if (errorBean != null && errorBean.code == 0) {
            errorBean.code = response.statusCode;
        }
        return errorBean;
    }

    /**
     * A request with an optional JSON text body whose answer is parsed as a JSONObject or, when
     * array is set, a JSONArray.
     */
    private static class ApiRequest<T> extends JsonRequest<T> {

        private final boolean array;

        ApiRequest(int method, String url, String body, boolean array, Response.Listener<T> listener,
                   Response.ErrorListener errorListener) {
            super(method, url, body, listener, errorListener);
            this.array = array;
            setShouldCache(false);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, UTF-8 when none is given.
                // Invalid JSON, or an array where an object was expected, becomes a ParseError.
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                Object json = array ? new JSONArray(text) : new JSONObject(text);
                // The unchecked cast matches what the caller asked for: getArray and postArray set
                // array, and the object senders do not.
                return Response.success((T) json, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}
