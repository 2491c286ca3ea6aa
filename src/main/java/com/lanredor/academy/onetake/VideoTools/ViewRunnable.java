/*
 * Wraps a CameraView2 and a VideoFrames action as a Runnable; running it calls
 * view.startPictureCapture(action) with the pair given at creation.
 */
package com.lanredor.academy.onetake.VideoTools;

final class ViewRunnable implements Runnable {

   private final CameraView2 view;
   private final VideoFrames action;

   private ViewRunnable(CameraView2 view, VideoFrames action) {
      this.view = view;
      this.action = action;
   }

   public static Runnable create(CameraView2 view, VideoFrames action) {
      return new ViewRunnable(view, action);
   }

   @Override public void run() {
view.startPictureCapture(action);
   }
}
