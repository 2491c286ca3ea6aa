package com.lanredor.academy.onetake.support.callback;

/**
 * Told about OneTakeApp.loadFilters: onStart on the main thread before the load, onLoaded on the
 * loading thread when the lists are filled, onFinish on the main thread after that.
 */
public interface FilterLoadListener {

    void onStart();

    void onLoaded();

    void onFinish();
}
