/* Stand-in for Fresco 1.x's BaseControllerListener (obfuscated as com.facebook.drawee.b.c_2): the
 * listener a PipelineDraweeController reports to, on the main thread; both methods do nothing
 * unless overridden (the app only ever passes plain instances). */
package com.facebook.drawee.b;

import android.graphics.drawable.Animatable;

public class c_2<T> {

    /** Called once the image is shown; animatable is always null (only static images here). */
    public void onFinalImageSet(String id, T imageInfo, Animatable animatable) {
    }

    public void onFailure(String id, Throwable throwable) {
    }
}
