/*
 * Copies the seven view references of a DraftsAdapter2.DraftViewHolder out of an inflated draft
 * cell by resource id, and clears them again in reset. The holder's constructor calls
 * ButterKnife.inject, which leads here, so the fields must stay non-private for these direct
 * assignments to compile.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class DraftsAdapter2$DraftViewHolder$$ViewInjector<T extends DraftsAdapter2.DraftViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is absent from the layout;
     * castView adds a type check only where the field is narrower than View.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.preview_sdv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"), R.id.preview_sdv, "field 'preview_sdv'");
        target.light_cover_view = (View) finder.findRequiredView(source, R.id.light_cover_view, "field 'light_cover_view'");
        target.cover_view = (View) finder.findRequiredView(source, R.id.cover_view, "field 'cover_view'");
        target.selected_view = (View) finder.findRequiredView(source, R.id.selected_view, "field 'selected_view'");
        target.rl_duration = (View) finder.findRequiredView(source, R.id.rl_duration, "field 'rl_duration'");
        target.video_duration_anrtv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_duration_anrtv, "field 'video_duration_anrtv'"), R.id.video_duration_anrtv, "field 'video_duration_anrtv'");
        target.gradient_view = (View) finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
    }

    /**
     * Undoes inject so the holder no longer keeps references to its views.
     */
    @Override public void reset(T target) {
        target.preview_sdv = null;
        target.light_cover_view = null;
        target.cover_view = null;
        target.selected_view = null;
        target.rl_duration = null;
        target.video_duration_anrtv = null;
        target.gradient_view = null;
    }
}
