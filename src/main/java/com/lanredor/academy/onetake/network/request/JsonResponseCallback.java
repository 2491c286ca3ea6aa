/*
 * Every method is an empty hook, so a subclass overrides only the outcomes it needs. Because
 * onResponse forwards to onSuccess, overriding onResponse without calling super skips onSuccess.
 */
package com.lanredor.academy.onetake.network.request;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;

/**
 * Raw JSON answer of one backend request (a JSONObject or a JSONArray). The request layer calls
 * onResponse, which hands the JSON to onSuccess; onError(ErrorBean) is an error answered by the
 * server, onError(VolleyError) a transport or parse error. Calls arrive on the main thread.
 */
public class JsonResponseCallback<T> {

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
    }

    public void onError(VolleyError error) {
    }

    public void onError(ErrorBean error) {
    }
}
