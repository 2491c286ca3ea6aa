/*
 * Runs every set-up hook from onCreate after super.onCreate, always in one fixed order, and each
 * hook is empty unless a screen overrides it. The order is extras, data, photos, the two view
 * hooks, notch layout, listeners and finally loadData. Listeners therefore attach to views that
 * already exist, and loading starts last.
 */
package com.lanredor.academy.nomo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of nomo's screens: onCreate runs the set-up hooks in a fixed order, and a screen overrides
 * the ones it needs. The camera uses initData, initView, initListener and loadData; the album
 * initExtras, loadPhotos, initViews and initNotchHeight. Data hooks run before the views are made,
 * so the views can be built from the data.
 */
public abstract class AbstractAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras();
        initData();
        loadPhotos();
        initView();
        initViews();
        initNotchHeight();
        initListener();
        loadData();
    }

    /** Reads the intent's extras. */
    protected void initExtras() {
    }

    protected void initData() {
    }

    protected void loadPhotos() {
    }

    /** Sets the content view and binds it. */
    protected void initView() {
    }

    /** Sets the content view and binds it. */
    protected void initViews() {
    }

    /** Runs after the views exist, to lay them out below a display notch. */
    protected void initNotchHeight() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * Both accessors return the activity itself, for callers that need it typed as Activity or as
     * Context.
     */
    public Activity getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
