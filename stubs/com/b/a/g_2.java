/* Stand-in for Glide 3's Glide (obfuscated as com.b.a.g_2): entry points with(...) and the model
 * loader registry; hands on to the real Glide of the glide 3.7.0 jar. */
package com.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class g_2 {
    private final Glide glide;

    public g_2(Glide glide) {
        this.glide = glide;
    }

    /** with(Activity): loads tied to the activity's lifecycle (main thread only). */
    public static l a(Activity activity) {
        return new l(Glide.with(activity));
    }

    /** with(Context): loads tied to the context's activity, or to the application. */
    public static l b(Context context) {
        return new l(Glide.with(context));
    }

    /**
     * register: models of modelClass (and its subclasses) are loaded as resourceClass data by the
     * loaders the factory builds. The stand-in GlideUrl (com.b.a.e.c.d_2) means GlideUrl itself,
     * so that every URL load, String URLs included, goes through the factory.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T, Y> void a(Class<T> modelClass, Class<Y> resourceClass, ModelLoaderFactory<? super T, Y> factory) {
        Class registered = modelClass == com.b.a.e.c.d_2.class ? GlideUrl.class : modelClass;
        glide.register(registered, resourceClass, (ModelLoaderFactory) factory);
    }
}
