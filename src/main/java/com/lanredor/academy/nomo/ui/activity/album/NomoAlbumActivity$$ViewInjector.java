/*
 * Binds the album activity's root view, camera return button and top bar to its fields by view id,
 * and clears those fields on reset. ButterKnife's findRequiredView throws when a view is missing,
 * and castView converts the found view to the field's type.
 */
package com.lanredor.academy.nomo.ui.activity.album;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.olivestonelab.deecon.R;

public class NomoAlbumActivity$$ViewInjector<T extends NomoAlbumActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nomo_album_root, "field 'nomo_album_root'");
    target.nomo_album_root = view;
    view = finder.findRequiredView(source, R.id.camera_return_btn, "field 'cameraReturnBtn'");
    target.cameraReturnBtn = finder.castView(view, R.id.camera_return_btn, "field 'cameraReturnBtn'");
    view = finder.findRequiredView(source, R.id.top_parent, "field 'top_parent'");
    target.top_parent = finder.castView(view, R.id.top_parent, "field 'top_parent'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void reset(T target) {
    target.nomo_album_root = null;
    target.cameraReturnBtn = null;
    target.top_parent = null;
  }
}
