/*
 * Binds the views of a PublishActivity layout to the activity's fields and wires their click and
 * touch events to its handler methods, following ButterKnife's Injector contract. inject walks the
 * layout once, top to bottom. For each id it asks the Finder for the view, checks its type against
 * the field, stores it on the target, and for ids that have handlers attaches a listener that
 * forwards to a method on the same target. reset later sets those same fields back to null in the
 * same order. The injector holds no state of its own; everything it touches lives on the target,
 * so inject must run before any code reads these fields and reset only once that code is finished.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stateless binder parameterised on T, so subclasses of PublishActivity can reuse it. The type
 * bound is what lets inject write T's fields and call its handlers directly, so those members must
 * stay reachable from this package and keep their names and signatures.
 */
public class PublishActivity$$ViewInjector<T extends PublishActivity> implements ButterKnife.Injector<T>
{
  /**
   * The Finder decides how ids are resolved against source, for example an Activity or a root
   * View, so the same code serves different hosts. Every lookup is required: ButterKnife's
   * findRequiredView throws when the id is absent, and the description string (such as field
   * 'back_iv') goes into that error. Steps run strictly in sequence, so a failure midway leaves
   * earlier fields set and earlier listeners attached, while later fields keep whatever values
   * they had.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Typed fields go through castView, which reports a view of the wrong class as a ButterKnife
    // error naming the field rather than as a bare ClassCastException. The outer cast only narrows
    // a result that castView has already checked.
    target.mParentRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.publish_parent_rl,
        "field 'mParentRelativeLayout'"), R.id.publish_parent_rl, "field 'mParentRelativeLayout'");
    target.nav_bar_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.nav_bar_rl, "field 'nav_bar_rl'"),
        R.id.nav_bar_rl, "field 'nav_bar_rl'");
    // When one id backs both a field and a handler, the view is looked up once into the shared
    // local and reused for the cast and the listener. The description names both members, so a
    // missing view points at each of them.
    View view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_btn_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // DebouncingOnClickListener calls doClick only while clicks are enabled. It then disables
    // clicks until a runnable posted on the view re-enables them. In ButterKnife that flag is
    // static, so a click here also swallows a click on any other debounced view on this screen
    // that arrives before that runnable runs.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.back_btn_iv_click(p0);
      }
    });
    // AvenirNextRegularTextView is checked at runtime by castView, so the layout must declare that
    // exact class or a subclass for this id; a plain TextView would fail here even though it looks
    // the same on screen.
    target.title_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.title_anrtv, "field 'title_anrtv'"),
        R.id.title_anrtv, "field 'title_anrtv'");
    // NestedScrollViewSelf is another app-specific type; swapping it for a framework scroll view
    // in the layout makes this castView throw during inject.
    target.nestedscrollview_nsv = (NestedScrollViewSelf) finder.castView((View) finder.findRequiredView(source, R.id.nestedscrollview_nsv,
        "field 'nestedscrollview_nsv'"), R.id.nestedscrollview_nsv, "field 'nestedscrollview_nsv'");
    // Fields typed as plain View skip castView: findRequiredView's result is assigned as it is, so
    // any view class under this id is accepted.
    target.input_text_layout_rl = (View) finder.findRequiredView(source, R.id.input_text_layout_rl, "field 'input_text_layout_rl'");
    target.preview_sdv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.preview_sdv, "field 'preview_sdv'"),
        R.id.preview_sdv, "field 'preview_sdv'");
    target.publish_loading_pb_fl = (View) finder.findRequiredView(source, R.id.publish_loading_pb_fl, "field 'publish_loading_pb_fl'");
    // The text inputs take touch listeners instead of click listeners, so their handlers see every
    // MotionEvent (down, move, up) and no debouncing applies.
    view = (View) finder.findRequiredView(source, R.id.video_label_anret, "field 'video_label_anret' and method 'video_label_anret_touch'");
    target.video_label_anret = (AvenirNextRegularEditText) finder.castView(view, R.id.video_label_anret, "field 'video_label_anret'");
    view.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View p0, MotionEvent p1)
      {
        // The handler's boolean goes straight back to Android. True consumes the event, so the
        // EditText's own touch handling (focus, cursor placement) does not run for it; false lets
        // that default handling continue after the handler.
        return target.video_label_anret_touch(p0, p1);
      }
    });
    target.giphy_retry_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.giphy_retry_iv, "field 'giphy_retry_iv'"),
        R.id.giphy_retry_iv, "field 'giphy_retry_iv'");
    target.player_video_right_bottom_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.player_video_right_bottom_iv,
        "field 'player_video_right_bottom_iv'"), R.id.player_video_right_bottom_iv, "field 'player_video_right_bottom_iv'");
    target.official_tag_hsv = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.official_tag_hsv,
        "field 'official_tag_hsv'"), R.id.official_tag_hsv, "field 'official_tag_hsv'");
    target.official_tag_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.official_tag_ll, "field 'official_tag_ll'"),
        R.id.official_tag_ll, "field 'official_tag_ll'");
    target.official_tag_flow_layout = (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.official_tag_flow_layout,
        "field 'official_tag_flow_layout'"), R.id.official_tag_flow_layout, "field 'official_tag_flow_layout'");
    target.special_promotion_parent_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.special_promotion_parent_ll,
        "field 'special_promotion_parent_ll'"), R.id.special_promotion_parent_ll, "field 'special_promotion_parent_ll'");
    target.location_line_view = (View) finder.findRequiredView(source, R.id.location_line_view, "field 'location_line_view'");
    // location_layout_rl is a plain View field, so the looked-up view is stored without a type
    // check before its debounced click listener is attached; new_album_layout_rl,
    // publish_function_bg, publish_giphy_root_rl and we_chat_comment_layout_rl follow the same
    // pattern.
    view = (View) finder.findRequiredView(source, R.id.location_layout_rl, "field 'location_layout_rl' and method 'location_layout_rl_click'");
    target.location_layout_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.location_layout_rl_click(p0);
      }
    });
    target.location_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.location_label_anrtv,
        "field 'location_label_anrtv'"), R.id.location_label_anrtv, "field 'location_label_anrtv'");
    target.location_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.location_icon_iv,
        "field 'location_icon_iv'"), R.id.location_icon_iv, "field 'location_icon_iv'");
    target.location_label_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.location_label_iv,
        "field 'location_label_iv'"), R.id.location_label_iv, "field 'location_label_iv'");
    target.weibo_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.weibo_icon_iv, "field 'weibo_icon_iv'"),
        R.id.weibo_icon_iv, "field 'weibo_icon_iv'");
    target.twitter_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.twitter_icon_iv,
        "field 'twitter_icon_iv'"), R.id.twitter_icon_iv, "field 'twitter_icon_iv'");
    target.facebook_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.facebook_icon_iv,
        "field 'facebook_icon_iv'"), R.id.facebook_icon_iv, "field 'facebook_icon_iv'");
    target.visiable_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.visiable_icon_iv,
        "field 'visiable_icon_iv'"), R.id.visiable_icon_iv, "field 'visiable_icon_iv'");
    view = (View) finder.findRequiredView(source, R.id.new_album_layout_rl, "field 'new_album_layout_rl' and method 'new_album_layout_rl_click'");
    target.new_album_layout_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.new_album_layout_rl_click(p0);
      }
    });
    target.new_album_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_icon_iv,
        "field 'new_album_icon_iv'"), R.id.new_album_icon_iv, "field 'new_album_icon_iv'");
    target.new_album_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_label_anrtv,
        "field 'new_album_label_anrtv'"), R.id.new_album_label_anrtv, "field 'new_album_label_anrtv'");
    target.new_album_right_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.new_album_right_iv,
        "field 'new_album_right_iv'"), R.id.new_album_right_iv, "field 'new_album_right_iv'");
    // Declared as the ViewGroup supertype, so any ViewGroup subclass under this id passes
    // castView.
    target.choose_album_layout_rl = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_layout_rl,
        "field 'choose_album_layout_rl'"), R.id.choose_album_layout_rl, "field 'choose_album_layout_rl'");
    // The check is against the support-library RecyclerView (android.support.v7.widget), so the
    // layout must use that class for this id, not another RecyclerView implementation.
    target.choose_album_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.choose_album_list,
        "field 'choose_album_list'"), R.id.choose_album_list, "field 'choose_album_list'");
    target.choose_album_layout_empty = (View) finder.findRequiredView(source, R.id.choose_album_layout_empty,
        "field 'choose_album_layout_empty'");
    target.rl_sync = (View) finder.findRequiredView(source, R.id.rl_sync, "field 'rl_sync'");
    target.hsv_sync = (View) finder.findRequiredView(source, R.id.hsv_sync, "field 'hsv_sync'");
    target.hsv_sync_line = (View) finder.findRequiredView(source, R.id.hsv_sync_line, "field 'hsv_sync_line'");
    // The facebook, twitter and weibo rows below all follow one pattern: a single lookup, a
    // RelativeLayout check, then a debounced click that passes the clicked view to a per-row
    // handler.
    view = (View) finder.findRequiredView(source, R.id.facebook_layout_rl, "field 'facebook_layout_rl' and method 'facebook_layout_rl_click'");
    target.facebook_layout_rl = (RelativeLayout) finder.castView(view, R.id.facebook_layout_rl, "field 'facebook_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.facebook_layout_rl_click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.twitter_layout_rl, "field 'twitter_layout_rl' and method 'twitter_layout_rl_click'");
    target.twitter_layout_rl = (RelativeLayout) finder.castView(view, R.id.twitter_layout_rl, "field 'twitter_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.twitter_layout_rl_click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.weibo_layout_rl, "field 'weibo_layout_rl' and method 'weibo_layout_rl_click'");
    target.weibo_layout_rl = (RelativeLayout) finder.castView(view, R.id.weibo_layout_rl, "field 'weibo_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.weibo_layout_rl_click(p0);
      }
    });
    target.weibo_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.weibo_label_anrtv,
        "field 'weibo_label_anrtv'"), R.id.weibo_label_anrtv, "field 'weibo_label_anrtv'");
    target.twitter_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.twitter_label_anrtv,
        "field 'twitter_label_anrtv'"), R.id.twitter_label_anrtv, "field 'twitter_label_anrtv'");
    target.facebook_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.facebook_label_anrtv,
        "field 'facebook_label_anrtv'"), R.id.facebook_label_anrtv, "field 'facebook_label_anrtv'");
    target.visiable_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.visiable_label_anrtv,
        "field 'visiable_label_anrtv'"), R.id.visiable_label_anrtv, "field 'visiable_label_anrtv'");
    target.location_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.location_tv, "field 'location_tv'"),
        R.id.location_tv, "field 'location_tv'");
    // The lat, lng and poi inputs are bound with no listeners here; any input handling they need
    // has to be set up by the activity itself after inject.
    target.lat_label_anret = (AvenirNextRegularEditText) finder.castView((View) finder.findRequiredView(source, R.id.lat_label_anret, "field 'lat_label_anret'"),
        R.id.lat_label_anret, "field 'lat_label_anret'");
    target.lng_label_anret = (AvenirNextRegularEditText) finder.castView((View) finder.findRequiredView(source, R.id.lng_label_anret, "field 'lng_label_anret'"),
        R.id.lng_label_anret, "field 'lng_label_anret'");
    target.poi_label_anret = (AvenirNextRegularEditText) finder.castView((View) finder.findRequiredView(source, R.id.poi_label_anret, "field 'poi_label_anret'"),
        R.id.poi_label_anret, "field 'poi_label_anret'");
    target.confirm_btn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm_btn, "field 'confirm_btn'"),
        R.id.confirm_btn, "field 'confirm_btn'");
    target.hide_btn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.hide_btn, "field 'hide_btn'"),
        R.id.hide_btn, "field 'hide_btn'");
    view = (View) finder.findRequiredView(source, R.id.visiable_layout_rl, "field 'visiable_layout_rl' and method 'visiable_layout_rl_click'");
    target.visiable_layout_rl = (RelativeLayout) finder.castView(view, R.id.visiable_layout_rl, "field 'visiable_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.visiable_layout_rl_click(p0);
      }
    });
    // ptlv_desc and ptlv_title must both be PublishTextLineView instances in the layout, or
    // castView throws during inject.
    target.ptlv_desc = (PublishTextLineView) finder.castView((View) finder.findRequiredView(source, R.id.ptlv_desc, "field 'ptlv_desc'"),
        R.id.ptlv_desc, "field 'ptlv_desc'");
    target.ptlv_title = (PublishTextLineView) finder.castView((View) finder.findRequiredView(source, R.id.ptlv_title, "field 'ptlv_title'"),
        R.id.ptlv_title, "field 'ptlv_title'");
    target.publish_function_bar = (View) finder.findRequiredView(source, R.id.publish_function_bar, "field 'publish_function_bar'");
    target.publish_function_text_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_text_num,
        "field 'publish_function_text_num'"), R.id.publish_function_text_num, "field 'publish_function_text_num'");
    view = (View) finder.findRequiredView(source, R.id.publish_function_finish, "field 'publish_function_finish' and method 'publish_function_finish_click'");
    target.publish_function_finish = (TextView) finder.castView(view, R.id.publish_function_finish, "field 'publish_function_finish'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.publish_function_finish_click(p0);
      }
    });
    // publish_function_one and publish_function_two are bound as plain TextViews with no
    // listeners, unlike publish_function_finish just above.
    target.publish_function_one = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one,
        "field 'publish_function_one'"), R.id.publish_function_one, "field 'publish_function_one'");
    target.publish_function_two = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_two,
        "field 'publish_function_two'"), R.id.publish_function_two, "field 'publish_function_two'");
    // castView checks this id against AvRelativeLayout, so the layout must declare that class for
    // publish_function_ll.
    target.publish_function_ll = (AvRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_ll,
        "field 'publish_function_ll'"), R.id.publish_function_ll, "field 'publish_function_ll'");
    view = (View) finder.findRequiredView(source, R.id.publish_function_bg, "field 'publish_function_bg' and method 'publish_function_bg_click'");
    target.publish_function_bg = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.publish_function_bg_click(p0);
      }
    });
    target.publish_function_one_ll = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_ll,
        "field 'publish_function_one_ll'"), R.id.publish_function_one_ll, "field 'publish_function_one_ll'");
    target.publish_function_two_ll = (View) finder.findRequiredView(source, R.id.publish_function_two_ll, "field 'publish_function_two_ll'");
    // Field and id names differ here: the field publish_function_one_listview is bound from
    // R.id.publish_function_one_lv. Renaming either side means keeping this lookup, the castView
    // id and the description string in step.
    target.publish_function_one_listview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_lv,
        "field 'publish_function_one_listview'"), R.id.publish_function_one_lv, "field 'publish_function_one_listview'");
    // Typed as the framework ProgressBar, so any ProgressBar subclass under this id passes the
    // check.
    target.publish_function_one_loading_cpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.publish_function_one_loading_cpb,
        "field 'publish_function_one_loading_cpb'"), R.id.publish_function_one_loading_cpb, "field 'publish_function_one_loading_cpb'");
    // A second touch-forwarding input with the same contract as video_label_anret: the handler's
    // boolean decides whether the EditText still processes the touch itself.
    view = (View) finder.findRequiredView(source, R.id.video_label_title, "field 'video_label_title' and method 'video_label_title_touch'");
    target.video_label_title = (AvenirNextRegularEditText) finder.castView(view, R.id.video_label_title, "field 'video_label_title'");
    view.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View p0, MotionEvent p1)
      {
        return target.video_label_title_touch(p0, p1);
      }
    });
    target.user_following_plistview = (PageFooterListView) finder.castView((View) finder.findRequiredView(source, R.id.user_following_plistview,
        "field 'user_following_plistview'"), R.id.user_following_plistview, "field 'user_following_plistview'");
    target.loading_cpb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'"),
        R.id.loading_cpb, "field 'loading_cpb'");
    // HorizontalProgressBar is an app widget, so the layout must declare it for this id.
    target.publish_progress_hpb = (HorizontalProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.publish_progress_hpb,
        "field 'publish_progress_hpb'"), R.id.publish_progress_hpb, "field 'publish_progress_hpb'");
    view = (View) finder.findRequiredView(source, R.id.publish_btn_anbtv, "field 'publish_btn_anbtv' and method 'publish_btn_anbtv_click'");
    target.publish_btn_anbtv = (AvenirNextRegularTextView) finder.castView(view, R.id.publish_btn_anbtv, "field 'publish_btn_anbtv'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.publish_btn_anbtv_click(p0);
      }
    });
    target.draft_btn_rl = (View) finder.findRequiredView(source, R.id.draft_btn_rl, "field 'draft_btn_rl'");
    target.draft_line_view = (View) finder.findRequiredView(source, R.id.draft_line_view, "field 'draft_line_view'");
    // The click handler sits on draft_btn_iv itself; draft_btn_rl and draft_line_view above are
    // bound with no listeners.
    view = (View) finder.findRequiredView(source, R.id.draft_btn_iv, "field 'draft_btn_iv' and method 'draft_btn_iv_click'");
    target.draft_btn_iv = (ImageView) finder.castView(view, R.id.draft_btn_iv, "field 'draft_btn_iv'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.draft_btn_iv_click(p0);
      }
    });
    // Stored as a plain View, so callers need their own cast to reach anything beyond View
    // methods.
    target.draft_save_loading_otpb = (View) finder.findRequiredView(source, R.id.draft_save_loading_otpb, "field 'draft_save_loading_otpb'");
    target.line_below_album_chooser = (View) finder.findRequiredView(source, R.id.line_below_album_chooser, "field 'line_below_album_chooser'");
    view = (View) finder.findRequiredView(source, R.id.publish_giphy_root_rl, "field 'publish_giphy_root_rl' and method 'publish_giphy_root_rl_click'");
    target.publish_giphy_root_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        // Unlike the other handlers, publish_giphy_root_rl_click takes no arguments, so the
        // clicked view p0 is dropped. Changing that method to accept a View means changing this
        // call as well.
        target.publish_giphy_root_rl_click();
      }
    });
    target.alphe_black_view = (View) finder.findRequiredView(source, R.id.alphe_black_view, "field 'alphe_black_view'");
    target.publish_giphy_progress_cpb = (CircleProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.publish_giphy_progress_cpb,
        "field 'publish_giphy_progress_cpb'"), R.id.publish_giphy_progress_cpb, "field 'publish_giphy_progress_cpb'");
    target.publish_giphy_downloading_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.publish_giphy_downloading_anrtv,
        "field 'publish_giphy_downloading_anrtv'"), R.id.publish_giphy_downloading_anrtv, "field 'publish_giphy_downloading_anrtv'");
    target.bottom_empty_view = (View) finder.findRequiredView(source, R.id.bottom_empty_view, "field 'bottom_empty_view'");
    // The twitter, weibo and we_chat progress bars all share the OneTakeProgressBar type; castView
    // fails if the layout uses another class for any of them.
    target.twitter_progress_cpb = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.twitter_progress_cpb,
        "field 'twitter_progress_cpb'"), R.id.twitter_progress_cpb, "field 'twitter_progress_cpb'");
    target.weibo_progress_cpb = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.weibo_progress_cpb,
        "field 'weibo_progress_cpb'"), R.id.weibo_progress_cpb, "field 'weibo_progress_cpb'");
    view = (View) finder.findRequiredView(source, R.id.we_chat_comment_layout_rl, "field 'we_chat_comment_layout_rl' and method 'we_chat_rl_click'");
    target.we_chat_comment_layout_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.we_chat_rl_click(p0);
      }
    });
    target.we_chat_comment_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_iv,
        "field 'we_chat_comment_iv'"), R.id.we_chat_comment_iv, "field 'we_chat_comment_iv'");
    target.we_chat_comment_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_label_anrtv,
        "field 'we_chat_comment_label_anrtv'"), R.id.we_chat_comment_label_anrtv, "field 'we_chat_comment_label_anrtv'");
    target.we_chat_comment_progress_cpb = (OneTakeProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.we_chat_comment_progress_cpb,
        "field 'we_chat_comment_progress_cpb'"), R.id.we_chat_comment_progress_cpb, "field 'we_chat_comment_progress_cpb'");
    // The instagram row repeats the share-row pattern: RelativeLayout check, then a debounced
    // click forwarded to instagram_layout_rl_click with the clicked view.
    view = (View) finder.findRequiredView(source, R.id.instagram_layout_rl, "field 'instagram_layout_rl' and method 'instagram_layout_rl_click'");
    target.instagram_layout_rl = (RelativeLayout) finder.castView(view, R.id.instagram_layout_rl, "field 'instagram_layout_rl'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.instagram_layout_rl_click(p0);
      }
    });
    target.instagram_icon_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.instagram_icon_iv,
        "field 'instagram_icon_iv'"), R.id.instagram_icon_iv, "field 'instagram_icon_iv'");
    target.instagram_label_anrtv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.instagram_label_anrtv,
        "field 'instagram_label_anrtv'"), R.id.instagram_label_anrtv, "field 'instagram_label_anrtv'");
    // pause_resume_button is a FrameLayout bound with no listener, and play_iv and pause_iv below
    // have none either; only fl_long_video_container in this group takes clicks here.
    target.pause_resume_button = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.pause_resume_button,
        "field 'pause_resume_button'"), R.id.pause_resume_button, "field 'pause_resume_button'");
    target.play_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_iv, "field 'play_iv'"),
        R.id.play_iv, "field 'play_iv'");
    target.pause_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pause_iv, "field 'pause_iv'"),
        R.id.pause_iv, "field 'pause_iv'");
    target.longvideo_progress_anbtr = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.longvideo_progress_anbtr,
        "field 'longvideo_progress_anbtr'"), R.id.longvideo_progress_anbtr, "field 'longvideo_progress_anbtr'");
    target.fl_video_area = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_video_area, "field 'fl_video_area'"),
        R.id.fl_video_area, "field 'fl_video_area'");
    view = (View) finder.findRequiredView(source, R.id.fl_long_video_container, "field 'fl_long_video_container' and method 'fl_long_video_container_click'");
    target.fl_long_video_container = (FrameLayout) finder.castView(view, R.id.fl_long_video_container, "field 'fl_long_video_container'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.fl_long_video_container_click(p0);
      }
    });
    // SimpleDraweeView is Fresco's image view, so only that class or a subclass passes castView
    // for this id.
    target.video_preview_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.video_preview_sdv, "field 'video_preview_sdv'"),
        R.id.video_preview_sdv, "field 'video_preview_sdv'");
    // One view with two handlers: a single debounced listener calls ll_cover_click and then
    // viewClick with the same view, in that order. Anything viewClick reads that ll_cover_click
    // changes is therefore already updated, and an exception thrown by the first call skips the
    // second.
    view = (View) finder.findRequiredView(source, R.id.ll_cover, "field 'll_cover', method 'll_cover_click', and method 'viewClick'");
    target.ll_cover = (LinearLayout) finder.castView(view, R.id.ll_cover, "field 'll_cover'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.ll_cover_click(p0);
        target.viewClick(p0);
      }
    });
    target.video_label_anret_parent_rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_label_anret_parent_rl,
        "field 'video_label_anret_parent_rl'"), R.id.video_label_anret_parent_rl, "field 'video_label_anret_parent_rl'");
    // These five are plain View fields with no listeners, so inject only stores them.
    target.desc_option = (View) finder.findRequiredView(source, R.id.desc_option, "field 'desc_option'");
    target.title_option = (View) finder.findRequiredView(source, R.id.title_option, "field 'title_option'");
    target.iv_play_button = (View) finder.findRequiredView(source, R.id.iv_play_button, "field 'iv_play_button'");
    target.video_progress_pb = (View) finder.findRequiredView(source, R.id.video_progress_pb, "field 'video_progress_pb'");
    target.video_top_bar = (View) finder.findRequiredView(source, R.id.video_top_bar, "field 'video_top_bar'");
    // video_back routes to back_btn_video_click, a different handler from back_iv's
    // back_btn_iv_click, so the two back controls are wired separately.
    view = (View) finder.findRequiredView(source, R.id.video_back, "field 'video_back' and method 'back_btn_video_click'");
    target.video_back = (ImageView) finder.castView(view, R.id.video_back, "field 'video_back'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.back_btn_video_click(p0);
      }
    });
    target.save_video_success_ll = (View) finder.findRequiredView(source, R.id.save_video_success_ll, "field 'save_video_success_ll'");
    target.save_video_success_tv = (AvenirNextRegularTextView) finder.castView((View) finder.findRequiredView(source, R.id.save_video_success_tv,
        "field 'save_video_success_tv'"), R.id.save_video_success_tv, "field 'save_video_success_tv'");
    target.flow_label_rl = (View) finder.findRequiredView(source, R.id.flow_label_rl, "field 'flow_label_rl'");
    // Eleven buttons, select_btn_0 through select_btn_10, are collected into select_btns in that
    // order, so index i holds the view with id select_btn_i. They use a plain Java cast instead of
    // castView, so a non-Button under one of these ids fails with a ClassCastException that does
    // not name the field. All lookups run as arguments before arrayOf is called, so a missing id
    // throws before the array exists.
    target.select_btns = ButterKnife.Finder.arrayOf(new Button[]{(Button) finder.findRequiredView(source, R.id.select_btn_0, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_1, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_2, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_3, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_4, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_5, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_6, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_7, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_8, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_9, "field 'select_btns'"), (Button) finder.findRequiredView(source, R.id.select_btn_10, "field 'select_btns'")});
  }

  /**
   * Reverses inject's assignments by nulling the same fields in the same order, so the target
   * stops holding references to the views. Only fields change: the listeners that inject attached
   * stay on the views, and nothing here detaches them.
   */
  @Override public void reset(T target)
  {
    target.mParentRelativeLayout = null;
    target.nav_bar_rl = null;
    target.back_iv = null;
    target.title_anrtv = null;
    target.nestedscrollview_nsv = null;
    target.input_text_layout_rl = null;
    target.preview_sdv = null;
    target.publish_loading_pb_fl = null;
    target.video_label_anret = null;
    target.giphy_retry_iv = null;
    target.player_video_right_bottom_iv = null;
    target.official_tag_hsv = null;
    target.official_tag_ll = null;
    target.official_tag_flow_layout = null;
    target.special_promotion_parent_ll = null;
    target.location_line_view = null;
    target.location_layout_rl = null;
    target.location_label_anrtv = null;
    target.location_icon_iv = null;
    target.location_label_iv = null;
    target.weibo_icon_iv = null;
    target.twitter_icon_iv = null;
    target.facebook_icon_iv = null;
    target.visiable_icon_iv = null;
    target.new_album_layout_rl = null;
    target.new_album_icon_iv = null;
    target.new_album_label_anrtv = null;
    target.new_album_right_iv = null;
    target.choose_album_layout_rl = null;
    target.choose_album_list = null;
    target.choose_album_layout_empty = null;
    target.rl_sync = null;
    target.hsv_sync = null;
    target.hsv_sync_line = null;
    target.facebook_layout_rl = null;
    target.twitter_layout_rl = null;
    target.weibo_layout_rl = null;
    target.weibo_label_anrtv = null;
    target.twitter_label_anrtv = null;
    target.facebook_label_anrtv = null;
    target.visiable_label_anrtv = null;
    target.location_tv = null;
    target.lat_label_anret = null;
    target.lng_label_anret = null;
    target.poi_label_anret = null;
    target.confirm_btn = null;
    target.hide_btn = null;
    target.visiable_layout_rl = null;
    target.ptlv_desc = null;
    target.ptlv_title = null;
    target.publish_function_bar = null;
    target.publish_function_text_num = null;
    target.publish_function_finish = null;
    target.publish_function_one = null;
    target.publish_function_two = null;
    target.publish_function_ll = null;
    target.publish_function_bg = null;
    target.publish_function_one_ll = null;
    target.publish_function_two_ll = null;
    target.publish_function_one_listview = null;
    target.publish_function_one_loading_cpb = null;
    target.video_label_title = null;
    target.user_following_plistview = null;
    target.loading_cpb = null;
    target.publish_progress_hpb = null;
    target.publish_btn_anbtv = null;
    target.draft_btn_rl = null;
    target.draft_line_view = null;
    target.draft_btn_iv = null;
    target.draft_save_loading_otpb = null;
    target.line_below_album_chooser = null;
    target.publish_giphy_root_rl = null;
    target.alphe_black_view = null;
    target.publish_giphy_progress_cpb = null;
    target.publish_giphy_downloading_anrtv = null;
    target.bottom_empty_view = null;
    target.twitter_progress_cpb = null;
    target.weibo_progress_cpb = null;
    target.we_chat_comment_layout_rl = null;
    target.we_chat_comment_iv = null;
    target.we_chat_comment_label_anrtv = null;
    target.we_chat_comment_progress_cpb = null;
    target.instagram_layout_rl = null;
    target.instagram_icon_iv = null;
    target.instagram_label_anrtv = null;
    target.pause_resume_button = null;
    target.play_iv = null;
    target.pause_iv = null;
    target.longvideo_progress_anbtr = null;
    target.fl_video_area = null;
    target.fl_long_video_container = null;
    target.video_preview_sdv = null;
    target.ll_cover = null;
    target.video_label_anret_parent_rl = null;
    target.desc_option = null;
    target.title_option = null;
    target.iv_play_button = null;
    target.video_progress_pb = null;
    target.video_top_bar = null;
    target.video_back = null;
    target.save_video_success_ll = null;
    target.save_video_success_tv = null;
    target.flow_label_rl = null;
    // The array reference is cleared as a whole; the Button objects it held are not changed.
    target.select_btns = null;
  }
}
