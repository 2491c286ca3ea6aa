/*
 * Requests the diamond product catalogue, turns each product into a display entity and reports the
 * list to an optional callback. The list starts with one header entity of type 502, followed by
 * one type-504 entity per product in server order. Every product after the first gets a saving
 * percentage measured against the first product's price per diamond. Each product also gets a
 * formatted count and a two-decimal price string. Transport errors, server ErrorBeans and an empty
 * or missing result all go to onError.
 */
package com.lanredor.academy.onetake.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductBean;
import com.lanredor.academy.onetake.bean.diamondpurchase.DiamondPurchaseProductResultBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.media.DiamondPriceFormatter;
import com.lanredor.academy.onetake.network.request.DiamondRequests;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiamondPurchaseApi {
    private static final String TAG = DiamondPurchaseApi.class.getSimpleName();

    public static void fetchDiamondPurchaseProducts(ResponseCallback<List<DiamondPurchaseEntity>> responseCallback) {
        DiamondRequests.requestProducts(new JsonResponseCallback<JSONObject>() {
            @Override
            public void onError(VolleyError volleyError) {
                // Both error overloads let the base class handle the error first, then forward the
                // same object to the callback.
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

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String json = jsonObject.toString();
                // Parses the whole response object into a result bean that holds the product list.
                DiamondPurchaseProductResultBean resultBean = DiamondPurchaseProductResultBean.parse(json);
                // A null bean, a null product list or a list of size zero is reported as a plain
                // VolleyError; with no callback the method just returns.
                if (resultBean == null || resultBean.getProducts() == null || resultBean.getProducts().size() <= 0) {
                    if (responseCallback != null) {
                        responseCallback.onError(new VolleyError());
                        return;
                    }
                    return;
                }
                int size = resultBean.getProducts().size();
                ArrayList arrayList = new ArrayList();
                // The header entity always comes first, so the products sit at indices 1 to size
                // in the returned list.
                arrayList.add(new DiamondPurchaseEntity(502));
                DiamondPurchaseProductBean diamondPurchaseProductBean = resultBean.getProducts().get(0);
                // The first product sets the reference price per diamond; count and price arrive
                // as strings, and a non-numeric value throws NumberFormatException out of
                // onSuccess.
                int parseInt = Integer.parseInt(diamondPurchaseProductBean.getDiamondCount());
                float parseFloat = Float.parseFloat(diamondPurchaseProductBean.getPrice());
                // For example, a price of 1.00 for 100 diamonds gives a base of 0.01 per diamond.
                float baseUnitPrice = parseFloat / parseInt;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                for (int i = 0; i < size; i++) {
                    DiamondPurchaseProductBean product = resultBean.getProducts().get(i);
                    DiamondPurchaseEntity diamondPurchaseEntity = new DiamondPurchaseEntity(504);
                    diamondPurchaseEntity.setProduct(product);
                    int count = Integer.parseInt(product.getDiamondCount());
                    float price = Float.parseFloat(product.getPrice());
                    // The first product is the reference itself and gets no quantity. With a base
                    // of 0.01, a product of 500 diamonds for 4.00 costs 0.008 each; 0.008 / 0.01 *
                    // 100 = 80, so its quantity is 100 - 80 = 20. A product dearer per diamond
                    // than the first yields a negative value.
                    if (i != 0) {
                        // percentage saved against the first product's price per diamond
                        diamondPurchaseEntity.setQuantity(100 - Math.round(price / count / baseUnitPrice * 100.0f));
                    }
                    // Remark holds the count as shaped by DiamondPriceFormatter, and orderNo holds
                    // the price with exactly two decimals, e.g. 4.0 becomes "4.00".
                    diamondPurchaseEntity.setRemark(DiamondPriceFormatter.formatCount(count));
                    diamondPurchaseEntity.setOrderNo(String.valueOf(decimalFormat.format(price)));
                    arrayList.add(diamondPurchaseEntity);
                }
                if (responseCallback != null) {
                    // Passes the list with the raw response text and the fixed values 0 and true
                    // for the last two arguments.
                    responseCallback.onSuccess(arrayList, json, 0L, true);
                }
            }
        });
    }
}
