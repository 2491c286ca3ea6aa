/*
 * Shows a full-width dialog pinned to the window's top-left corner. It has six tappable rows: a
 * "none" row and exposure steps from -2 to +2. show() dims every step row except the one matching
 * selectedIndex. A tap dismisses the dialog, stores the row's step in selectedIndex and passes it
 * to the listener. create() must run first, because show(), the setters, setLeftPadding() and
 * animateAll() all use the dialog and rows that create() builds.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ExposureDialog implements View.OnClickListener {

    /**
     * Current step, from -2 to 2; callers can preset it before show() so the matching row is
     * highlighted. The "none" row leaves it unchanged, so the listener receives the previous
     * value.
     */
    public int selectedIndex = 0;
    private Context context;
    private Display display;
    private Dialog dialog;
    private LinearLayout noneLayout;
    private LinearLayout minus2Layout;
    private LinearLayout minus1Layout;
    private LinearLayout zeroLayout;
    private LinearLayout plus1Layout;
    private LinearLayout plus2Layout;
    private OnExposureSelectedListener exposureListener;
    private ImageView noneImageView;

    /**
     * Keeps the default display so create() can size the content and the "none" row to the full
     * screen width.
     */
    public ExposureDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, configures the dialog window and wires all six rows to this listener;
     * it returns this so calls can be chained.
     */
    @SuppressLint("RtlHardcoded")
    public ExposureDialog create(int[] margins) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_exposure, null);

        // Forces the content to span the screen width even if the layout's own width is smaller.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(getContext(), R.style.WhiteBalanceDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Gravity LEFT|TOP with x and y set to 0 anchors the window at the screen's top-left
        // corner instead of centring it.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // On API 19 and above, the fullscreen flag keeps the status bar hidden while the dialog is
        // showing.
        if (Build.VERSION.SDK_INT >= 19) {
            int fullscreen_flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialogWindow.setFlags(fullscreen_flag, fullscreen_flag);
        }

        noneLayout = (LinearLayout) view.findViewById(R.id.exp_none_ll);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) noneLayout.getLayoutParams();
        llp.width = display.getWidth();
        noneLayout.setLayoutParams(llp);
        noneLayout.setOnClickListener(this);
        noneImageView = (ImageView) noneLayout.findViewById(R.id.exp_none_iv);

        minus2Layout = (LinearLayout) view.findViewById(R.id.exp_minus2_ll);
        minus2Layout.setOnClickListener(this);
        minus1Layout = (LinearLayout) view.findViewById(R.id.exp_minus1_ll);
        minus1Layout.setOnClickListener(this);
        // The touch listener returns false, so it never consumes the event and the click listener
        // still fires.
        minus1Layout.setOnTouchListener(createNoOpTouchListener());
        zeroLayout = (LinearLayout) view.findViewById(R.id.exp_0_ll);
        zeroLayout.setOnClickListener(this);
        zeroLayout.setOnTouchListener(createNoOpTouchListener());
        plus1Layout = (LinearLayout) view.findViewById(R.id.exp_plus1_ll);
        plus1Layout.setOnClickListener(this);
        plus1Layout.setOnTouchListener(createNoOpTouchListener());
        plus2Layout = (LinearLayout) view.findViewById(R.id.exp_plus2_ll);
        plus2Layout.setOnClickListener(this);
        plus2Layout.setOnTouchListener(createNoOpTouchListener());

        return this;
    }

    /**
     * Resets the "none" row to full opacity and dims every step row to 0.4, then restores the
     * selected row to 1.0. If selectedIndex is outside -2..2, all five step rows stay dimmed.
     */
    private void updateSelection() {
        setChildAlpha(noneLayout, 1.0F);
        setChildAlpha(minus2Layout, 0.4F);
        setChildAlpha(minus1Layout, 0.4F);
        setChildAlpha(zeroLayout, 0.4F);
        setChildAlpha(plus1Layout, 0.4F);
        setChildAlpha(plus2Layout, 0.4F);

        switch (selectedIndex) {
            case -2:
                setChildAlpha(minus2Layout, 1.0F);
                break;
            case -1:
                setChildAlpha(minus1Layout, 1.0F);
                break;
            case 0:
                setChildAlpha(zeroLayout, 1.0F);
                break;
            case 1:
                setChildAlpha(plus1Layout, 1.0F);
                break;
            case 2:
                setChildAlpha(plus2Layout, 1.0F);
                break;
        }
    }

    /**
     * Assumes each row holds an ImageView at child 0 and an AvenirNextRegularTextView at child 1;
     * any other layout causes a ClassCastException.
     */
    private void setChildAlpha(LinearLayout layout, float alpha) {
        ImageView iconView = (ImageView) layout.getChildAt(0);
        AvenirNextRegularTextView textView = (AvenirNextRegularTextView) layout.getChildAt(1);
        iconView.setAlpha(alpha);
        textView.setAlpha(alpha);
    }

    /**
     * Animates the row's icon over 200 ms to an absolute horizontal offset in pixels, measured
     * from its laid-out position rather than added to any earlier translation.
     */
    private void animateIconTo(LinearLayout layout, int position) {

        View iconView = layout.getChildAt(0);
        ViewPropertyAnimator.animate(iconView)
                .translationX((float) position)
                .setDuration(200L)
                .start();
    }

    public ExposureDialog setOnExposureSelectedListener(OnExposureSelectedListener exposureListener) {
        this.exposureListener = exposureListener;
        return this;
    }

    public ExposureDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ExposureDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Refreshes the row opacities before showing, so a selectedIndex changed since the last show
     * is reflected.
     */
    public void show() {
        updateSelection();
        dialog.show();
    }

    /**
     * The listener returns false, so touches pass through to the view's normal click handling.
     */
    public static View.OnTouchListener createNoOpTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
    }

    /**
     * Each row dismisses the dialog before the index is stored. The listener is called after the
     * switch for every row, including "none".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exp_none_ll:
                dialog.dismiss();
                break;
            case R.id.exp_minus2_ll:
                dialog.dismiss();
                selectedIndex = -2;
                break;
            case R.id.exp_minus1_ll:
                dialog.dismiss();
                selectedIndex = -1;
                break;
            case R.id.exp_0_ll:
                dialog.dismiss();
                selectedIndex = 0;
                break;
            case R.id.exp_plus1_ll:
                dialog.dismiss();
                selectedIndex = 1;
                break;
            case R.id.exp_plus2_ll:
                dialog.dismiss();
                selectedIndex = 2;
                break;
        }

        if (exposureListener != null) {
            exposureListener.onExposureSelected(selectedIndex);
        }
    }

    /**
     * Shifts all six icons to the same offset so they stay lined up in a column.
     */
    public void animateAll(int left) {
        animateIconTo(noneLayout, left);
        animateIconTo(minus2Layout, left);
        animateIconTo(minus1Layout, left);
        animateIconTo(zeroLayout, left);
        animateIconTo(plus1Layout, left);
        animateIconTo(plus2Layout, left);
    }

    /**
     * Sets the left padding of all six rows and resets their top, right and bottom padding to 0.
     */
    public ExposureDialog setLeftPadding(int paddingLeft) {
        noneLayout.setPadding(paddingLeft, 0, 0, 0);
        minus2Layout.setPadding(paddingLeft, 0, 0, 0);
        minus1Layout.setPadding(paddingLeft, 0, 0, 0);
        zeroLayout.setPadding(paddingLeft, 0, 0, 0);
        plus1Layout.setPadding(paddingLeft, 0, 0, 0);
        plus2Layout.setPadding(paddingLeft, 0, 0, 0);

        return this;
    }

    public interface OnExposureSelectedListener {
        void onExposureSelected(int index);
    }
}
