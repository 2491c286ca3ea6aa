/*
 * Creates the single HttpClient together with the holder. init hands it a config, which replaces
 * its request queue so that later requests use the new certificates, while getClient always
 * returns the same client.
 */
package com.lanredor.academy.onetake.net.http;

import com.lanredor.academy.onetake.HttpConfig;

/**
 * Holds the one HttpClient every backend request goes through.
 */
public class HttpClientHolder {

    private static final HttpClientHolder instance = new HttpClientHolder();

    private final HttpClient client = new HttpClient();

    public static HttpClientHolder getInstance() {
        return instance;
    }

    private HttpClientHolder() {
    }

    public void init(HttpConfig config) {
        client.setConfig(config);
    }

    public HttpClient getClient() {
        return client;
    }
}
