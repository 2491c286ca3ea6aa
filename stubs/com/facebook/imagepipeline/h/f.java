/* Stand-in for Fresco 1.x's ImageInfo (obfuscated as com.facebook.imagepipeline.h.f): the size of a
 * loaded image, handed to BaseControllerListener.onFinalImageSet. */
package com.facebook.imagepipeline.h;

public interface f {

    int getWidth();

    int getHeight();
}
