/*
 * A View that fills a triangle in the colorButton colour, with its base along the top edge and its
 * apex centred at the bottom.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class TriangleImage extends View {
    Paint fillPaint = null;
    float triangleHeight;

    public TriangleImage(Context context) {
        this(context,null);
    }

    public TriangleImage(Context context,AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TriangleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        int color = getResources().getColor(R.color.colorButton);
        fillPaint = new Paint();
        fillPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // Taken from the current height on every draw, so resizes are followed.
        triangleHeight = getHeight();
        Path path = new Path();
        // w / 2 is integer division, so a width of 15 puts the apex at x 7; the apex sits 2px
        // below the view's bottom edge.
        path.moveTo(w / 2, triangleHeight + 2);
        path.lineTo(0, 0);
        path.lineTo(w, 0);
        path.close();
        canvas.drawPath(path,fillPaint);
    }
}
