/*
 * Passes size changes of a publish text line view to PublishActivity.updateTagTopMargin, giving it
 * the new width and height.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;

/**
 * Width and height are passed through as reported by the text line view, with no filtering of
 * unchanged or zero sizes.
 */
final class TagTopMarginSizeListener implements PublishTextLineView.OnSizeChangedListener {
    private final PublishActivity activity;

    private TagTopMarginSizeListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static PublishTextLineView.OnSizeChangedListener create(PublishActivity activity) {
        return new TagTopMarginSizeListener(activity);
    }

    @Override // com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView.OnSizeChangedListener
    public void onSizeChanged2(int width, int height) {
        // Runs every time the view reports onSizeChanged2, so the margin update repeats on each
        // resize.
        this.activity.updateTagTopMargin(width, height);
    }
}
