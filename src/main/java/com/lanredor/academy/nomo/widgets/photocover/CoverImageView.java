/*
 * An image view that shows a fixed placeholder drawable from creation and lets a shake-driven
 * caller fade it through applyAlpha, identifying itself by its view tag.
 */
package com.lanredor.academy.nomo.widgets.photocover;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanredor.academy.nomo.shake.AlphaShakeTarget;
import com.olivestonelab.deecon.R;

public class CoverImageView extends AppCompatImageView implements AlphaShakeTarget {

    public CoverImageView(Context context) {
        super(context);
        initPlaceholder(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder(context);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlaceholder(context);
    }

    /**
     * Called from every constructor, so each instance starts with the same placeholder until a
     * caller sets another image.
     */
    private void initPlaceholder(Context context) {
        setImageResource(R.drawable.instax2);

    }

    @Override
    public Object getShakeTag() {
        return getTag();
    }


    @Override
    public void applyAlpha(float alpha) {
        // Values outside 0 to 1 are dropped rather than clamped, so applyAlpha(1.3) leaves the
        // current alpha as it is.
        if (alpha < 0) return;
        if (alpha > 1) return;
        if (getAlpha() == alpha) return;
        setAlpha(alpha);
    }
}
