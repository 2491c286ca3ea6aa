/*
 * Binds the nine views of a UserCardAdapter.CardViewHolder by resource ID when the holder's
 * constructor calls ButterKnife.inject. findRequiredView fails at once if an ID is absent from the
 * view being bound, and castView checks each typed field against its view's class. reset undoes
 * every binding.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class UserCardAdapter$CardViewHolder$$ViewInjector<T extends UserCardAdapter.CardViewHolder>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // user_card_ll and the two divider lines are kept as plain Views without a cast; the
        // adapter only sets their visibility, margins or minimum height.
        target.user_card_ll = (View)finder.findRequiredView(source, R.id.user_card_ll, "field 'user_card_ll'");
        target.top_lightgray_line = (View)finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
        target.bottom_lightgray_line = (View)finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
        target.header_avatar_sdv = (AvatarFrameView)finder.castView((View)finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"), R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        target.user_sync_logo = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_sync_logo, "field 'user_sync_logo'"), R.id.user_sync_logo, "field 'user_sync_logo'");
        // The field header_screen_name_rtv takes the view with ID header_screen_name_amtv; because
        // the field name and the ID differ, a rename must change this line and the holder's
        // annotation together.
        target.header_screen_name_rtv = (AvenirNextRegularTextView)finder.castView((View)finder.findRequiredView(source, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'"), R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
        target.worth_collect_rl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.worth_collect_rl, "field 'worth_collect_rl'"), R.id.worth_collect_rl, "field 'worth_collect_rl'");
        target.loading_pb = (ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.worth_collect_subscribe_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'"), R.id.worth_collect_subscribe_tv, "field 'worth_collect_subscribe_tv'");
    }

    /**
     * Sets all nine fields back to null so the holder drops every view reference that inject gave
     * it.
     */
    @Override
    public void reset(T target)
    {
        target.user_card_ll = null;
        target.top_lightgray_line = null;
        target.bottom_lightgray_line = null;
        target.header_avatar_sdv = null;
        target.user_sync_logo = null;
        target.header_screen_name_rtv = null;
        target.worth_collect_rl = null;
        target.loading_pb = null;
        target.worth_collect_subscribe_tv = null;
    }
}
