/*
 * Inflates a tag image and an EditText and turns what happens in that EditText into
 * TagInputListener callbacks. Key presses come through TagInputKeyListener into handleKey, text
 * edits come through the TextWatcher methods, and focus and touch events are forwarded as well. In
 * normal mode, Enter, the Space key or a typed space, ideographic space or newline commits the
 * text as a tag, or reformats it in place when the listener wants the text kept. A '#' clears the
 * field, and text over 500 characters is reported and turned the alert colour. In delete-only
 * mode, keys are swallowed, inserted text is cut back and only delete presses are reported.
 */
package com.lanredor.academy.onetake.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.DiamondPriceFormatter;
import com.lanredor.academy.onetake.media.FontUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * TagInputEditText
 * <br/><br/>
 * Android键盘标识对应的keyCode值
 * <ul>
 *     <li>Space = 62</li>
 *     <li>Comma = 55</li>
 *     <li>LetterK = 39</li>
 *     <li>LetterJ = 38</li>
 *     <li>LetterL = 40</li>
 *     <li>Tab = 61</li>
 *     <li>Del = 67</li>
 *     <li>Enter = 66</li>
 * </ul>
 */

public class TagInputEditText extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private SimpleDraweeView tagImage;
    private EditText inputEditText;
    private TagInputListener listener;
    /**
     * When true, handleKey consumes every key and onTextChanged strips newly inserted characters.
     */
    private boolean onlyGetDelete = false;

    public void setInnerEditTextWidth(int width) {
        // Reassigning the params is what makes the new width take effect; init has already found
        // the EditText in every constructor.
        ViewGroup.LayoutParams lp = inputEditText.getLayoutParams();
        lp.width = width;
        inputEditText.setLayoutParams(lp);
    }

    public int getInnerEditWidth() {
        // Returns the laid-out width, which is 0 before the first layout pass.
        return inputEditText.getWidth();
    }

    public TagInputEditText(Context context) {
        super(context);
        init();
    }

    public TagInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnlyGetDelete(boolean onlyGetDelete) {
        this.onlyGetDelete = onlyGetDelete;
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.component_tag_input, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        tagImage = (SimpleDraweeView) findViewById(R.id.tag_input_image_sdv);
        inputEditText = (EditText) findViewById(R.id.tag_input_et);
        FontUtils.applyFont(getContext(), inputEditText);
        inputEditText.setOnKeyListener(TagInputKeyListener.create(this));
        inputEditText.setOnFocusChangeListener(this);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnTouchListener(this);
    }

    /**
     * A true result consumes the key, and false lets the EditText handle it normally. Only
     * ACTION_DOWN events of Delete, Enter and Space are acted on.
     */
    final boolean handleKey(final View v, final int keyCode, final KeyEvent event) {
        if (onlyGetDelete) {
            // In delete-only mode every key is consumed; only a delete press is reported
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (listener != null) {
                    listener.onDeleteOnEmpty(this);
                }
            }
            return true;
        }
        AppLogger.info("TagInputEditText", (Object) String.format("keycode : %s ", keyCode));
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Delete is reported only on an empty field. Otherwise false lets the EditText delete
            // a character, and with no listener it also falls through to false.
            if (inputEditText.getText().length() == 0) {
                if (listener != null) {
                    listener.onDeleteOnEmpty(this);
                    return true;
                }
            } else {
                return false;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Consuming Enter on an empty field keeps a newline from being inserted.
            if (inputEditText.getText().length() == 0) {
                inputEditText.setText("");
                return true;
            } else {
                if (listener != null) {
                    // Text over 500 characters is reported and left in place without committing.
                    if (inputEditText.getText().length() > 500) {
                        listener.onTextTooLong(this);
                        return true;
                    }
                    listener.onTagCommitted(this, inputEditText.getText().toString());
                    inputEditText.setText("");
                    return true;
                }
                // With no listener, Enter only clears the field.
                inputEditText.setText("");
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_SPACE) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (listener != null) {
                // Commits even empty text. With no listener the key is not consumed, so the space
                // reaches onTextChanged instead.
                listener.onTagCommitted(this, inputEditText.getText().toString());
                inputEditText.setText("");
                return true;
            }
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLogger.info("TagInputEditText",
                (Object) String.format("beforeTextChanged s : %s , start : %s , after : %s , count : %s ",
                        s, start, after, count));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.info("TagInputEditText",
                (Object) String.format("onTextChanged s : %s, start : %s , before : %s , count : %s ",
                        s, start, before, count));
        final String text = s.toString();
        if (onlyGetDelete) {
            if (count > 0) {
                // Keeps only the text before the insertion point. For example, "ab" with "c" typed
                // at position 2 gives start 2, and the text is set back to "ab".
                String sub = text.substring(0, start);
                inputEditText.setText(sub);
            }
            hideTagImage();
        } else {
            // Checked on every change, so each edit above 500 characters reports onTextTooLong
            // again.
            if (inputEditText.getText().length() > 500) {
                if (listener != null) {
                    listener.onTextTooLong(this);
                }
                inputEditText.setTextColor(getResources().getColor(R.color.colorAlert));
            } else {
                inputEditText.setTextColor(getResources().getColor(R.color.colorBlack));
            }

            // A single inserted character is taken from start; for example, typing "x" after "ab"
            // gives start 2 and appendChar "x".
            if (count == 1) {
                String appendChar = text.substring(start, start + 1);
                // The separators are an ASCII space, the ideographic space U+3000 and a newline.
                // The text passed to the formatter still contains the separator, and
                // shouldKeepText decides between keeping the formatted text as an edit and
                // clearing it as a commit.
                if (" ".equals(appendChar) || "\u3000".equals(appendChar) || "\n".equals(appendChar)) {
                    if (listener != null) {
                        String inputText = inputEditText.getText().toString();
                        String correctPrice = DiamondPriceFormatter.format(inputText);
                        if (listener.shouldKeepText()) {
                            inputEditText.setText(correctPrice);
                            listener.onTagEdited(this, correctPrice);
                        } else {
                            inputEditText.setText("");
                            listener.onTagCommitted(this, correctPrice);
                        }
                    }
                } else if ("#".equals(appendChar) || "\uff03".equals(appendChar)) {
                    if (listener != null) {
                        inputEditText.setText("");
                        listener.onCharTyped(this);
                    }
                } else if (!TextUtils.isEmpty(text)) {
                    if (listener != null) {
                        listener.onCharTyped(this);
                    }
                }
            } else if (count > 1) {
                // For a multi-character insertion, such as a paste, a separator anywhere in the
                // whole text reformats it in place with the cursor at the end, and nothing is
                // committed.
                if (text.contains(" ") || text.contains("\u3000") || text.contains("\n")) {
                    String correctPrice = DiamondPriceFormatter.format(text);
                    inputEditText.setText(correctPrice);
                    inputEditText.setSelection(inputEditText.getText().length());
                } else if (!TextUtils.isEmpty(text)) {
                    if (listener != null) {
                        listener.onCharTyped(this);
                    }
                }
            }

            if (listener != null) {
                // Runs for every change in normal mode, including the nested changes caused by the
                // setText calls above, which run this watcher again.
                listener.onTextChanged2(this, text);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLogger.info("TagInputEditText", (Object) String.format("afterTextChanged s : %s ", s.toString()));
        // In normal mode, every edit puts focus back on the EditText and the cursor at the end.
        if (!onlyGetDelete) {
            focusInput();
        }
        if (listener != null) {
            listener.onTextEdited(this);
        }
    }

    public void setOnTagInputChangedListener(TagInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null) {
            listener.onFocusChanged(this, hasFocus, inputEditText.getText().toString());
        }
    }

    public void focusInput() {
        inputEditText.requestFocus();
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.setFocusable(true);
        inputEditText.setCursorVisible(true);
        // Moves the cursor to the end of the current text.
        inputEditText.setSelection(inputEditText.length());
    }

    /**
     * setText runs the TextWatcher methods above, so the same commit and formatting rules apply to
     * text set here.
     */
    public void setEditTextText(String test) {
        inputEditText.setText(test);
        inputEditText.requestFocus();
        inputEditText.setFocusable(true);
        inputEditText.setCursorVisible(true);
        inputEditText.setSelection(inputEditText.length());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                inputEditText.setFocusableInTouchMode(true);
                inputEditText.setFocusable(true);
                inputEditText.setCursorVisible(true);

                if (listener != null) {
                    listener.onInputTouched(this);
                }
                break;
        }

        return false;
    }

    public void hideTagImage() {
        inputEditText.setCursorVisible(false);
        // GONE also removes the image from layout, not only from view.
        tagImage.setVisibility(View.GONE);
    }

    public String getEditTextTagName() {
        return inputEditText.getText().toString();
    }

    public interface TagInputListener {
        void onDeleteOnEmpty(TagInputEditText editText);

        void onTextChanged2(TagInputEditText editText, String text);

        void onTagCommitted(TagInputEditText editText, String tagName);

        void onTagEdited(TagInputEditText editText, String tagName);

        void onCharTyped(TagInputEditText editText);

        void onFocusChanged(TagInputEditText editText, boolean focused, String tagName);

        void onInputTouched(TagInputEditText editText);

        void onTextTooLong(TagInputEditText editText);

        /**
         * Consulted only when a single separator character is typed in normal mode.
         */
        boolean shouldKeepText();

        void onTextEdited(TagInputEditText editText);
    }
}
