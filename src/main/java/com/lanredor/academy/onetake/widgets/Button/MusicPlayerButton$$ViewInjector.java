/*
 * ButterKnife Injector for MusicPlayerButton. inject finds the progress ring, the loading spinner
 * and the control image by id in the source and assigns them to the target's package-visible
 * fields. reset sets those fields back to null. Each quoted field name is the label in the error
 * ButterKnife raises when a required view is missing or has the wrong type.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

public class MusicPlayerButton$$ViewInjector<T extends com.lanredor.academy.onetake.widgets.Button.MusicPlayerButton> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_player_progress_cpb, "field 'music_player_progress_cpb'");
    target.music_player_progress_cpb = (CircleProgressBar) finder.castView(view, R.id.music_player_progress_cpb, "field 'music_player_progress_cpb'");
    view = finder.findRequiredView(source, R.id.music_player_loading_pb, "field 'music_player_loading_pb'");
    target.music_player_loading_pb = (ProgressBar) finder.castView(view, R.id.music_player_loading_pb, "field 'music_player_loading_pb'");
    view = finder.findRequiredView(source, R.id.music_player_control_iv, "field 'music_player_control_iv'");
    target.music_player_control_iv = (ImageView) finder.castView(view, R.id.music_player_control_iv, "field 'music_player_control_iv'");
  }

  /**
   * Drops the target's references to the views, so it no longer holds them once unbound.
   */
  @Override public void reset(T target) {
    target.music_player_progress_cpb = null;
    target.music_player_loading_pb = null;
    target.music_player_control_iv = null;
  }
}
