/* Stand-in for Glide 3's GlideModule (obfuscated as com.b.a.g.a_2): applyOptions and
 * registerComponents. It is a real GlideModule of the glide 3.7.0 jar, so Glide applies an
 * implementation named in the manifest (<meta-data android:name="<class>" android:value="GlideModule"/>). */
package com.b.a.g;

import android.content.Context;

import com.b.a.g_2;
import com.b.a.h_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public interface a_2 extends GlideModule {

    /** applyOptions */
    void a(Context context, h_2 builder);

    /** registerComponents */
    void a(Context context, g_2 glide);

    @Override
    default void applyOptions(Context context, GlideBuilder builder) {
        a(context, new h_2(builder));
    }

    @Override
    default void registerComponents(Context context, Glide glide) {
        a(context, new g_2(glide));
    }
}
