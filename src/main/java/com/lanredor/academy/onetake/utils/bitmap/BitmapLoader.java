/*
 * Decodes picture files on AsyncTask's background thread and sets them on a
 * CacheRunnableImageView. Each new task registers itself on its view, and a finished task shows
 * its bitmap only if it is still the view's latest task.
 */
package com.lanredor.academy.onetake.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lanredor.academy.onetake.widgets.imageview.CacheRunnableImageView;

import java.lang.ref.WeakReference;

/**
 * Loads pictures into image views off the main thread.
 */
public class BitmapLoader {

    /**
     * Decodes the picture file given to execute and shows it in its view, unless the view has
     * been handed to a newer task meanwhile. Task and view hold each other only weakly.
     */
    public static class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<CacheRunnableImageView> viewReference;

        public BitmapWorkerTask(CacheRunnableImageView view) {
            viewReference = new WeakReference<CacheRunnableImageView>(view);
            // Registering replaces any earlier task's reference, so an older, slower decode for
            // the same view is dropped in onPostExecute instead of showing a stale picture.
            view.setBitmapWorkerTaskReference(new WeakReference<BitmapWorkerTask>(this));
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the file path; a file that cannot be decoded gives null, which
            // onPostExecute skips.
            return BitmapFactory.decodeFile(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            CacheRunnableImageView view = viewReference.get();
            if (view == null || bitmap == null) {
                return;
            }
            WeakReference<BitmapWorkerTask> current = view.getBitmapWorkerTaskReference();
            // An identity check: only the task the view registered last may set its image.
            if (current != null && current.get() == this) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
