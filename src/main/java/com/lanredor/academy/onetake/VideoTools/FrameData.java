/*
 * Wraps the camera's SurfaceTexture in a Surface on first request and frees that Surface before
 * the parent's own release.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.lanredor.academy.nomo.VideoTools.CameraFrame;

/**
 * onetake's name for the camera's preview target it shares with nomo (CameraFrame): the OES
 * texture and SurfaceTexture the camera fills. getSurface gives the same target as a Surface, for
 * the MediaRecorder's preview display while a long video records.
 */
public class FrameData extends CameraFrame {
    private Surface surface;

    public FrameData(int width, int height, SurfaceTexture.OnFrameAvailableListener listener) {
        super(width, height, listener);
    }

    public Surface getSurface() {
        // Made once and cached; it is null while the parent has no SurfaceTexture and is made
        // later, once one exists.
        if (surface == null && getSurfaceTexture() != null) {
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public void release() {
        if (surface != null) {
            // Released first, so the Surface doesn't outlive the texture it wraps.
            surface.release();
            surface = null;
        }
        super.release();
    }
}
