/* Stand-in for Fresco 1.x's ImageInfo (obfuscated as com.facebook.imagepipeline.h.f): what
 * BaseControllerListener.onFinalImageSet is handed about a loaded image. The app only names the
 * type, so it declares nothing. */
package com.facebook.imagepipeline.h;

public interface f {
}
