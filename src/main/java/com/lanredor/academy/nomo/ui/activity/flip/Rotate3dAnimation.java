package com.lanredor.academy.nomo.ui.activity.flip;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth).
 */
public class Rotate3dAnimation extends Animation {
    /**
     * All angles are in degrees about the Y axis.
     */
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;
    float density =1.0f;

    /**
     * Creates a new 3D rotation on the Y axis.
     *
     * @param context used to read the screen density
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param depth the translation on the Z axis
     * @param reverse whether the Z translation grows over time instead of shrinking
     */

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
            float centerX, float centerY, float depth,
            boolean reverse) {
        super();
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        // Needed in applyTransformation to scale the perspective terms; on a density of 3 they are
        // divided by 3.
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A fresh Camera per initialize; applyTransformation relies on this having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend of the angles. Example: 90 to 0 at interpolatedTime 0.25 gives 67.5
        // degrees.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();
        // save/restore keeps each frame's translate and rotate from piling up on the shared
        // Camera.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        //修正转动之后中轴线偏差
        float[] mValues = new float[9];
        matrix.getValues(mValues); //获取数值
        // Indices 6 and 7 are the perspective row; dividing by density shrinks the skew so the
        // flip looks the same on high-density screens.
        mValues[6] = mValues[6] / density; //数值修正
        mValues[7] = mValues[7] / density;
        matrix.setValues(mValues); //重新赋值


        // Pre and post translate together move the pivot from the origin to (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
