/*
 * Forwards a camera session's readiness to FilterActivity, tagging it with the index fixed when
 * the listener was created so the activity can tell which session became ready.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.media.camera.CameraSession;

final class FilterCallbackListener implements CameraSession.Callback {
  private final FilterActivity activity;
  private final int index;

  /**
   * Instances are made only through create, which hands them out typed as the camera session
   * callback.
   */
  private FilterCallbackListener(FilterActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  public static CameraSession.Callback create(FilterActivity activity, int index) {
    return new FilterCallbackListener(activity, index);
  }

  @Override
  public void onSessionReady(CameraSession session) {
    activity.onCameraSession(index, session);
  }
}
