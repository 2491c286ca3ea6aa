/*
 * Sets Glide's disk cache to an LRU of up to 300 MB in the external cache directory, and sends
 * every GlideUrl load through one shared OkHttp client. That client's network interceptor wraps
 * each response body so that reads report bytes read against the content length. ProgressNotifier
 * finds the ProgressTarget registered under the URL's last path segment. It thins updates to one
 * per step of scale percent and posts them to the main thread, and it drops the target once the
 * download completes.
 */
package com.lanredor.academy.onetake.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.common.log.AppLogger;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Glide module that configures the disk cache and loads URLs through an HTTP client
 * reporting download progress
 */
public class ImageCacheGlideModule implements GlideModule {

    /**
     * Created when the class loads, so OneTakeApp.getAppContext() must already return a context by
     * then. The client has a 10 MB HTTP cache and a 15 second connect timeout.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(new Cache(OneTakeApp.getAppContext().getCacheDir(),10 * 1024 * 1024))
            .addNetworkInterceptor(createProgressInterceptor(new ProgressNotifier()))
            .build();

    /**
     * This loader shares the same client, and so the same cache and progress reporting, as the
     * loader registered with Glide.
     */
    private static OkHttpUrlLoader fetcherFactory = new OkHttpUrlLoader(httpClient);

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        AppLogger.info("VideoListGlideModule", (Object) "applyOptions");
        // The directory is fetched only when Glide first asks for the cache, not while options are
        // applied.
        builder.setDiskCache(new DiskLruCacheFactory(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                AppLogger.info("VideoListGlideModule", (Object) "applyOptions getCacheDirectory");
                return context.getExternalCacheDir();
            }
        }, 300 * 1024 * 1024));
        AppLogger.info("VideoListGlideModule", (Object) "after applyOptions getCacheDirectory");
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        AppLogger.info("VideoListGlideModule", (Object) "registerComponents");
        // Replaces Glide's default URL loading, so every GlideUrl request, including
        // PathSegmentKey, goes through httpClient.
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }

    public static OkHttpUrlLoader getFetcherFactory() {
        return fetcherFactory;
    }

    public static Interceptor createProgressInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                AppLogger.info("VideoListGlideModule", (Object) "intercept");
                Request request = chain.request();
                // The real response is fetched first; its body is then wrapped, and the status and
                // headers are kept.
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }


    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody,
                             ProgressListener progressListener) {
            this.url = url;
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        // The wrapper gives no content type of its own.
        @Override public MediaType contentType() {
            return null;
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        @Override public BufferedSource source() {
            // The wrapped source is created once and reused, so the byte count carries on across
            // repeated source() calls.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long bytesRead = 0L;

                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    long contentLength = responseBody.contentLength();
                    // At end of stream (-1), the count is set to the content length, so the last
                    // report shows a finished download.
                    if (read == -1) {
                        bytesRead = contentLength;
                    } else {
                        bytesRead += read;
                    }
                    progressListener.onBytesRead(url, bytesRead, contentLength);
                    return read;
                }
            };
        }
    }

    public static class ProgressNotifier implements ProgressListener {

        /**
         * Keyed by the URL's last path segment, not the full URL, so two URLs ending in the same
         * segment share one target.
         */
        private static final Map<String, ProgressTarget> listenersByUrl = new HashMap<>();

        /**
         * Holds the last step reported for each URL, so that a step is not reported twice.
         */
        private static final Map<String, Long> lastPercentByUrl = new HashMap<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        static void removeListener(String url) {
            if (url != null) {
                listenersByUrl.remove(url);
                lastPercentByUrl.remove(url);
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onBytesRead(HttpUrl request, final long bytesRead, final long contentLength) {
            String requestUrl = null;
            // A URL with no path segments gives a null key, which finds a target only if one was
            // registered under null.
            if (request.pathSegments() != null && request.pathSegments().size() > 0) {
                 requestUrl = request.pathSegments().get(request.pathSegments().size() - 1);
            }

            final String url = requestUrl;
            final ProgressTarget target = listenersByUrl.get(url);
            if (target == null) {
                return;
            }
            // Once the download is complete, the entry is removed before notifying; the target has
            // already been read into a local, so the final update still reaches it.
            if (contentLength <= bytesRead) {
                removeListener(url);
            }
            // The progress check runs on the download thread; only the callback itself is posted
            // to the main thread.
            if (!shouldNotify(url, bytesRead, contentLength, target.getScale())) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProgress(bytesRead, contentLength);
                }
            });
        }

        /**
         * Scale 0, the first read of 0 bytes, and completion are always reported. Otherwise the
         * percentage is divided by scale and truncated; with scale 5, reads of 37, 39 and 41 of
         * 100 bytes give steps 7, 7 and 8, so only the first and third are reported.
         */
        private boolean shouldNotify(String url, long bytesRead, long contentLength, float scale) {
            if (scale == 0f || bytesRead == 0 || contentLength == bytesRead) {
                return true;
            }

            long percent = (long) ((100f * bytesRead / contentLength) / scale);
            Long lastPercent = lastPercentByUrl.get(url);
            boolean shouldNotify = lastPercent == null
                    || percent != lastPercent;
            if (shouldNotify) {
                lastPercentByUrl.put(url, percent);
            }
            return shouldNotify;
        }
    }

    /**
     * Listens to progress updates
     */
    private interface ProgressListener {
        void onBytesRead(HttpUrl request, long bytesRead, long contentLength);
    }

    /**
     * Receives progress updates on the main thread and supplies the step
     * at which they are reported
     */
    public interface ProgressTarget {
        float getScale();
        void onProgress(long bytesRead, long expectedLength);
    }
}
