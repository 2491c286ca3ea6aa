/*
 * Snapshots a view's size, translation, scale, rotation and alpha into an object stored as a view
 * tag under a state id, so several named states can live on one view at once. captureState records
 * the view's current values, apply writes a stored state back, and animateToState interpolates
 * from a fresh snapshot under state_current to a stored state over 200 ms. The fluent setters let
 * callers adjust a captured state before it is applied or animated. Because the state object is
 * the tag itself, changes made after capture are seen by later apply and animateToState calls.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.olivestonelab.deecon.R;

public class ImageTransformInfo {

    /**
     * Layout size in pixels; apply writes it to the layout params, not to the measured size.
     */
    int width, height;
    float translationX;
    float translationY;
    float scaleX;
    float scaleY;
    float rotation;
    float alpha;

    /**
     * Tag key this state is filed under.
     */
    int stateId;

    /**
     * Builds a detached state with every value zero, including scale and alpha; it is not stored
     * on any view.
     */
    public static ImageTransformInfo of(int tagKey) {
        return new ImageTransformInfo(tagKey);
    }

    private ImageTransformInfo(int tagKey) {
        this.stateId = tagKey;
    }

    /**
     * The state stored on the view under tagKey, created and stored empty when there is none; the
     * view itself is not read.
     */
    static ImageTransformInfo obtain(View v, int tagKey) {
        ImageTransformInfo state = getState(v, tagKey);
        if (state == null) {
            state = new ImageTransformInfo(tagKey);
            v.setTag(tagKey, state);
        }
        return state;
    }

    /**
     * 记录状态 ｜ Record status
     */
    static ImageTransformInfo captureState(View v, int tagKey) {
        // Returns null for a null view. Otherwise it reuses the tag object, so anyone holding an
        // earlier result sees the refreshed values.
        ImageTransformInfo state = null;
        if (v != null) {
            state = getState(v, tagKey);

            if (state == null) {
                state = new ImageTransformInfo(tagKey);

                v.setTag(tagKey, state);
            }
            // getWidth and getHeight are 0 before the first layout, which animateToState
            // compensates for.
            state.width = v.getWidth();
            state.height = v.getHeight();
            state.translationX = v.getTranslationX();
            state.translationY = v.getTranslationY();
            state.scaleX = v.getScaleX();
            state.scaleY = v.getScaleY();
            state.rotation = v.getRotation();
            state.alpha = v.getAlpha();
        }
        return state;
    }

    /**
     * 获取状态 ｜ Gets status
     */
    static ImageTransformInfo getState(View v, int tagKey) {
        // A null view and a missing state both give null, so callers check only one case.
        if (v != null && v.getTag(tagKey) != null) {
            return (ImageTransformInfo) v.getTag(tagKey);
        } else {
            return null;
        }
    }

    /**
     * 清除状态 ｜ Clears the status
     */
    static void clearState(View v, int tagKey) {
        if (v != null) {
            v.setTag(tagKey, null);
        }
    }

    /**
     * Copies every value into a new object under tagKey without tagging any view; origin must be
     * non-null.
     */
    static ImageTransformInfo copyState(ImageTransformInfo origin, int tagKey) {
        ImageTransformInfo copy = new ImageTransformInfo(tagKey);
        copy.width = origin.width;
        copy.height = origin.height;
        copy.translationX = origin.translationX;
        copy.translationY = origin.translationY;
        copy.scaleX = origin.scaleX;
        copy.scaleY = origin.scaleY;
        copy.rotation = origin.rotation;
        copy.alpha = origin.alpha;
        return copy;
    }

    /**
     * 应用状态 ｜ Application status
     */
    static void apply(View v, int tagKey) {
        // A view with no state under tagKey is left untouched.
        ImageTransformInfo s = getState(v, tagKey);
        if (s != null) {
            v.setTranslationX(s.translationX);
            v.setTranslationY(s.translationY);
            v.setScaleX(s.scaleX);
            v.setScaleY(s.scaleY);
            v.setRotation(s.rotation);
            v.setAlpha(s.alpha);
            // Layout is requested only when the size changes, since transform properties need no
            // relayout.
            if (v.getLayoutParams().width != s.width || v.getLayoutParams().height != s.height) {
                v.getLayoutParams().width = s.width;
                v.getLayoutParams().height = s.height;
                v.requestLayout();
            }
        }
    }

    /**
     * 到状态的动画 ｜ Animate to state
     */
    static AnimatorHolder animateToState(final View view, int tagKey) {
        ValueAnimator animator = null;
        if (view != null) {
            // Snapshotting into state_current overwrites any earlier start point, so each call
            // starts from the view's present look.
            final ImageTransformInfo currentState = captureState(view, R.id.state_current);
            // An unmeasured view falls back to the size stored under state_origin, if any, so size
            // interpolation has a real start.
            if (currentState.width == 0 && currentState.height == 0) {
                ImageTransformInfo oriState = getState(view, R.id.state_origin);
                if (oriState != null) {
                    currentState.setWidth(oriState.width).setHeight(oriState.height);
                }
            }
            // Without a target state the holder wraps null. The animator is returned unstarted, so
            // the caller must start it.
            final ImageTransformInfo targetState = getState(view, tagKey);

            if (targetState != null) {
                animator = ValueAnimator.ofFloat(0, 1).setDuration(200);// 动画持续时间 ｜ Animation duration
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = (float) animation.getAnimatedValue();

                        view.setTranslationX(currentState.translationX + (targetState.translationX - currentState.translationX) * percent);
                        view.setTranslationY(currentState.translationY + (targetState.translationY - currentState.translationY) * percent);
                        view.setScaleX(currentState.scaleX + (targetState.scaleX - currentState.scaleX) * percent);
                        view.setScaleY(currentState.scaleY + (targetState.scaleY - currentState.scaleY) * percent);
                        // Rotation is interpolated linearly and then wrapped, so going from 350 to
                        // 10 degrees turns back through 180 rather than across 0; halfway gives
                        // 350 - 170 = 180.
                        view.setRotation((currentState.rotation + (targetState.rotation - currentState.rotation) * percent) % 360);
                        view.setAlpha(currentState.alpha + (targetState.alpha - currentState.alpha) * percent);

                        // Size animates only when both width and height differ and the target size
                        // is nonzero; at percent 0.5, going from 840 x 1260 to 480 x 720 sets 660
                        // x 990.
                        if (currentState.width != targetState.width && currentState.height != targetState.height && targetState.width != 0 && targetState.height != 0) {
                            view.getLayoutParams().width = (int) (currentState.width + (targetState.width - currentState.width) * percent);
                            view.getLayoutParams().height = (int) (currentState.height + (targetState.height - currentState.height) * percent);
                            view.requestLayout();
                        }
                    }
                });
            }
        }
        return new AnimatorHolder(animator);
    }

    ImageTransformInfo scaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    /**
     * Scales relative to the current value: 0.5 multiplied by 2 gives 1.0. On a state from of()
     * the base is 0, so the result stays 0.
     */
    ImageTransformInfo multiplyScaleX(float multiplyScaleX) {
        this.scaleX *= multiplyScaleX;
        return this;
    }

    ImageTransformInfo scaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    ImageTransformInfo multiplyScaleY(float multiplyScaleY) {
        this.scaleY *= multiplyScaleY;
        return this;
    }

    ImageTransformInfo alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImageTransformInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageTransformInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageTransformInfo setTranslationX(float translationX) {
        this.translationX = translationX;
        return this;
    }

    public ImageTransformInfo setTranslationY(float translationY) {
        this.translationY = translationY;
        return this;
    }

    public ImageTransformInfo width(int width) {
        return setWidth(width);
    }

    public ImageTransformInfo height(int height) {
        return setHeight(height);
    }

    public ImageTransformInfo translationX(float translationX) {
        return setTranslationX(translationX);
    }

    public ImageTransformInfo translationY(float translationY) {
        return setTranslationY(translationY);
    }

    /**
     * A view's left edge on screen, kept as its x translation.
     */
    public ImageTransformInfo left(float left) {
        return setTranslationX(left);
    }

    /**
     * A view's top edge on screen, kept as its y translation.
     */
    public ImageTransformInfo top(float top) {
        return setTranslationY(top);
    }

    /**
     * 动画包装类 ｜ Animation wrapper class
     */
    static class AnimatorHolder {
        /**
         * Null when animateToState had no view or no target state; getAnimator then returns null.
         */
        ValueAnimator animator;

        AnimatorHolder(ValueAnimator animator) {
            this.animator = animator;
        }

        /**
         * Does nothing when there is no animator, so chained calls need no null check.
         */
        AnimatorHolder addListener(Animator.AnimatorListener listener) {
            if (null != animator) {
                animator.addListener(listener);
            }
            return this;
        }

        ValueAnimator getAnimator() {
            return animator;
        }
    }
}
