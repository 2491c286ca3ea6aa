/*
 * Bridges a VTBaseView.ChooseListener to FilterActivity.applyFontSize. It holds the size options
 * and their list, fixed at creation, so every onChoose call passes the same pair along with the
 * chosen index.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

import java.util.List;

/**
 * Keeps the size array and list together so a chosen index is applied against the same pair it was
 * built with.
 */
final class FontSizeChooseListener implements VTBaseView.ChooseListener {
    private final FilterActivity activity;
    /**
     * Font size options, stored by reference, so later writes into this array are seen by
     * onChoose.
     */
    private final VTContainerView.FontSizeType[] sizes;
    /**
     * Raw List kept by reference as given; its element type is not fixed here.
     */
    private final List list;

    private FontSizeChooseListener(FilterActivity activity,
                                VTContainerView.FontSizeType[] sizes, List list) {
        this.activity = activity;
        this.sizes = sizes;
        this.list = list;
    }

    public static VTBaseView.ChooseListener create(FilterActivity activity,
                                                   VTContainerView.FontSizeType[] sizes,
                                                   List list) {
        return new FontSizeChooseListener(activity, sizes, list);
    }

    @Override
    public void onChoose(int i) {
        // The index goes through unchecked; applyFontSize receives the array, the list and the
        // index.
        activity.applyFontSize(sizes, list, i);
    }
}
