/*
 * Key listener bound to one EditText and edit-done callback; every key event goes to
 * EditTextKeyUtil.handleKey, which edits that stored EditText rather than the view passed in.
 */
package com.lanredor.academy.onetake.media;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lanredor.academy.onetake.common.callback.TextEditCallback;

final class EditTextKeyListener implements View.OnKeyListener {

    private final EditText editText;
    private final TextEditCallback callback;


    private EditTextKeyListener(EditText editText, TextEditCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    /**
     * Only way to build one, since the constructor is private; EditTextKeyUtil.createKeyListener
     * goes through here.
     */
    public static View.OnKeyListener create(EditText editText, TextEditCallback textEditCallback) {
        return new EditTextKeyListener(editText, textEditCallback);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return EditTextKeyUtil.handleKey(editText, callback, v, keyCode, event);
    }
}
