/*
 * Gives an EditText custom Delete and Enter handling. Delete removes the range reported by
 * DisplaySize, or a whole tag matched by TagPatterns.TAG that ends at that position, or else one
 * character; Enter hides the keyboard and signals TextEditCallback.onEditDone. Both consume their
 * key-down event, while all other events return false so default handling still runs.
 */
package com.lanredor.academy.onetake.media;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lanredor.academy.onetake.common.callback.TextEditCallback;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 文本编辑 Key 工具
 */

public class EditTextKeyUtil {

    /**
     * create edit text key listener.
     */
    public static View.OnKeyListener createKeyListener(final EditText editText,
                                                       final boolean normalKeyboard, final TextEditCallback textEditCallback) {
        return EditTextKeyListener.create(editText, textEditCallback);
    }

    static boolean handleKey(EditText editText, TextEditCallback textEditCallback, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int cursor = editText.getSelectionStart();
                String s = editText.getText().toString();
                // The code treats index[0] and index[1] as start and end of the current selection
                // in s; equal values mean a plain caret.
                int[] index = DisplaySize.getInstance().getSize();
                if (index[0] != index[1]) {
                    // The range is cut out in one of three ways depending on whether it touches
                    // the start, the end or neither; the caret then goes to the end of the
                    // remaining text, not to where the range was.
                    if (index[0] == 0) {
                        if (index[1] == s.length()) {
                            editText.setText("");
                        } else {
                            String cut = s.substring(index[1], s.length());
                            editText.setText(cut);
                            editText.setSelection(cut.length());
                        }
                        return true;
                    } else if (index[1] == s.length()) {
                        String cut = s.substring(0, index[0]);
                        editText.setText(cut);
                        editText.setSelection(cut.length());
                        return true;
                    } else {
                        String cut = s.substring(0, index[0]) + s.substring(index[1], s.length());
                        editText.setText(cut);
                        editText.setSelection(cut.length());
                        return true;
                    }
                } else { // 不可编辑部分直接删除
                    List<VTContainerView.TextRange> textRanges = new ArrayList<>();
                    // Guards substring against a position past the end of the text; after
                    // matching, only the last tag before the position matters.
                    if (s.length() >= index[0]) {
                        String previousLine = s.substring(0, index[0]);
                        Matcher matcher = TagPatterns.TAG.matcher(previousLine);
                        while (matcher.find()) {
                            VTContainerView.TextRange range = new VTContainerView.TextRange(matcher.start(), matcher.end(), matcher.group());
                            textRanges.add(range);
                        }
                        if (textRanges.size() > 0) {
                            int ss = textRanges.get(textRanges.size() - 1).getStart();
                            int ee = textRanges.get(textRanges.size() - 1).getEnd();
                            // The tag is removed whole only when it ends exactly at the position;
                            // a tag spanning 2 to 7 with position 7 drops 5 characters and leaves
                            // the caret at 2.
                            if (ee == index[0]) {
                                editText.setText(s.substring(0, ss) + s.substring(ee, s.length()));
                                editText.setSelection(index[0] - (ee - ss));
                                return true;
                            }
                        }
                    }
                    // Otherwise the character before the cursor is removed.
                    if (cursor > 0) {
                        editText.setText(s.substring(0, cursor - 1) + s.substring(cursor, editText.length()));
                        editText.setSelection(cursor - 1);
                    }
                    return true;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeyboard(editText, true);
                int cursor = editText.getSelectionStart();
                // Collapses any selection to its start before finishing.
                editText.setSelection(cursor);
                // Enter is consumed even when there is no callback.
                if (textEditCallback != null) {
                    textEditCallback.onEditDone();
                }
                return true;
            }
        }
        return false;
    }
}
