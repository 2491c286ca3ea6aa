/*
 * A spinning indicator with no progress value: the shorter constructors fall back to the
 * platform's default progressBarStyle, and the three-argument one forces indeterminate mode
 * whatever the style or XML attributes set.
 */
package com.lanredor.academy.onetake.widgets.CircularProgressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circular progress shown while a share or upload runs; callers only show and hide it.
 */
public class OneTakeProgressBar extends ProgressBar {

    public OneTakeProgressBar(Context context) {
        this(context, null);
    }

    public OneTakeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public OneTakeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
