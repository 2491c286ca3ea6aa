/*
 * A version of AvenirNextRegularEditText that catches the Back key before the input method sees
 * it. It hands the key release to an IWindowCallback and marks the event handled, so the
 * keyboard's own back handling does not run. Every other key event follows the normal pre-IME
 * path.
 */
package com.lanredor.academy.onetake.widgets.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class GetSoftWindowEditText extends AvenirNextRegularEditText {
    public GetSoftWindowEditText(Context context) {
        super(context);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetSoftWindowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private IWindowCallback windowCallback;

    public void setIWindowCallback(IWindowCallback iWindowCallback) {
        this.windowCallback = iWindowCallback;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean isFinish;
        // Only the release of Back is consumed here; the press still goes through super like any
        // other key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            isFinish = true;

            if (windowCallback != null) {
                windowCallback.onBackPressed2();
            }
        } else {
            isFinish = super.dispatchKeyEventPreIme(event);
        }

        return isFinish;
    }

    /**
     * Always reports edit mode.
     */
    @Override
    public boolean isInEditMode() {
        return true;
    }
}
