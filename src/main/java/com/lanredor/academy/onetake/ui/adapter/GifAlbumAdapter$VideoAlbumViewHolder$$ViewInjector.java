/*
 * Fills the six view fields of a GifAlbumAdapter.VideoAlbumViewHolder from the inflated album cell
 * by resource id, and reset nulls them. The holder's constructor calls ButterKnife.inject before
 * it sizes the cell, tints the icon and hides the selection overlay, so all six fields must be set
 * by then.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class GifAlbumAdapter$VideoAlbumViewHolder$$ViewInjector<T extends GifAlbumAdapter.VideoAlbumViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Plain View fields only have to exist. The thumbnail, icon and duration fields are also cast,
     * so the layout must use a SimpleDraweeView, an ImageView and an AvenirNextRegularTextView for
     * those ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.video_info_layout_rl = (View) finder.findRequiredView(source, R.id.video_info_layout_rl, "field 'video_info_layout_rl'");
        target.video_thumbnail_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'"), R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        target.video_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_icon_iv, "field 'video_icon_iv'"), R.id.video_icon_iv, "field 'video_icon_iv'");
        target.video_duration_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.video_duration_anrtv, "field 'video_duration_anrtv'"), R.id.video_duration_anrtv, "field 'video_duration_anrtv'");
        target.gradient_view = (View) finder.findRequiredView(source, R.id.gradient_view, "field 'gradient_view'");
        target.multiple_select_view = (View) finder.findRequiredView(source, R.id.multiple_select_view, "field 'multiple_select_view'");
    }

    @Override public void reset(T target) {
        target.video_info_layout_rl = null;
        target.video_thumbnail_sdv = null;
        target.video_icon_iv = null;
        target.video_duration_anrtv = null;
        target.gradient_view = null;
        target.multiple_select_view = null;
    }
}
