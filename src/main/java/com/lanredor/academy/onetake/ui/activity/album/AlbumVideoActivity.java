package com.lanredor.academy.onetake.ui.activity.album;

import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;

// The album video screen, opened from the album grid (ActivityNavigator.openAlbumVideo); filled in with the album issue.
public class AlbumVideoActivity extends AbstractAppCompatActivity {
}
