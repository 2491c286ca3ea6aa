/*
 * Runs a point-of-interest search and hands the parsed GMapPOIResultsBean to an optional callback.
 * The location, keyword, radius and page token pass unchanged to PoiRequests, and the JSON
 * response is parsed into a single bean. Parse failures are reported as a plain VolleyError, while
 * transport and server errors are forwarded as they arrive after the base class handles them.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.map.GMapPOIResultsBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.lanredor.academy.onetake.network.request.PoiRequests;

import org.json.JSONObject;

public class PoiSearchApi {
    public static void searchPois(String location, String keyword, int radius, String pageToken, ResponseCallback<GMapPOIResultsBean> responseCallback) {
        PoiRequests.searchPois(location, keyword, radius, pageToken, new JsonResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The listener reports a parse failure to the callback as a VolleyError with no
                // details.
                GMapPOIResultsBean gMapPOIResultsBean = JsonParser.parseObject(jsonObject.toString(), GMapPOIResultsBean.class, new ParseErrorListener() {
                    @Override
                    public void onParseError() {
                        if (responseCallback != null) {
                            responseCallback.onError(new VolleyError());
                        }
                    }
                });
                // onSuccess runs only when a callback exists and StringUtils.isNotEmpty accepts
                // the parsed bean. If the parser returns a result that isNotEmpty rejects without
                // firing the listener, the caller receives no call at all.
                if (responseCallback == null || !StringUtils.isNotEmpty(gMapPOIResultsBean)) {
                    return;
                }
                // Passes the raw JSON with the bean, plus the fixed values -1 and true for the
                // last two arguments.
                responseCallback.onSuccess(gMapPOIResultsBean, jsonObject.toString(), -1L, true);
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Both error overloads run super.onError first, then forward the same error object
                // unchanged.
                super.onError(volleyError);
                if (responseCallback != null) {
                    responseCallback.onError(volleyError);
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                if (responseCallback != null) {
                    responseCallback.onError(errorBean);
                }
            }
        });
    }
}
