/*
 * Draws a record-style button from an outer ring, an inner filled square and two oval bars, and
 * morphs between them. Touch handling schedules longPressRunnable after a press delay, which calls
 * animateToState. Outside code can reach the same path through startLongPress and dispatchState.
 * animateToState maps a requested state to a phase (0 or 1) and runs six animators together on
 * corner radii and view sizes. Midway it swaps which shapes are visible, and when the animators
 * end it stores the phase in state. setOuterWidth derives every size from one outer width and
 * gives the oval animations their nonzero sizes.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;

public class VideoCameraIOSButton extends FrameLayout {

    @InjectView(R.id.iv_inner)
    ImageView iv_inner;
    @InjectView(R.id.iv_outer)
    ImageView iv_outer;
    @InjectView(R.id.iv_oval1)
    ImageView iv_oval1;
    @InjectView(R.id.iv_oval2)
    ImageView iv_oval2;

    private GradientDrawable innerDrawable; // 内部矩形
    private AnimListener animListener;


    /**
     * Corner radii in pixels that all three inner-style drawables animate between, 100 and 15 by
     * default from the styled attributes.
     */
    private int expandedRadius;
    private int collapsedRadius;
    /**
     * Milliseconds from ACTION_DOWN to the long-press action (default 100), and the length of each
     * morph animation (default 200).
     */
    private long pressDelay;
    private long animDuration;

    /**
     * Raw screen X at ACTION_DOWN. A later move more than 20 px away horizontally cancels the
     * pending long press.
     */
    private float touchDownX;
    /**
     * Diameters in pixels of the inner square at full and shrunk size. They come from the
     * attributes and are recomputed by setOuterWidth.
     */
    private int innerSize;
    private int ovalSize;
    /**
     * Ring stroke width in pixels. setOuterWidth subtracts it twice from the outer width.
     */
    int strokeWidth;

    /**
     * Set when a long press starts the STATE_PRESSED animation and cleared by
     * dispatchState(STATE_RELEASE). While it is set, a long press from state 0 requests
     * STATE_NORMAL2 instead of STATE_NORMAL, though both give the same phase.
     */
    private boolean longPressed = false;

    /**
     * Codes for requested states. The state field only ever holds a phase, 0 or 1, written when an
     * animation ends. So after animating to STATE_NORMAL it reads 1, the same value as
     * STATE_PRESSED.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_NORMAL2 = 6;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_RELEASE = 4;
    private int state = STATE_NORMAL;
    private GradientDrawable oval1Drawable;
    private GradientDrawable oval2Drawable;

    public VideoCameraIOSButton(@NonNull Context context) {
        this(context, null);
    }

    public VideoCameraIOSButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCameraIOSButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * Inflates and binds the four image views, then reads sizes, colors and timings from styled
     * attributes. It gives each view its own colored drawable and then installs the touch handler.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_player_ios_fl, this, true);
        ButterKnife.inject(this);

        // Attributes are read by raw index into R.styleable.VideoCameraIOSButton, so each index
        // must match that array's order. Dimension values are radii and are doubled into
        // diameters: the 25dp default gives an inner square 50dp wide, in pixels.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoCameraIOSButton);
        innerSize = ta.getDimensionPixelOffset(0,
                ScreenUtil.dpToPx(25.0F)) * 2;
        ovalSize = ta.getDimensionPixelOffset(1,
                ScreenUtil.dpToPx(15.0F)) * 2;
        int outerSize = ta.getDimensionPixelOffset(5,
                ScreenUtil.dpToPx(30.0F)) * 2;
        int innerColor = ta.getColor(4,
                Color.parseColor("#ff0000"));
        int outerColor = ta.getColor(8,
                Color.parseColor("#ffffff"));
        strokeWidth = ta.getDimensionPixelOffset(9,
                ScreenUtil.dpToPx(2.0F));
        pressDelay = ta.getInteger(6, 100);
        animDuration = ta.getInteger(7, 200);
        expandedRadius = ta.getInteger(2, 100);
        collapsedRadius = ta.getInteger(3, 15);
        // The TypedArray is recycled only after every value is read, and must not be touched after
        // this.
        ta.recycle();
        LayoutParams lp_inner = (LayoutParams) iv_inner.getLayoutParams();
        LayoutParams lp_outer = (LayoutParams) iv_outer.getLayoutParams();
        lp_inner.width = innerSize;
        lp_inner.height = innerSize;
        lp_outer.width = outerSize;
        lp_outer.height = outerSize;
        iv_inner.setLayoutParams(lp_inner);
        iv_outer.setLayoutParams(lp_outer);
        // API 21 and above use the themed getDrawable. mutate gives each drawable its own state,
        // so the color and corner-radius changes here do not reach other users of the same
        // resource. The three inner-style drawables are loaded separately so that each view
        // animates its own radius.
        if (Build.VERSION.SDK_INT >= 21) {
            innerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();
            oval1Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();
            oval2Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg, getContext().getTheme()).mutate();
        } else {
            innerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
            oval1Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
            oval2Drawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_innerbg).mutate();
        }
        GradientDrawable outerDrawable;
        if (Build.VERSION.SDK_INT >= 21) {
            outerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_outerbg, getContext().getTheme()).mutate();
        } else {
            outerDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.video_player_outerbg).mutate();
        }
        innerDrawable.setColor(innerColor);
        oval1Drawable.setColor(innerColor);
        oval2Drawable.setColor(innerColor);
        outerDrawable.setStroke(strokeWidth, outerColor);
        iv_inner.setBackground(innerDrawable);
        iv_oval1.setBackground(oval1Drawable);
        iv_oval2.setBackground(oval2Drawable);
        iv_outer.setBackground(outerDrawable);
        // Returns true for every event so the rest of the gesture (MOVE, UP) keeps arriving. The
        // pass-through listener sees each non-null event before the button reacts.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) {
                    return false;
                }
                if (touchListener != null) {
                    touchListener.onTouchPassed(event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        // The long press fires after pressDelay ms unless a drift or an UP or
                        // CANCEL removes it first.
                        postDelayed(longPressRunnable, pressDelay);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only horizontal drift counts. With touchDownX at 100, a move to raw X
                        // 121 cancels and a move to 120 does not.
                        if (Math.abs(event.getRawX() - touchDownX) > 20) {
                            removeCallbacks(longPressRunnable);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a long press still pending is cancelled here. An animation that has
                        // already started is not reversed.
                        removeCallbacks(longPressRunnable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Long-press action. It posts once more, so the state check runs on a later pass through the
     * view's queue. From state 0 it animates to a phase-1 state, which leaves state at 1. From any
     * other state it sets longPressed and animates to STATE_PRESSED, which is phase 0.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_NORMAL) {
                        // This local shadows the field and only chooses which requested code the
                        // listeners receive.
                        int state = longPressed ? STATE_NORMAL2 : STATE_NORMAL;
                        animateToState(state, true);
                    } else {
                        longPressed = true;
                        animateToState(STATE_PRESSED, true);
                    }
                }
            });
        }
    };

    /**
     * Maps a requested state to an animation direction. STATE_NORMAL and STATE_NORMAL2 give 1,
     * which shrinks the inner square and shows the ovals. Any other code, including STATE_PRESSED
     * and STATE_RELEASE, gives 0, the reverse.
     */
    private int stateToPhase(int state) {
        switch (state) {
            case STATE_NORMAL:
            case STATE_NORMAL2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Oval sizes in pixels. All are 0 until setOuterWidth computes them, and until then the oval
     * animators run from 0 to 0.
     */
    private int ovalWidthCollapsed = 0;
    private int ovalWidthExpanded = 0;
    private int ovalHeightExpanded = 0;
    private int ovalHeightCollapsed = 0;

    /**
     * Phase 1 animates the corner radius from expanded to collapsed, the inner size from innerSize
     * to ovalSize, the oval width from expanded to collapsed and the oval height from collapsed to
     * expanded. Phase 0 reverses every pair. With animate false the set runs with zero duration.
     */
    private void animateToState(final int state, boolean animate) {
        final int phase = stateToPhase(state);
        int from = 0;
        int to = 0;

        int size_from = 0;
        int size_to = 0;

        int width_oval_from = 0;
        int width_oval_to = 0;

        int height_oval_from = 0;
        int height_oval_to = 0;

        if (phase == 1) {
            from = expandedRadius;
            to = collapsedRadius;
            size_from = innerSize;
            size_to = ovalSize;

            width_oval_from = ovalWidthExpanded;
            width_oval_to = ovalWidthCollapsed;

            height_oval_from = ovalHeightCollapsed;
            height_oval_to= ovalHeightExpanded;
        } else if (phase == 0) {
            from = collapsedRadius;
            to = expandedRadius;
            size_from = ovalSize;
            size_to = innerSize;

            width_oval_from = ovalWidthCollapsed;
            width_oval_to = ovalWidthExpanded;

            height_oval_from = ovalHeightExpanded;
            height_oval_to= ovalHeightCollapsed;
        }

        // ObjectAnimator calls GradientDrawable.setCornerRadius by property name on each of the
        // three drawables, using the same range for all.
        ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(innerDrawable, "cornerRadius", from, to);
        ObjectAnimator cornerOval1Animation = ObjectAnimator.ofFloat(oval1Drawable, "cornerRadius", from, to);
        ObjectAnimator cornerOval2Animation = ObjectAnimator.ofFloat(oval2Drawable, "cornerRadius", from, to);
        ValueAnimator sizeAnimation = ValueAnimator.ofFloat(size_from, size_to);
        // innerDrawable和size动画
        sizeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LayoutParams lp = (LayoutParams) iv_inner.getLayoutParams();
                lp.width = (int) value;
                lp.height = (int) value;
                iv_inner.setLayoutParams(lp);
                if (animListener != null) {
                    // Listeners receive the requested state, not the phase.
                    animListener.onAnimationProgress((int) value, state);
                }
                // In phase 1 the ovals replace the inner square once its size falls below
                // ovalHeightCollapsed, and the visibility check makes the swap happen only once.
                // With the setOuterWidth example the size falls from 184 toward 110, and the swap
                // happens below 155.
                if (phase == 1 && value < ovalHeightCollapsed && iv_oval1.getVisibility() != View.VISIBLE) {
                    iv_oval1.setVisibility(View.VISIBLE);
                    iv_oval2.setVisibility(View.VISIBLE);
                    iv_inner.setVisibility((View.GONE));
                }
            }
        });
        ValueAnimator heightAnimation = ValueAnimator.ofFloat(height_oval_from, height_oval_to);
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LayoutParams lp1 = (LayoutParams) iv_oval1.getLayoutParams();
                LayoutParams lp2 = (LayoutParams) iv_oval2.getLayoutParams();
                lp1.height = (int) value;
                lp2.height = (int) value;
                iv_oval1.setLayoutParams(lp1);
                iv_oval2.setLayoutParams(lp2);
            }
        });
        ValueAnimator widthAnimation = ValueAnimator.ofFloat(width_oval_from, width_oval_to);
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LayoutParams lp1 = (LayoutParams) iv_oval1.getLayoutParams();
                LayoutParams lp2 = (LayoutParams) iv_oval2.getLayoutParams();
                lp1.width = (int) value;
                lp2.width = (int) value;
                iv_oval1.setLayoutParams(lp1);
                iv_oval2.setLayoutParams(lp2);
                // In phase 0 the inner square comes back once the oval width passes two thirds of
                // the collapsed width, using integer division. With ovalWidthCollapsed at 36 that
                // means above 24.
                if (phase == 0 && value > ovalWidthCollapsed * 2 / 3 && iv_oval1.getVisibility() != View.GONE) {
                    iv_oval1.setVisibility(View.GONE);
                    iv_oval2.setVisibility(View.GONE);
                    iv_inner.setVisibility((View.VISIBLE));
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // All six animators share this duration and start together.
        set.setDuration(animate ? animDuration : 0);
        set.playTogether(sizeAnimation, widthAnimation, cornerAnimation, cornerOval1Animation, cornerOval2Animation, heightAnimation);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) {
                    animListener.onAnimationStart2(state);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stores the phase, not the requested code. For example,
                // animateToState(STATE_RELEASE) leaves state at 0, while the listener below still
                // receives 4, because state here is the parameter.
                VideoCameraIOSButton.this.state = phase;

                if (animListener != null) {
                    animListener.onAnimationEnd2(state);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Derives all sizes from the outer diameter in pixels. Example: width_px 200, strokeWidth 4
     * and dpToPx(2.0F) returning 4 give innerSize 184 and ovalSize 110 (from 110.4). The collapsed
     * oval width is 36 and the collapsed oval height is 110 + 45 = 155. Each oval is placed 45 px
     * in from its side.
     */
    public void setOuterWidth(int width_px) {
        innerSize = width_px - strokeWidth * 2 - ScreenUtil.dpToPx(2.0F) * 2;
        ovalSize = (int) (innerSize * 0.6f);
        ovalWidthCollapsed = ovalSize / 3;
        ovalWidthExpanded = ovalSize;
        ovalHeightExpanded = ovalSize;
        ovalHeightCollapsed = ovalSize + (width_px - ovalSize) / 2;

        LayoutParams lp1 = (LayoutParams) iv_oval1.getLayoutParams();
        LayoutParams lp2 = (LayoutParams) iv_oval2.getLayoutParams();
        lp1.leftMargin = (width_px - ovalSize) / 2;
        iv_oval1.setLayoutParams(lp1);
        lp2.rightMargin = (width_px - ovalSize) / 2;
        iv_oval2.setLayoutParams(lp2);

        LayoutParams lp_inner = (LayoutParams) iv_inner.getLayoutParams();
        LayoutParams lp_outer = (LayoutParams) iv_outer.getLayoutParams();
        lp_inner.width = innerSize;
        lp_inner.height = innerSize;
        lp_outer.width = width_px;
        lp_outer.height = width_px;
        iv_inner.setLayoutParams(lp_inner);
        iv_outer.setLayoutParams(lp_outer);
        postInvalidate();
    }

    /**
     * Runs the long-press action through the view's queue without a touch and without the press
     * delay.
     */
    public void startLongPress() {
        post(longPressRunnable);
    }

    /**
     * Runs on the view's thread by posting. STATE_RELEASE clears longPressed first. Only when
     * state is 1 does a different newState animate. In every other case the listener just gets
     * onAnimationEnd2 with newState, as if the change had already finished.
     */
    public void dispatchState(final int newState) {
        post(new Runnable() {
            @Override
            public void run() {
                if (newState == STATE_RELEASE) {
                    longPressed = false;
                }
                if (state == STATE_PRESSED) {
                    if (newState == STATE_PRESSED) {
                        if (animListener != null) {
                            animListener.onAnimationEnd2(newState);
                        }
                    } else {
                        animateToState(newState, true);
                    }
                } else if (animListener != null) {
                    animListener.onAnimationEnd2(newState);
                }
            }
        });
    }

    /**
     * Returns only 0 or 1: the phase stored at the last animation end, or 0 before any animation.
     */
    public int getState() {
        return state;
    }

    public void setOnButtonAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    private TouchPassListener touchListener;

    /**
     * Receives each non-null touch event before the button handles it. It cannot stop the button's
     * own handling.
     */
    public interface TouchPassListener {
        void onTouchPassed(MotionEvent event);
    }

    public void setPassTouchEvent(TouchPassListener listener) {
        this.touchListener = listener;
    }

    /**
     * Callbacks from animateToState, where newState is always the requested code.
     * onAnimationProgress reports the inner square's current size in pixels on every frame.
     */
    public interface AnimListener {
        void onAnimationStart2(int newState);

        void onAnimationProgress(int size, int newState);

        void onAnimationEnd2(int newState);
    }
}
