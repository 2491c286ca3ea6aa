/*
 * Applies a text colour picked in a VTBaseView chooser. The colour array given to create is
 * stored, and each onChoose passes it, together with the chosen index, to
 * FilterActivity.applyTextColor.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

/**
 * Keeps the colour array with the listener, so a chosen index is read against this array and not
 * one built later.
 */
final class TextColorChooseListener implements VTBaseView.ChooseListener {
    private final FilterActivity activity;
    /**
     * Only the array reference is stored, so later changes to its elements are seen when a colour
     * is chosen.
     */
    private final VTContainerView.TextColorType[] colors;

    private TextColorChooseListener(FilterActivity activity,
                                     VTContainerView.TextColorType[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    public static VTBaseView.ChooseListener create(FilterActivity activity,
                                                   VTContainerView.TextColorType[] colors) {
        return new TextColorChooseListener(activity, colors);
    }

    @Override
    public void onChoose(int i) {
        // The index from the chooser is passed unchecked; applyTextColor receives both the array
        // and the index.
        activity.applyTextColor(colors, i);
    }
}
