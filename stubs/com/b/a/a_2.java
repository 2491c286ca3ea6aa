/* Stand-in for Glide 3's BitmapTypeRequest / BitmapRequestBuilder (obfuscated; the app never
 * names them, called com.b.a.a_2 here): a load decoded as a Bitmap; wraps the real builder of the
 * glide 3.7.0 jar. */
package com.b.a;

import android.graphics.Bitmap;

import com.b.a.i.b.h;
import com.bumptech.glide.BitmapTypeRequest;

public class a_2<M> {
    private final BitmapTypeRequest<M> request;

    a_2(BitmapTypeRequest<M> request) {
        this.request = request;
    }

    /** into(target): the target gets the Bitmap (or the failure) on the main thread. */
    public <Y extends h<Bitmap>> Y a(Y target) {
        return request.into(target);
    }
}
