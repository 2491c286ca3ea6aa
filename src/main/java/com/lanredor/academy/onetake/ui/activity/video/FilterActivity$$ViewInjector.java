/*
 * Binds the views of FilterActivity's layout to its fields and later clears them: inject looks up
 * each resource ID through the given ButterKnife.Finder and stores the result on the target
 * activity, and reset sets every one of those fields back to null. inject must run once the layout
 * can be searched, because every lookup is required and a missing ID stops the method with an
 * exception from the finder. The class keeps no state of its own; the only shared state is the
 * target's fields, which inject fills and reset empties in the same order. The fields are written
 * directly from this class, so they must stay visible within this package.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;

/**
 * T is bounded by FilterActivity, so one injector serves that activity or any subclass of it.
 * Every field written below is resolved against FilterActivity's declarations when this class
 * compiles.
 */
public class FilterActivity$$ViewInjector<T extends com.lanredor.academy.onetake.ui.activity.video.FilterActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through finder, which decides how source is searched, such as an activity's
   * window or a view's children. target only receives the results. The calls run strictly top to
   * bottom, so the first missing ID throws, leaving every field before it set and every field
   * after it untouched.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // A single local is reused for every lookup. It carries the raw View from findRequiredView
    // either into castView or into a direct assignment.
    View view;
    // The last argument is only the label put into the finder's error message; a missing
    // R.id.filter_surfaceview, for example, is reported as field 'mSurfaceView'. Nothing checks
    // this text against the real field name, so renaming mSurfaceView without editing the string
    // still compiles but leaves stale messages.
    view = finder.findRequiredView(source, R.id.filter_surfaceview, "field 'mSurfaceView'");
    // castView gets the same ID and label so a failure can name both. Its generic return type lets
    // the found View be assigned to mSurfaceView's declared type, and a view of a different class
    // makes this line fail instead of storing it.
    target.mSurfaceView = finder.castView(view, R.id.filter_surfaceview, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.below_surface, "field 'below_surface'");
    // No castView is needed here because below_surface's type accepts a plain View. The same form
    // repeats for every field assigned straight from view below. Changing such a field to a
    // narrower type stops the direct assignment from compiling, so that line would have to switch
    // to the castView form.
    target.below_surface = view;
    view = finder.findRequiredView(source, R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'");
    target.video_filter_add_text_vs = finder.castView(view, R.id.video_filter_add_text_vs, "field 'video_filter_add_text_vs'");
    view = finder.findRequiredView(source, R.id.surface_click_view, "field 'surface_click_view'");
    target.surface_click_view = view;
    view = finder.findRequiredView(source, R.id.filter_alpha_view, "field 'filter_alpha_view'");
    target.filter_alpha_view = view;
    view = finder.findRequiredView(source, R.id.iv_recyclerview_cache, "field 'iv_recyclerview_cache'");
    target.iv_recyclerview_cache = finder.castView(view, R.id.iv_recyclerview_cache, "field 'iv_recyclerview_cache'");
    view = finder.findRequiredView(source, R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'");
    target.filter_list_recyclerview = finder.castView(view, R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'");
    view = finder.findRequiredView(source, R.id.filter_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.filter_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mIvBack'");
    target.mIvBack = view;
    view = finder.findRequiredView(source, R.id.save_bottom_effect, "field 'save_bottom_effect'");
    target.save_bottom_effect = finder.castView(view, R.id.save_bottom_effect, "field 'save_bottom_effect'");
    view = finder.findRequiredView(source, R.id.filter_title_bar, "field 'filter_title_bar'");
    target.filter_title_bar = view;
    view = finder.findRequiredView(source, R.id.filter_effect_root_ll, "field 'filter_effect_root_ll'");
    target.filter_effect_root_ll = view;
    view = finder.findRequiredView(source, R.id.filter_filter_root_rl, "field 'filter_filter_root_rl'");
    target.filter_filter_root_rl = finder.castView(view, R.id.filter_filter_root_rl, "field 'filter_filter_root_rl'");
    view = finder.findRequiredView(source, R.id.filter_rule_ll, "field 'filter_rule_ll'");
    target.filter_rule_ll = view;
    view = finder.findRequiredView(source, R.id.filter_stablize_rl, "field 'filter_stablize_rl'");
    target.filter_stablize_rl = view;
    // Lookups for the filter_stablize views (rl, cpb, ll, ra, iv) are spread across the method
    // rather than grouped. Their position reflects only the order of the calls, not how the views
    // are nested in the layout; it matters only for which fields are already set when a missing ID
    // stops the method.
    view = finder.findRequiredView(source, R.id.filter_stablize_cpb, "field 'filter_stablize_cpb'");
    target.filter_stablize_cpb = finder.castView(view, R.id.filter_stablize_cpb, "field 'filter_stablize_cpb'");
    view = finder.findRequiredView(source, R.id.filter_loop_root_rl, "field 'filter_loop_root_rl'");
    target.filter_loop_root_rl = view;
    view = finder.findRequiredView(source, R.id.custom_crop_View, "field 'custom_crop_View'");
    target.custom_crop_View = finder.castView(view, R.id.custom_crop_View, "field 'custom_crop_View'");
    view = finder.findRequiredView(source, R.id.filter_tab_ll, "field 'filter_tab_ll'");
    target.filter_tab_ll = view;
    view = finder.findRequiredView(source, R.id.filter_stablize_ll, "field 'filter_stablize_ll'");
    target.filter_stablize_ll = view;
    view = finder.findRequiredView(source, R.id.filter_max_click_view, "field 'filter_max_click_view'");
    target.filter_max_click_view = view;
    view = finder.findRequiredView(source, R.id.filter_beauty_anim, "field 'filter_beauty_anim'");
    target.filter_beauty_anim = view;
    // Each of the three capture_filter lookups searches source as a whole, not inside
    // capture_filter_name_rl. The two text views that follow are therefore found wherever they sit
    // in the layout, as long as their IDs are present under source.
    view = finder.findRequiredView(source, R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'");
    target.capture_filter_name_rl = finder.castView(view, R.id.capture_filter_name_rl, "field 'capture_filter_name_rl'");
    view = finder.findRequiredView(source, R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'");
    target.capture_filter_group_name_tv = finder.castView(view, R.id.capture_filter_group_name_tv, "field 'capture_filter_group_name_tv'");
    view = finder.findRequiredView(source, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
    target.capture_filter_name_tv = finder.castView(view, R.id.capture_filter_name_tv, "field 'capture_filter_name_tv'");
    view = finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90, "field 'filter_effect_rotation_rotate90'");
    target.filter_effect_rotation_rotate90 = view;
    view = finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90_tv, "field 'filter_effect_rotation_rotate90_tv'");
    target.filter_effect_rotation_rotate90_tv = finder.castView(view, R.id.filter_effect_rotation_rotate90_tv, "field 'filter_effect_rotation_rotate90_tv'");
    view = finder.findRequiredView(source, R.id.filter_effect_leak_detail, "field 'filter_effect_leak_detail'");
    target.filter_effect_leak_detail = view;
    view = finder.findRequiredView(source, R.id.filter_stablize_ra, "field 'filter_stablize_ra'");
    target.filter_stablize_ra = view;
    // The four filter_effect_leak views are looked up one at a time in numeric order, and each
    // needs its own ID in the layout. If R.id.filter_effect_leak3 were absent, leak1 and leak2
    // would already be set, while leak3, leak4 and every later field would stay unassigned.
    view = finder.findRequiredView(source, R.id.filter_effect_leak1, "field 'filter_effect_leak1'");
    target.filter_effect_leak1 = finder.castView(view, R.id.filter_effect_leak1, "field 'filter_effect_leak1'");
    view = finder.findRequiredView(source, R.id.filter_effect_leak2, "field 'filter_effect_leak2'");
    target.filter_effect_leak2 = finder.castView(view, R.id.filter_effect_leak2, "field 'filter_effect_leak2'");
    view = finder.findRequiredView(source, R.id.filter_effect_leak3, "field 'filter_effect_leak3'");
    target.filter_effect_leak3 = finder.castView(view, R.id.filter_effect_leak3, "field 'filter_effect_leak3'");
    view = finder.findRequiredView(source, R.id.filter_effect_leak4, "field 'filter_effect_leak4'");
    target.filter_effect_leak4 = finder.castView(view, R.id.filter_effect_leak4, "field 'filter_effect_leak4'");
    view = finder.findRequiredView(source, R.id.filter_effect_rotation_rotate90_iv, "field 'filter_effect_rotation_rotate90_iv'");
    target.filter_effect_rotation_rotate90_iv = finder.castView(view, R.id.filter_effect_rotation_rotate90_iv, "field 'filter_effect_rotation_rotate90_iv'");
    view = finder.findRequiredView(source, R.id.filter_filter_icon_bottom, "field 'filter_filter_icon_bottom'");
    target.filter_filter_icon_bottom = finder.castView(view, R.id.filter_filter_icon_bottom, "field 'filter_filter_icon_bottom'");
    view = finder.findRequiredView(source, R.id.filter_effect_icon_bottom, "field 'filter_effect_icon_bottom'");
    target.filter_effect_icon_bottom = finder.castView(view, R.id.filter_effect_icon_bottom, "field 'filter_effect_icon_bottom'");
    view = finder.findRequiredView(source, R.id.filter_edit_icon_bottom, "field 'filter_edit_icon_bottom'");
    target.filter_edit_icon_bottom = finder.castView(view, R.id.filter_edit_icon_bottom, "field 'filter_edit_icon_bottom'");
    view = finder.findRequiredView(source, R.id.filter_tag_filter_iv, "field 'filter_tag_filter_iv'");
    target.filter_tag_filter_iv = finder.castView(view, R.id.filter_tag_filter_iv, "field 'filter_tag_filter_iv'");
    view = finder.findRequiredView(source, R.id.filter_tag_effect_iv, "field 'filter_tag_effect_iv'");
    target.filter_tag_effect_iv = finder.castView(view, R.id.filter_tag_effect_iv, "field 'filter_tag_effect_iv'");
    view = finder.findRequiredView(source, R.id.filter_tag_loop_iv, "field 'filter_tag_loop_iv'");
    target.filter_tag_loop_iv = finder.castView(view, R.id.filter_tag_loop_iv, "field 'filter_tag_loop_iv'");
    // A run of fields whose names end in stub or vs starts here. Each is found exactly like any
    // other view, so its ID must already be in the searched hierarchy when inject runs.
    view = finder.findRequiredView(source, R.id.filter_view_stub, "field 'filter_view_stub'");
    target.filter_view_stub = finder.castView(view, R.id.filter_view_stub, "field 'filter_view_stub'");
    view = finder.findRequiredView(source, R.id.filter_ruler_view_stub, "field 'filter_ruler_view_stub'");
    target.filter_ruler_view_stub = finder.castView(view, R.id.filter_ruler_view_stub, "field 'filter_ruler_view_stub'");
    view = finder.findRequiredView(source, R.id.filter_crop_ccav_vs, "field 'filter_crop_ccav_vs'");
    target.filter_crop_ccav_vs = finder.castView(view, R.id.filter_crop_ccav_vs, "field 'filter_crop_ccav_vs'");
    view = finder.findRequiredView(source, R.id.mirror_seek_bar_vs, "field 'mirror_seek_bar_vs'");
    target.mirror_seek_bar_vs = finder.castView(view, R.id.mirror_seek_bar_vs, "field 'mirror_seek_bar_vs'");
    view = finder.findRequiredView(source, R.id.video_edit_parent_new_view_stub, "field 'video_edit_parent_new_view_stub'");
    target.video_edit_parent_new_view_stub = finder.castView(view, R.id.video_edit_parent_new_view_stub, "field 'video_edit_parent_new_view_stub'");
    view = finder.findRequiredView(source, R.id.video_edit_text_parent_vs, "field 'video_edit_text_parent_vs'");
    target.video_edit_text_parent_vs = finder.castView(view, R.id.video_edit_text_parent_vs, "field 'video_edit_text_parent_vs'");
    view = finder.findRequiredView(source, R.id.video_music_view_stub, "field 'video_music_view_stub'");
    target.video_music_view_stub = finder.castView(view, R.id.video_music_view_stub, "field 'video_music_view_stub'");
    view = finder.findRequiredView(source, R.id.video_music_split_vs, "field 'video_music_split_vs'");
    target.video_music_split_vs = finder.castView(view, R.id.video_music_split_vs, "field 'video_music_split_vs'");
    view = finder.findRequiredView(source, R.id.video_edit_add_vs, "field 'video_edit_add_vs'");
    target.video_edit_add_vs = finder.castView(view, R.id.video_edit_add_vs, "field 'video_edit_add_vs'");
    view = finder.findRequiredView(source, R.id.video_edit_add_type_tv, "field 'video_edit_add_type_tv'");
    target.video_edit_add_type_tv = finder.castView(view, R.id.video_edit_add_type_tv, "field 'video_edit_add_type_tv'");
    view = finder.findRequiredView(source, R.id.video_music_name_vs, "field 'video_music_name_vs'");
    target.video_music_name_vs = finder.castView(view, R.id.video_music_name_vs, "field 'video_music_name_vs'");
    view = finder.findRequiredView(source, R.id.video_edit_remove_vs, "field 'video_edit_remove_vs'");
    target.video_edit_remove_vs = finder.castView(view, R.id.video_edit_remove_vs, "field 'video_edit_remove_vs'");
    view = finder.findRequiredView(source, R.id.text_move_left_right, "field 'text_move_left_right'");
    target.text_move_left_right = finder.castView(view, R.id.text_move_left_right, "field 'text_move_left_right'");
    view = finder.findRequiredView(source, R.id.video_add_text_control_vs, "field 'video_add_text_control_vs'");
    target.video_add_text_control_vs = finder.castView(view, R.id.video_add_text_control_vs, "field 'video_add_text_control_vs'");
    view = finder.findRequiredView(source, R.id.video_time_slide_bar, "field 'video_time_slide_bar'");
    // video_time_slide_bar is stored as a plain View, while the background view on the next lookup
    // goes through castView. Both follow the same rule: the form of each line follows its field's
    // declared type, not its position in the list.
    target.video_time_slide_bar = view;
    view = finder.findRequiredView(source, R.id.video_time_slide_bar_backgroud_view, "field 'video_time_slide_bar_backgroud_view'");
    target.video_time_slide_bar_backgroud_view = finder.castView(view, R.id.video_time_slide_bar_backgroud_view, "field 'video_time_slide_bar_backgroud_view'");
    view = finder.findRequiredView(source, R.id.filter_tab_bottom_cover_view, "field 'filter_tab_bottom_cover_view'");
    target.filter_tab_bottom_cover_view = view;
    view = finder.findRequiredView(source, R.id.filter_tab_center_line_parent, "field 'filter_tab_center_line_parent'");
    target.filter_tab_center_line_parent = view;
    view = finder.findRequiredView(source, R.id.filter_tab_center_area, "field 'filter_tab_center_area'");
    target.filter_tab_center_area = view;
    view = finder.findRequiredView(source, R.id.order_video_vs, "field 'order_video_vs'");
    target.order_video_vs = finder.castView(view, R.id.order_video_vs, "field 'order_video_vs'");
    view = finder.findRequiredView(source, R.id.video_edit_effects_vs, "field 'video_edit_effects_vs'");
    target.video_edit_effects_vs = finder.castView(view, R.id.video_edit_effects_vs, "field 'video_edit_effects_vs'");
    view = finder.findRequiredView(source, R.id.specific_combination_stub, "field 'specific_combination_stub'");
    target.specific_combination_stub = finder.castView(view, R.id.specific_combination_stub, "field 'specific_combination_stub'");
    view = finder.findRequiredView(source, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
    target.filter_loop_preview_ll = finder.castView(view, R.id.filter_loop_preview_ll, "field 'filter_loop_preview_ll'");
    // The loop toggle lookups mix both forms. The container is assigned directly, while the image
    // and the view after it are cast. Each of the three has its own required ID, so all of them
    // must exist for the method to reach the lookups that follow.
    view = finder.findRequiredView(source, R.id.filter_loop_toggle_ll, "field 'filter_loop_toggle_ll'");
    target.filter_loop_toggle_ll = view;
    view = finder.findRequiredView(source, R.id.filter_loop_toggle_img, "field 'filter_loop_toggle_img'");
    target.filter_loop_toggle_img = finder.castView(view, R.id.filter_loop_toggle_img, "field 'filter_loop_toggle_img'");
    view = finder.findRequiredView(source, R.id.filter_loop_toggle_ancrt, "field 'filter_loop_toggle_ancrt'");
    target.filter_loop_toggle_ancrt = finder.castView(view, R.id.filter_loop_toggle_ancrt, "field 'filter_loop_toggle_ancrt'");
    view = finder.findRequiredView(source, R.id.filter_stablize_iv, "field 'filter_stablize_iv'");
    target.filter_stablize_iv = finder.castView(view, R.id.filter_stablize_iv, "field 'filter_stablize_iv'");
    view = finder.findRequiredView(source, R.id.filter_unloop_root_rl, "field 'filter_unloop_root_rl'");
    target.filter_unloop_root_rl = view;
    view = finder.findRequiredView(source, R.id.filter_unloop_gesture, "field 'filter_unloop_gesture'");
    target.filter_unloop_gesture = view;
    view = finder.findRequiredView(source, R.id.filter_loop_gesture, "field 'filter_loop_gesture'");
    target.filter_loop_gesture = view;
    view = finder.findRequiredView(source, R.id.filter_unloop_slider_root_rl, "field 'filter_unloop_slider_root_rl'");
    target.filter_unloop_slider_root_rl = view;
    view = finder.findRequiredView(source, R.id.stack_frame_switch_rl, "field 'stack_frame_switch_rl'");
    target.stack_frame_switch_rl = finder.castView(view, R.id.stack_frame_switch_rl, "field 'stack_frame_switch_rl'");
    view = finder.findRequiredView(source, R.id.filter_tag_filter_rl, "field 'filter_tag_filter_rl'");
    target.filter_tag_filter_rl = finder.castView(view, R.id.filter_tag_filter_rl, "field 'filter_tag_filter_rl'");
    view = finder.findRequiredView(source, R.id.filter_tag_effect_rl, "field 'filter_tag_effect_rl'");
    target.filter_tag_effect_rl = finder.castView(view, R.id.filter_tag_effect_rl, "field 'filter_tag_effect_rl'");
    view = finder.findRequiredView(source, R.id.filter_tag_loop_rl, "field 'filter_tag_loop_rl'");
    target.filter_tag_loop_rl = finder.castView(view, R.id.filter_tag_loop_rl, "field 'filter_tag_loop_rl'");
    view = finder.findRequiredView(source, R.id.filter_tag_music_rl, "field 'filter_tag_music_rl'");
    target.filter_tag_music_rl = finder.castView(view, R.id.filter_tag_music_rl, "field 'filter_tag_music_rl'");
    view = finder.findRequiredView(source, R.id.filter_tag_music_iv, "field 'filter_tag_music_iv'");
    target.filter_tag_music_iv = finder.castView(view, R.id.filter_tag_music_iv, "field 'filter_tag_music_iv'");
    view = finder.findRequiredView(source, R.id.filter_music_icon_bottom, "field 'filter_music_icon_bottom'");
    target.filter_music_icon_bottom = finder.castView(view, R.id.filter_music_icon_bottom, "field 'filter_music_icon_bottom'");
    view = finder.findRequiredView(source, R.id.title_preview, "field 'title_preview'");
    target.title_preview = finder.castView(view, R.id.title_preview, "field 'title_preview'");
    view = finder.findRequiredView(source, R.id.title_alert_out_time, "field 'title_alert_out_time'");
    target.title_alert_out_time = finder.castView(view, R.id.title_alert_out_time, "field 'title_alert_out_time'");
    view = finder.findRequiredView(source, R.id.title_add_text, "field 'title_add_text'");
    target.title_add_text = finder.castView(view, R.id.title_add_text, "field 'title_add_text'");
    // filter_loop_slider_root_rl and filter_loop_slider_root_rll are separate IDs bound to
    // separate fields, each with its own lookup here and its own null in reset. Editing one pair
    // leaves the other as it was.
    view = finder.findRequiredView(source, R.id.filter_loop_slider_root_rl, "field 'filter_loop_slider_root_rl'");
    target.filter_loop_slider_root_rl = view;
    view = finder.findRequiredView(source, R.id.filter_loop_slider_root_rll, "field 'filter_loop_slider_root_rll'");
    target.filter_loop_slider_root_rll = view;
    view = finder.findRequiredView(source, R.id.filter_tab_like_filter_ll, "field 'filter_tab_like_filter_ll'");
    target.filter_tab_like_filter_ll = view;
    view = finder.findRequiredView(source, R.id.filter_group_name_rv, "field 'filter_group_name_rv'");
    target.filter_group_name_rv = finder.castView(view, R.id.filter_group_name_rv, "field 'filter_group_name_rv'");
    view = finder.findRequiredView(source, R.id.player_rl, "field 'player_rl'");
    target.player_rl = finder.castView(view, R.id.player_rl, "field 'player_rl'");
    view = finder.findRequiredView(source, R.id.video_music_volume_vs, "field 'video_music_volume_vs'");
    // This is the final lookup. Once it returns without throwing, every field that reset clears
    // holds a view found under source.
    target.video_music_volume_vs = finder.castView(view, R.id.video_music_volume_vs, "field 'video_music_volume_vs'");
  }

  /**
   * Undoes inject by writing null to each field it assigns, in the same order, so the activity
   * stops referencing those views. It makes no lookups and cannot fail on a missing ID. If inject
   * stopped partway, this still runs and simply writes null over fields that were never set. A
   * field added to inject needs its own line here, or reset leaves that view referenced.
   */
  @Override public void reset(T target) {
    target.mSurfaceView = null;
    target.below_surface = null;
    target.video_filter_add_text_vs = null;
    target.surface_click_view = null;
    target.filter_alpha_view = null;
    target.iv_recyclerview_cache = null;
    target.filter_list_recyclerview = null;
    target.mTvSave = null;
    target.mIvBack = null;
    target.save_bottom_effect = null;
    target.filter_title_bar = null;
    target.filter_effect_root_ll = null;
    target.filter_filter_root_rl = null;
    target.filter_rule_ll = null;
    target.filter_stablize_rl = null;
    target.filter_stablize_cpb = null;
    target.filter_loop_root_rl = null;
    target.custom_crop_View = null;
    target.filter_tab_ll = null;
    target.filter_stablize_ll = null;
    target.filter_max_click_view = null;
    target.filter_beauty_anim = null;
    target.capture_filter_name_rl = null;
    target.capture_filter_group_name_tv = null;
    target.capture_filter_name_tv = null;
    target.filter_effect_rotation_rotate90 = null;
    target.filter_effect_rotation_rotate90_tv = null;
    target.filter_effect_leak_detail = null;
    target.filter_stablize_ra = null;
    target.filter_effect_leak1 = null;
    target.filter_effect_leak2 = null;
    target.filter_effect_leak3 = null;
    target.filter_effect_leak4 = null;
    target.filter_effect_rotation_rotate90_iv = null;
    target.filter_filter_icon_bottom = null;
    target.filter_effect_icon_bottom = null;
    target.filter_edit_icon_bottom = null;
    target.filter_tag_filter_iv = null;
    target.filter_tag_effect_iv = null;
    target.filter_tag_loop_iv = null;
    target.filter_view_stub = null;
    target.filter_ruler_view_stub = null;
    target.filter_crop_ccav_vs = null;
    target.mirror_seek_bar_vs = null;
    target.video_edit_parent_new_view_stub = null;
    target.video_edit_text_parent_vs = null;
    target.video_music_view_stub = null;
    target.video_music_split_vs = null;
    target.video_edit_add_vs = null;
    target.video_edit_add_type_tv = null;
    target.video_music_name_vs = null;
    target.video_edit_remove_vs = null;
    target.text_move_left_right = null;
    target.video_add_text_control_vs = null;
    target.video_time_slide_bar = null;
    target.video_time_slide_bar_backgroud_view = null;
    target.filter_tab_bottom_cover_view = null;
    target.filter_tab_center_line_parent = null;
    target.filter_tab_center_area = null;
    target.order_video_vs = null;
    target.video_edit_effects_vs = null;
    target.specific_combination_stub = null;
    target.filter_loop_preview_ll = null;
    target.filter_loop_toggle_ll = null;
    target.filter_loop_toggle_img = null;
    target.filter_loop_toggle_ancrt = null;
    target.filter_stablize_iv = null;
    target.filter_unloop_root_rl = null;
    target.filter_unloop_gesture = null;
    target.filter_loop_gesture = null;
    target.filter_unloop_slider_root_rl = null;
    target.stack_frame_switch_rl = null;
    target.filter_tag_filter_rl = null;
    target.filter_tag_effect_rl = null;
    target.filter_tag_loop_rl = null;
    target.filter_tag_music_rl = null;
    target.filter_tag_music_iv = null;
    target.filter_music_icon_bottom = null;
    target.title_preview = null;
    target.title_alert_out_time = null;
    target.title_add_text = null;
    target.filter_loop_slider_root_rl = null;
    target.filter_loop_slider_root_rll = null;
    target.filter_tab_like_filter_ll = null;
    target.filter_group_name_rv = null;
    target.player_rl = null;
    // Neither method keeps anything between calls. Calling inject again after reset refills every
    // field from a fresh lookup under whatever source is passed.
    target.video_music_volume_vs = null;
  }
}
