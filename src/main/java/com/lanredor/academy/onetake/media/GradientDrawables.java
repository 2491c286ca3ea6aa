/*
 * Builds a rectangle drawable painted with a linear gradient of one colour, whose alpha rises from
 * zero to the colour's own alpha in the direction the gravity picks. The stop colours are computed
 * once, and the shader factory stretches the gradient to whatever size the drawable is given.
 */
package com.lanredor.academy.onetake.media;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

/**
 * Scrim drawables laid under text on pictures.
 */
public class GradientDrawables {

    /**
     * A gradient from transparent to baseColor toward the gravity side (Gravity.BOTTOM gives full
     * colour at the bottom edge). The alpha follows a cubic curve sampled at numStops points (at
     * least 2), so the scrim fades in softly.
     */
    public static Drawable createGradientDrawable(int baseColor, int numStops, int gravity) {
        // Fewer than two stops would divide by zero two lines down, so 0 or 1 becomes 2, a plain
        // ramp from transparent to full.
        numStops = Math.max(numStops, 2);
        final int[] stopColors = new int[numStops];
        int alpha = Color.alpha(baseColor);
        for (int i = 0; i < numStops; i++) {
            float x = i * 1f / (numStops - 1);
            // Cubing the evenly spaced position keeps the early stops nearly clear: with 3 stops
            // and alpha 255, x is 0, 0.5 and 1, and the alphas are 0, 31 and 255.
            float opacity = (float) Math.pow(x, 3);
            stopColors[i] = Color.argb((int) (alpha * opacity), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        }

        final float x0, x1, y0, y1;
        // Coordinates are fractions of the size; an axis with no side chosen gets 0 at both ends,
        // so the colour does not change along it.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 1;
                x1 = 0;
                break;
            case Gravity.RIGHT:
                x0 = 0;
                x1 = 1;
                break;
            default:
                x0 = 0;
                x1 = 0;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 1;
                y1 = 0;
                break;
            case Gravity.BOTTOM:
                y0 = 0;
                y1 = 1;
                break;
            default:
                y0 = 0;
                y1 = 0;
                break;
        }

        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Null positions space the stop colours evenly, and CLAMP repeats the end colours
                // past the end points.
                return new LinearGradient(width * x0, height * y0, width * x1, height * y1,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
