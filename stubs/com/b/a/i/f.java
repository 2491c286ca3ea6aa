/* Stand-in for Glide 3's RequestListener (obfuscated as com.b.a.i.f). Called on the main thread;
 * returning true means the listener handled the result and the target is not updated. */
package com.b.a.i;

import com.b.a.i.b.k;

public interface f<M, R> {

    /** onException: the load of model failed; e may be null. */
    boolean a(Exception e, M model, k<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, M model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
