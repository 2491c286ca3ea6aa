/*
 * Builds and shows a full-screen modal alert with an optional title, message and up to two
 * buttons. create() must run first, because it inflates the layout and makes the dialog that every
 * setter and show() use. The setters record which parts were supplied in the has* flags and attach
 * listeners. show() then turns those flags into visibility and layout before displaying the
 * dialog. Small listener classes in this package forward touches and clicks back to
 * package-private methods here, so press feedback and the confirm, cancel and dismiss behaviour
 * all live in this class.
 */
package com.lanredor.academy.onetake.widgets.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    /**
     * Read only in create(), to size the dialog window and the inner panel.
     */
    private Display display;
    private View
            rootLayout,
            messageLayout,
            confirmButton,
            cancelButton,
            resetButton,
            lineView,
            cancelLayout,
            confirmLayout,
            loadingView;
    private AvenirNextRegularTextView
            titleView,
            messageView,
            appMessageView;
    /**
     * Set by the setters and read by updateButtons() when show() runs. All start false, so a
     * dialog with nothing set still gets a placeholder title and one dismiss button.
     */
    private boolean
            hasTitle = false,
            hasMessage = false,
            hasConfirm = false,
            hasCancel = false;
    private DismissCallback callback;

    public interface DismissCallback {
        void onDismiss();
    }

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // The display is fetched once here. create() reads its width and height at the moment it
        // runs.
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Must run before any setter or show(), since they dereference the views and dialog assigned
     * here. Calling it again replaces them all with fresh instances.
     */
    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout
                .dialog_view_alertdialog, null);
        rootLayout = view.findViewById(R.id.dialog_root_layout_rl);
        LinearLayout llAlertDLayout = (LinearLayout) view.findViewById(R.id
                .alertdialog_layout_ll);
        // A click on the root layout dismisses the dialog through dismissWithCallback, whatever
        // setCancelable says.
        rootLayout.setOnClickListener(RootClickListener.create(this));
        messageLayout = view.findViewById(R.id.app_message_ll);
        appMessageView = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        // The title, message, button areas and divider all start hidden. updateButtons() later
        // shows the ones the flags call for.
        messageLayout.setVisibility(View.GONE);
        titleView = (AvenirNextRegularTextView) view.findViewById(R.id.txt_title_ltv);
        titleView.setVisibility(View.GONE);
        messageView = (AvenirNextRegularTextView) view.findViewById(R.id.txt_msg_amtv);
        messageView.setVisibility(View.GONE);
        titleView.getPaint().setFakeBoldText(true);
        cancelLayout = view.findViewById(R.id.cancel_layout_fl);
        cancelLayout.setVisibility(View.GONE);
        // The touch listeners only change the button alpha and return false, so the same gesture
        // still reaches the click listener attached later.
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
        // Not cancelable by default. setCancelable can change this after create().
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // FILL gravity plus a window sized to the whole display makes the dialog cover the screen;
        // the visible panel is the inner layout sized below.
        dialogWindow.setGravity(Gravity.FILL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) display.getWidth();
        lp.height = (int) display.getHeight();
        dialogWindow.setAttributes(lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) llAlertDLayout
                .getLayoutParams();
        // For example, on a 1080-pixel-wide display the panel becomes (int)(1080 * 0.85) = 918
        // pixels wide.
        lp2.width = (int) (display.getWidth() * 0.85);
        llAlertDLayout.setLayoutParams(lp2);
        return this;
    }

    /**
     * Dismisses the dialog, then notifies the DismissCallback if one is set. Does nothing while
     * dialog is still null because create() has not run.
     */
    void dismissWithCallback(View v) {
        if (dialog != null) {
            dialog.dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    /**
     * Dims the cancel image to 30% opacity on press and restores it on release or cancel. The
     * restore is skipped while the loading view is visible.
     */
    boolean onCancelTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelButton.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (loadingView.getVisibility() == View.GONE)
                    cancelButton.setAlpha(1f);
                break;
        }
        return false;
    }

    /**
     * Mirrors onCancelTouch, but the loading check sits on press: while loading is visible the
     * confirm image is not dimmed, and release always restores full opacity.
     */
    boolean onConfirmTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (loadingView.getVisibility() == View.GONE)
                    confirmButton.setAlpha(0.3f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                confirmButton.setAlpha(1f);
                break;
        }
        return false;
    }

    /**
     * An empty title clears hasTitle without touching any text already in the view.
     */
    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        if (StringUtils.isEmpty(title)) {
            hasTitle = false;
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setCenteredMessage(String message) {
        return setMessage(message, true);
    }

    /**
     * The flag can only switch gravity to centered; passing false keeps the view's current
     * gravity. An empty message clears hasMessage, as in setTitle.
     */
    public AlertDialogBuilder setMessage(String message, boolean gravity) {
        hasMessage = true;
        if (gravity) {
            messageView.setGravity(Gravity.CENTER);
        }
        if (StringUtils.isNotEmpty(message)) {
            messageView.setText(message);
        } else {
            hasMessage = false;
        }
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setDismissListener(View.OnClickListener l) {
        // Runs when the dialog is cancelled, for example by the back key after
        // setCancelable(true). The click listener then receives a null view.
        dialog.setOnCancelListener(DismissCancelListener.create(l));
        return this;
    }

    /**
     * With a null listener nothing happens, not even the dismiss. With a listener, the dialog is
     * dismissed before the listener runs.
     */
    static void dismissWithListener(View.OnClickListener l, DialogInterface i) {
        if (l != null) {
            i.dismiss();
            l.onClick(null);
        }
    }

    public AlertDialogBuilder setConfirmListener(View.OnClickListener l) {
        hasConfirm = true;
        // Replaces any earlier listener on the confirm area. Because hasConfirm is now true,
        // show() will not swap in the plain dismiss handler.
        confirmLayout.setOnClickListener(ConfirmClickListener.create(this,l));
        return this;
    }

    /**
     * The dismiss happens only when a listener was given, and it comes before that listener runs;
     * a null listener leaves the dialog open.
     */
    void confirmClick(View.OnClickListener l, View v) {
        if (l != null) {
            dialog.dismiss();
            l.onClick(v);
        }
    }

    public AlertDialogBuilder setCancelListener(View.OnClickListener l) {
        hasCancel = true;
        cancelLayout.setOnClickListener(CancelClickListener.create(this,l));
        return this;
    }

    /**
     * Unlike confirmClick, the listener runs first, and the dialog is dismissed even when the
     * listener is null.
     */
    void cancelClick(View.OnClickListener l, View v) {
        if (l != null) {
            l.onClick(v);
        }
        dialog.dismiss();
    }

    @SuppressLint("SetTextI18n")
    private void updateButtons() {
        // With neither a title nor a message, the title view shows a fixed placeholder so the
        // dialog is not blank.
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
        // With no button listeners, a lone confirm area is shown whose click just dismisses the
        // dialog.
        if (!hasConfirm && !hasCancel) {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmLayout.setOnClickListener(DismissClickListener.create(this));
        }
        if (hasConfirm && hasCancel) {
            confirmLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            // The divider appears only when both button areas are shown.
            lineView.setVisibility(View.VISIBLE);
        }
        if (hasConfirm && !hasCancel) {
            confirmLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                    confirmLayout.getLayoutParams();
            // With cancel hidden, a weight of 2 widens the confirm area across the row. The cast
            // requires its parent to be a LinearLayout.
            lp.weight = 2;
            confirmLayout.setLayoutParams(lp);
        }
        if (!hasConfirm && hasCancel) {
            cancelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses without notifying the DismissCallback, unlike dismissWithCallback.
     */
    void dismiss(View v) {
        dialog.dismiss();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs updateButtons() on every call, so flags set since the last show() take effect. That
     * method only ever makes views visible and never hides them again.
     */
    public void show() {
        updateButtons();
        if (null != getContext() ) {
            dialog.show();
        }
    }
}
