/*
 * Fills each view field of a VideoEditMusicEditHolder from the layout that `source` holds. It
 * looks each field up by its resource id in inject and clears the same fields in reset. The
 * holder's constructor calls ButterKnife.inject, which runs this, so the fields are set before the
 * constructor body uses them. The fields are assigned directly, so in the holder they must not be
 * private.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

public class VideoEditMusicEditHolder$$ViewInjector<T extends VideoEditMusicEditHolder> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.music_bg_view, "field 'music_bg_view'");
		target.music_bg_view = view;
		view = finder.findRequiredView(source, R.id.music_bg_cover, "field 'music_bg_cover'");
		// castView converts the found view to the field's declared type and reports the field
		// description on a type mismatch. Fields declared as plain View skip this step and take
		// the found view as is.
		target.music_bg_cover = finder.castView(view, R.id.music_bg_cover, "field 'music_bg_cover'");
		view = finder.findRequiredView(source, R.id.music_wave_content_fl, "field 'music_wave_content_fl'");
		target.music_wave_content_fl = finder.castView(view, R.id.music_wave_content_fl, "field 'music_wave_content_fl'");
		view = finder.findRequiredView(source, R.id.music_wave_content_ccv, "field 'music_wave_content_ccv'");
		target.music_wave_content_ccv = finder.castView(view, R.id.music_wave_content_ccv, "field 'music_wave_content_ccv'");
		view = finder.findRequiredView(source, R.id.music_edit_white_parent_rl, "field 'music_edit_white_parent_rl'");
		target.music_edit_white_parent_rl = finder.castView(view, R.id.music_edit_white_parent_rl, "field 'music_edit_white_parent_rl'");
		view = finder.findRequiredView(source, R.id.music_add_fl, "field 'music_add_fl'");
		target.music_add_fl = finder.castView(view, R.id.music_add_fl, "field 'music_add_fl'");
		view = finder.findRequiredView(source, R.id.video_edit_slider_right_iv_bottom, "field 'video_edit_slider_right_iv_bottom'");
		target.video_edit_slider_right_iv_bottom = view;
		view = finder.findRequiredView(source, R.id.video_edit_slider_right_iv, "field 'video_edit_slider_right_iv'");
		target.video_edit_slider_right_iv = finder.castView(view, R.id.video_edit_slider_right_iv, "field 'video_edit_slider_right_iv'");
		view = finder.findRequiredView(source, R.id.video_edit_right_iv_slide_view, "field 'video_edit_right_iv_slide_view'");
		target.video_edit_right_iv_slide_view = view;
		view = finder.findRequiredView(source, R.id.video_edit_slider_left_iv_bottom, "field 'video_edit_slider_left_iv_bottom'");
		target.video_edit_slider_left_iv_bottom = view;
		view = finder.findRequiredView(source, R.id.video_edit_inner_cover, "field 'video_edit_inner_cover'");
		target.video_edit_inner_cover = finder.castView(view, R.id.video_edit_inner_cover, "field 'video_edit_inner_cover'");
		view = finder.findRequiredView(source, R.id.video_edit_slider_left_iv, "field 'video_edit_slider_left_iv'");
		target.video_edit_slider_left_iv = finder.castView(view, R.id.video_edit_slider_left_iv, "field 'video_edit_slider_left_iv'");
		view = finder.findRequiredView(source, R.id.video_edit_left_iv_slide_view, "field 'video_edit_left_iv_slide_view'");
		target.video_edit_left_iv_slide_view = view;
		view = finder.findRequiredView(source, R.id.video_edit_bottom_line, "field 'video_edit_bottom_line'");
		target.video_edit_bottom_line = view;
	}

	@Override
	public void reset(T target) {
		target.music_bg_view = null;
		target.music_bg_cover = null;
		target.music_wave_content_fl = null;
		target.music_wave_content_ccv = null;
		target.music_edit_white_parent_rl = null;
		target.music_add_fl = null;
		target.video_edit_slider_right_iv_bottom = null;
		target.video_edit_slider_right_iv = null;
		target.video_edit_right_iv_slide_view = null;
		target.video_edit_slider_left_iv_bottom = null;
		target.video_edit_inner_cover = null;
		target.video_edit_slider_left_iv = null;
		target.video_edit_left_iv_slide_view = null;
		target.video_edit_bottom_line = null;
	}
}
