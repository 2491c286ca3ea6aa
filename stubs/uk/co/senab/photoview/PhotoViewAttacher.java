/* Stand-in for PhotoView 1.x's PhotoViewAttacher (uk.co.senab.photoview.PhotoViewAttacher) under
 * the obfuscated names the apps call: e(float) = setMaximumScale, k() = update, n() =
 * getVisibleRectangleBitmap, o() = cleanup. The served library (com.github.chrisbanes.photoview
 * 1.2.4) has only the plain names. It sets the ImageView's matrix itself: the scale type's fit,
 * then pinch zoom (up to the maximum scale) and drag, kept so the picture covers the view when
 * it is large enough to. */
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float maximumScale = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only drag is handled here, while PhotoView also zooms on a double tap and keeps a drag
        // moving as a fling.
        dragDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is accepted here and fitted like FIT_CENTER, while PhotoView's setScaleType
        // throws IllegalArgumentException for it.
        this.scaleType = scaleType;
        k();
    }

    /** setMaximumScale. */
    public void e(float maximumScale) {
        // This stub stores any value unchecked, whereas PhotoView's setMaximumScale throws
        // IllegalArgumentException unless the value is above the medium scale.
        this.maximumScale = maximumScale;
    }

    /** The current zoom over the scale type's fit. */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms by factor around (focusX, focusY), kept between 1 and the maximum scale. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        factor = Math.max(1f / scale, Math.min(factor, maximumScale / scale));
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** update: fits the drawable anew by the scale type and drops the zoom. */
    public void k() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && viewWidth > 0 && viewHeight > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scaleX = viewWidth / width;
            float scaleY = viewHeight / height;
            // FIT_START, FIT_END and FIT_XY all get the centred uniform fit here, whereas
            // PhotoView aligns the first two to the start or end and stretches FIT_XY.
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY)
                    : scaleType == ImageView.ScaleType.CENTER ? 1f
                    : scaleType == ImageView.ScaleType.CENTER_INSIDE ? Math.min(1f, Math.min(scaleX, scaleY))
                    : Math.min(scaleX, scaleY);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        }
        apply();
    }

    /** getVisibleRectangleBitmap: what the view shows, at its size; null before it has one. */
    public Bitmap n() {
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** cleanup: stops following the view's touches and layout; what it shows can still be read. */
    public void o() {
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
    }

    /** The matrix the view draws with: the fit, then the zoom and drag. */
    private Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void apply() {
        keepCovered();
        imageView.setImageMatrix(getDisplayMatrix());
    }

    /** A picture larger than the view is not dragged off its edges; a smaller one is centred. */
    private void keepCovered() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        float dx = shift(rect.left, rect.right, imageView.getWidth());
        float dy = shift(rect.top, rect.bottom, imageView.getHeight());
        suppMatrix.postTranslate(dx, dy);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            k();
        }
    }
}
