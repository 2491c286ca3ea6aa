/*
 * Draws the pull-to-refresh header: a rotating arrow, a progress indicator and an optional
 * location row filled from the address that LocationService holds. init inflates the layout into
 * this FrameLayout, tints the arrow and hides both the arrow and the progress indicator. The
 * single-argument callbacks switch which of the arrow and the progress indicator is visible, and
 * three of them also refresh the location row. The five-argument callback flips the arrow when the
 * pull position crosses the frame's refresh offset. setType decides whether the location row and
 * its bottom margin appear, and tryUpdateLocation leaves the row alone for type 1.
 */
package com.lanredor.academy.onetake.widgets.XLPullToRefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a.a_2;
import in.srain.cube.views.ptr.d_2;

public class PtrOneTakeDefaultHeader extends FrameLayout implements d_2 {

    private ImageView arrowView;
    private View progressBar;
    private View locationLayout;
    private AvenirNextRegularTextView locationLabel;
    private AvenirNextRegularTextView weatherLabel;
    private RelativeLayout refreshLayout;
    private ImageView weatherIcon;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Starts at 0 until setType changes it; 1 hides the location row, and any other value shows
     * it.
     */
    private int type = 0;

    public PtrOneTakeDefaultHeader(Context context) {
        super(context);
        init();
    }

    public PtrOneTakeDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrOneTakeDefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        initAnimations();
        // Inflating with this as root attaches the layout to this header, so header is this view
        // and the lookups below search its children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.component_ptr_ontake_default_header, this);
        arrowView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        ImageLoaderUtils.tintIcon(getContext(), arrowView, R.color.colorDate);
        progressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        locationLayout = header.findViewById(R.id.location_layout_rl);
        refreshLayout = (RelativeLayout) header.findViewById(R.id.refressh_layout_rl);
        locationLabel = (AvenirNextRegularTextView) header.findViewById(R.id.location_label_anrtv);
        weatherIcon = (ImageView) header.findViewById(R.id.location_weather_iv);
        weatherLabel = (AvenirNextRegularTextView) header.findViewById(R.id.location_weather_anrtv);
        // Must follow the lookups, because resetView touches arrowView and progressBar, which stay
        // null until they are found above.
        resetView();
    }

    public void setType(int type) {
        this.type = type;
        // The params object is changed in place: type 1 sets the bottom margin to 0, and any other
        // type sets it to 10 dp as converted by ScreenUtil.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        switch (type) {
            case 1:
                layoutParams.bottomMargin = 0;
                locationLayout.setVisibility(GONE);
                break;
            default:
                layoutParams.bottomMargin = ScreenUtil.dpToPx(10.0f);
                // The row is shown whatever the address is; the next tryUpdateLocation hides it
                // again if no non-empty address is available.
                locationLayout.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initAnimations() {
        // Both rotations pivot on the arrow's centre, run linearly for 150 ms and keep their end
        // pose through fillAfter. flipDown turns from 0 to 180 degrees and flipUp from -180 back
        // to 0, so each starts where the other visually ends.
        flipDownAnimation = new RotateAnimation(0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        flipUpAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(150);
        flipUpAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideArrow();
        progressBar.setVisibility(INVISIBLE);
    }

    private void hideArrow() {
        // Clearing the animation drops any rotation kept by fillAfter, so the arrow next appears
        // unrotated.
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
    }

    @Override
    public void a(ViewGroup frame) {
        // Returns both the arrow and the progress indicator to hidden before the location row is
        // refreshed.
        resetView();
        tryUpdateLocation();
    }

    @Override
    public void b(ViewGroup frame) {
        tryUpdateLocation();
        progressBar.setVisibility(INVISIBLE);

        // Unlike d, this runs no clearAnimation, so the arrow keeps whatever rotation its last
        // animation left.
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public void c(ViewGroup frame) {
        hideArrow();
        progressBar.setVisibility(VISIBLE);
        tryUpdateLocation();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void d(ViewGroup frame) {
        // Leaves the same visible state as b, except that hideArrow first clears the arrow's
        // rotation, and the location row is not refreshed here.
        hideArrow();
        progressBar.setVisibility(INVISIBLE);

        arrowView.setVisibility(VISIBLE);
    }

    /**
     * Reads the address from LocationService but always returns false. For non-type-1 headers
     * the location row is VISIBLE only when the address is non-empty, and GONE otherwise. The
     * label text is set only when the address is non-empty.
     */
    public boolean tryUpdateLocation() {
        // Type 1 returns without touching the row, which setType has already set to GONE.
        switch (type) {
            case 1:
                break;
            default:
                AppLogger.info("jdoe", (Object) "tryUpdateLocationAddWeather");
                // The app keeps no weather (temperature, local time), so the address alone sets
                // the label.
                AddressInfo.AddressDetail addressDetail = LocationService.getInstance().getRegeoResult();
                if (addressDetail != null) {
                    String address = addressDetail.getAddress();

                    if (StringUtils.isNotEmpty(address)) {
                        locationLabel.setText(address);
                        locationLayout.setVisibility(VISIBLE);
                        break;
                    }
                    locationLayout.setVisibility(GONE);
                    break;
                }
                // Reached when LocationService holds no result at all.
                locationLayout.setVisibility(GONE);
                break;
        }
        return false;
    }


    @Override
    public void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 ptrIndicator) {
        if (frame instanceof PtrFrameLayout) {
            // The crossing test compares the indicator's k() and j() values, held as currentPos
            // and lastPos, with the frame's refresh offset. Example with offset 100: lastPos 90
            // and currentPos 110 rise past it and start flipDownAnimation, while lastPos 100 and
            // currentPos 95 fall below it and start flipUpAnimation. When currentPos equals 100,
            // neither branch matches.
            final int mOffsetToRefresh = ((PtrFrameLayout) frame).getOffsetToRefresh();
            final int currentPos = ptrIndicator.k();
            final int lastPos = ptrIndicator.j();

            if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
                // The arrow flips only while under touch and with status 2; a crossing under any
                // other status runs no animation.
                if (isUnderTouch && status == 2 && arrowView != null) {
                    // clearAnimation first cancels any flip still running, so the new flip starts
                    // from its own initial angle.
                    arrowView.clearAnimation();
                    arrowView.startAnimation(flipUpAnimation);
                }
            } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
                if (isUnderTouch && status == 2 && arrowView != null) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(flipDownAnimation);
                }
            }
        }
    }
}
