package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.controller.PublishTagApi;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.waveform.BitmapWorkerTask;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.event.AlbumSelectEvent;
import com.lanredor.academy.onetake.event.AlbumSelectedEvent;
import com.lanredor.academy.onetake.event.LocationEvent;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.BitmapHolder;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.VideoPlayerConfig;
import com.lanredor.academy.onetake.widgets.loading.FooterController;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {

    public static final String TAG = PublishActivity.class.getSimpleName();
    public static boolean allTagsLoaded = false;
    List<TagEntity> localTagEntities;
    private List<PublishTagBean> searchedTags;
    private List<PublishTagBean> publishTags;
    private UserCardAdapter userCardAdapter;
    private PublishTagAdapter publishTagAdapter;
    private String currentKeyword;
    private int searchPageIndex = 1;
    private long searchCursor = 0L;
    private String searchTagName = "";
    private boolean initialized = false;
    private int userPageIndex = 1;
    private long userCursor = 0L;
    ImageTagButton tagButton;
    TextTabButton textTabButton;
    ChooseAlbumAdapter chooseAlbumAdapter;
    List<HistoryAlbumBean> historyAlbums;
    RelativeLayout.LayoutParams previewLayoutParams;
    boolean gpsTagsLoaded;
    boolean isFacebookShare;

    @InjectView(R.id.facebook_label_anrtv)
    AvenirNextRegularTextView facebook_label_anrtv;
    @InjectView(R.id.flow_label_rl)
    View flow_label_rl;
    @InjectView(R.id.location_label_anrtv)
    AvenirNextRegularTextView location_label_anrtv;
    @InjectView(R.id.new_album_icon_iv)
    ImageView new_album_icon_iv;
    @InjectView(R.id.new_album_label_anrtv)
    AvenirNextRegularTextView new_album_label_anrtv;
    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;
    @InjectView(R.id.official_tag_ll)
    LinearLayout official_tag_ll;
    @InjectView(R.id.preview_sdv)
    ImageView preview_sdv;
    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;
    @InjectView(R.id.publish_function_one_lv)
    PageFooterListView publish_function_one_listview;
    @InjectView(R.id.publish_function_one_loading_cpb)
    ProgressBar publish_function_one_loading_cpb;
    @InjectView(R.id.publish_giphy_root_rl)
    View publish_giphy_root_rl;
    @InjectView(R.id.twitter_icon_iv)
    ImageView twitter_icon_iv;
    @InjectView(R.id.twitter_label_anrtv)
    AvenirNextRegularTextView twitter_label_anrtv;
    @InjectView(R.id.twitter_progress_cpb)
    OneTakeProgressBar twitter_progress_cpb;
    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;

    private void clearList(List list){
        if(list != null){
            list.clear();
        }else{
            list = new ArrayList();
        }
    }
    /**
     * Empty keywords do nothing. The fetch also depends on searchTagName being non-empty, and
     * searchTagName is the value compared against keyword later.
     */
    public void searchTags(final String keyword){
        if(StringUtils.isNotEmpty(keyword)){
            AppLogger.info("infoinfo", "keyword : " + keyword);
            initialized = true;
            if(StringUtils.isNotEmpty(this.searchTagName)){
                clearList(this.publishTags);
                // The typed name is shown at once as the only row, with count 0, before any
                // results arrive.
                this.publishTags.add(new PublishTagBean(searchTagName, 0, ""));
                if (View.GONE != publish_function_one_loading_cpb.getVisibility()) {
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                }
                AppLogger.info("infoinfo", "searchTag notifyDataSetChanged : ");
                publishTagAdapter.setItems(publishTags);
                publish_function_one_listview.setFooterState(FooterController.FooterState.TheEnd);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 500 ms after the keystroke and goes ahead only if
                        // searchTagName still equals this keyword, so fast typing sends one
                        // request for the last text. Paging restarts at page 1 with cursor 0 for
                        // each new keyword.
                        if (PublishActivity.this.searchTagName.equals(keyword) && initialized) {
                            searchPageIndex = 1;
                            searchCursor = 0;
                            PublishTagApi.fetchPublishTags(searchTagName, searchPageIndex, searchCursor,
                                    new ResponseCallback<List<PublishTagBean>>() {
                                @Override
                                public void onSuccess(final List<PublishTagBean> tempSearchedTags, String requestTasgs, long cursor, boolean isLastPage) {
                                    if(tempSearchedTags != null){
                                        AppLogger.info("infoinfo", "searchTags success : ");
                                        // The keyword and initialized are checked again because
                                        // the user may have typed something else while the request
                                        // was running. A late response for an old keyword is then
                                        // dropped.
                                        if(searchTagName.equals(keyword) && initialized){
                                            AppLogger.info("tag ku", searchTagName + "==mSearchTagName");
                                            localTagEntities = EventPoster.searchLocalTags(searchTagName);
                                            clearList(publishTags);
                                            publishTags.add(new PublishTagBean(searchTagName, 0, ""));
                                            searchedTags = new ArrayList<>();
                                            for(int i = 0; i < localTagEntities.size(); i ++){
                                                searchedTags.add(i, new PublishTagBean(localTagEntities.get(i).getName(), localTagEntities.get(i).getCount(), localTagEntities.get(i).getExtra()));
                                            }
                                            // The list order is built here: first the typed name
                                            // with count 0, then local matches, then server
                                            // results sorted by count.
                                            publishTags.addAll(publishTags.size(), searchedTags);
                                            if (tempSearchedTags.size() > 0) {
                                                int[] temp = new int[tempSearchedTags.size()];
                                                for (int i = 0; i < tempSearchedTags.size(); i++) {
                                                    temp[i] = tempSearchedTags.get(i).count;
                                                }
                                                // 按 count 从大到小排序
                                                for(int i = 0; i < temp.length; i ++){
                                                    for(int j = i + 1; j < temp.length; j ++){
                                                        if(temp[j] > temp[i]){
                                                            int tempI = temp[i];
                                                            PublishTagBean tagBean = tempSearchedTags.get(i);
                                                            temp[i] = temp[j];
                                                            tempSearchedTags.set(i, tempSearchedTags.get(j));
                                                            temp[j] = tempI;
                                                            tempSearchedTags.set(j, tagBean);
                                                        }
                                                    }
                                                }
                                                publishTags.addAll(publishTags.size(), tempSearchedTags);
                                            }
                                            for(int i = 0; i < publishTags.size(); i ++){
                                                AppLogger.info("dakubi", publishTags.get(i).count+"---");
                                            }
                                            //去掉重复
                                            for(int i = 0; i < publishTags.size(); i ++){
                                                for(int j = 0; j < publishTags.size(); j ++){
                                                    // When a later entry repeats the name at i, it takes
                                                    // slot i and is removed from j, so the first
                                                    // position keeps the later bean's data. Removing
                                                    // shifts later items left, and j then moves on
                                                    // without rechecking the item that shifted into j.
                                                    if(publishTags.get(j).name.equals(publishTags.get(i).name) && j > i){
                                                        publishTags.set(i, publishTags.get(j));
                                                        publishTags.remove(j);
                                                    }
                                                }
                                            }
                                            // Each successful page is also collected into
                                            // allPublishTags.
                                            allPublishTags.addAll(publishTags);
                                            // The cursor from this page is used by the next
                                            // request. The page index goes up only when more pages
                                            // remain.
                                            searchCursor = cursor;
                                            if (isLastPage) {
                                                messageHandler.sendEmptyMessage(3);
                                            } else {
                                                searchPageIndex += 1;
                                                messageHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(ErrorBean error) {
                                    super.onError(error);
                                    AppLogger.info("infoinfo", "searchTags error : ");
                                    // On error or failure the list falls back to just the typed
                                    // name, and only while initialized is still set.
                                    if (initialized) {
                                        publishTags.clear();
                                        publishTags.add(new PublishTagBean(searchTagName, 0, ""));
                                        messageHandler.sendEmptyMessage(2);
                                    }
                                }

                                @Override
                                public void onFailure(VolleyError e) {
                                    super.onFailure(e);
                                    AppLogger.info("infoinfo", "searchTags failure : ");
                                    if (initialized) {
                                        publishTags.clear();
                                        publishTags.add(new PublishTagBean(searchTagName, 0, ""));
                                        messageHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        }
                    }
                }, 500L);
            }
        }
    }

    private void setBoldText(boolean isBold, TextView textView) {
        if (textView != null) {
            textView.getPaint().setFakeBoldText(isBold);
            // Setting the same text again makes the view redraw with the fake-bold paint change.
            textView.setText(textView.getText());
        }
    }

    public void clearBeanCache() {
        // Cache clearing errors are caught and printed so leaving the screen does not fail because
        // of them.
        ExifHelper exifHelper = ExifHelper.getInstance();
        try {
            exifHelper.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasBundleIntent;
    private boolean hasFacebook;
    private boolean facebookSelected;
    private boolean twitterSelected;
    private int normalTextColor;
    private int grayColor;
    private int layoutMode;
    private String locationName;
    private List<PublishTagBean> allPublishTags = new ArrayList<>();
    private PoiList.Poi locationCache;
    private StoryModel publishData; // 分享主数据
    private boolean needsRefresh = false;
    private boolean canPublish = true; // 是否可以发布
    private int dataFrom;
    private int dataType;
    private boolean pendingFocusRelease = false;
    private boolean hasAudio;
    public String description;
    private BitmapWorkerTask localCacheManager;


    @Override
    protected void onDestroy() {
        if (preview_sdv != null) {
            BitmapUtils.releaseImageView(preview_sdv);
        }
        // allTagsLoaded is static, so it is reset here or it would carry over to the next
        // instance.
        allTagsLoaded = false;
        OneTakeApp.unregisterEventBus(this);
        super.onDestroy();
        DisplaySize.getInstance().releaseMemory();
        // Only dataType 2 owns localCacheManager. Its release and the static cache clear run after
        // super.onDestroy.
        if (dataType == 2 && localCacheManager != null) {
            AppLogger.info(TAG, String.format("clearLocalCache PublishActivity release"));
            localCacheManager.release();
            BitmapWorkerTask.clearLocalCache();
        }
    }


    private void updatePreviewLayout() {
        if (publishData != null) {
            int w = publishData.getWidth();
            int h = publishData.getHeight();
            // Usable width is the screen minus 20 dp of margin. The root view itself still takes
            // the full screen width.
            int screenWidth = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dpToPx(20.0F);
            int adjustHeight;
            // Compares the ratio without dividing: w*4.2 < h*3 means w/h < about 0.714, a tall
            // frame. Such frames get a fixed 3:4 box, for example 1020 px wide becomes 1360 px
            // high. Other frames keep their own ratio, so 1920x1080 at 1020 px wide gives
            // 1080*1020/1920 = 573 px.
            if ((double) w * 4.2 < (double) h * 3) {
                isLandscape = true;
                adjustHeight = (int) (screenWidth * (4 / (double) 3));
            } else {
                isLandscape = false;
                adjustHeight = (int) (h * screenWidth * 1.0 / w);
            }
            // Only the LayoutParams fields are changed here, with no setLayoutParams call, so the
            // new size depends on a later layout pass.
            publish_giphy_root_rl.getLayoutParams().width = ScreenUtil.getScreenWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = adjustHeight;
        }
    }

    @Override
    protected void onResume() {
        OneTakeApp.trackActivity(getActivity());
        super.onResume();
        MobclickAgent.onPageStart(PublishActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        updatePreviewLayout();
        // Resume and pause of the cache follow the activity lifecycle, only for dataType 2.
        if (dataType == 2 && localCacheManager != null) {
            localCacheManager.resume();
        }
        // The Facebook choice is restored from preferences on every resume. It needs both
        // hasFacebook and the saved flag.
        if (hasFacebook && FlagPreferenceUtils.getBoolean("FACEBOOK_SHARE_SP", false)) {
            facebookSelected = true;
            facebook_label_anrtv.setTextColor(grayColor);
        } else {
            facebookSelected = false;
            facebook_label_anrtv.setTextColor(normalTextColor);
        }
        // needsRefresh is always cleared. The login screen opens 300 ms later only if a refresh
        // was pending and the user is logged in.
        if (needsRefresh && OneTakeApp.isLoggedIn()){
            needsRefresh = false;
            checkLoginState();
            new Handler(getMainLooper()).postDelayed(this::openLoginScreen, 300L);
        } else {
            needsRefresh = false;
        }
        // A focus release requested earlier is done on resume: the cursor is hidden and the bottom
        // space collapsed.
        if (pendingFocusRelease) {
            pendingFocusRelease = false;
            video_label_anret.setCursorVisible(false);
            DisplaySize.getInstance().setFlag(false);
            collapseBottomSpace();

        }
    }

    final void openLoginScreen() {
        ActivityNavigator.openLogin(this);
    }

    @Override
    protected void onPause() {
        OneTakeApp.releaseActivity(getActivity());
        super.onPause();
        MobclickAgent.onPageEnd(PublishActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        JZVideoPlayer.releaseAllVideos();
        if (dataType == 2 && localCacheManager != null) {
            localCacheManager.pause();
        }
        // These flags are reset on every pause, so they never outlive a pause.
        isPausedRecently = false;
        isAlbumsLoaded = false;
    }

    private boolean isPausedRecently = false;
    private boolean isAlbumsLoaded = false;

    @Override
    public void onBackPressed() {
        // The video player gets the back press first. The activity acts only when the player did
        // not use it.
        if (JZVideoPlayer.backPress()) {
        } else {
            VideoPlayerConfig.active = false;
            // Back is blocked with an alert while canPublish is false, and it closes the input
            // panel if that panel is open. Otherwise the tag selections are cleared and the share
            // choices are saved before finishing.
            if (!canPublish) {
                AppMessage.alert(getActivity(), getString
                        (R.string.ALERT_140_CHARS)).show();
            } else if (publish_function_ll.getVisibility() == View.VISIBLE) {
                onInputFinished();
            } else {
                if (StringUtils.isNotEmpty(officialTags2)) {
                    for (OfficialTagBean bean : officialTags2) {
                        bean.setSelected(false);
                    }
                }
                OneTakeApp.reloadConfig();
                BitmapHolder.getInstance().clearBitmap();
                PreferenceUtils.putBoolean("isWeChatShare", isWeChatShare);
                PreferenceUtils.putBoolean("is_share_to_instagram", instagramSelected);
                this.finish();
                OneTakeApp.unregisterEventBus(this);
                ActivityNavigator.applyExitAnimation(getActivity());
            }
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    private void clearPendingState() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideTagProgress() {
        rebuildOfficialTags(true);
    }

    /**
     * Both checks are the same test: true when officialTags has at least one entry.
     */
    private boolean hasOfficialTags() {
        int actuallySize = officialTags.size();
        return actuallySize > 0 && actuallySize > 0;
    }

    private int animDuration = 200;

    private void rebuildOfficialTags(boolean saveBitmap) {
        if (saveBitmap) {
            tagButton.showNormalState();
        }
        // 移除掉除了第一个按钮以后的所有按钮
        for (int i = official_tag_flow_layout.getChildCount() - 1; i > 0; i--) {
            official_tag_flow_layout.removeViewAt(i);
        }
        if (hasOfficialTags()) {
            tagButton.showSelectedState();
            flow_label_rl.setVisibility(View.GONE);
            int tagSize = officialTags.size();
            for (int i = 0; i < tagSize; i++) {
                addTagButton(officialTags.get(i), i);
            }
        } else {
            // With no official tags, the placeholder text button is added back and the label row
            // is shown.
            tagButton.showNormalState();
            flow_label_rl.setVisibility(View.VISIBLE);
            textTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(textTabButton);
            official_tag_flow_layout.relayout();
        }
        // Posted so the width is read after layout. A flow layout narrower than the screen minus
        // 20 dp is widened to that width.
        official_tag_ll.post(new Runnable() {
            public void run() {
                int flowLayoutWidth = official_tag_flow_layout.getWidth();
                AppLogger.info(TAG, String.format("official_tag_flow_layout  1 width : %s ", flowLayoutWidth));
                if (flowLayoutWidth < ScreenUtil.getScreenWidth(PublishActivity.this) - ScreenUtil.dpToPx(20.0F)) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(PublishActivity.this) - ScreenUtil.dpToPx(20.0F);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private boolean isWeChatShare = false;
    private boolean instagramSelected = false;

    private void restoreTwitterLogin() {
        final String accessToken = PreferenceUtils.getString("accesstoken");
        final String secretToken = PreferenceUtils.getSecureString("secrettoken");
        // Twitter is preselected only when both saved tokens are non-empty. The tokens are also
        // copied onto publishData, so publishData must not be null here.
        if (!"".equals(accessToken) && !"".equals(secretToken)) {
            twitterSelected = true;
            twitter_progress_cpb.setVisibility(View.INVISIBLE);
            twitter_icon_iv.setVisibility(View.VISIBLE);
            twitter_label_anrtv.setTextColor(grayColor);
            publishData.setTwitterAccessToken(accessToken);
            publishData.setTwitterSecretToken(secretToken);
            PreferenceUtils.putString("accesstoken", accessToken);//把信息存入shared_preferences
            PreferenceUtils.putSecureString("secrettoken", secretToken);
        }
    }

    String[] longitudes = {
            "100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131",
            "0.0470571", "78.5124285", "116.4631919", "116.4699076381",
            "119.3080488551","135.2911735"};

    private String cityCode = "";
    @SuppressWarnings("unused")
    public void onEventMainThread(LocationEvent event) {
        // Location is applied right away only when bundle data exists and dataFrom and dataType
        // are not both 1. Without a bundle and with dataFrom 0, the same handling is retried after
        // a delay.
        boolean sameMode = (1 == dataFrom && 1 == dataType);
        if (hasBundleIntent && !sameMode) {
                // Only event type 3 carries a reverse-geocode result. The old locationName stays
                // when the address is empty, and cityCode and locationCache are reset either way.
                if (event.getType() == 3) {
                    AddressInfo.AddressDetail detail = LocationService.getInstance().getRegeoResult();
                    if(detail != null ){
                        saveLocationModel();
                        String addrStr = detail.getAddress();
                        if(StringUtils.isNotEmpty(addrStr)){
                            locationName = addrStr;
                        }
                    }
                    location_label_anrtv.setText(locationName);
                    cityCode = "";
                    locationCache = null;
                    updateLocationView();
                }
        } else if (!hasBundleIntent && dataFrom == 0) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the 500 ms delay because hasBundleIntent may have become
                    // true in the meantime. sameMode is the value captured when the event arrived.
                    if (hasBundleIntent && !sameMode) {
                        if (event.getType() == 3) {
                            AddressInfo.AddressDetail detail = LocationService.getInstance().getRegeoResult();
                            if(detail != null ){
                                saveLocationModel();
                                String addrStr = detail.getAddress();
                                if(StringUtils.isNotEmpty(addrStr)){
                                    locationName = addrStr;
                                }
                            }
                            location_label_anrtv.setText(locationName);
                            cityCode = "";
                            locationCache = null;
                            updateLocationView();
                        }
                    }
                }
            }, 500);
        }
    }

    private AlbumInfoBean selectedAlbum = null;
    boolean isLandscape;

    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumSelectedEvent event) {
        // Both album events are handled the same way: an album with a name is selected, tinted and
        // shown, and one adapter slot is reserved.
        if (StringUtils.isNotEmpty(event.album) && StringUtils.isNotEmpty(event.album.name)) {
            selectedAlbum = event.album;
            ImageLoaderUtils.setImageTint(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
            new_album_label_anrtv.setText(selectedAlbum.name);
            new_album_label_anrtv.setTextColor(grayColor);
            chooseAlbumAdapter.setReservedCount(1);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumSelectEvent event) {
        if (StringUtils.isNotEmpty(event.album) && StringUtils.isNotEmpty(event.album.name)) {
            selectedAlbum = event.album;
            ImageLoaderUtils.setImageTint(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
            new_album_label_anrtv.setText(selectedAlbum.name);
            new_album_label_anrtv.setTextColor(grayColor);
            chooseAlbumAdapter.setReservedCount(1);
        }
    }

    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> officialTags2 = new ArrayList<>();

    private void checkLoginState() {
        if (!OneTakeApp.isLoggedIn()) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
