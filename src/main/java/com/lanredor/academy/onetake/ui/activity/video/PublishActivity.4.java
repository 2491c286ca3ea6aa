package com.lanredor.academy.onetake.ui.activity.video;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.InjectView;
import butterknife.OnClick;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.ModelSnapshot;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.event.AvatarEvent;
import com.lanredor.academy.onetake.event.OfficialTagListEvent;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.event.PositionEvent;
import com.lanredor.academy.onetake.place.model.AddressDetail;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.KeyboardUtil;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.support.utils.TextUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.VideoPlayerConfig;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {
    public static final String TAG = PublishActivity.class.getSimpleName();

    public static boolean allTagsLoaded = false;

    @InjectView(R.id.publish_function_bg)
    View publish_function_bg;
    @InjectView(R.id.flow_label_rl)
    View flow_label_rl;
    @InjectView(R.id.location_icon_iv)
    ImageView location_icon_iv;
    @InjectView(R.id.location_label_anrtv)
    AvenirNextRegularTextView location_label_anrtv;
    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;
    @InjectView(R.id.video_label_anret_parent_rl)
    RelativeLayout video_label_anret_parent_rl;
    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;
    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;
    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;
    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;
    @InjectView(R.id.giphy_retry_iv)
    ImageView giphy_retry_iv;
    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;
    @InjectView(R.id.draft_save_loading_otpb)
    View draft_save_loading_otpb;
    @InjectView(R.id.draft_btn_iv)
    ImageView draft_btn_iv;
    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;
    @InjectView(R.id.publish_function_one_ll)
    RelativeLayout publish_function_one_ll;
    @InjectView(R.id.publish_function_two_ll)
    View publish_function_two_ll;
    @InjectView(R.id.bottom_empty_view)
    View bottom_empty_view;

    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout.LayoutParams functionTwoLayoutParams;

    @InjectView(R.id.iv_play_button)
    View iv_play_button;

    @InjectView(R.id.official_tag_hsv)
    HorizontalScrollView official_tag_hsv;

    @InjectView(R.id.official_tag_ll)
    LinearLayout official_tag_ll;

    ImageTagButton imageTagButton;
    TextTabButton textTabButton;
    List<HistoryAlbumBean> historyAlbums;
    List<TagEntity> tagEntities;

    private PublishTagAdapter publishTagAdapter;
    private AlbumInfoBean albumInfo = null;
    private boolean initialized = false;

    private int layoutMode;
    private boolean hasAudio;
    private int iconTint;
    private int themeColor;
    private int normalTextColor;
    private int grayColor;
    private String locationName;
    private DraftModel draftModel;
    private int dataFrom;

    private int dataType;
    private StoryModel publishData;

    private int bottomEmptyHeight2;
    public String description;

    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    private String videoUrl;
    private String videoTitle;

    String[] longitudes = {"100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131", "0.0470571", "78.5124285",
            "116.4631919", "116.4699076381", "119.3080488551", "135.2911735"};
    private String cityCode = "";
    boolean pendingScroll = false;
    boolean publishing = false;


    final void updateTagTopMargin(int h, int d) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) official_tag_hsv.getLayoutParams();
        p.topMargin = d / 2;
        official_tag_hsv.setLayoutParams(p);

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) flow_label_rl.getLayoutParams();
        p2.topMargin = d / 2;
        flow_label_rl.setLayoutParams(p2);


    }

    private void updateLabelTopMargin(int h, int d) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) video_label_anret_parent_rl.getLayoutParams();
        p.topMargin = ScreenUtil.dpToPx(10.0F) + d / 2;
        video_label_anret_parent_rl.setLayoutParams(p);
    }

    final void hideEditCursors() {
        video_label_anret.setCursorVisible(false);
        if (video_label_anret.getText().length() != 0)
            video_label_anret.setSelection(video_label_anret.length());

        if (dataType == 2) {
            video_label_title.setCursorVisible(false);
            if (video_label_title.getText().length() != 0)
                video_label_title.setSelection(video_label_title.length());

            if (!ptlv_title.isOffLimit()) {
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }

            if (!ptlv_desc.isOffLimit()) {
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
        }

        DisplaySize.getInstance().setFlag(false);

        KeyboardUtil.hideKeyboard(getActivity());
    }

    final void requestInitialization() {
        if (initialized == false) {

            messageHandler.sendEmptyMessage(3);

        }
    }

    private void collectPromotedTags() {
        officialTags2.clear();
        for (OfficialTagBean officialTagBean : recommendedTags) {
            if ("promotes_at_last".equals(officialTagBean.getType())) {
                officialTags2.add(officialTagBean);
            }
        }

        refreshPromotionTags();
    }

    private void initOfficialTags() {

        final int size;
        int i;

        official_tag_ll.getLayoutParams().width = ScreenUtil.getScreenWidth(PublishActivity.this);
        official_tag_flow_layout.getLayoutParams().width = ScreenUtil.getScreenWidth(PublishActivity.this);

        imageTagButton = new ImageTagButton(getActivity());
        textTabButton = new TextTabButton(getActivity());
        textTabButton.setVideo(true);
        official_tag_flow_layout.addView(imageTagButton);


        List<OfficialTagBean> officialTagList2 = OfficialTagManager.getInstance().getOfficialTags();
        if (officialTagList2 != null) {
            recommendedTags.clear();
            recommendedTags.addAll(officialTagList2);
            serverTagsLoaded = true;
        }

        // 3: the data comes from a saved draft
        if (3 == dataFrom) {

            ArrayList<OfficialTagBean> data = publishData.getOfficialTags();
            if (data != null) {
                AppLogger.info("DraftOts", data.toString());
                officialTags.addAll(data);
            }

            if (draftModel != null) {
                OfficialTagManager manager = draftModel.getTagManager();
                if (manager != null && officialTags.size() == 0) {
                    List<OfficialTagBean> hotTagList = manager.getHotTags();
                    List<OfficialTagBean> featuredTagList = manager.getFeaturedTags();

                    if (hotTagList != null)
                        officialTags.addAll(hotTagList);
                    if (featuredTagList != null) {
                        officialTags.addAll(featuredTagList);
                    }
                }
            }

            mscvTagsLoaded = true;
            gpsTagsLoaded = true;
            gpsTagsAdded = true;
            isFacebookShare = true;


        } else {
            List<OfficialTagBean> recTagList = OfficialTagManager.getInstance().getFeaturedTags();
            List<OfficialTagBean> gpsRecTagList = OfficialTagManager.getInstance().getHotTags();
            List<OfficialTagBean> trendTagList = OfficialTagManager.getInstance().getTrendingTags();


            mscvTagsLoaded = null != recTagList;
            gpsTagsLoaded = null != gpsRecTagList;

            if (mscvTagsLoaded || gpsTagsLoaded) {
                officialTags.clear();

                if (mscvTagsLoaded) {
                    AppLogger.info("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", recTagList.toString()));
                    officialTags.addAll(recTagList);
                    isFacebookShare = true;
                }

                if (null != trendTagList)
                    officialTags.addAll(trendTagList);


                if (gpsTagsLoaded) {
                    AppLogger.info("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));
                    officialTags.addAll(gpsRecTagList);
                    gpsTags.addAll(gpsRecTagList);
                    gpsTagsAdded = true;
                }

            }


            AppLogger.info("URL", String.format("mscvRecTagList==null , %b , gpsRecTagList==null , %b ",
                    null == recTagList, null == gpsRecTagList));


            String tagJsonCache = OfficialTagManager.getInstance().getTagJsonCache();
            publishData.setTagJsonCache(tagJsonCache);

            String zhCnTagJson = OfficialTagManager.getInstance().getTagJson("zh-CN");
            publishData.setZhTagJson(zhCnTagJson);

            String enTagJson = OfficialTagManager.getInstance().getTagJson("en");
            publishData.setTitle(enTagJson);

            String configJson = OfficialTagManager.getInstance().getConfigJson();
            publishData.setConfigJson(configJson);

            String requestJsonJson = OfficialTagManager.getInstance().getRequestJson();
            publishData.setRequestJson(requestJsonJson);

            publishData.setLocationKey(OfficialTagManager.getInstance().getLocationKey());
        }

        if (!mscvTagsLoaded && !gpsTagsLoaded) {
            imageTagButton.showCircleProgressBar();
            textTabButton.setText(getString(R.string.TEXT_GUESSING_HASHTAGS));
            official_tag_flow_layout.addView(textTabButton);
        } else if (mscvTagsLoaded && gpsTagsLoaded) {
            imageTagButton.hideCircleProgressBar();

            if (!hasOfficialTags()){
                flow_label_rl.setVisibility(View.VISIBLE);
                textTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
                official_tag_flow_layout.addView(textTabButton);
            } else {
                flow_label_rl.setVisibility(View.GONE);
            }
        } else {
            imageTagButton.showCircleProgressBar();
        }

        size = officialTags.size();
        for (i = 0; i < size; i++) {
            OfficialTagBean officialTag = officialTags.get(i);
            addOfficialTag(officialTag, i);
        }

        official_tag_ll.post(new Runnable() {
            @Override
            public void run() {
                int width = official_tag_flow_layout.getWidth();
                AppLogger.info(TAG, String.format("official_tag_flow_layout  1 width : %s ", width));
                if (width < (ScreenUtil.getScreenWidth(PublishActivity.this) - ScreenUtil.dpToPx(20.0F)) ) {
                    ViewGroup.LayoutParams layoutParams = official_tag_flow_layout.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(PublishActivity.this) - ScreenUtil.dpToPx(20.0F);
                    official_tag_flow_layout.setLayoutParams(layoutParams);
                }
            }
        });


        publishData.setOfficialTags(officialTags);
        computeContentHeight();
        loadLocalTags();


        official_tag_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingFocusRelease = true;
                ViewGroup.LayoutParams layoutParams = bottom_empty_view.getLayoutParams();
                layoutParams.height = bottomEmptyHeight2;
                bottom_empty_view.setLayoutParams(layoutParams);

                pendingScroll = true;
                ActivityNavigator.startChangeOfficialTag(getActivity(), officialTags, recommendedTags, gpsTags, localTags);
            }
        });
    }

    private void loadLocalTags() {
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                final List<TagEntity> localList = EventPoster.queryTags("");
                AppLogger.info(TAG, localList.size() + "==local List'size");
                if (localList.size() > 0) {
                    final ArrayList<OfficialTagBean> list = new ArrayList<>();
                    for (TagEntity tag : localList) {
                        String tagName = tag.getName();
                        OfficialTagBean officialTagBean = new OfficialTagBean();
                        officialTagBean.setName(tagName);
                        list.add(officialTagBean);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localTagsLoaded = true;
                            localTags.addAll(list);
                            checkTagsReady();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localTagsLoaded = true;
                            checkTagsReady();
                        }
                    });
                }

            }
        });
    }

    private void checkTagsReady() {
        if (serverTagsLoaded && localTagsLoaded && gpsTagsLoaded && gpsTagsAdded) {
            allTagsLoaded = true;
            OfficialTagListEvent event = new OfficialTagListEvent(recommendedTags, localTags, gpsTags);
            EventBus.getDefault().post(event);
        }
    }

    public void onEventMainThread(PositionEvent postion) {
        if (postion.getPosition() == 4) {
            serverTagsLoaded = true;
            recommendedTags.clear();
            List<OfficialTagBean> officialTagList2 = OfficialTagManager.getInstance().getOfficialTags();
            recommendedTags.addAll(officialTagList2);
            checkTagsReady();

        } else if (postion.getPosition() == 1) {
            List<OfficialTagBean> recTagList = OfficialTagManager.getInstance().getFeaturedTags();
            mscvTagsLoaded = true;
            AppLogger.info("ChangeOfficialTagActivity", String.format("mscvRecTagList :  %s ", recTagList.toString()));

            if (officialTags.containsAll(recTagList)) {
                isFacebookShare = true;
            } else {
                if (pendingFocusRelease == false && isFacebookShare == false) {
                    officialTags.addAll(recTagList);
                    isFacebookShare = true;
                }
            }
        } else if (postion.getPosition() == 2) {
            List<OfficialTagBean> gpsRecTagList = OfficialTagManager.getInstance().getHotTags();
            gpsTagsLoaded = true;
            AppLogger.info("ChangeOfficialTagActivity", String.format("gpsRecTagList :  %s ", gpsRecTagList.toString()));

            if (gpsTags.containsAll(gpsRecTagList)) {
                gpsTagsAdded = true;
            } else {
                if (pendingFocusRelease == false && gpsTagsAdded == false) {
                    gpsTags.addAll(gpsRecTagList);
                    gpsTagsAdded = true;
                }
            }

            checkTagsReady();

        } else if (postion.getPosition() == -1) {
            mscvTagsLoaded = true;
            isFacebookShare = true;
        } else if (postion.getPosition() == -2) {
            gpsTagsLoaded = true;
            gpsTagsAdded = true;
            checkTagsReady();
        }

        if (mscvTagsLoaded && gpsTagsLoaded && isFacebookShare && gpsTagsAdded) {
            hideTagProgress();
            AppLogger.info("ChangeOfficialTagActivity", "mImageTagButton.hideCircleProgressBar()");
        } else {
            rebuildOfficialTags(false);
        }
    }

    private void addOfficialTag(OfficialTagBean officialTagBean, int index) {
        AddRemoveTagButton tagView2 = official_tag_flow_layout.addTag(officialTagBean, true);
        if (null != tagView2 && 0 == index) {
            tagView2.resetIconMargin();
        }
    }

    private void showFunctionMask() {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color
                .colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    private ArrayList<OfficialTagBean> recommendedTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> gpsTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> localTags = new ArrayList<>();

    boolean mscvTagsLoaded;
    boolean gpsTagsLoaded;
    boolean gpsTagsAdded;
    private boolean localTagsLoaded = false;
    private boolean serverTagsLoaded = false;
    private boolean pendingFocusRelease = false;
    boolean isFacebookShare;
    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> officialTags2 = new ArrayList<>();


    private void refreshLocation() {
        saveLocationModel();
        AddressDetail info = LocationService.getInstance().getRegeoResult();
        if (info != null) {
            String address = info.getAddress();
            if (TextUtil.isNotEmpty(address)) {
                locationName = address;
            }
        }

        cityCode = "";
        updateLocationView();
    }

    private void updateLocationView() {
        location_label_anrtv.setText(locationName);
        location_label_anrtv.setTextColor(locationName.equals(description)?normalTextColor:grayColor);
        ImageLoaderUtils.setColorFilter(location_icon_iv, locationName.equals(description)?iconTint:themeColor);

    }

    private void resetLocationView() {
        locationName = getResources().getString(R.string.BUTTON_GET_LOCATION_INFO);
        location_label_anrtv.setText(locationName);
        location_label_anrtv.setTextColor(normalTextColor);
        ImageLoaderUtils.setColorFilter(location_icon_iv, iconTint);
    }

    private void saveLocationModel() {
        LocationService locationService = LocationService.getInstance();
        AddressDetail info = locationService.getRegeoResult();

        NewDBLBSDataModel gpsModel = publishData.getLbsData();
        gpsModel.setLocation(locationService.getLastPoint());

        if (info != null) {
            gpsModel.address = info.getAddress();
            gpsModel.copyFromInfo(info);
        }

        if (TextUtil.isNotEmpty(gpsModel.address)) {
            gpsModel.displayState = 2;
        } else {
            gpsModel.displayState = 0;
        }


        publishData.setLbsData(gpsModel);
    }

    @OnClick(R.id.ll_cover)
    void ll_cover_click(View v) {
    }

    @OnClick(R.id.fl_long_video_container)
    void fl_long_video_container_click(View v) {
        if (TextUtil.isNotEmpty(videoPath) && iv_play_button.getVisibility() == View.VISIBLE) {
            VideoPlayerConfig.fromPublish = true;
            Point size = new Point();
            size.x = videoWidth;
            size.y = videoHeight;
            JZVideoPlayer.startFullscreen(this, 0, videoTitle, videoUrl, JZVideoPlayerStandard.class, size, videoPath);
        }
    }

    @OnClick(R.id.back_btn_iv)
    void back_btn_iv_click(View v) {
        onBackPressed();
    }

    @OnClick(R.id.back_btn_video)
    void back_btn_video_click(View v) {
        onBackPressed();
    }

    @OnClick(R.id.publish_giphy_root_rl)
    void publish_giphy_root_rl_click() {
        if (giphy_retry_iv.getVisibility() == View.VISIBLE) {
            retryGiphy();
        }
    }

    private void retryGiphy() {
    }


    @OnClick(R.id.draft_btn_iv)
    void draft_btn_iv_click(View v) {
        saveDraft();
    }

    private void saveDraft() {
        if (publish_btn_anbtv.isEnabled()) {
            publish_btn_anbtv.setEnabled(false);
            draft_btn_iv.setVisibility(View.GONE);
            draft_save_loading_otpb.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setAlpha(0.3f);

            String text1 = video_label_anret.getText().toString();
            String text2 = video_label_title.getText().toString();

            if (TextCounter.getLength(text1) > 140) {
                text1 = text1.substring(0, 140);
            }
            if (TextCounter.getLength(text2) > 40) {
                text2 = text2.substring(0, 40);
            }

            final String draftId = publishData.getDraftId();

            publishData.setTitle(text2);

            DraftManager.getInstance();

            String videoPath = FileUtils.getVideoPath(publishData.getDraftId());
            File videoFile = new File(videoPath);
            AppLogger.info("jdoe", String.format("video path %s", videoPath));
            String coverPath = FileUtils.getCoverPath(publishData.getDraftId(),0);
            File coverFile = new File(coverPath);
            String thumbPath = FileUtils.getThumbPath(publishData.getDraftId());
            File thumbFile = new File(thumbPath);
            String gifPath = FileUtils.getGifPath(publishData.getDraftId());
            File gifFile = new File(gifPath);

            if (videoFile.exists() && coverFile.exists()
                    && thumbFile.exists() && gifFile.exists()) {

                String f_path = StoragePaths.getDraftsDir();
                File f = new File(f_path + draftId);
                if (!f.exists()) {
                    f.mkdir();
                }

                if (draftModel == null) {
                    draftModel = new DraftModel(draftId);
                }

                saveDraftText(draftId, text1);

                refreshVideoSize();

                draftModel.setPublishData(publishData);
                FileUtils2.writeFile(draftModel.getDataPath(), JsonParser.toJson(publishData));

                ModelSnapshot snapshot = new ModelSnapshot(LocationService.getInstance());
                FileUtils2.writeFile(draftModel.getSnapshotPath(), JsonParser.toJson(snapshot));
                draftModel.setModelSnapshot(snapshot);

                DraftManager.getInstance().saveDraftHeader(draftModel);
                EventBus.getDefault().post(new PathEvent(draftModel.getDraftPath()));

                PreferenceUtils.putBoolean("showdraftspop", true);
            }
            new Handler().postDelayed(this::onDraftSaved, 500L);
        }
    }

    private boolean publishDone = false;

    final void onDraftSaved() {
        draft_btn_iv.setVisibility(View.VISIBLE);
        draft_save_loading_otpb.setVisibility(View.GONE);
        publish_btn_anbtv.setAlpha(1.0f);
        EventBus.getDefault().post(new AvatarEvent("SaveVideoDraftPath"));
    }
}
