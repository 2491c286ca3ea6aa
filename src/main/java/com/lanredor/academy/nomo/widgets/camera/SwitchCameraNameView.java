/*
 * An image button for switching cameras whose normal and pressed images depend on a camera index.
 * setCameraIndex resolves both drawables through StringListCache and shows the normal one. A touch
 * listener swaps to the pressed image on press and back to the normal image on release or cancel.
 */
package com.lanredor.academy.nomo.widgets.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.DrawableUtils;

public class SwitchCameraNameView extends AppCompatImageView {
    private int state;

    private int normalResId;
    private int pressedResId;

    public SwitchCameraNameView(Context context) {
        this(context, null);
    }

    public SwitchCameraNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchCameraNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The size is fixed at 78x33dp when the view is constructed.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(78.0F), DensityUtil.dpToPx(33.0F));
        setLayoutParams(layoutParams);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before setCameraIndex runs, both ids are still 0. Returning false leaves the
                // event unconsumed, so the view's own touch handling and click listeners still
                // run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setImageResource(pressedResId);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setImageResource(normalResId);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the pressed and normal strings for this index and shows the normal image at once.
     */
    public void setCameraIndex(int index) {
        String pressedStr = StringListCache.getInstance().getValue("blk-switch-content", index);
        String normalStr = StringListCache.getInstance().getValue("blk-switch-frame", index);

        normalResId = DrawableUtils.getResId(normalStr);
        pressedResId = DrawableUtils.getResId(pressedStr);

        setImageResource(normalResId);
    }

    /**
     * The state is only stored and returned, and this view's images do not depend on it.
     */
    public void setState(int state) {

        this.state = state;
    }


    public int getState() {
        return state;
    }
}
