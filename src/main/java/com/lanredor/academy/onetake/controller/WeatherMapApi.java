/*
 * Requests weather map data for the given latitude argument and delivers the parsed
 * AccuWeatherMapResultBean to an optional callback. The full JSON response is logged and parsed
 * into one bean, and success or failure is decided only by whether that bean is null. Transport
 * errors and server ErrorBeans are forwarded unchanged after the base class handles them.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.map.AccuWeatherMapResultBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.lanredor.academy.onetake.network.request.WeatherRequests;

import org.json.JSONObject;

public class WeatherMapApi {
    public static void fetchWeatherMap(String latitude, ResponseCallback<AccuWeatherMapResultBean> responseCallback) {
        WeatherRequests.requestWeatherMap(latitude, new JsonResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Logs the entire response under the "AccuWeatherMapController" tag.
                AppLogger.info("AccuWeatherMapController", (Object) String.format("onSuccess : %s ", jsonObject.toString()));
                // The parse-error listener does nothing, so failure reporting rests on the null
                // check below, which turns a null bean into a plain VolleyError.
                AccuWeatherMapResultBean accuWeatherMapResultBean = JsonParser.parseObject(jsonObject.toString(), AccuWeatherMapResultBean.class, new ParseErrorListener() {
                    @Override
                    public void onParseError() {
                    }
                });
                if (accuWeatherMapResultBean != null) {
                    if (responseCallback != null) {
                        // Passes the raw JSON with the bean, plus the fixed values 0 and true for
                        // the last two arguments.
                        responseCallback.onSuccess(accuWeatherMapResultBean, jsonObject.toString(), 0L, true);
                    }
                } else if (responseCallback != null) {
                    responseCallback.onError(new VolleyError());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // super.onError runs before the error is forwarded, in both overloads.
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
