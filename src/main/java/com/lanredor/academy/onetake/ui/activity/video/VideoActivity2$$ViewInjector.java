/*
 * Binds the capture screen's layout views to fields of a VideoActivity2 instance, and later clears
 * those fields again. inject walks a fixed list of resource ids. For each id it asks the supplied
 * ButterKnife finder for the view inside source, casts the view where the field needs a narrower
 * type, and writes it straight into the target's field. reset nulls the same fields in the same
 * order. The two methods keep no state of their own: everything lives on the target, so inject
 * must run once the source's views exist, and reset only after their last use.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * Implementing ButterKnife.Injector with T bounded by VideoActivity2 lets every target.xxx write
 * below be a direct field access. Those fields must therefore be visible from this package, and
 * their names and types must match these lines, or this class stops compiling. Renaming or
 * retyping a view field in VideoActivity2, or changing an id in the layout, means changing the
 * matching lines here and the matching line in reset.
 */
public class VideoActivity2$$ViewInjector<T extends VideoActivity2> implements ButterKnife.Injector<T> {
  /**
   * The finder decides how each id is resolved against source, so the same method serves whichever
   * container holds the layout. The trailing string on each call only labels the field in the
   * error reported when a lookup fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from findRequiredView
    // to the cast or assignment right after it, so its value after one pair means nothing to the
    // next pair.
    View view;
    // findRequiredView throws rather than returning null when the id is absent, so a layout
    // lacking capture_cameraview stops injection here and no field is set. Fields are filled
    // strictly in source order. A failure partway leaves the earlier fields bound and the later
    // ones at whatever they held before.
    view = finder.findRequiredView(source, R.id.capture_cameraview, "field 'mCameraView'");
    // castView takes its result type from the assignment, that is, from the declared type of
    // mCameraView, so the narrowing is checked as the value is stored. A view of some other class
    // in the layout makes this line throw instead of failing later at first use.
    target.mCameraView = finder.castView(view, R.id.capture_cameraview, "field 'mCameraView'");
    view = finder.findRequiredView(source, R.id.long_video_hpb, "field 'long_video_hpb'");
    target.long_video_hpb = finder.castView(view, R.id.long_video_hpb, "field 'long_video_hpb'");
    view = finder.findRequiredView(source, R.id.capture_slidebar_left, "field 'capture_slidebar_left'");
    target.capture_slidebar_left = finder.castView(view, R.id.capture_slidebar_left, "field 'capture_slidebar_left'");
    view = finder.findRequiredView(source, R.id.capture_loopview, "field 'capture_loopview'");
    target.capture_loopview = finder.castView(view, R.id.capture_loopview, "field 'capture_loopview'");
    // capture_filter_pic_or_video_ra gets the found view as is, with no castView step. That
    // compiles only because the field's declared type accepts a plain View, so any view class
    // under this id is accepted.
    view = finder.findRequiredView(source, R.id.capture_filter_pic_or_video_ra, "field 'capture_filter_pic_or_video_ra'");
    target.capture_filter_pic_or_video_ra = view;
    // alpha_view likewise keeps the uncast View, so its lookup can fail only on a missing id,
    // never on type.
    view = finder.findRequiredView(source, R.id.alpha_view, "field 'alpha_view'");
    target.alpha_view = view;
    view = finder.findRequiredView(source, R.id.capture_inner_shutter_iv, "field 'capture_inner_shutter_iv'");
    target.capture_inner_shutter_iv = finder.castView(view, R.id.capture_inner_shutter_iv, "field 'capture_inner_shutter_iv'");
    view = finder.findRequiredView(source, R.id.capture_shutter_circles, "field 'capture_shutter_circles'");
    target.capture_shutter_circles = finder.castView(view, R.id.capture_shutter_circles, "field 'capture_shutter_circles'");
    view = finder.findRequiredView(source, R.id.capture_iv_flash_bt, "field 'capture_iv_flash_bt'");
    target.capture_iv_flash_bt = finder.castView(view, R.id.capture_iv_flash_bt, "field 'capture_iv_flash_bt'");
    view = finder.findRequiredView(source, R.id.capture_iv_switch, "field 'capture_iv_switch'");
    target.capture_iv_switch = finder.castView(view, R.id.capture_iv_switch, "field 'capture_iv_switch'");
    // Worked case: if capture_iv_switch2 were missing from the layout, this call throws.
    // capture_iv_switch and every field above it stay bound, while camera_mode_widescreen_iv and
    // everything after it stay unset.
    view = finder.findRequiredView(source, R.id.capture_iv_switch2, "field 'capture_iv_switch2'");
    target.capture_iv_switch2 = finder.castView(view, R.id.capture_iv_switch2, "field 'capture_iv_switch2'");
    view = finder.findRequiredView(source, R.id.camera_mode_widescreen_iv, "field 'camera_mode_widescreen_iv'");
    target.camera_mode_widescreen_iv = finder.castView(view, R.id.camera_mode_widescreen_iv, "field 'camera_mode_widescreen_iv'");
    view = finder.findRequiredView(source, R.id.camera_mode_square_iv, "field 'camera_mode_square_iv'");
    target.camera_mode_square_iv = finder.castView(view, R.id.camera_mode_square_iv, "field 'camera_mode_square_iv'");
    view = finder.findRequiredView(source, R.id.camera_mode_full_iv, "field 'camera_mode_full_iv'");
    target.camera_mode_full_iv = finder.castView(view, R.id.camera_mode_full_iv, "field 'camera_mode_full_iv'");
    view = finder.findRequiredView(source, R.id.capture_entrance_draft_sdv, "field 'capture_entrance_draft_sdv'");
    target.capture_entrance_draft_sdv = finder.castView(view, R.id.capture_entrance_draft_sdv, "field 'capture_entrance_draft_sdv'");
    // These three fields skip the local and take findRequiredView's result directly. With no
    // castView step, each field's type must accept a plain View. A missing id still throws on its
    // own line, before the following fields are written.
    target.mShutterBg = finder.findRequiredView(source, R.id.capture_shutter_bg, "field 'mShutterBg'");
    target.mFlashBtBg = finder.findRequiredView(source, R.id.capture_rl_flash_bg, "field 'mFlashBtBg'");
    target.filter_name_bg_view = finder.findRequiredView(source, R.id.filter_name_bg_view, "field 'filter_name_bg_view'");
    // The label names mShutterRl although the id is capture_shutter_all_root_rl. The label is only
    // error text, so field and id names need not agree; a failure here reports the field
    // mShutterRl.
    view = finder.findRequiredView(source, R.id.capture_shutter_all_root_rl, "field 'mShutterRl'");
    target.mShutterRl = finder.castView(view, R.id.capture_shutter_all_root_rl, "field 'mShutterRl'");
    view = finder.findRequiredView(source, R.id.capture_iv_exp_bt, "field 'capture_iv_exp_bt'");
    target.capture_iv_exp_bt = finder.castView(view, R.id.capture_iv_exp_bt, "field 'capture_iv_exp_bt'");
    view = finder.findRequiredView(source, R.id.capture_iv_choose_speed, "field 'capture_iv_choose_speed'");
    target.capture_iv_choose_speed = finder.castView(view, R.id.capture_iv_choose_speed, "field 'capture_iv_choose_speed'");
    // mIvBack receives the uncast view, so it is the one field in this stretch whose lookup can
    // fail only on absence.
    view = finder.findRequiredView(source, R.id.capture_iv_back, "field 'mIvBack'");
    target.mIvBack = view;
    view = finder.findRequiredView(source, R.id.capture_rl_two_buttons, "field 'capture_rl_two_buttons'");
    target.capture_rl_two_buttons = finder.castView(view, R.id.capture_rl_two_buttons, "field 'capture_rl_two_buttons'");
    // capture_entrance_draft_rl and freeze_frame_white_view below are also stored uncast. They
    // differ from their neighbours capture_entrance_draft_sdv and capture_iv_draft_rl, which go
    // through castView.
    view = finder.findRequiredView(source, R.id.capture_entrance_draft_rl, "field 'capture_entrance_draft_rl'");
    target.capture_entrance_draft_rl = view;
    view = finder.findRequiredView(source, R.id.freeze_frame_white_view, "field 'freeze_frame_white_view'");
    target.freeze_frame_white_view = view;
    view = finder.findRequiredView(source, R.id.capture_iv_switch_rl, "field 'capture_iv_switch_rl'");
    target.capture_iv_switch_rl = finder.castView(view, R.id.capture_iv_switch_rl, "field 'capture_iv_switch_rl'");
    view = finder.findRequiredView(source, R.id.capture_iv_draft_rl, "field 'capture_iv_draft_rl'");
    target.capture_iv_draft_rl = finder.castView(view, R.id.capture_iv_draft_rl, "field 'capture_iv_draft_rl'");
    view = finder.findRequiredView(source, R.id.capture_iv_square_switch, "field 'capture_iv_square_switch'");
    target.capture_iv_square_switch = finder.castView(view, R.id.capture_iv_square_switch, "field 'capture_iv_square_switch'");
    // Each pair reads only source and writes one field, so pairs do not depend on one another.
    // Reordering them would still compile and bind the same views. It would change only which
    // fields end up set when an earlier lookup throws.
    view = finder.findRequiredView(source, R.id.capture_no_access_anrtv, "field 'capture_no_access_anrtv'");
    target.capture_no_access_anrtv = finder.castView(view, R.id.capture_no_access_anrtv, "field 'capture_no_access_anrtv'");
    view = finder.findRequiredView(source, R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'");
    target.capture_filter_group_name_tv = finder.castView(view, R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'");
    view = finder.findRequiredView(source, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
    target.capture_filter_name_tv = finder.castView(view, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
    view = finder.findRequiredView(source, R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'");
    target.capture_filter_name_rl = finder.castView(view, R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'");
    // capture_center_bg and capture_filter_pic_or_video, the next pair, are stored uncast. Moving
    // either to a narrower field type would need a castView call added here, or the assignment
    // would not compile.
    view = finder.findRequiredView(source, R.id.capture_center_bg, "field 'capture_center_bg'");
    target.capture_center_bg = view;
    view = finder.findRequiredView(source, R.id.capture_filter_pic_or_video, "field 'capture_filter_pic_or_video'");
    target.capture_filter_pic_or_video = view;
    view = finder.findRequiredView(source, R.id.filter_tag_pic_anrtv, "field 'filter_tag_pic_anrtv'");
    target.filter_tag_pic_anrtv = finder.castView(view, R.id.filter_tag_pic_anrtv, "field 'filter_tag_pic_anrtv'");
    view = finder.findRequiredView(source, R.id.filter_tag_gif_anrtv, "field 'filter_tag_gif_anrtv'");
    target.filter_tag_gif_anrtv = finder.castView(view, R.id.filter_tag_gif_anrtv, "field 'filter_tag_gif_anrtv'");
    view = finder.findRequiredView(source, R.id.filter_tag_video_anrtv, "field 'filter_tag_video_anrtv'");
    target.filter_tag_video_anrtv = finder.castView(view, R.id.filter_tag_video_anrtv, "field 'filter_tag_video_anrtv'");
    view = finder.findRequiredView(source, R.id.capture_exposure_lock_htv, "field 'capture_exposure_lock_htv'");
    target.capture_exposure_lock_htv = finder.castView(view, R.id.capture_exposure_lock_htv, "field 'capture_exposure_lock_htv'");
    view = finder.findRequiredView(source, R.id.freeze_frame_alpha_sdv, "field 'freeze_frame_alpha_sdv'");
    target.freeze_frame_alpha_sdv = finder.castView(view, R.id.freeze_frame_alpha_sdv, "field 'freeze_frame_alpha_sdv'");
    view = finder.findRequiredView(source, R.id.capture_freezeframe_right_im, "field 'capture_freezeframe_right_im'");
    target.capture_freezeframe_right_im = finder.castView(view, R.id.capture_freezeframe_right_im, "field 'capture_freezeframe_right_im'");
    // capture_freezeframe_right_loading is stored uncast, unlike the freeze-frame fields around
    // it, so it stays typed as a plain View.
    view = finder.findRequiredView(source, R.id.capture_freezeframe_right_loading, "field 'capture_freezeframe_right_loading'");
    target.capture_freezeframe_right_loading = view;
    view = finder.findRequiredView(source, R.id.capture_freezeframe_close_iv, "field 'capture_freezeframe_close_iv'");
    target.capture_freezeframe_close_iv = finder.castView(view, R.id.capture_freezeframe_close_iv, "field 'capture_freezeframe_close_iv'");
    view = finder.findRequiredView(source, R.id.capture_pop_rl, "field 'capture_pop_rl'");
    target.capture_pop_rl = finder.castView(view, R.id.capture_pop_rl, "field 'capture_pop_rl'");
    view = finder.findRequiredView(source, R.id.capture_pop_text_ll, "field 'capture_pop_text_ll'");
    target.capture_pop_text_ll = finder.castView(view, R.id.capture_pop_text_ll, "field 'capture_pop_text_ll'");
    view = finder.findRequiredView(source, R.id.capture_pop_tv, "field 'capture_pop_tv'");
    target.capture_pop_tv = finder.castView(view, R.id.capture_pop_tv, "field 'capture_pop_tv'");
    // Every id is looked up in the same source. Views such as capture_group_name_rv must therefore
    // sit in the layout that source holds, since all lookups in this method use findRequiredView
    // and none is optional.
    view = finder.findRequiredView(source, R.id.capture_group_name_rv, "field 'capture_group_name_rv'");
    target.capture_group_name_rv = finder.castView(view, R.id.capture_group_name_rv, "field 'capture_group_name_rv'");
    view = finder.findRequiredView(source, R.id.capture_show_filter_rl, "field 'capture_show_filter_rl'");
    target.capture_show_filter_rl = finder.castView(view, R.id.capture_show_filter_rl, "field 'capture_show_filter_rl'");
    view = finder.findRequiredView(source, R.id.capture_show_filter_rl2, "field 'capture_show_filter_rl2'");
    target.capture_show_filter_rl2 = finder.castView(view, R.id.capture_show_filter_rl2, "field 'capture_show_filter_rl2'");
    view = finder.findRequiredView(source, R.id.capture_show_filter_iv, "field 'capture_show_filter_iv'");
    target.capture_show_filter_iv = finder.castView(view, R.id.capture_show_filter_iv, "field 'capture_show_filter_iv'");
    view = finder.findRequiredView(source, R.id.capture_show_filter_gray_iv, "field 'capture_show_filter_gray_iv'");
    target.capture_show_filter_gray_iv = finder.castView(view, R.id.capture_show_filter_gray_iv, "field 'capture_show_filter_gray_iv'");
    view = finder.findRequiredView(source, R.id.capture_circle_pb, "field 'capture_circle_pb'");
    target.capture_circle_pb = finder.castView(view, R.id.capture_circle_pb, "field 'capture_circle_pb'");
    view = finder.findRequiredView(source, R.id.capture_title_rl, "field 'capture_title_rl'");
    target.capture_title_rl = finder.castView(view, R.id.capture_title_rl, "field 'capture_title_rl'");
    // The speed_* ids from here to speed_dialog_title_tv are bound in turn through castView. Each
    // one narrows to its own field's declared type, so the layout's view classes for these ids
    // must match those declarations.
    view = finder.findRequiredView(source, R.id.choose_speed_scroll_view, "field 'choose_speed_scroll_view'");
    target.choose_speed_scroll_view = finder.castView(view, R.id.choose_speed_scroll_view, "field 'choose_speed_scroll_view'");
    view = finder.findRequiredView(source, R.id.speed_stop_motion_ll, "field 'speed_stop_motion_ll'");
    target.speed_stop_motion_ll = finder.castView(view, R.id.speed_stop_motion_ll, "field 'speed_stop_motion_ll'");
    view = finder.findRequiredView(source, R.id.speed_solmo_ll, "field 'speed_solmo_ll'");
    target.speed_solmo_ll = finder.castView(view, R.id.speed_solmo_ll, "field 'speed_solmo_ll'");
    view = finder.findRequiredView(source, R.id.speed_normal_ll, "field 'speed_normal_ll'");
    target.speed_normal_ll = finder.castView(view, R.id.speed_normal_ll, "field 'speed_normal_ll'");
    view = finder.findRequiredView(source, R.id.speed_fast_ll, "field 'speed_fast_ll'");
    target.speed_fast_ll = finder.castView(view, R.id.speed_fast_ll, "field 'speed_fast_ll'");
    view = finder.findRequiredView(source, R.id.speed_time_lapse_ll, "field 'speed_time_lapse_ll'");
    target.speed_time_lapse_ll = finder.castView(view, R.id.speed_time_lapse_ll, "field 'speed_time_lapse_ll'");
    view = finder.findRequiredView(source, R.id.speed_dialog_title_tv, "field 'speed_dialog_title_tv'");
    target.speed_dialog_title_tv = finder.castView(view, R.id.speed_dialog_title_tv, "field 'speed_dialog_title_tv'");
    // transparent_view and speed_backgroud_view are assigned directly without the local, the same
    // pattern used for mShutterBg above. Their names are used exactly as declared on the target.
    target.transparent_view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparent_view'");
    target.speed_backgroud_view = finder.findRequiredView(source, R.id.speed_backgroud_view, "field 'speed_backgroud_view'");
    // The camera_mode_* containers, then their text fields, are bound here. They are independent
    // lookups, and nothing in this method relates them beyond sharing the source.
    view = finder.findRequiredView(source, R.id.camera_mode_root_ll, "field 'camera_mode_root_ll'");
    target.camera_mode_root_ll = finder.castView(view, R.id.camera_mode_root_ll, "field 'camera_mode_root_ll'");
    view = finder.findRequiredView(source, R.id.camera_mode_view_ll, "field 'camera_mode_view_ll'");
    target.camera_mode_view_ll = finder.castView(view, R.id.camera_mode_view_ll, "field 'camera_mode_view_ll'");
    view = finder.findRequiredView(source, R.id.camera_mode_full_ll, "field 'camera_mode_full_ll'");
    target.camera_mode_full_ll = finder.castView(view, R.id.camera_mode_full_ll, "field 'camera_mode_full_ll'");
    view = finder.findRequiredView(source, R.id.camera_mode_square_ll, "field 'camera_mode_square_ll'");
    target.camera_mode_square_ll = finder.castView(view, R.id.camera_mode_square_ll, "field 'camera_mode_square_ll'");
    view = finder.findRequiredView(source, R.id.camera_mode_widescreen_ll, "field 'camera_mode_widescreen_ll'");
    target.camera_mode_widescreen_ll = finder.castView(view, R.id.camera_mode_widescreen_ll, "field 'camera_mode_widescreen_ll'");
    view = finder.findRequiredView(source, R.id.camera_mode_widescreen_tv, "field 'camera_mode_widescreen_tv'");
    target.camera_mode_widescreen_tv = finder.castView(view, R.id.camera_mode_widescreen_tv, "field 'camera_mode_widescreen_tv'");
    view = finder.findRequiredView(source, R.id.camera_mode_square_tv, "field 'camera_mode_square_tv'");
    target.camera_mode_square_tv = finder.castView(view, R.id.camera_mode_square_tv, "field 'camera_mode_square_tv'");
    view = finder.findRequiredView(source, R.id.camera_mode_full_tv, "field 'camera_mode_full_tv'");
    target.camera_mode_full_tv = finder.castView(view, R.id.camera_mode_full_tv, "field 'camera_mode_full_tv'");
    view = finder.findRequiredView(source, R.id.speed_stop_motion_tv, "field 'speed_stop_motion_tv'");
    target.speed_stop_motion_tv = finder.castView(view, R.id.speed_stop_motion_tv, "field 'speed_stop_motion_tv'");
    // camera_mode_bg_view and take_picture_blink_view take findRequiredView's result straight, so
    // their field types accept any View.
    target.camera_mode_bg_view = finder.findRequiredView(source, R.id.camera_mode_bg_view, "field 'camera_mode_bg_view'");
    target.take_picture_blink_view = finder.findRequiredView(source, R.id.take_picture_blink_view, "field 'take_picture_blink_view'");
    view = finder.findRequiredView(source, R.id.speed_root, "field 'speed_root'");
    target.speed_root = finder.castView(view, R.id.speed_root, "field 'speed_root'");
    view = finder.findRequiredView(source, R.id.camera_zoom_in_out_tv, "field 'camera_zoom_in_out_tv'");
    target.camera_zoom_in_out_tv = finder.castView(view, R.id.camera_zoom_in_out_tv, "field 'camera_zoom_in_out_tv'");
    view = finder.findRequiredView(source, R.id.capture_touch_view, "field 'capture_touch_view'");
    target.capture_touch_view = finder.castView(view, R.id.capture_touch_view, "field 'capture_touch_view'");
    view = finder.findRequiredView(source, R.id.filter_tag_pic_video_ra, "field 'filter_tag_pic_video_ra'");
    target.filter_tag_pic_video_ra = finder.castView(view, R.id.filter_tag_pic_video_ra, "field 'filter_tag_pic_video_ra'");
    // album_ptr_layout is narrowed by castView to its field's type. A layout that places another
    // class under this id fails here, not at first use.
    view = finder.findRequiredView(source, R.id.album_ptr_layout, "field 'album_ptr_layout'");
    target.album_ptr_layout = finder.castView(view, R.id.album_ptr_layout, "field 'album_ptr_layout'");
    view = finder.findRequiredView(source, R.id.zoom_switch_camera_rl, "field 'zoom_switch_camera_rl'");
    target.zoom_switch_camera_rl = finder.castView(view, R.id.zoom_switch_camera_rl, "field 'zoom_switch_camera_rl'");
    // capture_video_bt, camera_duration_tv and capture_entrance_draft_border_rl follow the same
    // find-then-cast pattern, each checked against its own field type.
    view = finder.findRequiredView(source, R.id.capture_video_bt, "field 'capture_video_bt'");
    target.capture_video_bt = finder.castView(view, R.id.capture_video_bt, "field 'capture_video_bt'");
    view = finder.findRequiredView(source, R.id.camera_duration_tv, "field 'camera_duration_tv'");
    target.camera_duration_tv = finder.castView(view, R.id.camera_duration_tv, "field 'camera_duration_tv'");
    view = finder.findRequiredView(source, R.id.capture_entrance_draft_border_rl, "field 'capture_entrance_draft_border_rl'");
    target.capture_entrance_draft_border_rl = finder.castView(view, R.id.capture_entrance_draft_border_rl, "field 'capture_entrance_draft_border_rl'");
    // capture_entrance_draft_bottom is the last uncast assignment through the local.
    view = finder.findRequiredView(source, R.id.capture_entrance_draft_bottom, "field 'capture_entrance_draft_bottom'");
    target.capture_entrance_draft_bottom = view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'content_view'");
    target.content_view = finder.castView(view, R.id.content_view, "field 'content_view'");
    // If inject returns normally, each field it writes holds a non-null view, because any missing
    // id would have thrown before reaching this line.
    target.change_camera_mode_view = finder.findRequiredView(source, R.id.change_camera_mode_view, "field 'change_camera_mode_view'");
  }

  /**
   * reset writes null into each field that inject assigns, in the same order, so afterwards the
   * target no longer references these views. Code on the target that reads these fields after
   * reset sees null. It does not touch the views or the source. A second call, or a call before
   * inject, only assigns null again.
   */
  @Override public void reset(T target) {
    // reset needs no finder or source, because it only clears fields on the target.
    target.mCameraView = null;
    target.long_video_hpb = null;
    target.capture_slidebar_left = null;
    target.capture_loopview = null;
    target.capture_filter_pic_or_video_ra = null;
    target.alpha_view = null;
    target.capture_inner_shutter_iv = null;
    target.capture_shutter_circles = null;
    target.capture_iv_flash_bt = null;
    target.capture_iv_switch = null;
    target.capture_iv_switch2 = null;
    target.camera_mode_widescreen_iv = null;
    target.camera_mode_square_iv = null;
    target.camera_mode_full_iv = null;
    target.capture_entrance_draft_sdv = null;
    target.mShutterBg = null;
    target.mFlashBtBg = null;
    target.filter_name_bg_view = null;
    target.mShutterRl = null;
    target.capture_iv_exp_bt = null;
    target.capture_iv_choose_speed = null;
    target.mIvBack = null;
    target.capture_rl_two_buttons = null;
    target.capture_entrance_draft_rl = null;
    target.freeze_frame_white_view = null;
    target.capture_iv_switch_rl = null;
    target.capture_iv_draft_rl = null;
    target.capture_iv_square_switch = null;
    target.capture_no_access_anrtv = null;
    target.capture_filter_group_name_tv = null;
    target.capture_filter_name_tv = null;
    target.capture_filter_name_rl = null;
    target.capture_center_bg = null;
    target.capture_filter_pic_or_video = null;
    target.filter_tag_pic_anrtv = null;
    target.filter_tag_gif_anrtv = null;
    target.filter_tag_video_anrtv = null;
    target.capture_exposure_lock_htv = null;
    target.freeze_frame_alpha_sdv = null;
    target.capture_freezeframe_right_im = null;
    target.capture_freezeframe_right_loading = null;
    target.capture_freezeframe_close_iv = null;
    target.capture_pop_rl = null;
    target.capture_pop_text_ll = null;
    target.capture_pop_tv = null;
    target.capture_group_name_rv = null;
    target.capture_show_filter_rl = null;
    target.capture_show_filter_rl2 = null;
    target.capture_show_filter_iv = null;
    target.capture_show_filter_gray_iv = null;
    target.capture_circle_pb = null;
    target.capture_title_rl = null;
    target.choose_speed_scroll_view = null;
    target.speed_stop_motion_ll = null;
    target.speed_solmo_ll = null;
    target.speed_normal_ll = null;
    target.speed_fast_ll = null;
    target.speed_time_lapse_ll = null;
    target.speed_dialog_title_tv = null;
    target.transparent_view = null;
    target.speed_backgroud_view = null;
    target.camera_mode_root_ll = null;
    target.camera_mode_view_ll = null;
    target.camera_mode_full_ll = null;
    target.camera_mode_square_ll = null;
    target.camera_mode_widescreen_ll = null;
    target.camera_mode_widescreen_tv = null;
    target.camera_mode_square_tv = null;
    target.camera_mode_full_tv = null;
    target.speed_stop_motion_tv = null;
    target.camera_mode_bg_view = null;
    target.take_picture_blink_view = null;
    target.speed_root = null;
    target.camera_zoom_in_out_tv = null;
    target.capture_touch_view = null;
    target.filter_tag_pic_video_ra = null;
    target.album_ptr_layout = null;
    target.zoom_switch_camera_rl = null;
    target.capture_video_bt = null;
    target.camera_duration_tv = null;
    target.capture_entrance_draft_border_rl = null;
    target.capture_entrance_draft_bottom = null;
    target.content_view = null;
    // This closes the list at the field inject binds last. A field added to inject without a
    // matching null here would keep its view referenced after reset.
    target.change_camera_mode_view = null;
  }
}
