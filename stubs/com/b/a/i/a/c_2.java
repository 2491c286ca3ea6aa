/* Stand-in for Glide 3's GlideAnimation (obfuscated as com.b.a.i.a.c_2): the transition a target
 * may run when its resource arrives; a GlideAnimation of the glide 3.7.0 jar. */
package com.b.a.i.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c_2<R> extends GlideAnimation<R> {
}
