/* Stand-in for Glide 3's DrawableTypeRequest / DrawableRequestBuilder (obfuscated; the app never
 * names them, called com.b.a.c_2 here): options of a drawable load and its start; wraps the real
 * builders of the glide 3.7.0 jar. Results and listener calls arrive on the main thread. */
package com.b.a;

import android.widget.ImageView;

import com.b.a.e.d.b.b_2;
import com.b.a.i.b.k;
import com.b.a.i.f;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class c_2<M> {
    private final DrawableTypeRequest<M> typeRequest;
    private DrawableRequestBuilder<M> builder;

    c_2(DrawableTypeRequest<M> typeRequest) {
        this.typeRequest = typeRequest;
        this.builder = typeRequest;
    }

    /** signature: part of the cache keys, so a new signature means a new load. */
    public c_2<M> a(com.b.a.j.b_2 signature) {
        builder = builder.signature(signature);
        return this;
    }

    /** centerCrop */
    public c_2<M> a() {
        builder = builder.centerCrop();
        return this;
    }

    /** crossFade */
    public c_2<M> d() {
        builder = builder.crossFade();
        return this;
    }

    /** listener */
    public c_2<M> a(final f<? super M, b_2> listener) {
        builder = builder.listener(new RequestListener<M, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, M model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                return listener.a(e, model, new TargetRef(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, M model, Target<GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(new b_2(resource), model, new TargetRef(target), isFromMemoryCache,
                        isFirstResource);
            }
        });
        return this;
    }

    /** asBitmap */
    public a_2<M> j() {
        return new a_2<M>(typeRequest.asBitmap());
    }

    /** into(ImageView): cancels the view's previous load and shows this one there. */
    public void a(ImageView view) {
        builder.into(view);
    }

    /** preload: loads at the original size into the caches only. */
    public void k() {
        builder.preload();
    }

    /* The Glide target that a listener call is about. */
    private static final class TargetRef implements k<b_2> {
        final Target<GlideDrawable> target;

        TargetRef(Target<GlideDrawable> target) {
            this.target = target;
        }
    }
}
