/* Stand-in for Glide 3's SimpleTarget (obfuscated as com.b.a.i.b.h): a target that takes the
 * resource at its original size; extends the real SimpleTarget of the glide 3.7.0 jar. */
package com.b.a.i.b;

import android.graphics.drawable.Drawable;

import com.b.a.i.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class h<Z> extends SimpleTarget<Z> implements k<Z> {

    /** onResourceReady: called on the main thread with the loaded resource. */
    public abstract void a(Z resource, c_2<? super Z> glideAnimation);

    /** onLoadFailed: called on the main thread; does nothing by default. */
    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, final GlideAnimation<? super Z> glideAnimation) {
        c_2<Z> animation = null;
        if (glideAnimation != null) {
            animation = new c_2<Z>() {
                @Override
                public boolean animate(Z current, GlideAnimation.ViewAdapter adapter) {
                    return glideAnimation.animate(current, adapter);
                }
            };
        }
        a(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
