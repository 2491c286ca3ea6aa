/*
 * Fetches the diamond product list as one JSON object through the shared client, without a query.
 */
package com.lanredor.academy.onetake.network.request;

import com.lanredor.academy.onetake.net.http.HttpClientHolder;

import org.json.JSONObject;

/**
 * GET diamond/products: {"products": [{"productId", "diamondCount", "price"}, ...]}.
 */
public class DiamondRequests {

    public static void requestProducts(JsonResponseCallback<JSONObject> callback) {
        HttpClientHolder.getInstance().getClient().getObject("diamond/products", null, callback);
    }
}
