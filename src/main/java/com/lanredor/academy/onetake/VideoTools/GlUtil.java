/*
 * Drains and logs pending GL errors for a named step.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL checks of the render and decode paths.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * Logs, with the step's name, each GL error raised since the last check.
     */
    public static void checkGlError(String op) {
        int error;
        // glGetError returns and clears one flag per call, so it loops until GL_NO_ERROR to report
        // every pending error.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
