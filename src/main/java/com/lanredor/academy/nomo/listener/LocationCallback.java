/*
 * Receives a locating session's start, progress distances, positions and stop.
 */
package com.lanredor.academy.nomo.listener;

public interface LocationCallback {
    void onStart();
    void onProgress(double maxDistance);
    void onLocation(double latitude, double longitude, boolean atCenter, long time);
    void onStop();
}
