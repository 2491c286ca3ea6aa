/*
 * A text entry screen that counts what is typed against a limit, then posts the text with its
 * source name on the EventBus and closes. onCreate reads the screen height, then initViews reads
 * the intent extras and picks one of two modes. Enter mode has an 18 limit, weighted counting and
 * Enter key handling; publish mode has a 140 limit and plain counting. onTextChanged recomputes
 * remainingChars, which submitText checks, and in needEnterKey mode it caps line breaks through
 * enterCount. A global layout listener sizes the edit area to the space above the soft keyboard
 * and stores that height in preferences for later launches.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.NamePathPair;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.common.utils.LocaleUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.onetake.widgets.EditText.GetSoftWindowEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TextInputActivity extends Activity implements TextWatcher, View.OnClickListener, IWindowCallback {

    /**
     * The limit starts at 18 and is raised to 140 in publish mode; remainingChars is only brought
     * in line with it when onTextChanged runs.
     */
    private int maxChars = 18;
    private int remainingChars = maxChars;

    GetSoftWindowEditText inputEditText;
    TextView countLabel;
    TextView saveButton;

    private String sourceName;
    /**
     * Read from the "is_enter_intent" extra, defaulting to true; it also picks the counter, the
     * label strings, the alert and the tracking calls.
     */
    public boolean isEnterMode = true;//是否为输入，还是发布时候修改的文字
    /**
     * When true, Enter adds a line break instead of submitting, the counter label is hidden, and
     * submitText skips the over-limit check.
     */
    private boolean needEnterKey = false;

    private int screenHeight;
    /**
     * The last measured keypad height, kept so the layout listener only resizes when the height
     * changes.
     */
    private int keyboardHeight;

    /**
     * 1 means no line break is counted yet; at 2, further breaks are blocked or removed.
     */
    private int enterCount = 1;// 回车键敲击次数

    /**
     * Once the key listener sees Enter, onTextChanged stops its own line-break limiting and leaves
     * it to the key listener.
     */
    private boolean enterPressed = false;// 是否敲击过回车键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout picks up the chosen
        // resources.
        LocaleUtils.applyLocale(getResources());

        setContentView(R.layout.activity_text_input);

        loadScreenHeight();

        initViews();
    }

    private void loadScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = ScreenUtil.getScreenHeight(getActivity());
        }
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void initViews() {
        inputEditText = (GetSoftWindowEditText) this.findViewById(R.id.input_text_gswet);

        countLabel = (TextView) this.findViewById(R.id.label_count_tv);
        // Shows the full limit for now; the setText call further down fires onTextChanged, which
        // replaces this text.
        countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT), String.valueOf(maxChars)));

        saveButton = (TextView) this.findViewById(R.id.save_btn_tv);
        saveButton.setOnClickListener(this);
        // Only dims the button while pressed; the click listener still runs submitText.
        saveButton.setOnTouchListener(createTouchAlphaListener());

        Intent intent = this.getIntent();
        String text = "";
        if (intent != null) {
            text = intent.getStringExtra("input_text_intent");
            isEnterMode = intent.getBooleanExtra("is_enter_intent", true);
            needEnterKey = intent.getBooleanExtra("is_need_enter_key", false);
            sourceName = intent.getStringExtra("source_intent");
        }

        // A height saved by an earlier keyboard measurement, or 0 if there is none, in which case
        // the layout default is kept. Changing the params before the first layout pass takes
        // effect without requestLayout.
        int inputHeight = FlagPreferenceUtils.getInt("SaveInputTextViewHeightKey", 0);
        if (inputHeight > 0) {
            RelativeLayout mRlEditLayout = (RelativeLayout) findViewById(R.id.edit_layout_rl);
            ViewGroup.LayoutParams layoutParams = mRlEditLayout.getLayoutParams();
            layoutParams.height = inputHeight;
        }

        inputEditText.addTextChangedListener(this);

        if (isEnterMode) {
            if (needEnterKey) {
                countLabel.setVisibility(View.GONE);
            } else {
                countLabel.setVisibility(View.VISIBLE);
            }

            inputEditText.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    AppLogger.info("infoinfo", (Object) ("keycode : " + keyCode));
                    Editable editable = inputEditText.getText();
                    // An empty box resets the line-break count so a new break is allowed again.
                    if (StringUtils.isEmpty(editable) && !editable.toString().contains("\n")) {
                        enterCount = 1;
                    }
                    // 如果敲击的回车
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        enterPressed = true;
                        // With needEnterKey set, the first Enter raises enterCount to 2 and
                        // returns false so the break is inserted; every later Enter is consumed
                        // here. The text therefore gets at most one break from keys.
                        if (enterCount >= 2) {
                            return true;
                        }
                        // Without needEnterKey, Enter submits and is consumed, so no break reaches
                        // the text.
                        if (!needEnterKey) {
                            submitText();
                            return true;
                        } else {
                            enterCount++;
                        }
                    }

                    return false;
                }
            });
        } else {
            countLabel.setVisibility(View.VISIBLE);
            // Set before setText below, so the first count already uses 140.
            maxChars = 140;
            countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), String.valueOf(maxChars)));
        }

        // setText fires onTextChanged, which sets remainingChars, the label and the save button
        // state against the final maxChars.
        inputEditText.setText(text);
        if (needEnterKey && StringUtils.isNotEmpty(text) && text.contains("\n")) {
            // A preloaded break counts as the one allowed break.
            enterCount = 2;
        }
        inputEditText.setCursorVisible(true);
        inputEditText.requestFocus();
        inputEditText.setSelection(inputEditText.getText().length());
        // Lets the edit text hand back presses to onBackPressed2.
        inputEditText.setIWindowCallback(this);

        listenKeyboardLayout();
    }

    private void listenKeyboardLayout() {
        final FrameLayout root = (FrameLayout) this.findViewById(R.id.root_layout_fl);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that
                // area still visible.
                findViewById(R.id.root_layout_fl).getWindowVisibleDisplayFrame(r);
                // This local value shadows the field and is the root view height, measured on
                // every layout pass.
                int screenHeight = findViewById(R.id.root_layout_fl).getRootView().getHeight();
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > screenHeight / 3) {
                    // keyboard is opened
                    if (keypadHeight != TextInputActivity.this.keyboardHeight) {
                        // refresh page layout
                        int relativeBottomHeight = screenHeight - keypadHeight;

                        //save visible height above the keypad
                        FlagPreferenceUtils.putInt("SaveInputTextViewHeightKey", relativeBottomHeight);

                        //fit the edit layout into the visible area
                        RelativeLayout mRlEditLayout = (RelativeLayout) findViewById(R.id.edit_layout_rl);
                        ViewGroup.LayoutParams layoutParams = mRlEditLayout.getLayoutParams();
                        layoutParams.height = relativeBottomHeight;
                        TextInputActivity.this.keyboardHeight = keypadHeight;
                        // The params change after layout here, so a new layout pass is requested
                        // to apply it.
                        findViewById(R.id.root_layout_fl).requestLayout();
                    }

                } else {
                    // keyboard is closed
                    if (keypadHeight != TextInputActivity.this.keyboardHeight) {
                        AppLogger.error("softInputOutput");
                        // The closed height is recorded too, so reopening the keyboard at its
                        // earlier height still differs and triggers a resize.
                        TextInputActivity.this.keyboardHeight = keypadHeight;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed2() {
        // Back from the edit text submits the text instead of discarding it.
        submitText();
    }

    @Override
    public void onClick(View v) {
        submitText();
    }

    /**
     * Reached from the save button, the Enter key and back. Submits unless the text is over the
     * limit and needEnterKey is false. Example: 20 weighted chars in enter mode give
     * remainingChars -2, so the 18-char alert shows and the screen stays.
     */
    public synchronized void submitText() {
        if (!(remainingChars < 0 && !needEnterKey)) {
            String text = inputEditText.getText().toString();
            EventBus.getDefault().post(new NamePathPair(text, sourceName));
            finish();
            // Replaces the default close transition with activity_static_no_time for both
            // directions.
            overridePendingTransition(R.anim.activity_static_no_time, R.anim.activity_static_no_time);
            return;
        }
        if (isEnterMode) {
            AppMessage.make(getActivity(), getActivity().getString(R.string.ALERT_18_CHARS)).show();
        } else {
            AppMessage.make(getActivity(), getActivity().getString(R.string.ALERT_140_CHARS)).show();
        }

    }

    /**
     * Drops the alpha to 0.3 on press and restores it on up or cancel. It returns false so the
     * view's own click handling still runs.
     */
    public static View.OnTouchListener createTouchAlphaListener() {
        return new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        };
    }

    @Override
    protected void onResume() {
        // The tracking call depends on the mode, and onPause makes the matching release call.
        if (isEnterMode) {
            OneTakeApp.trackActivityPinned(getActivity());
        } else {
            OneTakeApp.trackActivity(getActivity());
        }

        super.onResume();
        MobclickAgent.onPageStart(TextInputActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // 清理所有通知栏中的通知。
        NotificationClickReceiver.clearAllNotifications(TextInputActivity.this);
    }

    @Override
    protected void onPause() {
        // Pairs with the mode-specific call in onResume.
        if (isEnterMode) {
            OneTakeApp.releaseActivityResources(getActivity());
        } else {
            OneTakeApp.releaseActivity(getActivity());
        }

        super.onPause();
        MobclickAgent.onPageEnd(TextInputActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    private Activity getActivity() {
        return TextInputActivity.this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("deprecation")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Publish mode uses the plain counter and enter mode the weighted one; both read the whole
        // current text, not just the change.
        int cnt = 0;
        if (!isEnterMode) {
            cnt = TextCounter.countChars(inputEditText.getText().toString());
        } else {
            cnt = TextCounter.countWeighted(inputEditText.getText().toString());
        }
        // Example: with a limit of 18 and a count of 20, this is -2, so the label shows the
        // exceeded string with 2.
        remainingChars = maxChars - cnt;


        if (isEnterMode) {
            if (remainingChars >= 0) {
                countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT), String.valueOf(remainingChars)));
            } else {
                countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED), String.valueOf(Math.abs(remainingChars))));
            }
        } else {
            if (remainingChars >= 0) {
                countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), String.valueOf(remainingChars)));
            } else {
                countLabel.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), String.valueOf(Math.abs(remainingChars))));
            }
        }

        // && binds tighter than ||, so the second test is cnt < 0 or (cnt > maxChars and
        // !needEnterKey). With needEnterKey set, the button and color stay unchanged unless cnt is
        // negative.
        if (cnt >= 0 && cnt <= maxChars && !needEnterKey) {
            countLabel.setTextColor(Color.parseColor("#eeeeee"));
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else if (cnt < 0 || cnt > maxChars && !needEnterKey) {
            countLabel.setTextColor(getResources().getColor(R.color.colorAlert));
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.3f);
        }

        // Covers breaks that arrive without an Enter key event being seen, such as from the soft
        // keyboard.
        if (!enterPressed && needEnterKey) {
            Editable editable = inputEditText.getText();
            if (StringUtils.isEmpty(editable) && !editable.toString().contains("\n")) {
                enterCount = 1;
            }
            // A single inserted char is checked at its own position.
            if (count == 1) {
                if ("\n".equals(s.toString().substring(start, start + 1))) {

                    if (enterCount == 1) {
                        enterCount++;
                    } else if (enterCount == 2) {
                        String inputText = inputEditText.getText().toString();
                        // Text of exactly two breaks is left as it is.
                        if ("\n\n".equals(inputText)) {
                            return;
                        }

                        // Three breaks are cut to two; setText fires this watcher again with the
                        // shorter text.
                        if ("\n\n\n".equals(inputText)) {
                            inputText = inputText.substring(0, 2);
                            inputEditText.setText(inputText);
                            inputEditText.setSelection(inputEditText.getText().length());
                        } else {
                            // Otherwise the newly typed break is removed where it was inserted,
                            // and the cursor goes to the end.
                            inputEditText.getText().delete(start, start + 1);
                            inputEditText.setSelection(inputEditText.getText().length());
                        }
                    }
                }
            } else {
                // s is the whole text, so this checks that an insert of several chars, such as a
                // paste, left the text ending in a break.
                if (count > 1 && s.toString().endsWith("\n")) {

                    if (enterCount == 1) {
                        enterCount++;
                    } else if (enterCount == 2) {
                        String inputText = inputEditText.getText().toString();
                        if ("\n\n".equals(inputText)) {
                            return;
                        }

                        if ("\n\n\n".equals(inputText)) {
                            inputText = inputText.substring(0, 2);
                            inputEditText.setText(inputText);
                            inputEditText.setSelection(inputEditText.getText().length());
                        } else {
                            // Removes the last char of the whole text, which is the trailing
                            // break.
                            inputEditText.getText().delete(inputText.length() - 1, inputText.length());
                            inputEditText.setSelection(inputEditText.getText().length());
                        }
                    }
                }
            }
        }
    }


    /**
     * Left empty; all the counting and trimming happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onDestroy() {
        // Nothing extra is released here; the tracking cleanup runs in onPause.
        super.onDestroy();
    }
}
