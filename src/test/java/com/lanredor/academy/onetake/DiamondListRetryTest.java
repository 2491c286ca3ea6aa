/*
 * Tests how the start's fetch of the diamond list retries. Each test moves the base URL property
 * while the app is already running, then watches whether a retry reaches the live backend. The
 * superclass's @BeforeClass runs before this class's, so the unreachable URL set here replaces the
 * live one for every start.
 */
package com.lanredor.academy.onetake;

import static org.junit.Assert.assertTrue;

import backend.StandInBackend;

import com.lanredor.academy.onetake.net.http.HttpClient;

import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * OneTakeApp's diamond product list when the backend cannot be reached at start: each test's app
 * starts while onetake.api.base points at a port nobody listens on.
 */
public class DiamondListRetryTest extends OneTakeTestBase {

    private static String unreachable;

    @BeforeClass
    public static void startWithoutABackend() throws IOException {
        StandInBackend gone = StandInBackend.start();
        gone.stop();
        unreachable = gone.baseUrl();
        System.setProperty(HttpClient.BASE_URL_PROPERTY, unreachable);
    }

    @After
    public void unreachableForTheNextStart() {
        // Robolectric creates a new app before each test, and that start must again see the
        // unreachable URL, whatever the finished test set.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, unreachable);
    }

    @Test
    public void aNetworkErrorIsRetriedUntilTheBackendAnswers() throws Exception {
        // Only the property changes, so the list can fill only because a later retry reads the new
        // base URL.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, backendUrl());
        settleUntil("diamond products listed", () -> app().diamondPurchases.size() == 4);
    }

    @Test
    public void anErrorAnsweredByTheServerEndsTheRetries() throws Exception {
        // The base URL keeps the live host but appends a path, so a retry reaches the server and
        // gets an error answer instead of a network error.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, backendUrl() + "gone/");
        settle(3000); // a retry of the failed fetch is answered with 404
        System.setProperty(HttpClient.BASE_URL_PROPERTY, backendUrl());
        settle(3000);
        // Even with the live URL back, the list stays empty: the server's error answer stopped the
        // retries.
        assertTrue(app().diamondPurchases.isEmpty());
    }
}
