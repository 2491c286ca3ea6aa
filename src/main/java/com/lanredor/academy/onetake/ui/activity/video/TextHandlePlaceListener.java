/*
 * Passes the text container's placement reports to the edit screen: each call goes straight to
 * FilterActivity.placeTextHandle with the same width, height and flag. Instances come only from
 * create, because the constructor is private.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;

/**
 * Relays text container placement to the activity; changeHeight is passed through unchanged for
 * placeTextHandle to act on.
 */
final class TextHandlePlaceListener implements VTContainerView.OnPlaceListener {
  private final FilterActivity activity;

  private TextHandlePlaceListener(FilterActivity activity) {
    this.activity = activity;
  }

  public static VTContainerView.OnPlaceListener create(FilterActivity activity) {
    return new TextHandlePlaceListener(activity);
  }

  @Override
  public void onPlace(int width, int height, boolean changeHeight) {
    activity.placeTextHandle(width, height, changeHeight);
  }
}
