/*
 * Click listener for mirror-mode selection that binds one LayoutParams object, so onMirrorSelected
 * receives that same object on every click and edits made to it by one click are still there at
 * the next.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps a LayoutParams reference, not a copy, and passes it with the view to onMirrorSelected.
 */
final class MirrorModeClickListener implements View.OnClickListener {
    /**
     * Named activity, but typed as the FilterActivity.ToolClickListener that receives the calls.
     */
    private final FilterActivity.ToolClickListener activity;
    private final RelativeLayout.LayoutParams params;

    private MirrorModeClickListener(FilterActivity.ToolClickListener activity,
                                      RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    public static View.OnClickListener create(FilterActivity.ToolClickListener activity,
                                              RelativeLayout.LayoutParams params) {
        return new MirrorModeClickListener(activity, params);
    }

    @Override
    public void onClick(View view) {
        activity.onMirrorSelected(params, view);
    }
}
