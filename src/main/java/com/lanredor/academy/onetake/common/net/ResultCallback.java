/*
 * The result is untyped, so each receiver casts it to the type its lookup returns.
 */
package com.lanredor.academy.onetake.common.net;

/**
 * Outcome of a place lookup: the result (a PoiList or an AddressDetail) or an error.
 */
public interface ResultCallback {

    void onResult(Object result);

    void onError();
}
