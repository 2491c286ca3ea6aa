/*
 * Flips a view about the Y axis for 200 ms, either into view from ±90 degrees or out of view to
 * ±90 degrees, and can tell a listener when the flip ends. Each public method only picks the
 * angles and the reverse flag, then hands them to startRotation, which builds a Rotate3dAnimation
 * with zero depth, so no Z translation occurs.
 */
package com.lanredor.academy.nomo.ui.activity.flip;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class FlipHelper {

    public static void rotateIn(Context context, View view, WindowManager windowManager) {
        rotateInWithListener(context, view, windowManager,null);
    }

    private static void rotateInWithListener(Context context, View view, WindowManager windowManager, FlipListener listener) {
        startRotation(context, 90, 0, false, view, windowManager, listener);
    }

    public static void rotateOut(Context context, View view, WindowManager windowManager,FlipListener listener) {
        startRotation(context, 0, -90, true, view, windowManager, listener);
    }

    /**
     * The pivot is half the display size, not the view's own size. fillAfter keeps the end angle,
     * so an out flip leaves the view turned edge-on at ±90 degrees. The listener is attached only
     * when it is non-null; the in methods always pass null.
     */
    private static void startRotation(Context context, float from, float to,boolean reverse, View view, WindowManager windowManager, FlipListener listener) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final float centerX = size.x / 2.0f;
        final float centerY = size.y / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(context, from, to, centerX, centerY, 0, reverse);
        rotation.reset();
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        if (null != listener) {
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onFlipEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Clearing first stops any running flip before the new one starts.
        view.clearAnimation();
        view.startAnimation(rotation);
    }

    public static void rotateInReverse(Context context, View view, WindowManager windowManager) {
        rotateInReverseWithListener(context, view, windowManager,null);
    }

    private static void rotateInReverseWithListener(Context context, View view, WindowManager windowManager, FlipListener listener) {
        startRotation(context, -90, 0, false, view, windowManager, listener);
    }

    public static void rotateOutReverse(Context context, View view, WindowManager windowManager, FlipListener listener) {
        startRotation(context, 0, 90, true, view, windowManager, listener);
    }

    /**
     * Called once, when the flip animation ends.
     */
    public interface FlipListener {
        void onFlipEnd();
    }
}
