/*
 * Binds the five view fields of a SelectHeadPhotoActivity target to views found by resource id in
 * source, and clears them again. Fields with a specific view type go through castView, while
 * loading_pb and head_select_view are plain View fields and are assigned directly.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class SelectHeadPhotoActivity$$ViewInjector<T extends SelectHeadPhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.next_anrtv, "field 'next_anrtv'");
    target.next_anrtv = finder.castView(view, R.id.next_anrtv, "field 'next_anrtv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = view;
    view = finder.findRequiredView(source, R.id.head_select_view, "field 'head_select_view'");
    target.head_select_view = view;
    view = finder.findRequiredView(source, R.id.crop_single_photoview, "field 'crop_single_photoview'");
    target.crop_single_photoview = finder.castView(view, R.id.crop_single_photoview, "field 'crop_single_photoview'");
  }

  /**
   * Nulls every field that inject set, so the target stops holding these views after this call.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.next_anrtv = null;
    target.loading_pb = null;
    target.head_select_view = null;
    target.crop_single_photoview = null;
  }
}
