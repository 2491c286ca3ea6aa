/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.j: the
 * "NONE" filter (the default entry of the filter lists and the camera views' initial filter). It is
 * the plain pass-through e. */
package jp.co.cyberagent.android.gpuimage;

public class j extends e {
}
