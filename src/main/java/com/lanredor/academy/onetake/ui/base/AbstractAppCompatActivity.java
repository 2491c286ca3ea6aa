package com.lanredor.academy.onetake.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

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
}
