/*
 * Chooser callback for letter spacing that pairs the spacing types with a list and hands both,
 * plus the picked index, to FilterActivity.applyLetterSpacing on every choice.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

import java.util.List;

/**
 * Binds a FilterActivity, a letter-spacing type array and a list so a chooser index can be
 * forwarded later; all three are fixed at creation.
 */
final class LetterSpacingChooseListener implements VTBaseView.ChooseListener {
    private final FilterActivity activity;
    private final VTContainerView.LetterSpacingType[] spacings;
    /**
     * A raw List, so its element type is not checked here; applyLetterSpacing decides how it is
     * read.
     */
    private final List list;

    private LetterSpacingChooseListener(FilterActivity activity, VTContainerView.LetterSpacingType[] types, List list) {
        this.activity = activity;
        this.spacings = types;
        this.list = list;
    }

    /**
     * The array and list are stored by reference, so changes made to either after creation are
     * seen when a choice arrives.
     */
    public static VTBaseView.ChooseListener create(FilterActivity activity, VTContainerView.LetterSpacingType[] types, List list) {
        return new LetterSpacingChooseListener(activity, types, list);
    }

    @Override
    public void onChoose(int i) {
        // The chosen index is passed unchanged; any bounds check against the array or list happens
        // in applyLetterSpacing.
        activity.applyLetterSpacing(spacings, list, i);
    }
}
