/*
 * Fills list rows for UserItemEntity items from layout_user_card, reusing a CardViewHolder kept in
 * each row's tag. Each bind loads the avatar by the entity's unique key and shows its path as the
 * name. It also shows the divider lines by row position and, unless mode is MentionUser, decides
 * whether the worth_collect_rl box appears. Clicks on the row, name or avatar go to onUserClicked,
 * whose action also depends on mode. readOnly turns off those clicks and hides the box.
 */
package com.lanredor.academy.onetake.ui.adapter.tab.me;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.enums.UserSourceType;
import com.lanredor.academy.onetake.enums.VisibilityState;
import com.lanredor.academy.onetake.event.StateEntityEvent;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.fresco.view.AvatarFrameView;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.adapter.BaseListAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.message.AppMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCardAdapter extends BaseListAdapter<UserItemEntity> {
    /**
     * Set once in the constructor. MentionUser and SearchUser each choose a click action, and
     * MentionUser also skips the worth_collect_rl box; any other value gets the box logic but a
     * click that does nothing.
     */
    private UserSourceType mode;
    private int minHeight = 0;
    private boolean showSyncLogo;

    private boolean readOnly = false;

    /**
     * The flag is read only in getView, so a change shows on the next bind; nothing here asks the
     * list to redraw.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public UserCardAdapter(Context context, List<UserItemEntity> list, UserSourceType mMode) {
        super(context, list);
        this.mode = mMode;
    }

    public class CardViewHolder {
        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;

        @InjectView(R.id.bottom_lightgray_line)
        View bottom_lightgray_line;

        @InjectView(R.id.header_avatar_sdv)
        AvatarFrameView header_avatar_sdv;

        @InjectView(R.id.user_sync_logo)
        ImageView user_sync_logo;

        @InjectView(R.id.header_screen_name_amtv)
        AvenirNextRegularTextView header_screen_name_rtv;

        @InjectView(R.id.worth_collect_rl)
        RelativeLayout worth_collect_rl;

        @InjectView(R.id.loading_pb)
        ProgressBar loading_pb;

        @InjectView(R.id.worth_collect_subscribe_tv)
        TextView worth_collect_subscribe_tv;

        @InjectView(R.id.user_card_ll)
        View user_card_ll;

        public CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Centres the spinner horizontally under the worth_collect_subscribe_tv text by setting
         * its left margin. The work is posted so that it reads the widths later on the UI thread,
         * once layout has had a chance to measure them. For example, a 120 px text and a 40 px bar
         * give 60 - 20 = 40 px. Integer halving drops odd pixels.
         */
        private void alignLoadingBar() {
            loading_pb.post(new Runnable() {
                @Override
                public void run() {
                    int subTvWidth = worth_collect_subscribe_tv.getMeasuredWidth();
                    int pbWidth = loading_pb.getMeasuredWidth();
                    int leftMargin = subTvWidth / 2 - pbWidth / 2;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loading_pb.getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    loading_pb.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder cardViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card, parent, false);
            cardViewHolder = new CardViewHolder(convertView);
            if (minHeight > 0) {
                cardViewHolder.user_card_ll.setMinimumHeight(minHeight);
            }
            cardViewHolder.header_screen_name_rtv.setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            //点击背景
            convertView.setBackgroundResource(R.drawable.listview_selecter);
            // Placeholder tag only; each bind below replaces it with the user's unique key or an
            // empty string.
            cardViewHolder.header_avatar_sdv.setTag("header_avatar_sdv");

            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) cardViewHolder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) cardViewHolder.bottom_lightgray_line.getLayoutParams();
        // The first row hides its top line; every later row shows it, indented by the default bar
        // height.
        if (position == 0) {
            cardViewHolder.top_lightgray_line.setVisibility(View.GONE);
            topParams.setMargins(0, 0, 0, 0);
        } else {
            cardViewHolder.top_lightgray_line.setVisibility(View.VISIBLE);
            topParams.setMargins(ScreenUtil.getDefaultBarHeight(), 0, 0, 0);
        }
        // Only the last row shows its bottom line, so between two rows only the lower row's top
        // line is drawn.
        if (position == getCount() - 1) {
            cardViewHolder.bottom_lightgray_line.setVisibility(View.VISIBLE);
            bottomParams.setMargins(ScreenUtil.getDefaultBarHeight(), 0, 0, 0);
        } else {
            cardViewHolder.bottom_lightgray_line.setVisibility(View.GONE);
            bottomParams.setMargins(ScreenUtil.getDefaultBarHeight(), 0, 0, 0);
        }

        final UserItemEntity userItemEntity = getDataList().get(position);
        // Built on each bind so the lambda captures this position's entity rather than the one a
        // recycled row last showed.
        View.OnClickListener onClickListener = v -> onUserClicked(userItemEntity, v);
        // An empty key loads the avatar with a null key and tags it with "", so the avatar tag
        // tracks the key used for this bind.
        if (!TextUtils.isEmpty(userItemEntity.getUniqueKey())) {
            cardViewHolder.header_avatar_sdv.loadAvatar(userItemEntity.getUniqueKey(), userItemEntity.getPriority(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            cardViewHolder.header_avatar_sdv.setTag(userItemEntity.getUniqueKey());
        } else {
            cardViewHolder.header_avatar_sdv.loadAvatar(null, userItemEntity.getPriority(), getContext().getResources().getDimension(R.dimen.user_head_avater_small));
            cardViewHolder.header_avatar_sdv.setTag("");
        }
        // The path is the user's screen name, the text a mention inserts.
        cardViewHolder.header_screen_name_rtv.setText(userItemEntity.getPath());
        // In read-only mode no listener is attached here, so a row that was never bound outside
        // read-only mode has no click listeners.
        if (!readOnly) {
            cardViewHolder.header_screen_name_rtv.setOnClickListener(onClickListener);
            cardViewHolder.header_avatar_sdv.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
        }

        // Runs on every bind and re-applies the spinner's left margin after measuring.
        cardViewHolder.alignLoadingBar();

        // Mention pickers never show the box and skip the rest of this block, including the sync
        // logo.
        if (mode == UserSourceType.MentionUser) {
            cardViewHolder.worth_collect_rl.setVisibility(View.GONE);
        } else {
            // The box shows only for users other than the signed-in screen name and only when not
            // read-only; for example, the user's own row hides it.
            if (!userItemEntity.getPath().equals(UserInfo.getScreenName()) && !readOnly) {
                cardViewHolder.worth_collect_rl.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.worth_collect_rl.setVisibility(View.GONE);
            }

            // updateWorthCollectViews may hide the box again, either when isVisible() is true or
            // when nobody is logged in.
            if (cardViewHolder.worth_collect_rl.getVisibility() == View.VISIBLE) {
                updateWorthCollectViews(cardViewHolder.worth_collect_rl, cardViewHolder.loading_pb, cardViewHolder.worth_collect_subscribe_tv, userItemEntity.isVisible());
            }

            // Alpha change on touch as press feedback, set again on every bind.
            cardViewHolder.worth_collect_rl.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
            final CardViewHolder finalCardViewHolder = cardViewHolder;
            // When logged out, a tap only shows the login alert; when logged in, it swaps the text
            // for the spinner. The cast needs the adapter's context to be an Activity, as in
            // onUserClicked.
            cardViewHolder.worth_collect_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!OneTakeApp.isLoggedIn()) {
                        AppMessage.make((Activity) getContext(), getContext().getResources().getString(R.string.ALERT_LOGIN_PLEASE)).show();
                    } else {
                        finalCardViewHolder.worth_collect_subscribe_tv.setVisibility(View.GONE);
                        finalCardViewHolder.loading_pb.setVisibility(View.VISIBLE);
                        if (userItemEntity.isVisible()) {
                        }
                    }
                }
            });
            if (showSyncLogo) {
                UserBean user = userItemEntity.getUser();
                if (StringUtils.isNotNull(user) && "instagram".equals(user.extraA)) {
                    cardViewHolder.user_sync_logo.setVisibility(View.VISIBLE);
                } else if ("instagram".equals(userItemEntity.getTitle())) {
                    cardViewHolder.user_sync_logo.setVisibility(View.VISIBLE);
                } else {
                    cardViewHolder.user_sync_logo.setVisibility(View.GONE);
                }
            } else {
                cardViewHolder.user_sync_logo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Runs for taps on the row, name or avatar. MentionUser saves the entity through BatchUserDao,
     * then posts a StateEntityEvent tagged SelectUserScreenName on the default EventBus;
     * SearchUser opens the profile named by the path; any other mode does nothing.
     */
    final void onUserClicked(UserItemEntity userItemEntity, View view) {
        if (mode == UserSourceType.MentionUser) {
            BatchUserDao.save(userItemEntity);
            EventBus.getDefault().post(new StateEntityEvent(userItemEntity,
                    VisibilityState.SelectUserScreenName));
        } else if (mode == UserSourceType.SearchUser) {
            ActivityNavigator.openUserProfile((Activity) getContext(), userItemEntity.getPath());
        }
    }

    /**
     * The login check comes last, so it wins. A true isVisible hides the box; a false one shows it
     * with the text and without the spinner, undoing a spinner left from an earlier tap. When
     * nobody is logged in, the box is hidden either way; for example, isVisible false while logged
     * out means shown, then hidden.
     */
    private void updateWorthCollectViews(View parent, View loadingView, View textView, boolean isVisible) {
        if (isVisible) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
        if (!OneTakeApp.isLoggedIn()) {
            parent.setVisibility(View.GONE);
        }
    }
}
