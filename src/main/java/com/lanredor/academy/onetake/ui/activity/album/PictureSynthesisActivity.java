package com.lanredor.academy.onetake.ui.activity.album;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The make-a-GIF-from-photos screen, opened from the album grid's entry cell; no code of the tree
// fills it, so it opens empty.
public class PictureSynthesisActivity extends AbstractAppCompatActivity {
}
