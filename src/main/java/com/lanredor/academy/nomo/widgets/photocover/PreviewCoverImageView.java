/*
 * An image view for shake-driven fading that stays fully transparent until setCanChange(true) is
 * called; after that it takes alpha values like the cover view.
 */
package com.lanredor.academy.nomo.widgets.photocover;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanredor.academy.nomo.shake.AlphaShakeTarget;

public class PreviewCoverImageView extends AppCompatImageView implements AlphaShakeTarget {

    /**
     * Starts false, so before setCanChange(true) every applyAlpha call sets alpha to 0 whatever
     * value it is given.
     */
    private boolean canChange;

    public PreviewCoverImageView(Context context) {
        this(context,null);
    }

    public PreviewCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PreviewCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public Object getShakeTag() {
        return getTag();
    }

    @Override
    public void applyAlpha(float alpha) {
        // This check runs before the range tests, so even an out-of-range value such as 2 makes
        // the view transparent while changes are off.
        if(!canChange){
            setAlpha(0f);
            return;
        }
        if (alpha < 0) return;
        if (alpha > 1) return;
        if (getAlpha() == alpha) return;
        setAlpha(alpha);
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }
}
