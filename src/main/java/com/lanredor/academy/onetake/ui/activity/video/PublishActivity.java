package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.core.LatLonPoint;
import com.b.a.g_2;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.common.callback.ProgressCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.event.PositionEvent;
import com.lanredor.academy.onetake.common.listener.OnOffsetListener;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.KeyboardUtil;
import com.lanredor.academy.onetake.media.LocationFormatter;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher,View.OnClickListener,IWindowCallback{

    public static final String TAG = PublishActivity.class.getSimpleName();
    private ArrayList<LongVideosModel> longVideos;
    public String description;
    List<HistoryAlbumBean> historyAlbums;
    boolean isFacebookShare;
    boolean isWeChatShare;
    private boolean gpsTagsLoaded;
    private boolean tagsInitialized;
    private int layoutMode;
    private int dataFrom;
    private int dataType;
    private boolean hasAudio;

    RelativeLayout.LayoutParams functionOneLayoutParams;
    RelativeLayout.LayoutParams functionTwoLayoutParams;
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout.LayoutParams functionOneListLayoutParams;
    private int relativeHeight;
    private int parentHeight;
    private int titleHeight;
    private int editTextHeight;

    private String timestamp;

    private DraftModel draftModel;
    private StoryModel publishData;
    private Map<String, String> extraParams = new HashMap<String, String>();
    private long coverTime = 0L;
    private boolean officialTagsLoaded = false;
    String[] longitudes = new String[]{"100.162922363", "-110.590649",
            "-73.9815591", "135.7270491", "2.2923131", "0.0470571",
            "78.5124285", "116.4631919", "116.4699076381", "119.3080488551",
            "135.2911735"};
    private boolean hasVideoLocation = false;
    private boolean canPublish = true;
    private long videoProgressTag;
    private List<Integer> albumIds;
    private boolean isLocalStory;
    private long selectedAlbumId;
    private boolean hasBundleIntent;
    private String presetTag;
    private String presetContent;
    private long creationDate;
    Animation animation;
    private int lastHeightDifference;
    public int atCursorPos = -1;
    private int lastCursorPos = -1;
    private List<OfficialTagBean> addedOfficialTags = new ArrayList<>();
    private boolean functionBarShown;

    private void loadImage(String outPic, String timestamp, ImageView imageView) {
        // Image loading is skipped once the activity is gone, so it does not start for a destroyed
        // context.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        g_2.a(getActivity()).a(outPic).a(new com.b.a.j.b_2(timestamp)).a().d().a(imageView);
    }

    private void loadVideoThumbnail(String outPic, String timestamp, ImageView imageView) {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        // For type 2, a thumbnail load returns early while the play button is visible. The first
        // load shows the button and hides the progress bar.
        if (dataType == 2) {
            if (iv_play_button.getVisibility() == View.VISIBLE) return;
            iv_play_button.setVisibility(View.VISIBLE);
            video_progress_pb.setVisibility(View.GONE);
        }
        g_2.a(getActivity()).a(outPic).a(new com.b.a.j.b_2(timestamp)).a().d().a(imageView);
    }

    private void startSaveSuccessAnimation() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
        AnimationUtil.animate(true, new ProgressCallback() {
            @Override
            public void onUpdate(float f) {
                // The banner moves up by its text height plus 75 dp, scaled by the animation
                // fraction f from 0 to 1, so it ends fully above its start.
                int translate = save_video_success_tv.getHeight() + ScreenUtil.dpToPx(75.0F);
                params.topMargin = (int) -(translate * f);
                save_video_success_ll.setLayoutParams(params);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // After sliding, the success banner stays for 4 seconds before
                // saveVideoSuccessRunnable runs.
                messageHandler.postDelayed(saveVideoSuccessRunnable, 4000);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("data_from", dataFrom);
        outState.putInt("data_type", dataType);
        outState.putSerializable("save_info_storymodel", publishData);
        outState.putString("save_info_mcurrenttimestamp", timestamp);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            dataFrom = savedInstanceState.getInt("data_from", 0);
            dataType = savedInstanceState.getInt("data_type", 0);
            // Restore repeats the type 3 to type 0 folding done in readIntentExtras, so layout
            // decisions match after recreation.
            layoutMode = dataType;
            if (layoutMode == 3) {
                dataType = 0;
                layoutMode = 0;
            }
            // "has_audio" is read here, but onSaveInstanceState does not write it, so it restores
            // as false.
            hasAudio = savedInstanceState.getBoolean("has_audio", false);
            if (dataType == 2){
                longvideo_progress_anbtr.setVisibility(View.VISIBLE);
                publish_btn_anbtv.setVisibility(View.GONE);
            } else {
                publish_btn_anbtv.setVisibility(View.VISIBLE);
                longvideo_progress_anbtr.setVisibility(View.GONE);
            }

            publishData = (StoryModel) savedInstanceState.getSerializable("save_info_storymodel");
            timestamp = savedInstanceState.getString("save_info_mcurrenttimestamp");
            // The publish button is only re-enabled when the output picture for the story's
            // timestamp still exists on disk.
            String outPic = FileUtils.getOutPicPath(publishData.getTimestamp());
            if (new File(outPic).exists()) {
                // The draft button is offered only for data source 0 and for any type except 1.
                boolean showDraft = dataFrom == 0 && 1 != dataType;
                if (showDraft) {
                    draft_btn_rl.setVisibility(View.VISIBLE);
                    animateIn(draft_btn_rl);
                    
                    draft_line_view.setVisibility(View.VISIBLE);
                    animateIn(draft_line_view);
                }

                publish_progress_hpb.setProgress(100);
                publish_btn_anbtv.setEnabled(true);
                publish_btn_anbtv.setOnTouchListener(ViewTouchUtil.getTouchListener());
                publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
                publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
                animateIn(publish_btn_anbtv);
            }
        }
    }

    /**
     * This only runs when long videos are present. It sets hasVideoLocation to true only after a
     * coordinate pair has been parsed and passed to the location service.
     */
    private void parseVideoLocation() {
        if (longVideos != null) {
            String location = LocationFormatter.getLocation(longVideos);
            DebugLogger.log("VideoLocation", String.format("location : %s", location));
            // An empty location string means the videos carry no location; the location service is
            // reset, recommended tags are cleared and listeners get position event -2.
            if ("".equals(location)) {
                LocationService.getInstance().refreshLocationAt(null);
                OfficialTagManager.getInstance().setRecommendTags(new ArrayList());
                EventBus.getDefault().post(new PositionEvent(-2));
                hasVideoLocation = false;
            } else {
                if (location != null) {
                    // A leading plus is dropped so that splitting on plus signs gives latitude
                    // first and longitude second, as in "+31.2+121.4/" giving "31.2" and "121.4/".
                    if (location.startsWith("+")) location = location.substring(1, location.length());
                    String lonlat[] = location.split("\\+");
                    // Fewer than two parts means no usable coordinate pair, so this falls back to
                    // the same no-location state as an empty string.
                    if (lonlat.length >= 2) {
                        try {
                            // Slashes are removed before parsing, so a trailing "/" on the
                            // coordinate does not cause a NumberFormatException.
                            String latitude = lonlat[0].replace("/", "");
                            String longitude = lonlat[1].replace("/", "");
                            LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                            LocationService.getInstance().startLocationAt(latLonPoint);
                            hasVideoLocation = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            DebugLogger.log("VideoLocation", String.format("error : %s", e.getMessage()));
                            LocationService.getInstance().refreshLocationAt(null);
                            OfficialTagManager.getInstance().setRecommendTags(new ArrayList());
                            EventBus.getDefault().post(new PositionEvent(-2));
                            hasVideoLocation = false;
                        }
                    } else {
                        LocationService.getInstance().refreshLocationAt(null);
                        OfficialTagManager.getInstance().setRecommendTags(new ArrayList());
                        EventBus.getDefault().post(new PositionEvent(-2));
                        hasVideoLocation = false;
                    }
                } else {
                    LocationService.getInstance().refreshLocationAt(null);
                    OfficialTagManager.getInstance().setRecommendTags(new ArrayList());
                    EventBus.getDefault().post(new PositionEvent(-2));
                    hasVideoLocation = false;
                }
            }
        }
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            dataFrom = intent.getIntExtra("data_from", -1);
            dataType = intent.getIntExtra("data_type", -1);
            layoutMode = dataType;
            // Data type 3 keeps the layout and behaviour of type 0, so both fields are folded to 0
            // here and in state restore.
            if (layoutMode == 3) {
                dataType = 0;
                layoutMode = 0;
            }
            hasAudio = intent.getBooleanExtra("has_audio", false);
            Bundle data = intent.getBundleExtra("BundleIntent");
            // All story setup depends on the bundle extra; without it only the source, type and
            // audio flag are read.
            if (data != null) {
                coverTime = intent.getLongExtra("video_duration", 0);
                hasBundleIntent = true;
                int cameraType = intent.getIntExtra("CameraTypeIntent", 0);
                timestamp = intent.getStringExtra("TimeStampIntent");
                // The default creation date is the current time in seconds, not milliseconds.
                creationDate = intent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);

                videoProgressTag = data.getLong("videoprogresstag", -1);
                hasVideoLocation = data.getBoolean("HasVideoLocationContent", false);
                if (dataType == 2) {
                    longVideos = intent.getParcelableArrayListExtra("long_videomodel_list");
                    parseVideoLocation();
                }
                presetTag = data.getString("TagNameBundle");
                presetContent = data.getString("TextContent");
                selectedAlbumId = data.getLong("SelectedAlbum", 0);

                // For data source 3 the story is taken from the sticky draft event. The event is
                // always removed afterwards, so a later screen does not get the same draft again.
                if (3 == dataFrom) {
                    DraftEvent event = EventBus.getDefault().getStickyEvent(DraftEvent.class);
                    if (event != null) {
                        draftModel = event.getDraft();
                        publishData = draftModel.getStoryModel();
                        if (publishData != null) {
                            albumIds = publishData.getAlbumIds();
                            isLocalStory = publishData.isLocalStory();
                            timestamp = draftModel.getTimestamp();
                            String content = publishData.getContent();
                            // Non-empty draft content replaces any preset text from the bundle.
                            if(!TextUtils.isEmpty(content)){
                                presetContent = content;
                            }
                            // Any draft privacy other than 4 is changed to 5 on reopening.
                            if (publishData.getPrivacy() != 4) {
                                publishData.setPrivacy(5);
                            }
                        }
                    }
                    EventBus.getDefault().removeStickyEvent(DraftEvent.class);
                } else if (-1 == dataFrom || -1 == dataType) {
                    return;
                }
                // A new story is only built when no draft supplied one. The preset tag, when
                // present, becomes its only tag.
                if (publishData == null) {
                    publishData = new StoryModel();
                    if (StringUtils.isNotEmpty(presetTag)) {
                        List<String> presetTagList = new ArrayList<>();
                        presetTagList.add(presetTag);
                        publishData.setTags(presetTagList);
                    }
                    publishData.setSource(dataFrom, dataType);
                    publishData.setHasVideoLocation(hasVideoLocation);
                    publishData.setTimestamp(timestamp);
                    // Camera type extra 0 is stored as 2, and every other value is stored as 1.
                    publishData.setCameraType(cameraType == 0 ? 2 : 1);
                    // Width and height default to 1080 by 1920 when the intent does not carry
                    // them.
                    publishData.setVideoWidth(intent.getIntExtra("VideoWidthIntent", 1080));
                    publishData.setVideoHeight(intent.getIntExtra("VideoHeightIntent", 1920));
                    publishData.setDataType(dataType);
                    publishData.setCreationDate(creationDate);
                }
                // The audio flag is always applied, including on a story taken from a draft.
                publishData.setHasAudio(hasAudio);
                if (1 == dataType) {
                    publishData.setCreationDate(creationDate);
                } else if (dataType == 2) {
                    String uploadVideoInfo = intent.getStringExtra("upload_video_info");
                    publishData.setUploadVideoInfo(uploadVideoInfo);
                }
            }

        }
    }

    private void updateLayoutHeights() {
        // This reads measured heights, so it only gives useful values once the parent has been
        // laid out.
        parentHeight = mParentRelativeLayout.getHeight();
        functionOneLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_ll.getLayoutParams();
        functionTwoLayoutParams = (RelativeLayout.LayoutParams) publish_function_two_ll.getLayoutParams();
        layoutParams = (RelativeLayout.LayoutParams) user_following_plistview.getLayoutParams();
        functionOneListLayoutParams = (RelativeLayout.LayoutParams) publish_function_one_listview.getLayoutParams();
        Rect r = new Rect();
        mParentRelativeLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = mParentRelativeLayout.getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (dataType != 2) {
            // The title height is read after layout, because the bar's height is zero before it is
            // measured; the bar used depends on whether the long video top bar is shown.
            nav_bar_rl.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateNavBarHeight());
        } else {
            video_top_bar.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateTopBarHeight());
        }

        // A difference above a third of the height means the soft keyboard is open
        if (heightDifference > (screenHeight / 3) && heightDifference != lastHeightDifference) {
            // While the keyboard is open, the panels get the height left above it, below the title
            // bar and the 114 dp edit area, so they end at the keyboard's top edge.
            relativeHeight = parentHeight - heightDifference - editTextHeight - titleHeight;
        } else if (heightDifference != lastHeightDifference) {
            // When the difference changes but is below the threshold, the keyboard has closed and
            // the panels fill the space under the title and edit area.
            relativeHeight = parentHeight - editTextHeight - titleHeight;
            // With publishing blocked, a keyboard close is followed by a soft input resync instead
            // of being left as is.
            if (!canPublish) {
                KeyboardUtil.syncSoftInput(getActivity());
            }
        } else {
            relativeHeight = parentHeight - editTextHeight - titleHeight;
        }
        // The four layout params are only reassigned when the height changes, so repeated layout
        // passes do not trigger another layout.
        if (functionOneLayoutParams.height != relativeHeight) {
            functionOneLayoutParams.height = relativeHeight;
            functionTwoLayoutParams.height = relativeHeight;
            functionOneListLayoutParams.height = relativeHeight;
            layoutParams.height = relativeHeight;
            publish_function_one_ll.setLayoutParams(functionOneLayoutParams);
            publish_function_two_ll.setLayoutParams(functionTwoLayoutParams);
            user_following_plistview.setLayoutParams(layoutParams);
            publish_function_one_listview.setLayoutParams(functionOneListLayoutParams);

            // This is recorded only after a height is applied, so a difference that produced no
            // height change is compared again on the next pass.
            lastHeightDifference = heightDifference;
            AppLogger.info("infoinfo", "checkHeightDifference " + String.format(" mRelativeHeight : %s , mParentHeight : %s , heightDifference : %s , mEditTextHeight : %s , mTitleHeight : %s ", relativeHeight, parentHeight, heightDifference, editTextHeight, titleHeight));
        }
    }

    final void updateNavBarHeight() {
        titleHeight = nav_bar_rl.getHeight();
    }

    final void updateTopBarHeight() {
        titleHeight = video_top_bar.getHeight();
    }

    @InjectView(R.id.publish_parent_rl)
    RelativeLayout mParentRelativeLayout;

    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;
    @InjectView(R.id.video_top_bar)
    View video_top_bar;

    @InjectView(R.id.title_anrtv)
    AvenirNextRegularTextView title_anrtv;

    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.longvideo_progress_anbtr)
    AvenirNextRegularTextView longvideo_progress_anbtr;

    @InjectView(R.id.choose_album_layout_rl)
    ViewGroup choose_album_layout_rl;

    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;

    @InjectView(R.id.choose_album_layout_empty)
    View choose_album_layout_empty;

    @InjectView(R.id.line_below_album_chooser)
    View line_below_album_chooser;

    @InjectView(R.id.publish_progress_hpb)
    HorizontalProgressBar publish_progress_hpb;

    @InjectView(R.id.publish_function_one_ll)
    RelativeLayout publish_function_one_ll;

    @InjectView(R.id.publish_function_two)
    TextView publish_function_two;

    @InjectView(R.id.publish_function_one)
    TextView publish_function_one;

    @InjectView(R.id.publish_function_one_lv)
    PageFooterListView publish_function_one_listview;

    @InjectView(R.id.video_progress_pb)
    View video_progress_pb;

    @InjectView(R.id.iv_play_button)
    View iv_play_button;

    @InjectView(R.id.user_following_plistview)
    PageFooterListView user_following_plistview;

    @InjectView(R.id.publish_function_two_ll)
    View publish_function_two_ll;

    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;

    @InjectView(R.id.we_chat_comment_layout_rl)
    View we_chat_comment_layout_rl;
    @InjectView(R.id.instagram_layout_rl)
    RelativeLayout instagram_layout_rl;
    @InjectView(R.id.save_video_success_ll)
    View save_video_success_ll;
    @InjectView(R.id.save_video_success_tv)
    AvenirNextRegularTextView save_video_success_tv;
    @InjectView(R.id.draft_btn_rl)
    View draft_btn_rl;
    @InjectView(R.id.draft_line_view)
    View draft_line_view;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);
        OneTakeApp.registerEventBus(this);

        if (dataType == 2){
            longvideo_progress_anbtr.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setVisibility(View.GONE);
        } else {
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            longvideo_progress_anbtr.setVisibility(View.GONE);
        }
        // The fixed 114 dp edit area height is subtracted from the panel height in
        // updateLayoutHeights.
        editTextHeight = ScreenUtil.dpToPx(this, 114.0F);

        // Layout modes 0 and 1 share one hint format string with a different media type word; mode
        // 2 uses the video hint.
        if (layoutMode == 0) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF),getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)));
        } else if (layoutMode == 1) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF),getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)));
        }else if (layoutMode == 2) {
            video_label_anret.setHint(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_VIDEO));
        }

        // The cursor offset callback is only set for non-video types, so the publish bar re-show
        // driven by the cursor only happens there.
        if (2 != dataType){

            video_label_anret.setPublishEditTextCallBack(new OnOffsetListener() {
                @Override
                public void onOffset(int cursorPos, int layoutHeight) {
                    atCursorPos = cursorPos;
                    lastCursorPos = layoutHeight;
                    DisplaySize.getInstance().setSize(cursorPos,layoutHeight);
                    // Moving the cursor while the function bar is shown hides that bar and shows
                    // the publish bar again.
                    if(functionBarShown){
                        functionBarShown = false;
                        showPublishBar();
                    }
                }
            });
        }

        title_anrtv.getPaint().setFakeBoldText(true);
        if (historyAlbums == null) {
            historyAlbums = new ArrayList<>();
        }
        choose_album_layout_rl.setVisibility(View.GONE);
        new_album_layout_rl.setVisibility(View.GONE);
        choose_album_layout_empty.setVisibility(View.GONE);
        line_below_album_chooser.setVisibility(View.GONE);

        // For type 1, share rows are shown only when the matching app's package is installed.
        if (1 == dataType) {
            if (OneTakeApp.getAppLabel("com.tencent.mm") != null) {
                we_chat_comment_layout_rl.setVisibility(View.VISIBLE);
            } else {
                we_chat_comment_layout_rl.setVisibility(View.GONE);
            }
            if (OneTakeApp.getAppLabel("com.instagram.android") != null) {
                instagram_layout_rl.setVisibility(View.VISIBLE);
            } else {
                instagram_layout_rl.setVisibility(View.GONE);
            }
        }
        initFadeAnimation();
    }

    private void initFadeAnimation() {
        // A 200 ms fade-in that keeps its final opacity after it ends.
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
    }

    View.OnClickListener tagButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish_function_one:
                    if (StringUtils.isNotNull(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            AppLogger.info("ku", "# length == 0");
                            video_label_anret.append("#");
                        } else {
                            // A trailing at sign, in half-width or full-width form, is replaced by
                            // a hash. A trailing hash is left alone, and any other last character
                            // gets " #" so the tag starts a new word.
                            char lastChar = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if('#' == lastChar){
                                // Already ends with a hash sign
                            } else if ('@' == lastChar || '＠' == lastChar) {
                                String prefix = video_label_anret.getText().toString();
                                String subFix = prefix.substring(0,prefix.length() - 1) + "#";
                                video_label_anret.setText(subFix);
                            }else if (' ' == lastChar) {
                                video_label_anret.append("#");
                            } else {
                                video_label_anret.append(" #");
                            }
                        }
                    } else{
                        video_label_anret.append("#");
                    }
                    // The cursor goes to the end so typing continues right after the inserted
                    // marker.
                    video_label_anret.setSelection(video_label_anret.length());
                    break;

                case R.id.publish_function_two:
                    if (StringUtils.isNotNull(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            video_label_anret.append("@");
                        } else {
                            // This mirrors the hash button: a trailing hash becomes an at sign and
                            // a trailing at sign is kept, so only one marker ever ends the text.
                            char lastChar = video_label_anret.getText().charAt(video_label_anret.getText().length() - 1);
                            if ('@' == lastChar || '＠' == lastChar) {
                                // Already ends with an at sign
                            }else if ('#' == lastChar) {
                                String prefix = video_label_anret.getText().toString();
                                String subFix = prefix.substring(0,prefix.length() - 1) + "@";
                                video_label_anret.setText(subFix);
                            } else if (' ' == lastChar) {
                                video_label_anret.append("@");
                            } else {
                                video_label_anret.append(" @");
                            }
                        }
                    } else{
                        video_label_anret.append("@");
                    }
                    video_label_anret.setSelection(video_label_anret.length());
                    break;

                default:
                    break;
            }
        }
    };

    boolean positionHandled = false;

    private List<PublishTagBean> allPublishTags = new ArrayList<>();

    private boolean isPausedRecently = false;
    private boolean isAlbumsLoaded = false;

}
