/*
 * Receives only the animated float on each frame, with no reference to the animation itself.
 */
package com.lanredor.academy.onetake.common.callback;

/**
 * Callbacks of a running animation: onStart once, onProgress with the animated value on every
 * frame, onEnd once when it has finished.
 */
public interface ProgressCallback {

    void onProgress(float value);

    void onStart();

    void onEnd();
}
