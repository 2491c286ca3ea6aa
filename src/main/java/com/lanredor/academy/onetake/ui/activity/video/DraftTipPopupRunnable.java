/*
 * Shows the saved-to-draft tip. It records that the tip was shown, places the popup above the
 * draft button from the measured text width and the bar position, and starts a 300 ms fade-in. The
 * fade-in callback then holds the tip for 3000 ms and starts the fade-out, which ends with the
 * popup hidden.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;

class DraftTipPopupRunnable implements Runnable {
    final VideoActivity2 activity;

    DraftTipPopupRunnable(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String draftTip = this.activity.getResources().getString(R.string.TEXT_SAVED_TO_DRAFT);
        // measureText uses the popup text view's current paint, so the width matches the font and
        // size the tip is drawn with.
        float needWidth = this.activity.capture_pop_tv.getPaint().measureText(draftTip);
        int textPadding = ScreenUtil.dpToPx(20.0f);
        // The flag is written before layout, so the tip is marked shown even if positioning fails.
        PreferenceUtils.setBoolean("ishasshowdraftspop", true);
        int paddingBottom = this.activity.capture_iv_draft_rl.getPaddingBottom();
        int layoutPadding = ScreenUtil.dpToPx(81.0f);
        // Bottom margin places the popup above the draft button: its bottom padding plus 81 dp
        // plus the bottom bar top.
        int popupBottom = (paddingBottom + layoutPadding) + this.activity.bottomBarTop;
        // Centres the popup over the draft area, e.g. a 200 px area with 100 px text plus 40 px
        // padding gives 100 - 70 = 30 px.
        int leftMargin = (int) (this.activity.capture_iv_draft_rl.getMeasuredWidth() / 2.0d - ((int) (needWidth + textPadding)) / 2.0d);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.capture_pop_rl.getLayoutParams();
        params.bottomMargin = popupBottom;
        params.leftMargin = leftMargin;
        this.activity.capture_pop_rl.setLayoutParams(params);
        this.activity.capture_pop_rl.clearAnimation();
        AnimationUtil.animateValue(0.0f, 1.0f, 300L, new DraftTipFadeInCallback(this));
    }
}
