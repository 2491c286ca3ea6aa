/* Stand-in for Fresco 1.x's CloseableReference (obfuscated as com.facebook.common.i.a_2): here only
 * a holder for the pipeline's result; get() returns the held value. */
package com.facebook.common.i;

public class a_2<T> {

    private final T value;

    public a_2(T value) {
        this.value = value;
    }

    /**
     * Returns the value unchecked in this stub, which has no closing; Fresco's
     * CloseableReference.get fails once the reference is closed.
     */
    public T get() {
        return value;
    }
}
