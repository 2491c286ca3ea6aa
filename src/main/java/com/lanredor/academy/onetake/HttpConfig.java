/*
 * Collects PEM certificate strings in a builder and freezes them into a config when build is
 * called.
 */
package com.lanredor.academy.onetake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings for the backend HTTP client: the PEM certificates that https connections to the
 * backend are pinned to. With none, the system's trusted certificates are used.
 */
public class HttpConfig {

    private final List<String> certificates;

    private HttpConfig(HttpRequestBuilder builder) {
        // Copying first means certificates added to the builder after build don't appear here, and
        // the unmodifiable wrapper stops callers changing the list.
        this.certificates = Collections.unmodifiableList(new ArrayList<>(builder.certificates));
    }

    public List<String> getCertificates() {
        return certificates;
    }

    public static class HttpRequestBuilder {

        private final List<String> certificates = new ArrayList<>();

        /**
         * A certificate in PEM text ("-----BEGIN CERTIFICATE-----" ...).
         */
        public HttpRequestBuilder addCertificate(String pem) {
            // Duplicates and empty strings are kept as given.
            certificates.add(pem);
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
