/*
 * An image button for the flash whose images depend on a camera index and a state value.
 * setCameraIndex resolves the pressed, off and on drawables through StringListCache. setState, and
 * the end of each touch, pick the off or on image from the state, and a press shows the pressed
 * image. The state starts at 1, so the off image shows until setState changes it.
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

public class SwitchFlashButton extends AppCompatImageView {
    // 1 shows the flash-off image, any other value the flash-on image
    private int state;
    
    private int onResId;
    private int offResId;
    private int pressedResId;
    
    public SwitchFlashButton(Context context) {
        this(context, null);
    }
    
    public SwitchFlashButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SwitchFlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    private void initView() {
        
        // A fixed 44dp square, applied after the touch listener is set.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(44.0F), DensityUtil.dpToPx(44.0F));
        
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setImageResource(pressedResId);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release restores the image for the current state, so a state change
                        // made while the button is pressed shows when the finger lifts.
                        if (state == 1) {
                            setImageResource(offResId);
                        } else {
                            setImageResource(onResId);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so click listeners still run.
                return false;
            }
        });
        
        setLayoutParams(layoutParams);
        state = 1;
    }
    
    public void setCameraIndex(int index) {
        String pressedStr = StringListCache.getInstance().getValue("blk-flash-pressed", index);
        String offStr = StringListCache.getInstance().getValue("blk-flash-off", index);
        String onStr = StringListCache.getInstance().getValue("blk-flash-on", index);

        offResId = DrawableUtils.getResId(offStr);
        pressedResId = DrawableUtils.getResId(pressedStr);
        onResId = DrawableUtils.getResId(onStr);
        
        // Reapplies the current state with the new ids, so switching camera keeps the shown on or
        // off choice.
        if (state == 1) {
            setImageResource(offResId);
        } else {
            setImageResource(onResId);
        }
    }
    
    /**
     * The image changes at once, and before setCameraIndex runs both image ids are still 0.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            setImageResource(offResId);
        } else {
            setImageResource(onResId);
        }
    }
    
    
    public int getState() {
        return state;
    }
}
