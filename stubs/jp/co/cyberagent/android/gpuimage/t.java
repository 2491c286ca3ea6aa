/* Stand-in for a helper of the app's obfuscated GPUImage fork (jp.co.cyberagent.android.gpuimage.t).
 * BlitHelper calls a(texture) after drawing a texture and before deleting it: the texture is
 * unbound from the active unit and any GL error left by the draw is logged. */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;
import android.util.Log;

public final class t {

    private t() {
    }

    public static void a(int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.w("GPUImage", "GL error 0x" + Integer.toHexString(error) + " after drawing texture " + texture);
        }
    }
}
