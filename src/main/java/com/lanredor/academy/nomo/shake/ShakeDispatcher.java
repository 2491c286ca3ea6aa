/*
 * Owns a ShakeDetector on the system sensor service and relays each detected shake to an optional
 * callback, always with a count of 1.
 */
package com.lanredor.academy.nomo.shake;

import android.content.Context;
import android.hardware.SensorManager;

import com.lanredor.academy.onetake.common.log.AppLogger;

public class ShakeDispatcher implements ShakeDetector.ShakeListener {
   private Context context;
   private ShakeDetector detector;
   private ShakeCallback callback;

    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    public interface ShakeCallback{
      void onShake(int shakeTimes);
   }

   public ShakeDispatcher(Context context) {
      this.context = context;
      detector = new ShakeDetector(this);
   }

   public void start() {
      // The result of detector.start is ignored, so on a device without an accelerometer start
      // does nothing and reports nothing.
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      detector.start(sensorManager);
   }

   @Override
   public void onShake() {
       AppLogger.info("hearShake");
       // Shakes arriving before setCallback, or with it set to null, are only logged.
       if(callback != null)
           callback.onShake(1);
   }

   public void stop() {
      detector.stop();
   }
}
