/*
 * An ImageView that holds a weak reference to a BitmapLoader.BitmapWorkerTask, exposed through a
 * getter and setter so other code can find the task attached to a given view. Because the
 * reference is weak, the view does not keep that task from being garbage-collected.
 */
package com.lanredor.academy.onetake.widgets.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanredor.academy.onetake.utils.bitmap.BitmapLoader;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class CacheRunnableImageView extends ImageView {
    /**
     * Null until the setter is called; even after that, get() on it may return null once the task
     * has been collected.
     */
    private WeakReference<BitmapLoader.BitmapWorkerTask> bitmapWorkerTaskReference;

    public CacheRunnableImageView(Context context) {
        super(context);
    }

    public CacheRunnableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheRunnableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeakReference<BitmapLoader.BitmapWorkerTask> getBitmapWorkerTaskReference() {
        return bitmapWorkerTaskReference;
    }

    public void setBitmapWorkerTaskReference(WeakReference<BitmapLoader.BitmapWorkerTask> bitmapWorkerTaskReference) {
        this.bitmapWorkerTaskReference = bitmapWorkerTaskReference;
    }
}
