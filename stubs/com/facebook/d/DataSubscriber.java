/* Stand-in for Fresco 1.x's DataSubscriber (its obfuscated name is not seen in the app): what
 * c_2.a(subscriber, executor) calls once the data source has finished, on that executor. */
package com.facebook.d;

public interface DataSubscriber<T> {

    void onNewResult(c_2<T> dataSource);

    void onFailure(c_2<T> dataSource);
}
