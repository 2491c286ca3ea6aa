/*
 * Drives the shutter progress ring on each tick, taking one of three paths. When busy and not
 * switching, it resets the ring; at a non-zero speed, it starts a one-time linear fill whose
 * length depends on the activity's speed value; at speed zero, it restores the saved progress. All
 * state lives on the activity (flags, the lastFreezeTime marker, the UI handler and the shared
 * animator), and this runnable reads and writes it. Animator frames come back through
 * ShutterRingProgressUpdateListener into updateProgressByTime.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.animation.LinearInterpolator;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.nineoldandroids.animation.ValueAnimator;

class ShutterRingTickRunnable implements Runnable {
    final VideoActivity2 activity;

    ShutterRingTickRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A busy, non-switching state only resets the progress ring to zero and clears the busy
        // flag.
        if (!this.activity.isSwitching && this.activity.isBusy) {
            this.activity.capture_circle_pb.setValue(0);
            this.activity.isBusy = false;
            return;
        }
        // The ring maximum is captured here, so each update passes value/max, e.g. 50 of 100 gives
        // 0.5.
        float progress = (float) this.activity.capture_circle_pb.getMax();
        // lastFreezeTime of -1 means the timed fill has not started; setting it to 2 makes this
        // branch run once per reset.
        if (this.activity.lastFreezeTime == -1 && this.activity.speedValue != 0) {
            this.activity.lastFreezeTime = 2;
            // Default duration 3120 ms; the three known speed values pick 1600, 6300 or 20750 ms,
            // and square mode overrides all with 1700 ms.
            long freezeTime = 3120;
            switch (this.activity.speedValue) {
                case 850000:
                    freezeTime = 1600;
                    break;
                case 3400000:
                    freezeTime = 6300;
                    break;
                case 11333332:
                    freezeTime = 20750;
                    break;
            }
            if (this.activity.isSquareMode) {
                freezeTime = 1700;
            }
            // Removes any queued tickRunnable from the UI handler before the animator takes over
            // the fill.
            this.activity.uiHandler.removeCallbacks(this.activity.tickRunnable);
            // An existing animator is reused with its old update listeners removed, so frames are
            // not reported twice; only a newly built animator gets the range 0 to the current
            // maximum.
            if (this.activity.alphaAnimator != null) {
                this.activity.alphaAnimator.removeAllUpdateListeners();
            } else {
                this.activity.alphaAnimator = ValueAnimator.ofFloat(0.0f, progress);
            }
            this.activity.alphaAnimator.setInterpolator(new LinearInterpolator());
            this.activity.alphaAnimator.setDuration(freezeTime);
            this.activity.alphaAnimator.addUpdateListener(ShutterRingProgressUpdateListener.create(this, progress));
            // While freeze loading is active the animator is configured but not started.
            if (!this.activity.isFreezeLoading) {
                this.activity.alphaAnimator.start();
            }
            AppLogger.info("start pbAnimator value");
        } else if (this.activity.speedValue == 0) {
            // Speed 0 restores the last saved progress instead of animating.
            this.activity.capture_circle_pb.setValue(this.activity.lastProgress);
        }
    }

    final void updateProgressByTime(float progress, ValueAnimator animation) {
        // getAnimatedValue yields a boxed Float here because the animator was built with ofFloat.
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        // Frames are ignored unless the ring reports it is animating, so a still-running animator
        // does not move a stopped ring.
        if (this.activity.capture_circle_pb.isAnimating()) {
            this.activity.capture_circle_pb.setValueByTime((1.0f * floatValue) / progress);
        }
    }
}
