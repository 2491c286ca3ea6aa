package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import com.f.a.a_2;
import com.f.a.b_2;

class VideoActivity2$12$1 extends b_2 {
    final VideoActivity2$12 parent;

    VideoActivity2$12$1(VideoActivity2$12 parent) {
        this.parent = parent;
    }

    @Override
    public void a(a_2 animation) {
        // End: the name is hidden and alpha reset to 1.0 so the next show starts opaque; the
        // animator reference is dropped.
        super.a(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(4);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.parent.activity.progressAnimator = null;
    }

    @Override
    public void b(a_2 animation) {
        super.b(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
    }

    @Override
    public void c(a_2 animation) {
        super.c(animation);
        this.parent.activity.capture_filter_name_rl.setVisibility(View.VISIBLE);
        this.parent.activity.capture_filter_name_rl.setAlpha(1.0f);
        this.parent.activity.progressAnimator = null;
    }
}
