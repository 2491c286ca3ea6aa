/*
 * Binds the eleven view fields of PhotoAlbumAdapter.PhotoAlbumViewHolder to the views in an
 * inflated item layout through ButterKnife, and clears them again. The holder calls
 * ButterKnife.inject in its constructor, which runs inject here before the holder sizes and binds
 * its views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class PhotoAlbumAdapter$PhotoAlbumViewHolder$$ViewInjector<T extends PhotoAlbumAdapter.PhotoAlbumViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each required view is looked up by its R.id in source, so a layout without one of these IDs
     * fails at inject time; the quoted field text goes into that failure's message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_info_layout_rl, "field 'video_info_layout_rl'");
        target.video_info_layout_rl = view;
        view = finder.findRequiredView(source, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        // Fields with a concrete type such as SimpleDraweeView are passed through castView, which
        // checks the type against the ID, while plain View fields are assigned directly.
        target.video_thumbnail_sdv = finder.castView(view, R.id.video_thumbnail_sdv, "field 'video_thumbnail_sdv'");
        view = finder.findRequiredView(source, R.id.frame_back, "field 'frame_back'");
        target.frame_back = finder.castView(view, R.id.frame_back, "field 'frame_back'");
        view = finder.findRequiredView(source, R.id.alpha_view, "field 'alpha_view'");
        target.alpha_view = finder.castView(view, R.id.alpha_view, "field 'alpha_view'");
        view = finder.findRequiredView(source, R.id.tag_image_circle_otpb, "field 'tag_image_circle_otpb'");
        target.tag_image_circle_otpb = finder.castView(view, R.id.tag_image_circle_otpb, "field 'tag_image_circle_otpb'");
        view = finder.findRequiredView(source, R.id.rl_already_import, "field 'rl_already_import'");
        target.rl_already_import = view;
        view = finder.findRequiredView(source, R.id.rl_multiple_select, "field 'rl_multiple_select'");
        target.rl_multiple_select = view;
        view = finder.findRequiredView(source, R.id.alpha_view_mul, "field 'alpha_view_mul'");
        target.alpha_view_mul = view;
        view = finder.findRequiredView(source, R.id.ring_gold, "field 'ring_gold'");
        target.ring_gold = view;
        view = finder.findRequiredView(source, R.id.tv_multiple_num, "field 'tv_multiple_num'");
        target.tv_multiple_num = finder.castView(view, R.id.tv_multiple_num, "field 'tv_multiple_num'");
        view = finder.findRequiredView(source, R.id.multiple_select_view, "field 'multiple_select_view'");
        target.multiple_select_view = view;
    }

    /**
     * Sets every field that inject filled back to null, so the holder no longer holds on to the
     * views.
     */
    @Override public void reset(T target) {
        target.video_info_layout_rl = null;
        target.video_thumbnail_sdv = null;
        target.frame_back = null;
        target.alpha_view = null;
        target.tag_image_circle_otpb = null;
        target.rl_already_import = null;
        target.rl_multiple_select = null;
        target.alpha_view_mul = null;
        target.ring_gold = null;
        target.tv_multiple_num = null;
        target.multiple_select_view = null;
    }
}
