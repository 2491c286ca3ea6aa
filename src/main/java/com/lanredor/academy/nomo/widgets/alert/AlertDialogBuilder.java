/*
 * Builds and shows a full-screen dialog that wraps a centred alert box with an optional title, an
 * optional message and up to two buttons. A caller constructs it with a Context and calls build()
 * to inflate the view and create the Dialog. It then chains setters that fill in text and record
 * flags, and finally calls show(), which turns those flags into visibility and a button layout.
 * Clicks and touches reach the builder through small forwarding listener classes that call its
 * package-private handlers. Every setter uses views created by build(), so build() must run first.
 */
package com.lanredor.academy.nomo.widgets.alert;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.olivestonelab.deecon.R;

/**
 * <p>
 * 自定义AlertDialog
 */
public class AlertDialogBuilder {
    private AvenirNextRegularTextView titleView;
    private AvenirNextRegularTextView messageView;
    private AvenirNextRegularTextView messageTextView;
    private Dialog dialog;
    private View rootLayout, confirmLayout, cancelLayout, messageLayout;
    private Display display;
    /**
     * These four flags are written by the setters and read only by updateLayout() during show(),
     * where they decide which views and buttons appear.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasConfirmListener = false;
    private boolean hasCancelListener = false;
    private Context context;
    private View resetButton;
    private View cancelButton;
    private View confirmButton;
    /**
     * The touch handlers check this view's visibility before changing the cancel or confirm button
     * alpha.
     */
    private View loadingView;
    private View lineView;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // The default display's size is kept for build(), which uses it to size the dialog window
        // and the alert box.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_alertdialog, null);
        //弹窗视图的根控件
        rootLayout = view.findViewById(R.id.dialog_root_layout_rl);
        //提示框视图
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.alertdialog_layout_ll);
        // Tapping anywhere on the full-screen root dismisses the dialog through onRootClick().
        rootLayout.setOnClickListener(RootClickListener.create(this));

        messageLayout = view.findViewById(R.id.app_message_ll);
        messageTextView = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        // The message rows, title, buttons and divider all start hidden, and show() reveals only
        // what the setters recorded.
        messageLayout.setVisibility(View.GONE);
        //提示框标题
        titleView = (AvenirNextRegularTextView) view.findViewById(R.id.txt_title_ltv);
        titleView.setVisibility(View.GONE);
        messageView = (AvenirNextRegularTextView) view.findViewById(R.id.txt_msg_amtv);
        messageView.setVisibility(View.GONE);

        // Fake bold is drawn by the paint itself, so the title looks bold without a bold font
        // file.
        titleView.getPaint().setFakeBoldText(true);

        cancelLayout = view.findViewById(R.id.cancel_layout_fl);
        cancelLayout.setVisibility(View.GONE);
        // The touch listeners only change the button alpha and return false, so the click
        // listeners set later still receive the tap.
        cancelLayout.setOnTouchListener(CancelTouchListener.create(this));
        confirmLayout = view.findViewById(R.id.confirm_layout_fl);
        confirmLayout.setVisibility(View.GONE);
        confirmLayout.setOnTouchListener(ConfirmTouchListener.create(this));

        resetButton = view.findViewById(R.id.reset_btn_anrtv);
        cancelButton = view.findViewById(R.id.cancel_btn_iv);
        confirmButton = view.findViewById(R.id.confirm_btn_iv);
        loadingView = view.findViewById(R.id.loading_pb);
        lineView = view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog is not cancelable by default, and setCancelable() can change this after
        // build().
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // The window is stretched to the full display size, so the root layout covers the whole
        // screen and can catch taps outside the alert box.
        dialogWindow.setGravity(Gravity.CENTER | Gravity.FILL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // The alert box is 85% of the display width. For example, a 1080 px wide display gives
        // (int)(1080 * 0.85) = 918 px.
        layoutParams.width = (int) (display.getWidth() * 0.85);
        linearLayout.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * The dialog is dismissed first and the callback runs afterwards. If build() has not run,
     * nothing happens.
     */
    void onRootClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    /**
     * Title
     */
    public AlertDialogBuilder setTitle(String title) {
        // A title that StringUtils.isEmpty reports as empty clears hasTitle but leaves any earlier
        // text in the view.
        hasTitle = true;
        if (StringUtils.isEmpty(title)) {
            hasTitle = false;
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Msg
     */
    public AlertDialogBuilder setMessage(String msg) {
        // A message set this way is always centred.
        return setMessageWithGravity(msg, true);
    }

    public AlertDialogBuilder setMessageWithGravity(String msg, boolean gravityCenter) {
        hasMessage = true;
        // Passing false leaves the gravity as it is, so it does not undo an earlier CENTER.
        if (gravityCenter) {
            messageView.setGravity(Gravity.CENTER);
        }
        if (StringUtils.isNotEmpty(msg)) {
            messageView.setText(msg);
        } else {
            hasMessage = false;
        }

        return this;
    }

    /**
     * 设置是否可以取消
     */
    public AlertDialogBuilder setCancelable(boolean cancel) {
        // Needs build() first, because the Dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Confirm button
     */
    public AlertDialogBuilder setConfirmListener(View.OnClickListener listener) {
        hasConfirmListener = true;
        // Replaces any earlier click listener on the confirm area, including the default one.
        confirmLayout.setOnClickListener(ConfirmClickListener.create(this, listener));
        return this;
    }

    void onConfirmClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            // A null listener makes the click do nothing and the dialog stays open. Otherwise the
            // dialog is dismissed before the listener runs.
            dialog.dismiss();
            listener.onClick(view);
        }
    }

    /**
     * Cancel button
     */
    public AlertDialogBuilder setCancelListener(View.OnClickListener listener) {
        hasCancelListener = true;
        cancelLayout.setOnClickListener(CancelClickListener.create(this, listener));
        return this;
    }

    void onCancelClick(View.OnClickListener listener, View view) {
        // Unlike confirm, cancel calls the listener first and then always dismisses, even when the
        // listener is null.
        if (listener != null) {
            listener.onClick(view);
        }
        dialog.dismiss();
    }

    @SuppressLint("SetTextI18n")
    private void updateLayout() {
        //默认无Title和Message情况
        if (!hasTitle && !hasMessage) {
            titleView.setText("no set title or message!");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        //默认button
        if (!hasConfirmListener && !hasCancelListener) {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmLayout.setOnClickListener(DefaultConfirmClickListener.create(this));
        }
        if (hasConfirmListener && hasCancelListener) {
            confirmLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        if (hasConfirmListener && !hasCancelListener) {
            confirmLayout.setVisibility(View.VISIBLE);
            // Sets the confirm area's weight to 2 in its parent. The cast needs that parent's
            // layout params to be LinearLayout.LayoutParams.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) confirmLayout.getLayoutParams(); //取控件当前的布局参数
            linearParams.weight = 2;
            confirmLayout.setLayoutParams(linearParams);

        }
        if (!hasConfirmListener && hasCancelListener) {
            cancelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default confirm button just dismisses and does not notify any callback.
     */
    void onDefaultConfirmClick(View view) {
        dialog.dismiss();
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        // Visibility is decided here, so flags changed after show() take effect only on the next
        // show().
        updateLayout();
        if (getContext() != null) {
            dialog.show();
        }
    }

    /**
     * onRootClick() notifies this after a root tap dismisses the dialog. When it is null, nothing
     * is notified.
     */
    private DismissCallback callback;

    /**
     * 小窗dismiss回调接口
     */
    public interface DismissCallback {
        void onDismiss();
    }

    boolean onCancelTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cancel button dims on press and is restored on release or cancel, but only
                // while the loading view is gone.
                cancelButton.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (loadingView.getVisibility() == View.GONE) {
                    cancelButton.setAlpha(1.0f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the cancel layout's click listener still
        // fires.
        return false;
    }

    boolean onConfirmTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The confirm button dims only while the loading view is gone. On release or
                // cancel it always goes back to full opacity.
                if (loadingView.getVisibility() == View.GONE) {
                    confirmButton.setAlpha(0.3f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                confirmButton.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
