/*
 * ButterKnife Injector for VideoCameraIOSButton. inject finds the inner, outer and two oval
 * ImageViews by id in the source and stores them in the target's fields, and reset sets them to
 * null. The fields must stay non-private so this class, in the same package, can assign them.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoCameraIOSButton$$ViewInjector<T extends com.lanredor.academy.onetake.widgets.Button.VideoCameraIOSButton> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_inner, "field 'iv_inner'");
    target.iv_inner = (ImageView) finder.castView(view, R.id.iv_inner, "field 'iv_inner'");
    view = finder.findRequiredView(source, R.id.iv_outer, "field 'iv_outer'");
    target.iv_outer = (ImageView) finder.castView(view, R.id.iv_outer, "field 'iv_outer'");
    view = finder.findRequiredView(source, R.id.iv_oval1, "field 'iv_oval1'");
    target.iv_oval1 = (ImageView) finder.castView(view, R.id.iv_oval1, "field 'iv_oval1'");
    view = finder.findRequiredView(source, R.id.iv_oval2, "field 'iv_oval2'");
    target.iv_oval2 = (ImageView) finder.castView(view, R.id.iv_oval2, "field 'iv_oval2'");
  }

  @Override public void reset(T target) {
    target.iv_inner = null;
    target.iv_outer = null;
    target.iv_oval1 = null;
    target.iv_oval2 = null;
  }
}
