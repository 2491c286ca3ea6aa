/* Stand-in for Fresco 1.x's ImagePipeline (name not seen in the app; reached through
 * com.facebook.drawee.backends.pipeline.a_2.c()): b(request, callerContext) = fetchDecodedImage.
 * It reads the request's URI (file:// or a plain path, content://, android.resource://, http(s)://)
 * on a background thread, decodes it to a Bitmap, halving it while it stays at least the request's
 * ResizeOptions in both sides, and finishes the returned data source with the image or the failure.
 * Nothing is cached. */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.imagepipeline.d.d_2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePipeline {

    private final Context context;
    private final ExecutorService decodeExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "fresco-stand-in-decode");
        thread.setDaemon(true);
        return thread;
    });

    public ImagePipeline(ImagePipelineConfig config) {
        context = config.getContext();
    }

    /** The caller context is only a tag in Fresco and is not used here. */
    public com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> b(
            final com.facebook.imagepipeline.l.a_2 request, Object callerContext) {
        final com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource =
                new com.facebook.d.c_2<>();
        decodeExecutor.execute(() -> {
            try {
                Bitmap bitmap = decode(request.getSourceUri(), request.getResizeOptions());
                if (bitmap == null) {
                    dataSource.setFailure(new IOException("Cannot decode image: " + request.getSourceUri()));
                } else {
                    dataSource.setResult(new com.facebook.common.i.a_2<>(new com.facebook.imagepipeline.h.c_2(bitmap)));
                }
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                dataSource.setFailure(e);
            }
        });
        return dataSource;
    }

    private Bitmap decode(Uri uri, d_2 resizeOptions) throws IOException {
        byte[] data;
        try (InputStream in = open(uri)) {
            data = readAll(in);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This stub subsamples any decodable format by the ResizeOptions. Fresco, without
        // downsampling enabled in its config, resizes only JPEG. For example, 4000x3000 with
        // 1000x1000 ends at inSampleSize 2, because 3000/4 is under 1000.
        if (resizeOptions != null && resizeOptions.width > 0 && resizeOptions.height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            if (options.outWidth > 0 && options.outHeight > 0) {
                while (options.outWidth / (sampleSize * 2) >= resizeOptions.width
                        && options.outHeight / (sampleSize * 2) >= resizeOptions.height) {
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase(Locale.US);
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return connection.getInputStream();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
