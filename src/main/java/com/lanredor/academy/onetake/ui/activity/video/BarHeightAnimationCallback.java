/*
 * Progress callback whose onStart builds and starts a 200 ms linear animator, stored in the
 * activity's loadingAnimator. The animator grows the flash and shutter bar backgrounds from their
 * current heights toward targets read from the activity. Each tick goes through
 * BarHeightAnimationUpdateListener to applyAnimationFrame, which also places the exposure-lock
 * label and fades four background views. When the animation ends, one listener sets the final
 * params again and BarHeightAnimationEndListener records the heights and the zoom offset.
 * onProgress and onEnd do nothing.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ScreenUtil;

/**
 * Animates the flash and shutter bar backgrounds once the loading progress starts, and moves the
 * exposure-lock label along with them.
 */
class BarHeightAnimationCallback implements ProgressCallback {

    final VideoActivity2 activity;
    /**
     * Rotation in degrees given at construction; it sets the height offset here and the zoom
     * offset in the end listener.
     */
    final int rotation;

    BarHeightAnimationCallback(VideoActivity2 videoActivity2, int i) {
        this.activity = videoActivity2;
        this.rotation = i;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onStart() {
        float offset = 0.0F;
        // Only upright or upside-down rotations add pivotY to the target heights; other rotations
        // animate to the plain bar heights.
        if (rotation == 0 || rotation == 180) {
            // For example, pivotY 40 with flashBarHeight 200 gives a flash target of 240 and
            // raises the shutter target by 40 as well.
            offset = activity.pivotY;
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) activity.mFlashBtBg.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) activity.mShutterBg.getLayoutParams();
        // Start heights are captured once so every frame interpolates from the same origin rather
        // than from the previous frame.
        int startHeight1 = layoutParams1.height;
        int startHeight2 = layoutParams2.height;
        this.activity.loadingAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1.0f);
        this.activity.loadingAnimator.setInterpolator(new LinearInterpolator());
        this.activity.loadingAnimator.setDuration(200L);
        
        // The same two params objects go to the update listener and both end listeners, so all of
        // them see the heights written by the last frame.
        activity.loadingAnimator.addUpdateListener(BarHeightAnimationUpdateListener.create(this, layoutParams1, startHeight1, offset,
                layoutParams2, startHeight2));
        // On the end callback the final params are set again so both bars keep their last computed
        // size.
        this.activity.loadingAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                super.onAnimationEnd(animator);
                activity.mFlashBtBg.setLayoutParams(layoutParams1);
                activity.mShutterBg.setLayoutParams(layoutParams2);
            }
        });
        // This listener reads its heights from those shared objects, so it records the values of
        // the final frame.
        this.activity.loadingAnimator.addListener(new BarHeightAnimationEndListener(this, layoutParams1, layoutParams2));
        activity.loadingAnimator.start();
    }

    /**
     * Runs on each animator tick; the progress value goes from 0 to 1 over 200 ms.
     */
    final void applyAnimationFrame(RelativeLayout.LayoutParams layoutParams1, int startHeight1, float offset,
                                   RelativeLayout.LayoutParams layoutParams2,
                                   int startHeight2, com.nineoldandroids.animation.ValueAnimator animator) {
        // An ofFloat animator yields a boxed Float, so the cast holds; the value runs from 0 at
        // the start to 1 at the end.
        float progress = (Float) animator.getAnimatedValue();
        float alpha = progress;
        // Linear blend from the starting height to flashBarHeight plus offset; at progress 0.5
        // with start 100 and target 300 the height is 200.
        layoutParams1.height = (int) (((float) startHeight1) + (((activity.flashBarHeight + offset) - ((float) startHeight1)) * progress));
        activity.mFlashBtBg.setLayoutParams(layoutParams1);

        // The shutter bar aims at shutterBarHeight minus flashBarHeight plus offset, so the two
        // bars share the space as the flash bar grows.
        layoutParams2.height = (int) (((float) startHeight2) + ((((float) activity.shutterBarHeight) - activity.flashBarHeight + offset - ((float) startHeight2)) * progress));
        // For example, start 400, shutterBarHeight 500, flashBarHeight 200 and offset 0 give a
        // target of 300, so at progress 0.5 the height is 350.
        AppLogger.info("ShutterView", (Object) String.format("height2 : %s, bottom : %s", layoutParams2.height, layoutParams2.bottomMargin));
        activity.mShutterBg.setLayoutParams(layoutParams2);

        // Layout params are read again from the views so the overlay placement below uses the
        // heights just applied.
        layoutParams1 = (RelativeLayout.LayoutParams) activity.mFlashBtBg.getLayoutParams();
        layoutParams2 = (RelativeLayout.LayoutParams) activity.mShutterBg.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) activity.mCameraView.getLayoutParams();
        // Java's remainder keeps the sign, so orientation 0 gives -0 = 0, 90 gives -90, 180 gives
        // 0 and 270 gives 90; only 180 and 270 hit the first two branches by value.
        int oriention = ((activity.mOrientation - 180) % 180);
        // Orientations 0 and 180 both reach this branch, which places the label 45 dp left of the
        // horizontal middle and 20 dp below the flash bar. Orientation 270 gives 90 and takes the
        // next branch, and 90 gives -90 and falls to the last one.
        if (oriention == 0) {
            activity.capture_exposure_lock_htv.setTranslationX((activity.screenWidth / 2) - ScreenUtil.dpToPx(45.0F));
            activity.capture_exposure_lock_htv.setTranslationY(layoutParams1.height + ScreenUtil.dpToPx(20.0F));
        } else if (oriention == 90) {
            activity.capture_exposure_lock_htv.setTranslationX((layoutParams3.width - ScreenUtil.dpToPx(75.0F)) + activity.mCameraView.getLeft());
            // The vertical position is the middle of the gap between the bars less 20 dp; for
            // example, screen 1920 with bars 300 and 500 gives 300 + 560 - 20 dp.
            activity.capture_exposure_lock_htv.setTranslationY(layoutParams1.height + ((activity.screenHeight - 
                    layoutParams1.height - layoutParams2.height) / 2) - ScreenUtil.dpToPx(20.0F));
        } else {

            activity.capture_exposure_lock_htv.setTranslationX(-ScreenUtil.dpToPx(15.0F));
            activity.capture_exposure_lock_htv.setTranslationY(layoutParams1.height + ((activity.screenHeight -
                    layoutParams1.height - layoutParams2.height) / 2) - ScreenUtil.dpToPx(20.0F));
        }
        // This test uses the raw orientation rather than the remainder above, so 90 and 270 both
        // reverse the fade.
        if (activity.mOrientation == 90 || activity.mOrientation == 270) {
            AppLogger.info("orientation alpha", (Object) (alpha + ""));
            // In landscape the fade runs the other way, from opaque toward transparent, never
            // dropping below 0.3.
            alpha = 1.0f - alpha;
            if (alpha < 0.3f) {
                alpha = 0.3f;
            }
        } else if (alpha < 0.3f) {
            alpha = 0.3f;
        }
        // All four background views get the same alpha, so in portrait they stay at 0.3 until
        // progress passes 0.3 and then reach fully opaque.
        activity.mFlashBtBg.setAlpha(alpha);
        activity.filter_name_bg_view.setAlpha(alpha);
        activity.mShutterBg.setAlpha(alpha);
        activity.speed_backgroud_view.setAlpha(alpha);
    }
}
