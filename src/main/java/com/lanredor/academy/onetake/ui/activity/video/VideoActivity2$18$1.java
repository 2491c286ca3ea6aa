package com.lanredor.academy.onetake.ui.activity.video;

import com.f.a.a_2;
import com.f.a.b_2;

class VideoActivity2$18$1 extends b_2 {
    final VideoActivity2$18 parent;

    VideoActivity2$18$1(VideoActivity2$18 parent) {
        this.parent = parent;
    }

    @Override
    public void a(a_2 animation) {
        // Adds nothing beyond the base end behaviour.
        super.a(animation);
    }
}
