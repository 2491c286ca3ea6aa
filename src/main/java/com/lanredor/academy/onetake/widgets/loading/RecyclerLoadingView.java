/*
 * RecyclerView subclass with no behaviour of its own. Its three constructors pass straight through
 * to RecyclerView, so it can be created in code or inflated from XML, with or without a default
 * style.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerLoadingView extends RecyclerView {

    public RecyclerLoadingView(Context context) {
        super(context);
    }

    public RecyclerLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerLoadingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
