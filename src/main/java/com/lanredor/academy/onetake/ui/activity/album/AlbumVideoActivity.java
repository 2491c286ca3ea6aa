package com.lanredor.academy.onetake.ui.activity.album;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The album video screen, opened from the album grid (ActivityNavigator.openAlbumVideo) with the
// video's path; no code of the tree fills it, so it opens empty.
public class AlbumVideoActivity extends AbstractAppCompatActivity {
}
