/*
 * Adapts PublishTextLineView's size-change callback to PublishActivity, so the activity can react
 * in updateLabelTopMargin to the line view's current size.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;

/**
 * Forwards the new width and height to updateLabelTopMargin each time the line view reports a size
 * change.
 */
final class LabelTopMarginSizeListener implements PublishTextLineView.OnSizeChangedListener {
    private final PublishActivity activity;

    private LabelTopMarginSizeListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static PublishTextLineView.OnSizeChangedListener create(PublishActivity activity) {
        return new LabelTopMarginSizeListener(activity);
    }

    @Override
    public void onSizeChanged2(int width, int height) {
        // Width comes first and height second, the order the callback delivers them; swapping them
        // would hand the activity transposed dimensions.
        activity.updateLabelTopMargin(width, height);
    }
}
