/*
 * Defines a 44×44 dp toggle button whose image reflects an integer state. State 0 shows the off
 * image, 1 shows the on image, and any other value shows the half image. setCameraIndex() loads
 * the four drawable ids for a camera index from StringListCache, and the touch listener shows the
 * pressed image while held, then restores the image for the current state. setState() changes the
 * state and redraws at once, and the touch handling never changes the state itself.
 */
package com.lanredor.academy.nomo.widgets.camera;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.DrawableUtils;

public class DoubleExposureButton extends AppCompatImageView {
    private int offResId;
    private int pressedResId;
    private int onResId;
    private int halfResId;
    /**
     * Holds the current state, which starts at 0. Only setState() changes it, and callers read it
     * back with getState().
     */
    private int state;

    public DoubleExposureButton(final Context context) {
        this(context, null);
    }

    public DoubleExposureButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleExposureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dp(44), DensityUtil.dp(44));
        setLayoutParams(layoutParams);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Showing the pressed image does not change state, so release or cancel
                        // goes back to whatever state was set before.
                        setImageResource(pressedResId);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // For example, after setState(2) a release shows the half image, and
                        // setState(-1) gives the same result because every value other than 0 or 1
                        // falls through to half.
                        if (state == 0) {
                            setImageResource(offResId);
                        } else if (state == 1) {
                            setImageResource(onResId);
                        } else {
                            setImageResource(halfResId);
                        }
                        break;
                }
                // Returning false lets any click listener still receive the tap.
                return false;
            }
        });

        state = 0;
    }

    public void setCameraIndex(final int index) {
        String pressedRes = StringListCache.getInstance().getValue("blk-double-pressed", index);
        String offRes = StringListCache.getInstance().getValue("blk-double-off", index);
        String onRes = StringListCache.getInstance().getValue("blk-double-on", index);
        String halfRes = StringListCache.getInstance().getValue("blk-double-half", index);
        offResId = DrawableUtils.getDrawableId(offRes);
        pressedResId = DrawableUtils.getDrawableId(pressedRes);
        onResId = DrawableUtils.getDrawableId(onRes);
        halfResId = DrawableUtils.getDrawableId(halfRes);

        // Reloading the ids for a new camera keeps the current state and redraws its image from
        // the new set.
        if (state == 0) {
            setImageResource(offResId);
        } else if (state == 1) {
            setImageResource(onResId);
        } else {
            setImageResource(halfResId);
        }

    }

    public void setState(final int value) {
        state = value;

        // The same three-way choice as in the touch handler, so a state set here survives later
        // press and release cycles.
        if (state == 0) {
            setImageResource(offResId);
        } else if (state == 1) {
            setImageResource(onResId);
        } else {
            setImageResource(halfResId);
        }
    }

    public int getState() {
        return state;
    }
}
