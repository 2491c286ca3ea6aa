/*
 * Connects three inflated action views to a timeline. After inflation the order, mute and remove
 * views share one click listener, and onEffectClick picks the timeline call by the tapped view's
 * id. The timeline arrives later through setTimeline, and taps before that do nothing. setMuted
 * only changes the mute action's label, so the caller must keep that label in step with the
 * selected clip's sound state.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;

/**
 * The selected clip's actions under the timeline: order the clips, turn the clip's sound off or
 * on, remove it.
 */
public class VideoEditEffectsLayout extends LinearLayout {

    private VideoEditTimeline timeline;
    private TextView muteView;

    public VideoEditEffectsLayout(Context context) {
        this(context, null);
    }

    public VideoEditEffectsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // muteView is found only here, so setMuted needs inflation to have finished first.
        muteView = (TextView) findViewById(R.id.video_edit_effects_mute_tv);
        // A single listener serves all three views; the view id tells them apart.
        View.OnClickListener clickListener = EffectsClickListener.create(this);
        findViewById(R.id.video_edit_effects_order_tv).setOnClickListener(clickListener);
        muteView.setOnClickListener(clickListener);
        findViewById(R.id.video_edit_effects_remove_tv).setOnClickListener(clickListener);
    }

    public void setTimeline(VideoEditTimeline timeline) {
        this.timeline = timeline;
    }

    /** The mute action offers to turn the sound on again while the clip is muted. */
    public void setMuted(boolean muted) {
        muteView.setText(muted ? R.string.BUTTON_TIMELINE_UNMUTE : R.string.BUTTON_TIMELINE_MUTE);
    }

    void onEffectClick(View view) {
        // Without a timeline there is nothing to act on, so the tap is dropped.
        if (timeline == null) {
            return;
        }
        // An id outside these three matches no case and does nothing.
        switch (view.getId()) {
            case R.id.video_edit_effects_order_tv:
                timeline.setOrderMode(true);
                break;
            case R.id.video_edit_effects_mute_tv:
                timeline.toggleSelectedMute();
                break;
            case R.id.video_edit_effects_remove_tv:
                timeline.showRemovePanel();
                break;
        }
    }
}
