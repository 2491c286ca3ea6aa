/*
 * Private fields with getters only, filled by Gson when the result bean is parsed; the text is
 * never turned into numbers here.
 */
package com.lanredor.academy.onetake.bean.diamondpurchase;

/**
 * One diamond pack of the store: how many diamonds it holds and its price, both as the backend
 * sends them (decimal text, e.g. "100" and "8.00").
 */
public class DiamondPurchaseProductBean {

    private String diamondCount;
    private String price;

    public String getDiamondCount() {
        return diamondCount;
    }

    public String getPrice() {
        return price;
    }
}
