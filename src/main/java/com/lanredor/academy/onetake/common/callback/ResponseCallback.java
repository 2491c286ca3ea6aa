/*
 * Every hook has an empty or forwarding default, so a caller overrides only what it needs.
 * Overriding onError or onErrorResponse without calling super stops the chain before it reaches
 * onFailure.
 */
package com.lanredor.academy.onetake.common.callback;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;

/**
 * Result of a controller call. The controllers report through onSuccess and the two onError
 * methods; callers override whichever hooks they need. A transport error goes
 * onError(VolleyError) -> onErrorResponse -> onFailure(VolleyError); an error answered by the
 * server goes onError(ErrorBean) -> onFailure(ErrorBean).
 */
public class ResponseCallback<T> {

    /**
     * cursorId pages the next request (-1 when there is none); isLast is true on the last page.
     */
    public void onSuccess(T data, String json, long cursorId, boolean isLast) {
    }

    public void onError(VolleyError error) {
        onErrorResponse(error);
    }

    public void onError(ErrorBean error) {
        onFailure(error);
    }

    /**
     * By default the Volley path ends in onFailure(VolleyError). Overriding this method handles
     * the transport error and skips onFailure.
     */
    public void onErrorResponse(VolleyError error) {
        onFailure(error);
    }

    public void onFailure(VolleyError error) {
    }

    public void onFailure(ErrorBean error) {
    }
}
