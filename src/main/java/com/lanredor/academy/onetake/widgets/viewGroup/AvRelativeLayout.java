/*
 * Adds no behaviour: each of the three constructors passes straight to RelativeLayout, so the view
 * can be inflated from XML with or without a default style attribute.
 */
package com.lanredor.academy.onetake.widgets.viewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout of the publish screen's suggestion panel (hashtag and @mention lists). The
 * screen only shows, hides, recolours and resizes it, so it adds nothing to RelativeLayout.
 */
public class AvRelativeLayout extends RelativeLayout {

    public AvRelativeLayout(Context context) {
        super(context);
    }

    public AvRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
