/*
 * Points DiamondPurchaseApi at a separate StandInBackend whose product list is empty, and checks
 * that the request ends in the VolleyError failure with no list delivered. Each of the callback's
 * three overrides records into its own field, and the test waits until any of them is set. An
 * @After puts the base-URL system property back, so later tests reach the shared backend again.
 */
package com.lanredor.academy.onetake.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import backend.StandInBackend;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * DiamondPurchaseApi's failures, answered by the stand-in backend, reach the caller's
 * ResponseCallback through its error overrides and never as a list.
 */
public class DiamondPurchaseApiTest extends OneTakeTestBase {

    /**
     * Written only by the callback built in fetch; each stays null until its own branch runs,
     * which is what the wait and the asserts look at.
     */
    private List<DiamondPurchaseEntity> listed;
    private ErrorBean serverError;
    private VolleyError otherError;

    @After
    public void backToTheBackend() {
        // Runs even when the test fails, because the system property outlives the test and would
        // otherwise send every later request to a server already stopped.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, backendUrl());
    }

    @Test
    public void anEmptyProductListIsAnErrorNotAListWithOnlyItsHeader() throws Exception {
        // Copying the default data keeps every other file the backend serves, so only the product
        // list differs.
        Path data = Files.createTempDirectory("backend-data");
        for (Path file : Files.newDirectoryStream(Paths.get(StandInBackend.DEFAULT_DATA_DIR))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        // Files.writeString truncates the copied file and replaces it with a list that has no
        // entries.
        Files.writeString(data.resolve("diamond_products.json"), "{\"products\": []}");
        StandInBackend emptyStore = StandInBackend.start(data);
        try {
            // Must be set before fetch so that the request goes to the empty store.
            System.setProperty(HttpClient.BASE_URL_PROPERTY, emptyStore.baseUrl());
            fetch();
            // Waits for any outcome, not only the expected one, so a wrong branch fails the
            // asserts rather than timing out.
            settleUntil("an answer", () -> serverError != null || otherError != null || listed != null);

            assertNotNull(otherError);
            assertNull(listed);
        } finally {
            // Stops the extra server even when an assert fails.
            emptyStore.stop();
        }
    }

    private void fetch() {
        DiamondPurchaseApi.fetchDiamondPurchaseProducts(new ResponseCallback<List<DiamondPurchaseEntity>>() {
            @Override
            public void onSuccess(List<DiamondPurchaseEntity> data, String json, long cursorId, boolean isLast) {
                listed = data;
            }

            @Override
            public void onFailure(ErrorBean error) {
                serverError = error;
            }

            @Override
            public void onFailure(VolleyError error) {
                otherError = error;
            }
        });
    }
}
