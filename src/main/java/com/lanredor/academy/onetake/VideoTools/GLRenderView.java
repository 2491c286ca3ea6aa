/*
 * Adapts nomo's GLRenderView to the abstract methods onetake's camera view implements. The base
 * class's draw callback and continuous-render query are forwarded to onFrame and
 * shouldRenderOnPause, and the queue methods pass tasks straight to the base class's render-loop
 * methods.
 */
package com.lanredor.academy.onetake.VideoTools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * onetake's camera view base: nomo's GLRenderView (a SurfaceView drawn with GLES 2.0 from its own
 * render loop) under the names CameraView2 uses. The subclass draws when it has a frame; the
 * render loop draws by itself (onFrame) only while shouldRenderOnPause says so.
 */
public abstract class GLRenderView extends com.lanredor.academy.nomo.VideoTools.GLRenderView {

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the task on the render loop, after what is already queued there.
     */
    public void queueEvent(Runnable task) {
        performOnRenderLoop(task);
    }

    /**
     * Like queueEvent; the name shows in the log when the task runs.
     */
    public void queueNamedEvent(String name, Runnable task) {
        performNamedOnRenderLoop(name, task);
    }

    /**
     * Render loop: draws one frame on its own; the time is in seconds.
     */
    protected abstract void onFrame(double time);

    /**
     * True to have onFrame called on every display frame.
     */
    protected abstract boolean shouldRenderOnPause();

    @Override
    protected void onDrawFrame(double timestamp) {
        // The timestamp is passed through unchanged.
        onFrame(timestamp);
    }

    @Override
    protected boolean isContinuousRender() {
        // The answer is whatever the subclass returns on each call; nothing is cached.
        return shouldRenderOnPause();
    }
}
