/*
 * A FrameLayout that inflates layout_publish_textline and binds its text view tv through
 * ButterKnife. It then offers setters for that label's text, color and visibility. It also stores
 * an offLimit flag for callers and forwards each size change to one optional listener.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;

public class PublishTextLineView extends FrameLayout {

    /**
     * Filled by ButterKnife.inject in init; null until then, so every tv method needs init to have
     * run.
     */
    @InjectView(R.id.tv)
    AvenirNextRegularTextView tv;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean offLimit = false;

    private OnSizeChangedListener sizeChangedListener;

    public PublishTextLineView(@NonNull Context context) {
        this(context, null);
    }

    public PublishTextLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishTextLineView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before ButterKnife.inject, or the lookup for R.id.tv finds no child
        // and tv cannot be bound.
        inflate(context, R.layout.layout_publish_textline, this);
        ButterKnife.inject(this);
    }

    public void setTvText(String string) {
        tv.setText(string);
    }

    public void setTvVisibility(int visibility) {
        // The current visibility is compared first so that setting the same value again does not
        // call setVisibility.
        if (tv.getVisibility() != visibility) {
            tv.setVisibility(visibility);
        }
    }

    public void setTvColor(int color) {
        tv.setTextColor(color);
    }

    public void setOffLimit(boolean offLimit) {
        this.offLimit = offLimit;
    }

    public boolean isOffLimit() {
        return offLimit;
    }

    public int getTvVisibility() {
        return tv.getVisibility();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener gets only the new width and height; the old size values are not passed on.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2(w, h);
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public void setOnMeasure(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int width, int height);
    }
}
