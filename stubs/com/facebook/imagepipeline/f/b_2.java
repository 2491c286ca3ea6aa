/* Stand-in for Fresco 1.x's BaseBitmapDataSubscriber (obfuscated as com.facebook.imagepipeline.f.b_2):
 * subclasses get the decoded Bitmap in a(Bitmap) (onNewResultImpl) or the failed data source in
 * a(DataSource) (onFailureImpl). The bitmap is not recycled afterwards. */
package com.facebook.imagepipeline.f;

import android.graphics.Bitmap;

import com.facebook.d.DataSubscriber;

public abstract class b_2 implements DataSubscriber<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> {

    @Override
    public void onNewResult(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource) {
        com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2> reference = dataSource.getResult();
        Bitmap bitmap = reference != null && reference.get() != null ? reference.get().getUnderlyingBitmap() : null;
        a(bitmap);
    }

    @Override
    public void onFailure(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource) {
        a(dataSource);
    }

    protected abstract void a(Bitmap bitmap);

    protected abstract void a(com.facebook.d.c_2<com.facebook.common.i.a_2<com.facebook.imagepipeline.h.c_2>> dataSource);
}
