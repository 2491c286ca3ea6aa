/* Stand-in for AlbumHeadView of the app's modified Ultra-Pull-To-Refresh fork
 * (in.srain.cube.views.ptr.AlbumHeadView): the album screen's pull header. It draws a ring that
 * fills as the pull nears the refresh offset and spins while the refresh runs. */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.a.a_2;

public class AlbumHeadView extends View implements b_2 {

    private static final int HEIGHT_DP = 56;
    private static final int RING_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private boolean loading;
    private long loadingStart;

    public AlbumHeadView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(2.5f));
        paint.setColor(Color.GRAY);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading && progress <= 0f) {
            return;
        }
        float radius = dp(RING_DP) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (loading) {
            float start = ((SystemClock.uptimeMillis() - loadingStart) * 0.36f) % 360f;
            canvas.drawArc(ring, start, 270f, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(ring, -90f, 360f * progress, false, paint);
        }
    }

    @Override
    public void a(ViewGroup frame) {
        loading = false;
        progress = 0f;
        invalidate();
    }

    @Override
    public void b(ViewGroup frame) {
        loading = false;
        invalidate();
    }

    @Override
    public void c(ViewGroup frame) {
        loading = true;
        loadingStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void d(ViewGroup frame) {
        loading = false;
        progress = 1f;
        invalidate();
    }

    @Override
    public void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 indicator) {
        int offset = frame instanceof PtrFrameLayout ? ((PtrFrameLayout) frame).getOffsetToRefresh() : 0;
        progress = offset > 0 ? Math.min(1f, indicator.k() / (float) offset) : 1f;
        invalidate();
    }
}
