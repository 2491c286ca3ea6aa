package com.lanredor.academy.onetake.ui.activity.video;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.enums.UserSourceType;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.media.KeyboardUtil;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {

    public static final String TAG = PublishActivity.class.getSimpleName();

    private boolean weChatShare = false;

    private String locationName;

    private int dataType;
    private int themeColor;
    private int normalTextColor;
    private int grayColor;
    private int iconTint;

    private boolean hasFacebook;
    private boolean weiboSelected;
    private boolean instagramSelected = false;

    private boolean canPublish = true;

    private int editTextHeight;
    private int bottomEmptyHeight;
    private int bottomEmptyHeight2;

    ChooseAlbumAdapter chooseAlbumAdapter;
    List<HistoryAlbumBean> historyAlbums;

    private long selectedAlbumId;
    private List<Integer> albumIds;

    private List<UserItemEntity> userCardList;
    private UserCardAdapter userCardAdapter;
    private List<PublishTagBean> publishTags;
    private PublishTagAdapter publishTagAdapter;

    // Text shown when no nearby location is known
    public String description;

    @InjectView(R.id.choose_album_list)
    RecyclerView choose_album_list;

    @InjectView(R.id.confirm_btn)
    Button confirm_btn;

    @InjectView(R.id.facebook_layout_rl)
    RelativeLayout facebook_layout_rl;

    @InjectView(R.id.hide_btn)
    Button hide_btn;

    @InjectView(R.id.lat_label_anret)
    AvenirNextRegularEditText lat_label_anret;

    @InjectView(R.id.lng_label_anret)
    AvenirNextRegularEditText lng_label_anret;

    @InjectView(R.id.location_layout_rl)
    View location_layout_rl;

    @InjectView(R.id.location_tv)
    TextView location_tv;

    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;

    @InjectView(R.id.poi_label_anret)
    AvenirNextRegularEditText poi_label_anret;

    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;

    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;

    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;

    ImageTagButton imageTagButton;
    TextTabButton textTabButton;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            OneTakeApp.reloadConfig();

            if (!canPublish) {
                KeyboardUtil.hideSoftKeyboard(getActivity());
                if (dataType == 2) {
                    video_label_anret.setCursorVisible(false);
                    if (video_label_anret.getText().length() != 0) {
                        video_label_anret.setSelection(video_label_anret.length());
                    }
                    video_label_title.setCursorVisible(false);
                    if (video_label_title.getText().length() != 0) {
                        video_label_title.setSelection(video_label_title.length());
                    }

                    if(!ptlv_title.isOffLimit()){
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                    }

                    if(!ptlv_desc.isOffLimit()){
                        ptlv_desc.setTvVisibility(View.INVISIBLE);
                    }

                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Hide the keyboard when touching outside the title and description fields
        if (dataType == 2) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOutsideFields(ev) ) {
                KeyboardUtil.hideSoftKeyboard(getActivity());
                if (dataType == 2) {
                    video_label_anret.setCursorVisible(false);
                    if (video_label_anret.getText().length() != 0) {
                        video_label_anret.setSelection(video_label_anret.length());
                    }
                    video_label_title.setCursorVisible(false);
                    if (video_label_title.getText().length() != 0) {
                        video_label_title.setSelection(video_label_title.length());
                    }

                    if(!ptlv_title.isOffLimit()){
                        ptlv_title.setTvVisibility(View.INVISIBLE);
                    }

                    if(!ptlv_desc.isOffLimit()){
                        ptlv_desc.setTvVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouchOutsideFields(MotionEvent ev) {

        boolean isOutside = false;
        if (null != video_label_title && video_label_title.getVisibility() == View.VISIBLE) {
            int[] location = {0, 0};
            video_label_title.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + video_label_title.getHeight(), right = left + video_label_title.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // touch title
            } else {
                if (null != video_label_anret && video_label_anret.getVisibility() == View.VISIBLE) {
                    video_label_anret.getLocationInWindow(location);
                    left = location[0];
                    top = location[1];
                    bottom = top + video_label_anret.getHeight();
                    right = left + video_label_anret.getWidth();
                    if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                        // touch description
                    } else {
                        isOutside = true;
                    }
                }
            }
        }

        return isOutside;
    }



    @Override
    protected void setupViews() {
        weChatShare = PreferenceUtils.getBoolean("isWeChatShare");
        instagramSelected = PreferenceUtils.getBoolean("is_share_to_instagram");

        // Test layout: apply the entered values
        confirm_btn.setOnClickListener(this::applyTestValues);
        // Test layout: close
        hide_btn.setOnClickListener(this::hideTestLayout);
        // Test layout: open
        location_tv.setOnClickListener(this::showTestLayout);

        // Preset coordinate buttons of the test layout
        for (int i=0; i < select_btns.length; i++) {
            Button btn = select_btns[i];
            final int index = i;
            btn.setOnClickListener(view -> fillCoordinates(index, view));
        }

        hasFacebook = OneTakeApp.getAppLabel("com.facebook.katana") != null;

        iconTint = getResources().getColor(R.color.color92);
        themeColor = getResources().getColor(R.color.colorTheme);
        normalTextColor = getResources().getColor(R.color.color92);
        grayColor = getResources().getColor(R.color.colorGray);

        // Initialize the Mob SDK
        com.mob.a_2.a(this, "", "");

        // Default location text
        description = getString(R.string.TEXT_NO_NEARBY_INFO);
        locationName = description;

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (chooseAlbumAdapter == null) {
            chooseAlbumAdapter = new ChooseAlbumAdapter(this, historyAlbums);
            chooseAlbumAdapter.setPreselectedIds(albumIds);
        }

        chooseAlbumAdapter.setSelectedId(selectedAlbumId);
        chooseAlbumAdapter.setSelectionListener(this::showAlbumLimitAlert);

        choose_album_list.setAdapter(chooseAlbumAdapter);
        choose_album_list.setLayoutManager(manager);
        needsRefresh = false;

        // Mention user cards
        if (userCardList == null) {
            userCardList = new ArrayList<>();
        }
        if (userCardAdapter == null) {
            userCardAdapter = new UserCardAdapter(getActivity(), userCardList, UserSourceType.MentionUser);
            userCardAdapter.setReadOnly(true);
        }

        // Publish tags
        if (publishTags == null) {
            publishTags = new ArrayList<>();
        }
        if (publishTagAdapter == null) {
            publishTagAdapter = new PublishTagAdapter(getActivity(), publishTags);
        }

    }



    final void applyTestValues(View button) {
        // 为了测试
        LocationService.getInstance().setAccuracyLevel(50);
        LocationService.getInstance().setTimeoutSeconds(Integer.valueOf(poi_label_anret.getText().toString()));
        LocationService.getInstance().setState(1);
        LocationService.getInstance().startLocationAt(new LatLonPoint(
                Double.valueOf(lat_label_anret.getText().toString()),
                Double.valueOf(lng_label_anret.getText().toString())));
        ButterKnife.findById(getActivity(), R.id.test_layout_rl).setVisibility(View.GONE);
    }

    private void hideTestLayout(View button) {
        ButterKnife.findById(getActivity(), R.id.test_layout_rl).setVisibility(View.GONE);
    }

    private void showTestLayout(View button) {
        ButterKnife.findById(getActivity(), R.id.test_layout_rl).setVisibility(View.VISIBLE);
    }

    String[] latitudes = {"", "", "", "", "", "", "",
            "", "", "", ""};

    String[] longitudes = {"", "", "", "", "", "", "",
            "", "", "", ""};

    private void fillCoordinates(int index, View button) {
        lat_label_anret.setText(latitudes[index]);
        lng_label_anret.setText(longitudes[index]);
    }

    private void showAlbumLimitAlert(int limit) {
        String s =OneTakeApp.getAppResources().getString(R.string.ALERT_3_ALBUMS);
        AppMessage.make(getActivity(),s ).show();
    }

    private boolean needsRefresh = false;


    protected void computeContentHeight() {
        int topBarHeight = ScreenUtil.dpToPx(63.0F);
        int editTextHeight = video_label_anret.getMeasuredHeight();
        if (editTextHeight == 0) {
            editTextHeight = this.editTextHeight;
        }
        int albumListHeight = ScreenUtil.dpToPx(70.0F);
        int tagListHeight = officialTags2.size() * (ScreenUtil.dpToPx(70.0F)+1);
        int locationHeight = (ScreenUtil.dpToPx(70.0F)+1);
        int buttonGroupHeight = (ScreenUtil.dpToPx(35.0F)+2);
        int bottomBarHeight = ScreenUtil.dpToPx(70.0F);
        int titleBarHeight = ScreenUtil.dpToPx(60.0F);
        int facebookBarHeight = ScreenUtil.dpToPx(50.0F);
        int instagramBarHeight = ScreenUtil.dpToPx(60.0F);
        int buffer = ScreenUtil.dpToPx(70.0F);
        int titleHeight = ScreenUtil.dpToPx(60.0F);

        bottomEmptyHeight = ScreenUtil.getScreenHeight(getActivity())
                - topBarHeight - editTextHeight - albumListHeight - tagListHeight
                - (location_layout_rl.getVisibility() == View.VISIBLE
                ? locationHeight : 0)
                - buttonGroupHeight - bottomBarHeight
                - (facebook_layout_rl.getVisibility() == View.VISIBLE
                ? facebookBarHeight : 0)
                - titleHeight - buffer;
        bottomEmptyHeight2 = editTextHeight + bottomEmptyHeight - this.editTextHeight + albumListHeight;

        if (dataType != 2) {
            pendingScroll = true;
            nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(this::scrollToPendingPosition);
        }
    }

    // Whether a scroll to the bottom is pending
    boolean pendingScroll = false;

    final void scrollToPendingPosition() {
        // Scroll to the bottom once after the next layout pass
        if (pendingScroll) {
            pendingScroll = false;
            nestedscrollview_nsv.scrollTo(0, 10000);
        }
    }
    private ArrayList<OfficialTagBean> officialTags2 = new ArrayList<>();

}
