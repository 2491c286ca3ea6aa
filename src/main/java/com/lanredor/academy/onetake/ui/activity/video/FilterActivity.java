package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The edit screen, opened with the captured frames; filled in with its issue.
public class FilterActivity extends AbstractAppCompatActivity {
}
