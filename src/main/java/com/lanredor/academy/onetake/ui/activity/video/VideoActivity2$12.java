package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.f.a.l;

class VideoActivity2$12 implements Runnable {
    final VideoActivity2 activity;

    VideoActivity2$12(VideoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Called on the animation class first, before any new animator is built; the filter name
        // is then shown opaque and faded from 1.0 to 0.0 over 200 ms.
        l.l();
        this.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        // The animator is kept on the activity, so the end listener can clear it.
        this.activity.progressAnimator = l.b(1.0f, 0.0f);
        this.activity.progressAnimator.b(200L);
        this.activity.progressAnimator.a(VideoActivityResultCallback2.create(this));
        this.activity.progressAnimator.a(new VideoActivity2$12$1(this));
        this.activity.progressAnimator.a();
    }

    final void updateFilterNameAlpha(l animation) {
        float alpha = ((Float) animation.i()).floatValue();
        this.activity.capture_filter_name_rl.setAlpha(alpha);
    }
}
