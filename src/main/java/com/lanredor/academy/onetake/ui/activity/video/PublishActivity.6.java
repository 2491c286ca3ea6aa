package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.InjectView;
import butterknife.OnClick;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.support.config.ConfigManager;
import com.lanredor.academy.onetake.event.AvatarEvent;
import com.lanredor.academy.onetake.common.event.LocationChangeEvent;
import com.lanredor.academy.onetake.common.event.OpenLayoutEvent;
import com.lanredor.academy.onetake.common.event.PublishFinishEvent;
import com.lanredor.academy.onetake.common.event.PublishStartEvent;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.common.event.PublishStoryEvent;
import com.lanredor.academy.onetake.event.SimpleEvent;
import com.lanredor.academy.onetake.event.StoryUploadEvent;
import com.lanredor.academy.onetake.event.TabResetEvent;
import com.lanredor.academy.onetake.common.event.VideoPreparedEvent;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.BitmapSaver;
import com.lanredor.academy.onetake.media.ClipboardUtil;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.GifConverter;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.waveform.BitmapWorkerTask;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.BitmapHolder;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.HorizontalProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {
    public static final String TAG = PublishActivity.class.getSimpleName();

    @InjectView(R.id.video_preview_sdv)SimpleDraweeView video_preview_sdv;
    @InjectView(R.id.pause_iv)ImageView pause_iv;
    @InjectView(R.id.player_video_right_bottom_iv)ImageView player_video_right_bottom_iv;
    @InjectView(R.id.play_iv)ImageView play_iv;
    @InjectView(R.id.publish_progress_hpb)HorizontalProgressBar publish_progress_hpb;
    @InjectView(R.id.longvideo_progress_anbtr)AvenirNextRegularTextView longvideo_progress_anbtr;
    @InjectView(R.id.publish_btn_anbtv)AvenirNextRegularTextView publish_btn_anbtv;
    @InjectView(R.id.ll_cover)LinearLayout ll_cover;
    @InjectView(R.id.video_label_anret)AvenirNextRegularEditText video_label_anret;
    @InjectView(R.id.video_label_title)AvenirNextRegularEditText video_label_title;
    @InjectView(R.id.publish_function_ll)AvRelativeLayout publish_function_ll;
    @InjectView(R.id.preview_sdv)ImageView preview_sdv;
    @InjectView(R.id.publish_loading_pb_fl)View publish_loading_pb_fl;
    @InjectView(R.id.pause_resume_button)FrameLayout pause_resume_button;
    @InjectView(R.id.location_layout_rl)View location_layout_rl;
    @InjectView(R.id.draft_btn_rl)View draft_btn_rl;
    @InjectView(R.id.draft_line_view)View draft_line_view;



    private BitmapWorkerTask localCacheManager;
    private String videoPath;
    private String videoTitle;
    private int videoWidth;
    private String videoUrl;
    private int videoHeight;
    private int layoutMode;
    private boolean weiboSelected;
    Animation animation;
    private boolean facebookSelected;
    boolean isLandscape;
    ImageTagButton imageTagButton;
    TextTabButton textTabButton;
    private long videoProgressTag;
    private LongVideosModel longVideosModel;
    private int dataType;
    private int dataFrom;
    private VideoCoverInfo coverInfo;
    private boolean shareLocked;
    private String timestamp;
    private String locationName;
    private StoryModel publishData;
    private boolean hasFacebook;
    private PoiList.Poi locationCache;
    public String description;
    ChooseAlbumAdapter chooseAlbumAdapter;
    List<HistoryAlbumBean> historyAlbums;
    private AlbumInfoBean selectedAlbum = null;
    RelativeLayout.LayoutParams functionTwoLayoutParams;
    private boolean initialized = false;
    private int searchPageIndex = 1;
    private long searchCursor = 0;
    private String searchTagName = "";
    private boolean isWeChatShare = false;
    private boolean instagramSelected = false;
    private List<UserItemEntity> userCardList;
    private UserCardAdapter userCardAdapter;
    boolean gpsTagsLoaded;
    boolean gpsTagsAdded;
    boolean tagsChanged;
    String[] longitudes={"100.162922363","-110.590649","-73.9815591","135.7270491","2.2923131","0.0470571","78.5124285","116.4631919","116.4699076381","119.3080488551","135.2911735"};
    private String cityCode = "";
    private boolean saveWatermark;
    private static final String SAVE_WATER_MARK_KEY = "if_save_water_mark";

    {
        saveWatermark = PreferenceUtils.getBoolean(SAVE_WATER_MARK_KEY, true);
    }

    private ArrayList<OfficialTagBean> gpsTags = new ArrayList<>();
    private boolean canPublish = true;
    private long coverTime = 0;
    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();
    private String sourcePath = "";
    private long prepareStartTime = 0;
    private boolean prepareProgressEnable = false;



    @OnClick(R.id.publish_btn_anbtv)void publish_btn_anbtv_click(View view){
        publishButton(view);
    }
    public void publishButton(View view) {
        PreferenceUtils.putBoolean("isWeChatShare",isWeChatShare);
        PreferenceUtils.putBoolean("is_share_to_instagram",instagramSelected);

        if (!OneTakeApp.isLoggedIn()) {
            ActivityNavigator.openLogin(getActivity(), 1001, true);
            return;
        }
        if (view.isEnabled()) {

            // Newlines are removed and the full-width space is replaced with a normal space before
            // trimming and counting.
            String comment = video_label_anret.getText().toString().replace("\n", "").replace("　"," ").trim();
            String title = video_label_title.getText().toString().replace("\n", "").replace("　"," ").trim();

            int commentNumber = TextCounter.count(comment);
            // The comment is cut to 140 chars, and the title is checked for its 40 char limit only
            // when the comment fits. Note that substring works on Java chars, while TextCounter's
            // count decides whether to cut at all.
            if (commentNumber > 140) {
                comment = comment.substring(0, 140);
            } else {
                int titleNumber = TextCounter.count(title);
                if (titleNumber > 40) {
                    title = title.substring(0, 40);
                }
            }
            FlagPreferenceUtils.putBoolean("isSendVideo", true);
            // Disabling the view first means a second tap is ignored by the isEnabled check above
            // until something enables the button again.
            view.setEnabled(false);
            // This must run before the share fields are set, because it writes the timestamp,
            // comment, albums and location that the events below send.
            updatePublishData(timestamp, comment);
            publishData.setTitle(title);
            if (shareLocked) {
                publishData.setShareTitle(null);
                publishData.setShareText(null);
                publishData.setShareImagePath((String)null);
                publishData.setWeChatShare(false);
                publishData.setInstagramShare(false);
            } else {
                publishData.setWeChatShare(isWeChatShare);
                publishData.setInstagramShare(instagramSelected);
            }
            boolean weiboDialogShow = shareLocked ? false : weiboSelected;
            if(weiboDialogShow){
                EventBus.getDefault().post(new SimpleEvent());
            }
            FlagPreferenceUtils.putBoolean("WEIBO_SHARE_SP",weiboDialogShow);
            refreshVideoSize();
            // Facebook sharing needs both an available account and the user's choice, and a locked
            // share always turns it off.
            boolean facebookDialogShow = shareLocked? false : hasFacebook&& facebookSelected;
            FlagPreferenceUtils.putBoolean("FACEBOOK_SHARE_SP", facebookDialogShow);
            PreferenceUtils.putBoolean("showdraftspop", false);
            EventBus.getDefault().post(new PublishStartEvent());
            EventBus.getDefault().post(new PublishStoryEvent(publishData));
            // dataType 2 gets no StoryUploadEvent here; the other types are told which timestamp
            // to upload.
            if (2 != dataType) {
                EventBus.getDefault().post(new StoryUploadEvent(publishData.getTimestamp()));
            }
            EventBus.getDefault().post(new TabResetEvent());
            EventBus.getDefault().post(new AvatarEvent("PublishVideoPath"));
            EventBus.getDefault().post(new PublishFinishEvent());
            copyShareText();
            // Media type 0 saves the video through GifConverter and first clears any EXIF data
            // held by ExifHelper. Media type 1 saves the held cover bitmap as a jpg. Any other
            // type saves nothing.
            if (publishData.getMediaType() == 0) {
                ExifHelper.getInstance().clearAll();
                ExifHelper.getInstance().clearAllAttributes();
                saveVideoAsGif();
            } else if (publishData.getMediaType() == 1) {
                saveCoverBitmap();
            }
        }
    }


    /**
     * 将动态保存到剪切板
     */
    private void copyShareText() {
        if (publishData.isShareTextEnabled()) {
            String translated, data;
            String delimiter = "  ", space = " ";
            data = video_label_anret.getText().toString().trim();
            // An empty comment is replaced with the "just created" text, filled in with the photo
            // media word.
            if ("".equalsIgnoreCase(data)) {
                data = "";
                translated = getResourceString(R.string.TEXT_SHARE_JUST_CREATED);
                data += String.format(translated, getResourceString(R.string.MEDIA_TYPE_PHOTO));
            }
            data += space;
            NewDBLBSDataModel lbsDataModel = publishData.getLbsData();
            if (null != lbsDataModel) {
                lbsDataModel.initAddress();
                String city = "";
                if (lbsDataModel.locationType > 1)
                    city = lbsDataModel.getAddress(true);
                if (lbsDataModel.dateTime > 0 && lbsDataModel.weatherCode > 0) {
                }
                // The pin emoji goes in front of the city only for location types above 1 that
                // have a resolved address.
                String locationName = StringUtils.isNotEmpty(city) ? delimiter + "\uD83D\uDCCD " + city : "";
                locationName += StringUtils.isNotEmpty("") ? delimiter + "" : "";
                locationName += space;
                data += locationName;
            }
            ClipboardUtil.copyToClipboard(this, data);
        }

    }

    private static int UNSET_ID = -1111;

    private static String getResourceString(int id) {
        return OneTakeApp.getChineseResources().getString(id);
    }

    private void saveCoverBitmap() {

        final String path = StoragePaths.getPhotoAlbumDir() + publishData.getTimestamp() + ".jpg";
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                // If the album folder cannot be made, the held bitmap is dropped instead of being
                // saved, so it is freed in both cases.
                if (!FileUtils2.ensureDirectory(new File(path).getParentFile())) {
                    BitmapHolder.getInstance().clearBitmap();
                } else {
                    BitmapSaver.saveBitmap(getActivity(), BitmapHolder.getInstance().getBitmap(), path, saveWatermark);
                }
            }
        });
    }

    private void saveVideoAsGif() {
        AppLogger.info("dev","----");
        final String path = FileUtils.getVideoPath(publishData.getTimestamp());
        publishData.getStartTime();
        publishData.getDuration();
        TaskExecutor.executeSerial(new PriorityTask(5) {
            @Override
            public void run() {
                DebugLogger.log(TAG, "MP4Util.saveMp4ToSD");
                GifConverter.saveMp4ToSD(getActivity(), path, true, null, UNSET_ID, saveWatermark);
            }
        });

    }

    private void updatePublishData(String timestamp, String comment) {
        int skipGps = 0;
        publishData.setTimestamp(timestamp);
        publishData.setShareLocked(shareLocked);
        publishData.setComment(comment);
        // Removes the sticky publish event so this publish is not replayed to later subscribers.
        EventBus.getDefault().removeStickyEvent(PublishStickyEvent.class);
        List<Integer> albums = new ArrayList<>();
        // The album picked on entry goes first, then every album chosen in the adapter; the same
        // id may appear twice.
        if (StringUtils.isNotEmpty(selectedAlbum)) {
            albums.add(selectedAlbum.id);
        }
        for (int key : chooseAlbumAdapter.getSelectedAlbums().keySet()) {
            albums.add(chooseAlbumAdapter.getSelectedAlbums().get(key).id);
        }
        publishData.setAlbumIds(albums);
        if (LocationService.getInstance().getLastKnownLocation() != null) {
            publishData.getLbsData().setSatellites(LocationService.getInstance().getSatellites() != null ? LocationService.getInstance().getSatellites() : 0);
            publishData.getLbsData().setAccuracy(LocationService.getInstance().getAccuracy() != null ? LocationService.getInstance().getAccuracy() : 0.0f);
            publishData.getLbsData().setProvider(LocationService.getInstance().getProvider());

        }
        publishData.getLbsData().setAltitude(LocationService.getInstance().getAltitude() != null ? LocationService.getInstance().getAltitude() : 0.0f);
        // When dataFrom and dataType are both 1, the live GPS location is not written into the LBS
        // data.
        if (1 == dataFrom && 1 == dataType) {
            skipGps = 1;
        }
        // If the location row is hidden, all location data is dropped. setTimezoneOffset below
        // then calls getLbsData again, so it depends on getLbsData giving a model after the null
        // set.
        if (location_layout_rl != null && location_layout_rl.getVisibility() != View.VISIBLE) {
            publishData.setLbsData((NewDBLBSDataModel) null);
            publishData.clearLocation();
        }

        // Raw offset in seconds, without daylight saving; for example UTC+8 gives 28800.
        int timezone = TimeZone.getDefault().getRawOffset() / 1000;
        publishData.getLbsData().setTimezoneOffset(timezone);
        if(skipGps == 0 && location_layout_rl != null && location_layout_rl.getVisibility() == View.VISIBLE){
            publishData.getLbsData().setLocation(LocationService.getInstance().getLocation());
        }
    }



    public void onEventMainThread(VideoEntry videoEntry) {

        // Acts only on entries whose duration matches this screen's videoProgressTag and only
        // while progress moves forward; entries from other jobs and stale or repeated percentages
        // are ignored.
        if(publish_progress_hpb.getProgress() < videoEntry.type && videoEntry.duration == videoProgressTag) {
            if(coverTime != 0){
                // Timing starts on the first entry at or above 20, and prePercentage below is
                // counted from 20. A later entry still at 20 would make prePercentage zero and the
                // division would yield an infinite or undefined estimate.
                if(videoEntry.type >= 20 && !prepareProgressEnable){  //当大于20时才计划时间
                    prepareProgressEnable = true;
                    prepareStartTime = System.currentTimeMillis();
                }else{
                    longvideo_progress_anbtr.setText(getResources().getString(R.string.TEXT_PREPARING));
                }

                if(prepareProgressEnable){
                    long currentTimeMillis = System.currentTimeMillis();
                    // The estimate is held back for two seconds after timing starts so early
                    // readings with few points done do not produce a wild figure; until then the
                    // label keeps its earlier text.
                    if(currentTimeMillis - prepareStartTime >= 2*1000L){
                        int prePercentage = videoEntry.type - 20;
                        //剩余秒数
                        int remainingTime = (int) Math.ceil((currentTimeMillis - prepareStartTime) * 1.0f / prePercentage * (100 - videoEntry.type) / 1000.0f);

                        int minutes = remainingTime / 60;
                        int seconds = remainingTime % 60;
                        String minStr = String.valueOf(minutes);
                        String secStr = String.valueOf(seconds);
                        if(secStr.length() == 1){
                            secStr = "0" + secStr;
                        }
                        // Seconds come from a modulo by 60, so this trim only matters if the value
                        // somehow has more than two digits.
                        if(secStr.length() > 2){
                            secStr = secStr.substring(0,2);
                        }
                        if(minStr.length() == 1){
                            minStr = "0" + minStr;
                        }
                        longvideo_progress_anbtr.setText(String.format(getResources().getString(R.string.BUTTON_REMAINING_TIME)
                                + "  " + "%s:%s",minStr,secStr));

                    }
                }

            }
            publish_progress_hpb.setProgress(videoEntry.type);

        }
        // The long picture result applies only to this screen's job and only when dataType is 2.
        if (videoEntry.duration == videoProgressTag && videoEntry.title.equals("longPic")&&dataType==2) {
            startSaveSuccessAnimation();
            VideoEntry.VideoEntryOption videoEntryOption = videoEntry.option;
            int videoW = videoEntryOption.width;
            int videoH = videoEntryOption.height;
            String videoPath = videoEntryOption.path;
            final File targetFile = new File(videoPath);
            coverInfo = videoEntry.coverInfo;

            String coverPath = videoEntry.coverInfo.coverPath;
            File coverFile = new File(coverPath);
            if(coverFile.exists() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                String coverPathDir = ConfigManager.getInstance().getCoverDir()+"/";
                final String coverFileDir = coverPathDir+coverFile.getName();
                // The publish button stays unclickable while the background copy below runs; the
                // copy task sets the local path and then makes the button clickable again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        publish_btn_anbtv.setClickable(false);
                    }
                });
                // This copy sets the local path to the cover copy from a background thread. The
                // main thread may also set it to videoPath further down if the target file exists,
                // and the two writes have no fixed order.
                TaskExecutor.execute(new PriorityTask(9) {
                    @Override
                    public void run() {
                        FileUtils2.copyFile(targetFile, coverFileDir);
                        publishData.setLocalPath(coverFileDir);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                publish_btn_anbtv.setClickable(true);
                            }
                        });
                    }
                });
            }
            AppLogger.debug("PlayerEncodeVideo",String.format("videoFile : %s, exit : %s",
                    targetFile.getAbsolutePath(),targetFile.exists()));
            // The preview, cover loader and cover row are set up only when the encoded file really
            // exists at the path from the event.
            if (targetFile.exists()) {
                publishData.setLocalPath(videoPath);
                this.videoPath = videoPath;
                this.videoHeight = videoH;
                videoWidth = videoW;
                loadVideoThumbnail(videoTitle, videoUrl, video_preview_sdv);
                localCacheManager = new BitmapWorkerTask();
                localCacheManager.load(videoPath,coverTime);
                ll_cover.setVisibility(View.VISIBLE);
                ll_cover.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
            }
        }


        // Each new cover gets a fresh millisecond value as its url key, so the image is loaded
        // again instead of coming from the old cached entry.
        if(videoEntry.title.equals("videocover")){
            videoUrl = String.valueOf(System.currentTimeMillis());
            loadImage(videoTitle, videoUrl, video_preview_sdv);
            longVideosModel = videoEntry.longVideo;
        }
    }



    public void onEventMainThread(VideoPreparedEvent bgVideoEntry) {
        videoUrl = String.valueOf(System.currentTimeMillis());
        videoTitle = FileUtils.getFramePath(publishData.getTimestamp(), 0);
        String videoPath = FileUtils.getVideoPath(publishData.getTimestamp());

        if (1 == dataType) {
            publish_loading_pb_fl.setVisibility(View.GONE);
            loadVideoThumbnail(videoTitle, videoUrl, preview_sdv);
            preview_sdv.setVisibility(View.VISIBLE);
        } else if (bgVideoEntry.tag == videoProgressTag && 2 == dataType) {
            sourcePath = videoPath;
        }
        String videoThumbnailUrl = String.format("%1$s%2$s", "file://", videoTitle);
        if (isLandscape) {
            player_video_right_bottom_iv.setVisibility(View.VISIBLE);
            player_video_right_bottom_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
            player_video_right_bottom_iv.setOnClickListener(view -> openPublishPreview(videoPath, videoThumbnailUrl, view));
        } else {
            player_video_right_bottom_iv.setVisibility(View.GONE);
        }

        if(dataType == 2) {
            pause_resume_button.setVisibility(View.VISIBLE);
            pause_iv.setVisibility(View.VISIBLE);
            play_iv.setVisibility(View.GONE);
        }


    }

    private void openPublishPreview(String videoPath, String thumbnailUrl, View view){
        ActivityNavigator.openPreview(getActivity(), -1, videoPath, thumbnailUrl, publishData.getStartTime(), publishData.getDuration(), 1==dataType?1:2, "come_from_publish", videoUrl);
    }


    private void playAnimation(View draft_btn_rl) {
        draft_btn_rl.clearAnimation();
        draft_btn_rl.startAnimation(animation);

    }


    public void onEventMainThread(UploadEntry uploadEntry) {

        // The upload result is used only for this screen's job. It turns the button into an active
        // Publish button and fills progress to 100.
        if (uploadEntry.tag == videoProgressTag) {

            // The draft button is shown only for dataType 0 from dataFrom 0.
            if (0 == dataFrom && 0 == dataType) {
                draft_btn_rl.setVisibility(View.VISIBLE);
                playAnimation(draft_btn_rl);
                draft_line_view.setVisibility(View.VISIBLE);
                playAnimation(draft_line_view);
            }
            publish_progress_hpb.setProgress(100);
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setEnabled(true);
            publish_btn_anbtv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
            publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
            publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
            longvideo_progress_anbtr.setVisibility(View.GONE);
            playAnimation(publish_btn_anbtv);
            publishData.setUploadResult(uploadEntry.result);


            if (1 == dataType) {
                if (StringUtils.isEmpty(videoUrl)) {
                    videoUrl = String.valueOf(System.currentTimeMillis());
                }
                if (StringUtils.isEmpty(videoTitle)) {
                    videoTitle = FileUtils.getFramePath(publishData.getTimestamp(), 0);
                }
                // Shows the preview here if the prepared event has not yet shown it, filling any
                // missing url key or frame path first.
                if (preview_sdv.getVisibility() != View.VISIBLE) {
                    publish_loading_pb_fl.setVisibility(View.GONE);
                    loadVideoThumbnail(videoTitle, videoUrl, preview_sdv);
                    preview_sdv.setVisibility(View.VISIBLE);
                }


                clearBeanCache();
            }
        }
    }

    public void onEventMainThread(AvatarEvent loginStateChanged) {
        AppLogger.info("SAVE_PUBLISH", "FinishActivityMessageEvent");
        // "PublishVideoPath" is the path that publishButton posts itself. It closes the screen, or
        // finishes input first if the function panel is visible, and only while canPublish is set.
        if (loginStateChanged.getPath().equals("PublishVideoPath")) {
            if(canPublish) {
                if (publish_function_ll.getVisibility() == View.VISIBLE) {
                    onInputFinished();
                } else {
                    finish();
                    OneTakeApp.unregisterEventBus(this);
                    overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
                }
            }else{
                AppMessage.error(getActivity(),getString(R.string.ALERT_140_CHARS)).show();

            }


        } else if(loginStateChanged.getPath().equals("SaveVideoDraftPath")){
            finish();
            OneTakeApp.unregisterEventBus(this);

            ActivityNavigator.openDrafts(getActivity());
        }
    }

    public void onEventMainThread(OpenLayoutEvent openLayoutEvent) {
        refreshLocation();
    }

    public void onEventMainThread(LocationChangeEvent locationEvent) {
        this.locationName = locationEvent.getName();
        updateLocationView();
        // Mode 0 keeps the place private: GPS tags are removed and locationType is 1. Mode 1
        // shares coordinates as type 2. Mode 2 shares a chosen POI as type 3, and reads poi fields
        // even when hasPoi is false.
        if (locationEvent.getMode() == 0) {
            //1 隐身模式   不共享位置信息
            clearGpsTags();
            locationCache = null;
            NewDBLBSDataModel model = publishData.getLbsData();
            model.locationType = 1;
            cityCode = "";
            publishData.setLbsData(model);
        } else if (locationEvent.getMode() == 1) {
            //2 共享模式共享经纬度
            resetGpsTags();
            locationCache = null;
            LocationService location = LocationService.getInstance();
            NewDBLBSDataModel model = publishData.getLbsData();
            model.setLocation(location.getLocation());
            model.locationType = 2;
            model.locationName = locationName;
            model.latitude = locationEvent.getLatitude();
            model.longitude = locationEvent.getLongitude();
            cityCode = "";
            publishData.setLbsData(model);
        } else if (locationEvent.getMode() == 2) {
            //3 共享指定的PoisModel
            resetGpsTags();

            if (locationEvent.hasPoi()) {
                locationCache = locationEvent.getPoi();
            } else {
                locationCache = null;
            }

            PoiList.Poi poi = locationEvent.getPoi();
            NewDBLBSDataModel model = publishData.getLbsData();
            model.locationType = 3;
            model.poiName = poi.name;
            model.poiAddress = poi.address;
            model.poiLatitude = poi.latitude;
            model.poiLongitude = poi.longitude;
            cityCode = poi.cityCode;
            publishData.setLbsData(model);
        }
        // The POI is stored in every mode, so modes 0 and 1 clear it.
        publishData.setPoi(locationCache);
    }

    private void resetGpsTags() {
        List<OfficialTagBean> officialTagBeans = OfficialTagManager.getInstance().getGpsTags();
        // The containsAll result is only logged. Removing the GPS tags and adding them back
        // ensures each appears once in gpsTags, and taking them out of officialTags keeps them
        // from being listed twice.
        boolean containsAll = gpsTags.containsAll(officialTagBeans);
        boolean removeAll = gpsTags.removeAll(officialTagBeans);
        boolean addAll = gpsTags.addAll(officialTagBeans);
        officialTags.removeAll(officialTagBeans);
        AppLogger.info("removeGpsTags", "containsAll : " + containsAll + "  removeAll : " + removeAll + "  addAll : " + addAll);

        hideTagProgress();
    }

    /**
     * The GPS tags are removed from both lists, so no GPS tag stays selected.
     */
    private void clearGpsTags() {
        List<OfficialTagBean> officialTagBeans = OfficialTagManager.getInstance().getGpsTags();
        boolean removeAll = officialTags.removeAll(officialTagBeans);
        gpsTags.removeAll(officialTagBeans);
        AppLogger.info("removeGpsTags", "removeAll : " + removeAll);
        hideTagProgress();
    }

    /**
     * Restores the location fields from a saved story; nothing happens when the story or its LBS
     * data is null.
     */
    private void applyLocationModel(StoryModel s) {
        if (s == null || null == s.getLbsData()) {
            return;
        }
        LocationService locationService = LocationService.getInstance();
        NewDBLBSDataModel model = s.getLbsData();
        model.setLocation(locationService.getLocation());
        int locationType = model.locationType;
        if (locationType == 1) {
            //添加位置不共享GPS信息
            this.locationCache = null;
            cityCode = "";
            this.locationName = getString(R.string.BUTTON_INVISIBLE_LOCATION);
        } else if (locationType == 2) {
            //添加位置共享GPS信息
            this.locationCache = null;
            cityCode = "";
            this.locationName = model.locationName;
        } else if (locationType == 3) {
            //共享某个具体的位置信息
            this.locationCache = publishData.getPoi();
            boolean notEmpty = this.locationCache != null;
            this.cityCode = notEmpty ? this.locationCache.cityCode : "";
            this.locationName = model.poiName;
        }
        updateLocationView();
    }

}
