/*
 * Single-method callback that hands one value of type T to a listener.
 */
package com.lanredor.academy.onetake.ui;

public interface ValueListener<T> {
    void onValue(T t);
}
