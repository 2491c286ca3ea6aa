/*
 * Hands out unique suffixes from a process-wide counter, and turns relative picture paths into
 * full urls on the backend's base url.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.net.http.HttpClient;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keys and urls of the pictures the lists show.
 */
public class IdUtils {

    private static final AtomicLong counter = new AtomicLong();

    /**
     * A suffix not given out before in this run: "#1", "#2", ... After a url it is a fragment,
     * which loading the url leaves out.
     */
    public static String generateId() {
        // incrementAndGet makes the first id "#1" and keeps ids distinct across threads; the count
        // starts over with the process.
        return "#" + counter.incrementAndGet();
    }

    /**
     * The url of a picture the backend names: kept when it has a scheme, else taken from the
     * backend's base url. Null and "" stay as they are.
     */
    public static String resolveUrl(String url) {
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        // The slash is added only when it is missing, so "a.jpg" and "/a.jpg" both become the base
        // url plus "/a.jpg".
        return HttpClient.getBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String formatUrl(String url) {
        return resolveUrl(url);
    }
}
