/*
 * Clips child drawing to a rounded rectangle the size of the view, with a 4 dp corner radius. Only
 * dispatchDraw is changed, so the layout's own background is drawn without the clip.
 */
package com.lanredor.academy.onetake.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.media.ScreenUtil;

/**
 * A LinearLayout whose children are drawn inside rounded corners.
 */
public class CornerLinearLayout extends LinearLayout {

    private final float radius = ScreenUtil.dpToPx(4.0F);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so a resize needs no extra
        // step.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to the saved count removes the clip even if children leave saves of their own
        // behind.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
