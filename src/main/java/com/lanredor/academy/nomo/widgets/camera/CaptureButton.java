/*
 * Defines a fixed-size 92×90 dp shutter button whose image swaps while pressed. setCameraIndex()
 * reads two drawable names for a camera index from StringListCache and resolves them to resource
 * ids through DrawableUtils. The touch listener then shows one image on press and the other on
 * release or cancel.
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

public class CaptureButton extends AppCompatImageView {

    /**
     * Both ids stay 0 until setCameraIndex() runs, so the touch listener has real images to show
     * only after that call.
     */
    private int foregroundResId;

    private int backgroundResId;

    public CaptureButton(final Context context) {
        this(context, null);
    }

    public CaptureButton(final Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureButton(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Sizes are converted from dp by DensityUtil, so the button keeps the same physical size
        // on every screen density.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtil.dp(92), DensityUtil.dp(90));
        setLayoutParams(lp);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The image under the background key is shown while the finger is down,
                        // and the foreground image comes back on release or cancel.
                        setImageResource(backgroundResId);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setImageResource(foregroundResId);
                        break;
                }
                // Returning false leaves the event unconsumed, so any click listener on the button
                // still fires.
                return false;
            }
        });
    }

    public void setCameraIndex(final int index) {
        String background = StringListCache.getInstance().getValue("blk-shutter-background", index);
        String foreground = StringListCache.getInstance().getValue("blk-shutter-foreground", index);
        foregroundResId = DrawableUtils.getDrawableId(foreground);
        backgroundResId = DrawableUtils.getDrawableId(background);

        // The foreground image is shown straight away, so the button appears unpressed after its
        // camera is chosen.
        setImageResource(foregroundResId);
    }
}
