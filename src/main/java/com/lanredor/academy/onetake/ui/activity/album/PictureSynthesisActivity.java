package com.lanredor.academy.onetake.ui.activity.album;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The make-a-GIF-from-photos screen, opened from the album grid's entry cell; filled in with the album issue.
public class PictureSynthesisActivity extends AbstractAppCompatActivity {
}
