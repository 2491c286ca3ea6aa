/*
 * Lays out child views left to right in rows, wrapping a child to the next row when it would cross
 * the right padding, with horizontal and vertical gaps read from attributes (5dp by default).
 * onMeasure and onLayout walk the children in the same order with the same wrap rule; onLayout
 * stores the laid-out width in myWidth, which getNextStartLocation then wraps against. addTag,
 * updateLayoutWidth and relayout instead size the layout-params width to hold every child in a
 * single row, summing widths the way getLastViewLocation does. DefaultTagImageButton children get
 * no gap after them, and TagInputEditText children are left out of those width sums.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.IdUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似流式布局，负责可以添加换行元素。
 * 内部默认子元素横向、纵向间距为5dp。
 */
public class FlowLayout extends ViewGroup {
    /**
     * Both defaults are computed once, when the class loads, through ScreenUtil.dpToPx(5.0f).
     */
    private static final int defaultHorizontalSpacing = ScreenUtil.dpToPx(5.0f);
    private static final int defaultVerticalSpacing = ScreenUtil.dpToPx(5.0f);

    /**
     * Gap in pixels added after each child in a row; after a DefaultTagImageButton it is taken
     * back, so the next child sits flush against it.
     */
    private int horizontalSpacing;

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * Gap in pixels added between rows when a child wraps.
     */
    private int verticalSpacing;

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    /**
     * Width in pixels set by onLayout (r - l) or by addTag; it is 0 until one of them runs, and
     * getNextStartLocation tests against it.
     */
    private int myWidth;

    /**
     * Scratch map used by getAllAddTagList to drop repeated names; that method clears it on each
     * call.
     */
    Map<String, String> addedTagNames = new HashMap<String, String>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Indices 0 and 1 of the typed array are read as the horizontal and vertical spacing; the
        // finally block recycles the array even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.NewTagFlowLayout);
        try {
            horizontalSpacing = ta.getDimensionPixelSize(0, defaultHorizontalSpacing);
            verticalSpacing = ta.getDimensionPixelSize(1, defaultVerticalSpacing);
        } finally {
            ta.recycle();
        }
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Collects the names of visible AddRemoveTagButton children, skipping the first and last child
     * positions. Names that are null, empty or over 500 chars are dropped, a repeated name keeps
     * only its first occurrence, and the list follows child order.
     */
    public List<String> getAllAddTagList() {
        List<String> tagList = new ArrayList<String>();
        addedTagNames.clear();
        int childCount = getChildCount();
        // With fewer than three children the loop body never runs and an empty list is returned.
        for (int index = 1; index < childCount - 1; index++) {
            View view = getChildAt(index);
            if (view instanceof AddRemoveTagButton && view.getVisibility() != GONE) {
                AddRemoveTagButton tagButton = (AddRemoveTagButton) view;
                if (tagButton.getTagName() != null &&
                        tagButton.getTagName().length() > 0 && tagButton.getTagName().length() <= 500 && !addedTagNames.containsKey(tagButton.getTagName())) {
                    tagList.add(tagButton.getTagName());
                    addedTagNames.put(tagButton.getTagName(), tagButton.getTagName());
                }
            }
        }
        return tagList;
    }

    /**
     * Replays the row walk of onLayout, leaving out TagInputEditText children, to find the x where
     * the next child would start. Example: paddingLeft 10, paddingRight 0, myWidth 200, spacing 5,
     * children 100 and 90 wide: the first moves x to 115; the second would end at 205 > 200, so x
     * resets to 10 and moves to 105.
     */
    public int getNextStartLocation() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childCount = getChildCount();
        int nextStartLocation = paddingLeft;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof TagInputEditText || child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // An AddRemoveTagButton that has not been measured yet reports 0, so its own computed
            // layout width is used instead.
            if (childWidth == 0 && child instanceof AddRemoveTagButton) {
                childWidth = ((AddRemoveTagButton) child).getLayoutWidth();
            }
            AppLogger.info("AddTagButtonViewOnPosition", (Object) (" getNextStartLocation : " + childWidth));
            if (nextStartLocation + childWidth + paddingRight > myWidth) {
                nextStartLocation = paddingLeft;
            }
            nextStartLocation += (childWidth + horizontalSpacing);
            if (child instanceof DefaultTagImageButton) {
                nextStartLocation -= horizontalSpacing;
            }
        }
        return nextStartLocation;
    }

    public int getMyWidth() {
        return myWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) returns the spec size only for EXACTLY; for AT_MOST and UNSPECIFIED
        // it returns 0.
        int width = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int childCount = getChildCount();
        int x = paddingLeft;
        int y = paddingTop;
        int childHeightMax = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each child is measured with this view's own specs, so a child may be as wide as this
            // view.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);// 测量子View
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x + childWidth + paddingRight > width) {// 如果一行空间满了，就将x偏移初始位置, y 往下偏移一行的高度，折叠到下一行
                x = paddingLeft;
                // Advances by the tallest child of the finished row; the new row starts with the
                // wrapped child's height.
                y += childHeightMax + verticalSpacing;
                childHeightMax = childHeight;
            }
            childHeightMax = Math.max(childHeight, childHeightMax);
            x += (childWidth + horizontalSpacing);

            if (child instanceof DefaultTagImageButton) {
                x -= horizontalSpacing;
            }
        }
        // Example: width 200, no padding, spacing 5, children 120 and 100 wide, both 30 tall: the
        // first moves x to 125; the second wraps, y becomes 35 and x 105; the requested height is
        // 35 + 30 = 65.
        setMeasuredDimension(width, resolveSize(y + childHeightMax + paddingBottom, heightMeasureSpec));// 将自己这个FlowLayout所需要的高和宽计算出来，resolveSize是高宽系统的测量结果。
    }

    private boolean publish = false;

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stored so that getNextStartLocation can test wraps against the real laid-out width.
        myWidth = r - l;
        AppLogger.info("FlowLayout", (Object) String.format("mMyWidth : %s ", myWidth));
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int childCount = getChildCount();
        int x = paddingLeft;
        int y = paddingTop;
        int childHeightMax = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (x + childWidth + paddingRight > myWidth) {
                x = paddingLeft;
                y += childHeightMax + verticalSpacing;
                childHeightMax = childHeight;
            }
            childHeightMax = Math.max(childHeight, childHeightMax);
            childWidth = child.getMeasuredWidth();

            // Applied after the wrap test: a video TextTabButton is pulled left by one spacing to
            // touch the previous child, and one that just wrapped starts one spacing left of
            // paddingLeft.
            if (child instanceof TextTabButton && ((TextTabButton) child).isVideo()) {
                x -= horizontalSpacing;
            }
            // With publish set, an AddRemoveTagButton at position 1 is pulled left by one spacing
            // plus 1dp; if it did not wrap, it overlaps the first child's right edge by 1dp.
            if (child instanceof AddRemoveTagButton && i == 1 && publish) {
                x -= horizontalSpacing;
                x -= ScreenUtil.dpToPx(1.0f);
            }
            // Children keep their measured size; this pass only chooses their position.
            child.layout(x, y, x + childWidth, y + childHeight);
            x += (childWidth + horizontalSpacing);
            if (child instanceof DefaultTagImageButton) {
                x -= horizontalSpacing;
            }
        }
    }

    /**
     * Builds a non-clickable AddRemoveTagButton from the bean's name and optional icon, widens
     * this view's layout params to hold all current children in one row plus the new tag, then
     * appends it. Returns null when the name is null or empty, or longer than 500 chars after
     * trimming.
     */
    public AddRemoveTagButton addTag(OfficialTagBean bean, boolean isSharingGroup) {
        AddRemoveTagButton newTagButtonView = null;

        String tagName = bean.getName();
        if (tagName == null || tagName.length() <= 0) {
            return newTagButtonView;
        }
        // A name made only of whitespace trims to empty, and the length check below then returns
        // null.
        tagName = tagName.trim();

        if (tagName.length() > 500) {
            return newTagButtonView;
        }
        if (tagName.length() > 0) {
            int childCount = getChildCount();

            // Only the child two places from the end is checked; with two or fewer children no tag
            // type is changed.
            if (childCount > 2) {
                int index = childCount - 2;
                // 倒数第二个子View若为类型3的标签，将其type改回2
                View view = getChildAt(index);
                if (view != null && view instanceof AddRemoveTagButton) {
                    AddRemoveTagButton addRemoveTagButton = (AddRemoveTagButton) view;
                    if (addRemoveTagButton.getTagType() == 3) {
                        addRemoveTagButton.setTagType(2);
                    }
                }
            }

            newTagButtonView = new AddRemoveTagButton(getContext());
            newTagButtonView.setOnClickListener(null);
            newTagButtonView.setClickable(false);
            newTagButtonView.setText(tagName);
            if (isSharingGroup) {
                newTagButtonView.setTagType(4);
            } else {
                newTagButtonView.setTagType(2);
            }
            String iconUrl = bean.getIconUrl();
            SimpleDraweeView iconView = newTagButtonView.getIconView();
            // With no icon URL the controller is cleared and the icon hidden; otherwise any colour
            // filter is removed and the URL, formatted by IdUtils.formatUrl, is loaded through a
            // controller from FrescoControllerFactory.
            if (TextUtils.isEmpty(iconUrl)) {
                iconView.setController(null);
                newTagButtonView.hideIconView();
            } else {
                iconView.clearColorFilter();
                iconView.setController(FrescoControllerFactory.createController(
                        IdUtils.formatUrl(iconUrl),
                        iconView,
                        new com.facebook.drawee.b.c_2<f>())
                );
            }

            int layoutWidth = newTagButtonView.getLayoutWidth();
            // Measured before the new view is added, so the new tag counts only through its own
            // layoutWidth.
            int nextStartLocation = getLastViewLocation();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();


            AppLogger.info("FlowLayout", (Object) String.format("nextStartLocation : %s , layoutWidth : %s , getPaddingRight : %s ",
                    nextStartLocation, layoutWidth, getPaddingRight()));
            // Example: paddingLeft 10, one existing child 80 wide, spacing 5, paddingRight 10, new
            // tag 60 wide: getLastViewLocation gives 95, so the width becomes 95 + 60 + 10 = 165.
            myWidth = nextStartLocation + layoutWidth + getPaddingRight();
            // Written into the current params object, so getLayoutParams must be non-null; addView
            // then requests a layout, which picks up the new width.
            layoutParams.width = myWidth;
            newTagButtonView.setClickable(false);
            addView(newTagButtonView);
        }

        return newTagButtonView;
    }

    /**
     * Sums widths like getLastViewLocation, without the TextTabButton fallback, drops the trailing
     * spacing when there are children, and adds right padding. The result is only written into the
     * current params object. Example: paddingLeft 10, children 80 and 60, spacing 5, paddingRight
     * 10: 10 + 85 + 65 = 160, minus 5 is 155, plus 10 is 165.
     */
    public void updateLayoutWidth() {
        int newWidth;
        int nextLocation = getPaddingLeft();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof TagInputEditText || child.getVisibility() == GONE) {
                continue;
            }

            int currChildWidth = child.getMeasuredWidth();
            if (currChildWidth == 0 && child instanceof AddRemoveTagButton) {
                currChildWidth = ((AddRemoveTagButton) child).getLayoutWidth();
            } else if (currChildWidth == 0 && child instanceof ImageTagButton) {
                currChildWidth = ((ImageTagButton) child).getLayoutWidth();
            }

            AppLogger.info("FlowLayout", (Object) (" getLastViewLocation : " + currChildWidth));
            nextLocation = nextLocation + currChildWidth + horizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                nextLocation -= horizontalSpacing;
            }
        }

        if (getChildCount() > 0) {
            newWidth = nextLocation - horizontalSpacing;
        } else {
            newWidth = nextLocation;
        }

        newWidth += getPaddingRight();

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = newWidth;
    }

    /**
     * After children were removed or added by hand: the width is fitted to them again in one row
     * (as addTag does for a new tag) and the layout is redone.
     */
    public void relayout() {
        // Unlike updateLayoutWidth, the spacing after the last child stays in the width;
        // setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getLastViewLocation() + getPaddingRight();
        setLayoutParams(layoutParams);
    }

    /**
     * Returns the x just past the last child plus one spacing, as if every child sat in a single
     * row with no wrapping. AddRemoveTagButton, ImageTagButton and TextTabButton children that
     * have not been measured fall back to their computed layout widths.
     */
    public int getLastViewLocation() {
        int nextLocation = getPaddingLeft();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof TagInputEditText || child.getVisibility() == GONE) {
                continue;
            }

            int currChildWidth = child.getMeasuredWidth();
            if (currChildWidth == 0 && child instanceof AddRemoveTagButton) {
                currChildWidth = ((AddRemoveTagButton) child).getLayoutWidth();
            } else if (currChildWidth == 0 && child instanceof ImageTagButton) {
                currChildWidth = ((ImageTagButton) child).getLayoutWidth();
            } else if (currChildWidth == 0 && child instanceof TextTabButton) {
                currChildWidth = ((TextTabButton) child).getLayoutWidth();
            }

            AppLogger.info("FlowLayout", (Object) (" getLastViewLocation : " + currChildWidth));
            nextLocation = nextLocation + currChildWidth + horizontalSpacing;
            if (child instanceof DefaultTagImageButton) {
                nextLocation -= horizontalSpacing;
            }
        }

        return nextLocation;
    }


}
