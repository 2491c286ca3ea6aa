package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The capture screen; filled in with its issue.
public class VideoActivity2 extends AbstractAppCompatActivity {

    public void refreshPreview() {
    }
}
