/*
 * Callback through which GetSoftWindowEditText reports a Back key release that it caught before
 * the input method.
 */
package com.lanredor.academy.onetake.widgets.EditText;

public interface IWindowCallback {
    public void onBackPressed2();
}
