/*
 * Binds HomeTabActivity's view fields and click handlers to a view tree. inject looks up each ID
 * in source through the ButterKnife Finder and writes the result straight into the activity's
 * fields, and reset sets those fields back to null. Lookups run in one pass from top to bottom,
 * and a required lookup that finds no view stops inject with an error, so fields earlier in the
 * pass are already set when that happens. The four tab containers are looked up twice: once to
 * attach click handlers and once to build the tab_layout_rls array.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;

/**
 * T is bounded by HomeTabActivity so one injector serves the activity and any subclass. Because
 * this class is in the activity's package, it can assign the fields that have no access modifier.
 */
public class HomeTabActivity$$ViewInjector<T extends HomeTabActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object searched for views and target is the object whose fields are filled; the
   * finder decides how source is searched. Nothing checks whether inject has already run, so a
   * second call overwrites every field and replaces every click listener set here.
   */
  @Override
  public void inject(Finder finder, final T target, Object source) {
    // Holds a view that needs both a field and a click listener, so one lookup serves both uses;
    // it is reassigned for each such view.
    View view;
    // Fields declared as plain View take the lookup result as is; only fields of a narrower type
    // go through castView.
    target.home_tab_root_layout_rl = finder.findRequiredView(source, R.id.home_tab_root_layout_rl, "field 'home_tab_root_layout_rl'");
    // findRequiredView fails first if the ID is absent; castView then converts the found view to
    // the field's declared type and names the field in its error if the view is of another class.
    target.tab_capture_iv = finder.castView((View) finder.findRequiredView(source, R.id.tab_capture_iv, "field 'tab_capture_iv'"), R.id.tab_capture_iv, "field 'tab_capture_iv'");
    target.notification_root_layout_rl = finder.findRequiredView(source, R.id.notification_root_layout_rl, "field 'notification_root_layout_rl'");
    target.notification_layout_ll = finder.findRequiredView(source, R.id.notification_layout_ll, "field 'notification_layout_ll'");
    target.notification_like_rl = finder.findRequiredView(source, R.id.notification_like_rl, "field 'notification_like_rl'");
    target.notification_like_iv = finder.castView((View) finder.findRequiredView(source, R.id.notification_like_iv, "field 'notification_like_iv'"), R.id.notification_like_iv, "field 'notification_like_iv'");
    target.notification_like_ambtn = finder.castView((View) finder.findRequiredView(source, R.id.notification_like_ambtn, "field 'notification_like_ambtn'"), R.id.notification_like_ambtn, "field 'notification_like_ambtn'");
    target.notification_comment_rl = finder.findRequiredView(source, R.id.notification_comment_rl, "field 'notification_comment_rl'");
    target.notification_comment_iv = finder.castView((View) finder.findRequiredView(source, R.id.notification_comment_iv, "field 'notification_comment_iv'"), R.id.notification_comment_iv, "field 'notification_comment_iv'");
    target.notification_comment_ambtn = finder.castView((View) finder.findRequiredView(source, R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'"), R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'");
    target.notification_fork_rl = finder.findRequiredView(source, R.id.notification_fork_rl, "field 'notification_fork_rl'");
    target.notification_fork_iv = finder.castView((View) finder.findRequiredView(source, R.id.notification_fork_iv, "field 'notification_fork_iv'"), R.id.notification_fork_iv, "field 'notification_fork_iv'");
    target.notification_fork_ambtn = finder.castView((View) finder.findRequiredView(source, R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'"), R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'");
    target.notification_mention_rl = finder.findRequiredView(source, R.id.notification_mention_rl, "field 'notification_mention_rl'");
    target.notification_mention_iv = finder.castView((View) finder.findRequiredView(source, R.id.notification_mention_iv, "field 'notification_mention_iv'"), R.id.notification_mention_iv, "field 'notification_mention_iv'");
    target.notification_mention_ambtn = finder.castView((View) finder.findRequiredView(source, R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'"), R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'");
    target.notification_follow_rl = finder.findRequiredView(source, R.id.notification_follow_rl, "field 'notification_follow_rl'");
    target.notification_follow_iv = finder.castView((View) finder.findRequiredView(source, R.id.notification_follow_iv, "field 'notification_follow_iv'"), R.id.notification_follow_iv, "field 'notification_follow_iv'");
    target.notification_follow_ambtn = finder.castView((View) finder.findRequiredView(source, R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'"), R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'");
    target.notification_triangleimage = finder.castView((View) finder.findRequiredView(source, R.id.notification_triangleimage, "field 'notification_triangleimage'"), R.id.notification_triangleimage, "field 'notification_triangleimage'");
    target.album_select_bar_root_rl = finder.castView((View) finder.findRequiredView(source, R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'"), R.id.album_select_bar_root_rl, "field 'album_select_bar_root_rl'");
    // The description names both the field and the click method, so a missing view is reported
    // against both users of this ID.
    view = finder.findRequiredView(source, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv' and method 'album_select_bar_close_iv_click'");
    target.album_select_bar_close_iv = finder.castView(view, R.id.album_select_bar_close_iv, "field 'album_select_bar_close_iv'");
    // DebouncingOnClickListener drops a click that arrives before the reset after the previous
    // click has run on the main thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is final so the anonymous listener can call back into the activity, passing along
        // the clicked view.
        target.album_select_bar_close_iv_click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.album_select_bar_add_rl, "field 'album_select_bar_add_rl' and method 'album_select_bar_add_rl_click'");
    // album_select_bar_add_rl is declared as View, so the found view is stored without a cast.
    target.album_select_bar_add_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.album_select_bar_add_rl_click(v);
      }
    });
    target.album_select_bar_add_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'"), R.id.album_select_bar_add_icon_iv, "field 'album_select_bar_add_icon_iv'");
    target.album_select_bar_add_progress = finder.findRequiredView(source, R.id.album_select_bar_add_progress, "field 'album_select_bar_add_progress'");
    target.album_select_bar_save_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'"), R.id.album_select_bar_save_anrtv, "field 'album_select_bar_save_anrtv'");
    view = finder.findRequiredView(source, R.id.album_select_bar_save_rl, "field 'album_select_bar_save_rl' and method 'album_select_bar_save_rl_click'");
    target.album_select_bar_save_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.album_select_bar_save_rl_click(v);
      }
    });
    target.album_select_bar_save_icon_iv = finder.castView((View) finder.findRequiredView(source, R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'"), R.id.album_select_bar_save_icon_iv, "field 'album_select_bar_save_icon_iv'");
    target.album_select_bar_save_progress = finder.findRequiredView(source, R.id.album_select_bar_save_progress, "field 'album_select_bar_save_progress'");
    target.app_message_ll = finder.castView((View) finder.findRequiredView(source, R.id.app_message_ll, "field 'app_message_ll'"), R.id.app_message_ll, "field 'app_message_ll'");
    target.app_message_anrtv = finder.castView((View) finder.findRequiredView(source, R.id.app_message_anrtv, "field 'app_message_anrtv'"), R.id.app_message_anrtv, "field 'app_message_anrtv'");
    target.alert_discover_tv = finder.castView((View) finder.findRequiredView(source, R.id.alert_discover_tv, "field 'alert_discover_tv'"), R.id.alert_discover_tv, "field 'alert_discover_tv'");
    view = finder.findRequiredView(source, R.id.tab_capture_layout_rl, "field 'tab_capture_layout_rl' and method 'tab_capture_layout_rl_click'");
    target.tab_capture_layout_rl = finder.castView(view, R.id.tab_capture_layout_rl, "field 'tab_capture_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tab_capture_layout_rl_click(v);
      }
    });
    target.tab_capture_select_iv = finder.castView((View) finder.findRequiredView(source, R.id.tab_capture_select_iv, "field 'tab_capture_select_iv'"), R.id.tab_capture_select_iv, "field 'tab_capture_select_iv'");
    target.tab_capture_tv = finder.castView((View) finder.findRequiredView(source, R.id.tab_capture_tv, "field 'tab_capture_tv'"), R.id.tab_capture_tv, "field 'tab_capture_tv'");
    target.first_into_app_rl = finder.castView((View) finder.findRequiredView(source, R.id.first_into_app_rl, "field 'first_into_app_rl'"), R.id.first_into_app_rl, "field 'first_into_app_rl'");
    target.first_tv_rl = finder.castView((View) finder.findRequiredView(source, R.id.first_tv_rl, "field 'first_tv_rl'"), R.id.first_tv_rl, "field 'first_tv_rl'");
    target.first_close_iv = finder.castView((View) finder.findRequiredView(source, R.id.first_close_iv, "field 'first_close_iv'"), R.id.first_close_iv, "field 'first_close_iv'");
    target.first_title_tv = finder.castView((View) finder.findRequiredView(source, R.id.first_title_tv, "field 'first_title_tv'"), R.id.first_title_tv, "field 'first_title_tv'");
    target.alert_discover_rl = finder.castView((View) finder.findRequiredView(source, R.id.alert_discover_rl, "field 'alert_discover_rl'"), R.id.alert_discover_rl, "field 'alert_discover_rl'");
    // The four tab containers get click handlers but no single-view field, so the description
    // names only the method; they reach fields through the tab_layout_rls array below.
    view = finder.findRequiredView(source, R.id.tab_following_layout_rl, "method 'tab_following_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tab_following_layout_rl_click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_explore_layout_rl, "method 'tab_explore_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tab_explore_layout_rl_click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_notification_layout_rl, "method 'tab_notification_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tab_notification_layout_rl_click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_me_layout_rl, "method 'tab_me_layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tab_me_layout_rl_click(v);
      }
    });
    // Finder.arrayOf keeps argument order: index 0 is following, 1 explore, 2 notification and 3
    // me. selectTab and resetTabIcons index the arrays by this order and expect each array to have
    // length 4.
    target.tab_layout_rls = Finder.arrayOf((RelativeLayout) finder.findRequiredView(source, R.id.tab_following_layout_rl, "field 'tab_layout_rls'"), (RelativeLayout) finder.findRequiredView(source, R.id.tab_explore_layout_rl, "field 'tab_layout_rls'"), (RelativeLayout) finder.findRequiredView(source, R.id.tab_notification_layout_rl, "field 'tab_layout_rls'"), (RelativeLayout) finder.findRequiredView(source, R.id.tab_me_layout_rl, "field 'tab_layout_rls'"));
    // The icon and text arrays repeat the tab order, so tab_icon_ivs[i] and tab_text_tvs[i] belong
    // to the tab at tab_layout_rls[i].
    target.tab_icon_ivs = Finder.arrayOf((ImageView) finder.findRequiredView(source, R.id.tab_following_iv, "field 'tab_icon_ivs'"), (ImageView) finder.findRequiredView(source, R.id.tab_explore_iv, "field 'tab_icon_ivs'"), (ImageView) finder.findRequiredView(source, R.id.tab_notification_iv, "field 'tab_icon_ivs'"), (ImageView) finder.findRequiredView(source, R.id.tab_me_iv, "field 'tab_icon_ivs'"));
    target.tab_text_tvs = Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.tab_following_tv, "field 'tab_text_tvs'"), (TextView) finder.findRequiredView(source, R.id.tab_explore_tv, "field 'tab_text_tvs'"), (TextView) finder.findRequiredView(source, R.id.tab_notification_tv, "field 'tab_text_tvs'"), (TextView) finder.findRequiredView(source, R.id.tab_me_tv, "field 'tab_text_tvs'"));
  }

  /**
   * Only the field references are cleared. Click and touch listeners already set on the views stay
   * attached, and the views themselves are not changed.
   */
  @Override public void reset(T target) {
    target.home_tab_root_layout_rl = null;
    target.tab_capture_iv = null;
    target.notification_root_layout_rl = null;
    target.notification_layout_ll = null;
    target.notification_like_rl = null;
    target.notification_like_iv = null;
    target.notification_like_ambtn = null;
    target.notification_comment_rl = null;
    target.notification_comment_iv = null;
    target.notification_comment_ambtn = null;
    target.notification_fork_rl = null;
    target.notification_fork_iv = null;
    target.notification_fork_ambtn = null;
    target.notification_mention_rl = null;
    target.notification_mention_iv = null;
    target.notification_mention_ambtn = null;
    target.notification_follow_rl = null;
    target.notification_follow_iv = null;
    target.notification_follow_ambtn = null;
    target.notification_triangleimage = null;
    target.album_select_bar_root_rl = null;
    target.album_select_bar_close_iv = null;
    target.album_select_bar_add_rl = null;
    target.album_select_bar_add_icon_iv = null;
    target.album_select_bar_add_progress = null;
    target.album_select_bar_save_anrtv = null;
    target.album_select_bar_save_rl = null;
    target.album_select_bar_save_icon_iv = null;
    target.album_select_bar_save_progress = null;
    target.app_message_ll = null;
    target.app_message_anrtv = null;
    target.alert_discover_tv = null;
    target.tab_capture_layout_rl = null;
    target.tab_capture_select_iv = null;
    target.tab_capture_tv = null;
    target.first_into_app_rl = null;
    target.first_tv_rl = null;
    target.first_close_iv = null;
    target.first_title_tv = null;
    target.alert_discover_rl = null;
    // Each tab array is dropped as a whole array, not element by element.
    target.tab_layout_rls = null;
    target.tab_icon_ivs = null;
    target.tab_text_tvs = null;
  }
}
