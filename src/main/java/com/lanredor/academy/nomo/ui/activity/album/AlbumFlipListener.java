/*
 * Bridges the flip animation to the album screen: when the exit flip ends, it completes the back
 * action through the activity's base back handling rather than its override.
 */
package com.lanredor.academy.nomo.ui.activity.album;

import com.lanredor.academy.nomo.ui.activity.flip.FlipHelper;

final class AlbumFlipListener implements FlipHelper.FlipListener {
  private final NomoAlbumActivity activity;

  private AlbumFlipListener(NomoAlbumActivity activity) {
    this.activity = activity;
  }

  public static FlipHelper.FlipListener create(NomoAlbumActivity activity) {
    return new AlbumFlipListener(activity);
  }

  @Override public void onFlipEnd() {
    activity.superOnBackPressed();
  }
}
