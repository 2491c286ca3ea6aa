package com.lanredor.academy.onetake.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

/**
 * Base of the app's AppCompat screens. onCreate sets a screen up in four steps that subclasses
 * override as they need: read the intent, set the content view, then set up the views in two
 * passes (the second may use what the first set).
 */
public abstract class AbstractAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        setupViews();
        setupViews2();
    }

    /**
     * Reads the extras of the starting intent, before any view exists.
     */
    protected void readIntentExtras() {
    }

    /**
     * Sets the content view and injects the views.
     */
    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void setupViews2() {
    }

    protected Activity getActivity() {
        return this;
    }

    private Dialog loadingDialog;

    /**
     * Shows a spinner over the screen while work runs; may be called from any thread. It goes
     * when the screen is left (onPause) or on hideLoadingDialog.
     */
    public void showLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.setContentView(new ProgressBar(this));
            }
            if (!isFinishing()) {
                loadingDialog.show();
            }
        });
    }

    /**
     * Takes the spinner away again, for work that ends without leaving the screen; may be called
     * from any thread.
     */
    public void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        hideLoadingDialog();
        super.onPause();
    }
}
