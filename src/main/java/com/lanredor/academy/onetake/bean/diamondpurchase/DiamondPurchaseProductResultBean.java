/*
 * The list is bound as Gson finds it; products is null when the key is missing.
 */
package com.lanredor.academy.onetake.bean.diamondpurchase;

import com.lanredor.academy.onetake.bean.json.JsonParser;

import java.util.List;

/**
 * The diamond store's answer: {"products": [...]}, cheapest pack first.
 */
public class DiamondPurchaseProductResultBean {

    private List<DiamondPurchaseProductBean> products;

    /**
     * Null when the text is empty or not such an object.
     */
    public static DiamondPurchaseProductResultBean parse(String json) {
        // With no listener, a parse error returns null silently, just as empty text does.
        return JsonParser.parseObject(json, DiamondPurchaseProductResultBean.class, null);
    }

    public List<DiamondPurchaseProductBean> getProducts() {
        return products;
    }
}
