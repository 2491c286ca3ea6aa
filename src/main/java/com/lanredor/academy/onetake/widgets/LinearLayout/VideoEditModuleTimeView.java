/*
 * Keeps a row of numbered tick labels in step with slide offsets from TimeSlideCallback; the row
 * is a LinearLayout that must be this view's first child. prepareSlide must run first, because it
 * captures the end number and width that every later slide call measures its offset against. Each
 * slide call moves endValue at most one tick toward the target derived from the offset, adding or
 * dropping the last label. It then sets the width from the captured width and the offset.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ScreenUtil;

public class VideoEditModuleTimeView extends LinearLayout implements TimeSlideCallback{
    private static final String tag = VideoEditModuleTimeView.class.getSimpleName();

    private int measuredWidth;
    private int leftMargin;
    /**
     * Number on the last tick label; addTick raises it with each new label, and removeTick lowers
     * it only when a label was actually removed.
     */
    private float endValue;
    /**
     * downEnd and downWidth are the values captured by prepareSlide; slide calls compute their
     * targets from these, not from the current ones.
     */
    private float downEnd;
    private float downWidth;

    public VideoEditModuleTimeView(final Context context) {
        this(context, null);
    }

    public VideoEditModuleTimeView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditModuleTimeView(final Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSlideMove(final int direction, float moveX, final int absMove, boolean putEndTick) {
        if (!(moveX < 0)) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            // A non-negative offset with putEndTick becomes left padding, shifting the content
            // right.
            if(moveX>=0&&putEndTick){
                setPadding((int) moveX, paddingTop, paddingRight, paddingBottom);
            }
        }
        // Whole ticks in the offset, truncated: with a 40 px tick an offset of 85 gives 2, so the
        // target is downEnd - 2, reached one removed label per call.
        int change = (int) (moveX / VideoEditModuleView.tickWidth);
        if (change != 0) {
            float newEnd = downEnd - change;
            AppLogger.info(tag, (Object) String.format("change : %s , move_x : %s , end : %s , down_end : %s , newEnd : %s ", change, moveX, endValue, downEnd, newEnd));
            if (newEnd > endValue) {
                addTick();
            } else if (newEnd < endValue) {
                removeTick();
            }
        } else {
            if (downEnd > endValue) {
                addTick();
            } else if (downEnd < endValue) {
                removeTick();
            }
        }
        // Both branches rebuild the width from downWidth, overwriting any growth adjustWidth
        // applied during addTick above.
        if(moveX>0&&putEndTick){
            // A width that falls exactly on a half tick is shortened by 10dp
            int remain_tick_width = (int) downWidth % (VideoEditModuleView.tickWidth / 2);
            setViewWidth((int) downWidth - (remain_tick_width == 0 ? ScreenUtil.dpToPx(10f) : 0));
        } else {
            int remain_tick_width = (int) downWidth % (VideoEditModuleView.tickWidth / 2);
            setViewWidth((int) (downWidth - moveX) - (remain_tick_width == 0 ? ScreenUtil.dpToPx(10f) : 0));
        }
        postInvalidate();

    }

    /**
     * Needs existing layout params, so the view must already be in a parent.
     */
    private void setViewWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    @Override
    public void onSlideRight(final int direction, float moveX) {
        // Mirrors onSlideMove: 85 px at 40 px per tick targets downEnd + 2.
        int change = (int) (moveX / VideoEditModuleView.tickWidth);
        if (change != 0) {
            float newEnd = downEnd + change;
            AppLogger.info(tag, (Object) String.format("change : %s , move_x : %s , end : %s , down_end : %s , newEnd : %s ", change, moveX, endValue, downEnd, newEnd));
            if (newEnd > endValue) {
                addTick();
            } else if (newEnd < endValue) {
                removeTick();
            }
        } else {
            if (downEnd > endValue) {
                addTick();
            } else if (downEnd < endValue) {
                removeTick();
            }
        }
        int remain_tick_width = (int) downWidth % (VideoEditModuleView.tickWidth / 2);
        setViewWidth((int) (downWidth + moveX) - (remain_tick_width == 0 ? ScreenUtil.dpToPx(10f) : 0));
    }

    @Override
    public void restoreAfterSlideLeft(int moveX, int nowLeft) {
        AppLogger.info(tag, (Object) String.format("animateRestoreAfterSlideLeft : changeWidth : %s , paddingLeft : %s ", moveX, nowLeft));
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // Only padding and width are restored; labels and endValue stay as they are.
        setPadding(nowLeft, paddingTop, paddingRight, paddingBottom);
        int remain_tick_width = (int) downWidth % (VideoEditModuleView.tickWidth / 2);
        setViewWidth((int) (downWidth - moveX) - (remain_tick_width == 0 ? ScreenUtil.dpToPx(10f) : 0));

    }

    @Override
    public void prepareSlide() {
        measuredWidth = getMeasuredWidth();
        // The cast needs LinearLayout.LayoutParams; the margin and measured width are only logged.
        leftMargin = ((LayoutParams) getLayoutParams()).leftMargin;
        downEnd = endValue;
        downWidth = getWidth();
        AppLogger.info(tag, (Object) String.format("needMeasureWidth : mWidth : %s , mLeftMargin : %s , down_end : %s  , down_width : %s ", measuredWidth, leftMargin, downEnd, downWidth));
    }

    public void addTick() {
        endValue += 1;
        LinearLayout mainLayout = (LinearLayout) getChildAt(0);
        LeftTextCenterLayout leftTextCenterLayout = new LeftTextCenterLayout(getContext());
        leftTextCenterLayout.setTextSize(7);
        // The label shows endValue after the increment, so it carries the new end number.
        leftTextCenterLayout.setText(String.valueOf((int) endValue));
        leftTextCenterLayout.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDarkerGray));
        int item_width = VideoEditModuleView.tickWidth;
        int item_height = ScreenUtil.dpToPx(30f);
        ViewGroup.LayoutParams linearLayoutParams = leftTextCenterLayout.getLayoutParams();
        if (linearLayoutParams == null) {
            linearLayoutParams = new ViewGroup.LayoutParams(item_width, item_height);
        } else {
            linearLayoutParams.width = item_width;
            linearLayoutParams.height = item_height;
        }
        leftTextCenterLayout.setLayoutParams(linearLayoutParams);
        mainLayout.addView(leftTextCenterLayout);
        adjustWidth(VideoEditModuleView.tickWidth);
    }

    private void adjustWidth(int add_value) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = params.width;
        // These constants are negative flags, not sizes, so the laid-out width is used instead:
        // WRAP_CONTENT with a width of 300 plus 40 gives 340.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = getWidth();
        }
        AppLogger.info(tag, (Object) String.format("calculateTimeViewWidth width : %s , addend : %s ", width, add_value));
        params.width = width + add_value;
        setLayoutParams(params);
    }

    public void removeTick() {
        LinearLayout mainLayout = (LinearLayout) getChildAt(0);
        int childCount = mainLayout.getChildCount();
        // On an empty row endValue is unchanged; this view's width is never reduced here.
        if (childCount > 0) {
            mainLayout.removeViewAt(childCount - 1);
            endValue -= 1;
        }
    }

    private void setTextParentViewWidth(int width) {
        LinearLayout mLinearLayout = (LinearLayout) getChildAt(0);
        ViewGroup.LayoutParams params = mLinearLayout.getLayoutParams();
        params.width = width;
        mLinearLayout.setLayoutParams(params);
    }
}
