/*
 * Chooser callback for line spacing that calls the static FilterActivity.applyLineSpacing with the
 * bound activity, the spacing-type array and the chosen index.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

/**
 * The spacing-type array is shared, not copied, so changes made to it before a choice arrive are
 * visible here. The chosen index is passed on without a bounds check against the array.
 */
final class LineSpacingChooseListener implements VTBaseView.ChooseListener {
    private final FilterActivity activity;
    private final VTContainerView.LineSpacingType[] spacingTypes;

    private LineSpacingChooseListener(FilterActivity activity, VTContainerView.LineSpacingType[] spacingTypes) {
        this.activity = activity;
        this.spacingTypes = spacingTypes;
    }

    /**
     * The only way to build the listener; the activity and array given here are used for every
     * later choice.
     */
    public static VTBaseView.ChooseListener create(FilterActivity activity, VTContainerView.LineSpacingType[] spacingTypes) {
        return new LineSpacingChooseListener(activity, spacingTypes);
    }

    @Override // com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView.ChooseListener
    public void onChoose(int index) {
        // The call goes through a static method that takes the activity as its first argument, so
        // the bound activity is passed explicitly rather than used as the receiver.
        FilterActivity.applyLineSpacing(this.activity, this.spacingTypes, index);
    }
}
