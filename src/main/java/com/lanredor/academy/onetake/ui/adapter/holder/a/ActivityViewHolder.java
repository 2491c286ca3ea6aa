/*
 * Holder base that stores the host Activity and a DataProvider given at construction, so
 * subclasses can read the shared item list and hand runnables to OneTakeApp.postToMain.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.a;

import android.app.Activity;
import android.view.View;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public abstract class ActivityViewHolder extends BaseViewHolder {

    private static final String TAG = ActivityViewHolder.class.getSimpleName();

    public ActivityViewHolder(View itemView, Activity activity, DataProvider dataProvider) {
        super(itemView);
        this.activity = activity;
        this.dataProvider = dataProvider;
    }

    protected Activity activity;
    /**
     * Declared with a raw type, so items from getItems come back as Object and need a cast.
     */
    protected DataProvider dataProvider;

    protected Activity getActivity() {
        return activity;
    }

    protected void post(Runnable runnable) {
        OneTakeApp.postToMain(runnable);
    }

    public interface DataProvider<T> {
        List<T> getItems();
    }
}
