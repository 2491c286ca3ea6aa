/*
 * Single-method callback whose doException takes no arguments and returns nothing.
 */
package com.lanredor.academy.nomo.bean;

public interface IExceptionCallback {

    public void doException();

}
