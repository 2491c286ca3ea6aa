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
import butterknife.InjectViews;

import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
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

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.event.LocationChangeEvent;
import com.lanredor.academy.onetake.common.event.OpenLayoutEvent;
import com.lanredor.academy.onetake.common.event.PublishFinishEvent;
import com.lanredor.academy.onetake.common.event.PublishStartEvent;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.common.event.PublishStoryEvent;
import com.lanredor.academy.onetake.common.event.VideoPreparedEvent;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.controller.PublishTagApi;
import com.lanredor.academy.onetake.custom.AddRemoveTagButton;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.SpecialPromotionParentView;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.enums.UserSourceType;
import com.lanredor.academy.onetake.enums.VisibilityState;
import com.lanredor.academy.onetake.event.AlbumSelectEvent;
import com.lanredor.academy.onetake.event.AlbumSelectedEvent;
import com.lanredor.academy.onetake.event.AvatarEvent;
import com.lanredor.academy.onetake.event.LocationEvent;
import com.lanredor.academy.onetake.event.OfficialTagListEvent;
import com.lanredor.academy.onetake.event.PanelStateEvent;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.event.PublishClickEvent;
import com.lanredor.academy.onetake.event.SimpleEvent;
import com.lanredor.academy.onetake.event.StateEntityEvent;
import com.lanredor.academy.onetake.event.StoryUploadEvent;
import com.lanredor.academy.onetake.event.TabResetEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.BitmapSaver;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.ClipboardUtil;
import com.lanredor.academy.onetake.media.EditTextKeyUtil;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.GestureHelper;
import com.lanredor.academy.onetake.media.GifConverter;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.LanguageUtil;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.model.BitmapHolder;
import com.lanredor.academy.onetake.model.ModelSnapshot;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.place.model.AddressInfo.AddressDetail;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.support.config.ConfigManager;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.waveform.BitmapWorkerTask;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.VideoPlayerConfig;
import com.lanredor.academy.onetake.widgets.dialog2.AlertDialogBuilder;
import com.lanredor.academy.onetake.widgets.loading.FooterController;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import java.util.TimeZone;

/**
 * Serves as the TextWatcher of the description field (registered in setupViews2), as the click
 * listener given to pause_resume_button, and as the IWindowCallback whose onBackPressed2 forwards
 * to the publish click handler. Each onEventMainThread overload receives one EventBus event type
 * once setupViews2 has registered the activity; until then none of them run.
 */
public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher,View.OnClickListener,IWindowCallback{

    public static final String TAG = PublishActivity.class.getSimpleName();
    /**
     * Filled from the "long_videomodel_list" extra only when dataType is 2. It is read by
     * parseVideoLocation to find a recorded position and passed on to the cover editor from
     * viewClick.
     */
    private ArrayList<LongVideosModel> longVideos;
    /**
     * Holds the "no nearby info" text set in setupViews. updateLocationView compares locationName
     * with it: an equal name means no place was found and gets the plain colours, any other name
     * gets the highlighted ones.
     */
    public String description;
    /**
     * Album history shown by ChooseAlbumAdapter. initViews creates it empty when null, so the
     * adapter built in setupViews never receives null.
     */
    List<HistoryAlbumBean> historyAlbums;
    /**
     * In the shown code this flag records that the featured tag list has been merged into
     * officialTags, or that none will come (PositionEvent -1, or a draft). The PositionEvent
     * handler needs it true, together with mscvTagsLoaded, gpsTagsLoaded and gpsTagsAdded, before
     * it stops rebuilding the tag row without resetting the image button.
     */
    boolean isFacebookShare;
    /**
     * Restored from the "isWeChatShare" preference in setupViews and written back on publish and
     * on back. Turning it on clears instagramSelected and turning Instagram on clears it, so at
     * most one of the two is set after any click.
     */
    boolean isWeChatShare;
    /**
     * True once the hot tag list is known, either present in OfficialTagManager or reported by
     * PositionEvent 2 or -2. It is one of the four flags checkTagsReady waits for.
     */
    private boolean gpsTagsLoaded;
    private boolean tagsInitialized;
    /**
     * Copy of dataType that picks the description hint in initViews. A value of 3 is folded to 0
     * for both fields, in readIntentExtras and in onRestoreInstanceState alike.
     */
    private int layoutMode;
    /**
     * Source code from the "data_from" extra, -1 when missing. 3 marks a reopened draft (the
     * sticky DraftEvent is read); 0 and 1 change draft-button, location and GPS handling
     * elsewhere.
     */
    private int dataFrom;
    /**
     * Kind code from the "data_type" extra, -1 when missing. 2 selects the layout with a title
     * field, the long-video container and the progress text instead of the publish button; 1
     * enables the preview image and the WeChat and Instagram rows.
     */
    private int dataType;
    /**
     * Copied into publishData by readIntentExtras, both for a new story and for one from a draft.
     */
    private boolean hasAudio;

    /**
     * Layout params of the two suggestion panels, the user list and the tag list, fetched again on
     * each updateLayoutHeights pass so all four get the same computed height.
     */
    RelativeLayout.LayoutParams functionOneLayoutParams;
    RelativeLayout.LayoutParams functionTwoLayoutParams;
    RelativeLayout.LayoutParams layoutParams;
    RelativeLayout.LayoutParams functionOneListLayoutParams;
    /**
     * Height given to each suggestion panel: the parent height minus the keyboard (when open), the
     * 114dp description area and the title bar.
     */
    private int relativeHeight;
    private int parentHeight;
    /**
     * Height of whichever top bar is in use, set by the layout listeners added in
     * updateLayoutHeights: nav_bar_rl normally, video_top_bar when dataType is 2.
     */
    private int titleHeight;
    /**
     * Fixed at 114dp by initViews. computeContentHeight falls back to it while the description
     * field has not been measured yet.
     */
    private int editTextHeight;

    /**
     * Key for this story's files (output picture, frames, video). It comes from "TimeStampIntent",
     * or from the draft id when a draft is reopened, survives instance-state saving, and is
     * written back into publishData on publish.
     */
    private String timestamp;

    /**
     * Set only when a draft is reopened through a sticky DraftEvent, or created by saveDraft the
     * first time a draft is written for this story.
     */
    private DraftModel draftModel;
    /**
     * The story being built. It is null when the intent carried no BundleIntent, or no source or
     * kind, and setupViews2 then finishes the activity. It is saved as a Serializable in
     * onSaveInstanceState.
     */
    private StoryModel publishData;
    /**
     * Reused by searchUsers as a set of local user paths, so server results whose path is already
     * listed are not added twice.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();
    /**
     * Read from the "video_duration" extra. A non-zero value enables the remaining-time text in
     * the VideoEntry handler; it is also passed to the cover editor and to BitmapWorkerTask.load.
     */
    private long coverTime = 0L;
    private boolean officialTagsLoaded = false;
    /**
     * Values that fillCoordinates writes into the longitude field of the test layout. There is one
     * entry per select button (eleven), so the index from the loop in setupViews always stays in
     * range.
     */
    String[] longitudes = new String[]{"100.162922363", "-110.590649",
            "-73.9815591", "135.7270491", "2.2923131", "0.0470571",
            "78.5124285", "116.4631919", "116.4699076381", "119.3080488551",
            "135.2911735"};
    /**
     * Taken from the bundle, then overwritten by parseVideoLocation when dataType is 2. It is
     * stored into a new StoryModel through setHasVideoLocation.
     */
    private boolean hasVideoLocation = false;
    /**
     * False while the description counts more than 140 characters. It blocks back navigation,
     * finishing after publish and closing the input panel, and makes onInputFinished blink the
     * counter instead.
     */
    private boolean canPublish = true;
    /**
     * Identifier of this story's export, read from "videoprogresstag" with -1 as default.
     * VideoEntry.duration, VideoPreparedEvent.tag and UploadEntry.tag are compared with it so
     * events for other exports are ignored.
     */
    private long videoProgressTag;
    /**
     * Album ids from a reopened draft, handed to ChooseAlbumAdapter as its preselection.
     */
    private List<Integer> albumIds;
    /**
     * Taken from a reopened draft. When set, setupViews2 dims and disables the album, Facebook,
     * Twitter and Weibo rows and sets shareLocked.
     */
    private boolean isLocalStory;
    private long selectedAlbumId;
    /**
     * True when the intent carried a BundleIntent. The LocationEvent handler applies address
     * updates only in that case.
     */
    private boolean hasBundleIntent;
    private String presetTag;
    private String presetContent;
    /**
     * Creation time in seconds, from the extra or the current time divided by 1000 (for example
     * 1700000000123 ms gives 1700000000).
     */
    private long creationDate;
    /**
     * The 200 ms fade-in built by initFadeAnimation and shared by every playAnimation call.
     */
    Animation animation;
    /**
     * Keyboard height seen by the last updateLayoutHeights pass that changed the panel heights; an
     * unchanged difference keeps the keyboard-open branch from running again.
     */
    private int lastHeightDifference;
    /**
     * Both values come from the description field's offset callback: the cursor position and the
     * second argument. showPublishBar scans backwards from the cursor only when the two are equal.
     */
    public int atCursorPos = -1;
    private int lastCursorPos = -1;
    /**
     * Tags that clearPendingTags removes from officialTags when input ends; the list is then
     * emptied.
     */
    private List<OfficialTagBean> addedOfficialTags = new ArrayList<>();
    /**
     * Set when the description is tapped (dataType not 2). The next offset callback clears it and
     * calls showPublishBar, so the panel reacts once per tap.
     */
    private boolean functionBarShown;

    /**
     * Returns without loading once the activity is gone, since Glide cannot start a request for a
     * destroyed activity. The timestamp is the Glide signature: the same path with a new signature
     * is treated as a new image, so a rewritten file is loaded again instead of served from cache.
     */
    private void loadImage(String outPic, String timestamp, ImageView imageView) {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        Glide.with(getActivity()).load(outPic).signature(new StringSignature(timestamp)).centerCrop().crossFade().into(imageView);
    }

    /**
     * Same as loadImage, but when dataType is 2 the first call also swaps the progress spinner for
     * the play button. Later calls return early because the button is already visible, so in that
     * mode the image is loaded only once.
     */
    private void loadVideoThumbnail(String outPic, String timestamp, ImageView imageView) {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        if (dataType == 2) {
            if (iv_play_button.getVisibility() == View.VISIBLE) return;
            iv_play_button.setVisibility(View.VISIBLE);
            video_progress_pb.setVisibility(View.GONE);
        }
        Glide.with(getActivity()).load(outPic).signature(new StringSignature(timestamp)).centerCrop().crossFade().into(imageView);
    }

    /**
     * Moves the banner up by a negative top margin: for progress f the margin is -(text height +
     * 75dp) * f, so with a 60 px text and 75dp of 225 px, f = 0.5 gives -142. When the animation
     * ends, saveVideoSuccessRunnable is scheduled four seconds later to move the banner back.
     */
    private void startSaveSuccessAnimation() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
        AnimationUtil.animate(true, new ProgressCallback() {
            @Override
            public void onProgress(float f) {
                int translate = save_video_success_tv.getHeight() + ScreenUtil.dpToPx(75.0F);
                params.topMargin = (int) -(translate * f);
                save_video_success_ll.setLayoutParams(params);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                messageHandler.postDelayed(saveVideoSuccessRunnable, 4000);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these four values are written here; the restore side reads them under the same
        // keys.
        outState.putInt("data_from", dataFrom);
        outState.putInt("data_type", dataType);
        outState.putSerializable("save_info_storymodel", publishData);
        outState.putString("save_info_mcurrenttimestamp", timestamp);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the source, kind, story and timestamp. If the story's output picture already
     * exists, the export is treated as finished and the publish button is enabled as UploadEntry
     * would do. The restored story must not be null, because its timestamp is read right away.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            dataFrom = savedInstanceState.getInt("data_from", 0);
            dataType = savedInstanceState.getInt("data_type", 0);
            layoutMode = dataType;
            // Kind 3 is handled as kind 0, matching readIntentExtras.
            if (layoutMode == 3) {
                dataType = 0;
                layoutMode = 0;
            }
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
            String outPic = FileUtils.getOutPicPath(publishData.getTimestamp());
            if (new File(outPic).exists()) {
                // The draft button is offered only for source 0 and a kind other than 1.
                boolean showDraft = dataFrom == 0 && 1 != dataType;
                if (showDraft) {
                    draft_btn_rl.setVisibility(View.VISIBLE);
                    playAnimation(draft_btn_rl);
                    
                    draft_line_view.setVisibility(View.VISIBLE);
                    playAnimation(draft_line_view);
                }

                publish_progress_hpb.setProgress(100);
                publish_btn_anbtv.setEnabled(true);
                publish_btn_anbtv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
                publish_btn_anbtv.setText(getResources().getString(R.string.BUTTON_PUBLISH));
                publish_btn_anbtv.setBackgroundResource(R.color.colorGold);
                playAnimation(publish_btn_anbtv);
            }
        }
    }

    /**
     * Reads the position recorded in the long videos and starts a location lookup there. The
     * string is an optional leading '+', then latitude '+' longitude, with slashes dropped:
     * "+31.23+121.47/" becomes "31.23+121.47/", splits into "31.23" and "121.47/", and gives
     * 31.23, 121.47. Every failure (empty, null, fewer than two parts, unparsable number) does the
     * same four steps.
     */
    private void parseVideoLocation() {
        if (longVideos != null) {
            String location = LocationFormatter.getLocation(longVideos);
            DebugLogger.log("VideoLocation", String.format("location : %s", location));
            if ("".equals(location)) {
                LocationService.getInstance().refreshLocationAt(null);
                OfficialTagManager.getInstance().setRecommendTags(new ArrayList());
                // PositionEvent -2 makes the handler mark the GPS tags as loaded and added, so tag
                // loading does not wait for a lookup that will not happen.
                EventBus.getDefault().post(new PositionEvent(-2));
                hasVideoLocation = false;
            } else {
                if (location != null) {
                    if (location.startsWith("+")) location = location.substring(1, location.length());
                    String lonlat[] = location.split("\\+");
                    if (lonlat.length >= 2) {
                        try {
                            String latitude = lonlat[0].replace("/", "");
                            String longitude = lonlat[1].replace("/", "");
                            // Double.valueOf throws NumberFormatException on a malformed part; the
                            // catch below treats that like a missing location.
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

    /**
     * Reads the source, kind and story details from the intent. Without a BundleIntent, or with
     * source or kind missing, publishData stays null and setupViews2 finishes the activity. For
     * source 3 the story comes from the sticky DraftEvent; otherwise a new StoryModel is built
     * from the extras.
     */
    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra; the check after the draft branch returns early on it.
            dataFrom = intent.getIntExtra("data_from", -1);
            dataType = intent.getIntExtra("data_type", -1);
            layoutMode = dataType;
            if (layoutMode == 3) {
                dataType = 0;
                layoutMode = 0;
            }
            hasAudio = intent.getBooleanExtra("has_audio", false);
            Bundle data = intent.getBundleExtra("BundleIntent");
            if (data != null) {
                coverTime = intent.getLongExtra("video_duration", 0);
                hasBundleIntent = true;
                int cameraType = intent.getIntExtra("CameraTypeIntent", 0);
                timestamp = intent.getStringExtra("TimeStampIntent");
                // Defaults to the current time in seconds when the extra is absent.
                creationDate = intent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);

                // -1 when absent; events carrying that value still match, since the handlers
                // compare with ==.
                videoProgressTag = data.getLong("videoprogresstag", -1);
                hasVideoLocation = data.getBoolean("HasVideoLocationContent", false);
                if (dataType == 2) {
                    longVideos = (ArrayList) intent.getParcelableArrayListExtra("long_videomodel_list");
                    parseVideoLocation();
                }
                presetTag = data.getString("TagNameBundle");
                presetContent = data.getString("TextContent");
                selectedAlbumId = data.getLong("SelectedAlbum", 0);

                if (3 == dataFrom) {
                    // The draft arrives as a sticky event and is removed afterwards, so it is
                    // taken only once.
                    DraftEvent event = EventBus.getDefault().getStickyEvent(DraftEvent.class);
                    if (event != null) {
                        draftModel = event.getDraft();
                        publishData = draftModel.getStoryModel();
                        if (publishData != null) {
                            albumIds = publishData.getAlbumIds();
                            isLocalStory = publishData.isLocalStory();
                            timestamp = draftModel.getDraftId();
                            String content = publishData.getContent();
                            if(!TextUtils.isEmpty(content)){
                                // Draft text replaces the preset text only when the draft actually
                                // has some.
                                presetContent = content;
                            }
                            // Privacy 4 is kept; any other value becomes 5, the value the
                            // visibility switch writes when it is off.
                            if (publishData.getPrivacy() != 4) {
                                publishData.setPrivacy(5);
                            }
                        }
                    }
                    EventBus.getDefault().removeStickyEvent(DraftEvent.class);
                } else if (-1 == dataFrom || -1 == dataType) {
                    return;
                }
                // Reached for a new story, or for a draft event without a story inside.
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
                    // Camera type 0 from the intent becomes 2 in the story; any other value
                    // becomes 1.
                    publishData.setCameraType(cameraType == 0 ? 2 : 1);
                    // Missing size extras default to 1080 by 1920.
                    publishData.setWidth(intent.getIntExtra("VideoWidthIntent", 1080));
                    publishData.setHeight(intent.getIntExtra("VideoHeightIntent", 1920));
                    publishData.setDataType(dataType);
                    publishData.setCreationDate(creationDate);
                }
                publishData.setHasAudio(hasAudio);
                // Kind 1 refreshes the creation date even for a draft story; kind 2 carries the
                // "upload_video_info" text instead.
                if (1 == dataType) {
                    publishData.setCreationDate(creationDate);
                } else if (dataType == 2) {
                    String uploadVideoInfo = intent.getStringExtra("upload_video_info");
                    publishData.setUploadVideoInfo(uploadVideoInfo);
                }
            }

        }
    }

    /**
     * Runs on every layout pass of the root and sizes the four suggestion panels to the space
     * between the title bar and the description, minus the keyboard. The keyboard height is the
     * root height minus the visible window frame: with a 1920 px root and a 1100 px frame the
     * difference is 820, above a third (640), so the panels get 1920 - 820 - 342 - 150 = 608 for a
     * 342 px description and 150 px title.
     */
    private void updateLayoutHeights() {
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
            // The title-bar height is measured by a layout listener because it is zero until the
            // bar has been laid out.
            nav_bar_rl.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateNavBarHeight());
        } else {
            video_top_bar.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateTopBarHeight());
        }

        // A difference above a third of the height means the soft keyboard is open
        if (heightDifference > (screenHeight / 3) && heightDifference != lastHeightDifference) {
            relativeHeight = parentHeight - heightDifference - editTextHeight - titleHeight;
        } else if (heightDifference != lastHeightDifference) {
            relativeHeight = parentHeight - editTextHeight - titleHeight;
            // The keyboard has just closed while the text is over the limit; syncSoftInput is
            // asked to bring it back in step.
            if (!canPublish) {
                KeyboardUtil.syncSoftInput(getActivity());
            }
        } else {
            relativeHeight = parentHeight - editTextHeight - titleHeight;
        }
        // Params are set only when the height really changes. Setting them requests another
        // layout, which runs this method again, so without the check each pass would start the
        // next one.
        if (functionOneLayoutParams.height != relativeHeight) {
            functionOneLayoutParams.height = relativeHeight;
            functionTwoLayoutParams.height = relativeHeight;
            functionOneListLayoutParams.height = relativeHeight;
            layoutParams.height = relativeHeight;
            publish_function_one_ll.setLayoutParams(functionOneLayoutParams);
            publish_function_two_ll.setLayoutParams(functionTwoLayoutParams);
            user_following_plistview.setLayoutParams(layoutParams);
            publish_function_one_listview.setLayoutParams(functionOneListLayoutParams);

            lastHeightDifference = heightDifference;
            AppLogger.info("infoinfo", "checkHeightDifference " + String.format(" mRelativeHeight : %s , mParentHeight : %s , heightDifference : %s , mEditTextHeight : %s , mTitleHeight : %s ", relativeHeight, parentHeight, heightDifference, editTextHeight, titleHeight));
        }
    }

    /**
     * Keeps titleHeight equal to the nav bar's height, used when dataType is not 2.
     */
    final void updateNavBarHeight() {
        titleHeight = nav_bar_rl.getHeight();
    }

    /**
     * Keeps titleHeight equal to the video top bar, used when dataType is 2.
     */
    final void updateTopBarHeight() {
        titleHeight = video_top_bar.getHeight();
    }

    /**
     * Root layout whose global layout events drive updateLayoutHeights.
     */
    @InjectView(R.id.publish_parent_rl)
    RelativeLayout mParentRelativeLayout;

    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;
    @InjectView(R.id.video_top_bar)
    View video_top_bar;

    @InjectView(R.id.title_anrtv)
    AvenirNextRegularTextView title_anrtv;

    /**
     * Hidden while dataType is 2 until UploadEntry shows it. Being enabled also serves saveDraft
     * as the sign that the export has finished.
     */
    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    /**
     * Shows "preparing" and remaining-time text in place of the publish button while a long video
     * is exported.
     */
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

    /**
     * Fed by the VideoEntry handler with the export's percent value and set to 100 when the upload
     * event arrives.
     */
    @InjectView(R.id.publish_progress_hpb)
    HorizontalProgressBar publish_progress_hpb;

    /**
     * Hashtag suggestion panel; publish_function_two_ll is the matching panel for mentions.
     */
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

    /**
     * The description field. Its text is counted against 140 characters and scanned for '#' and
     * '@' words that open the suggestion panels.
     */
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

    /**
     * Inflates the layout and injects the views before any of them is touched. It chooses between
     * the publish button and the progress text, sets the description hint from layoutMode, and
     * shows the WeChat and Instagram rows for kind 1 only when the matching app reports a label.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);

        if (dataType == 2){
            longvideo_progress_anbtr.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setVisibility(View.GONE);
        } else {
            publish_btn_anbtv.setVisibility(View.VISIBLE);
            longvideo_progress_anbtr.setVisibility(View.GONE);
        }
        // 114dp is used as the description's height until the field has been measured.
        editTextHeight = ScreenUtil.dpToPx(this, 114.0F);

        if (layoutMode == 0) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF),getActivity().getResources().getString(R.string.MEDIA_TYPE_GIF)));
        } else if (layoutMode == 1) {
            video_label_anret.setHint(String.format(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_GIF),getActivity().getResources().getString(R.string.MEDIA_TYPE_PHOTO)));
        }else if (layoutMode == 2) {
            video_label_anret.setHint(getActivity().getResources().getString(R.string.TEXT_DECRIBE_THE_VIDEO));
        }

        if (2 != dataType){

            // When the dataType is 2 the description has no offset callback, so showPublishBar is
            // never triggered from here.
            video_label_anret.setPublishEditTextCallBack(new OnOffsetListener() {
                @Override
                public void onOffset(int cursorPos, int layoutHeight) {
                    atCursorPos = cursorPos;
                    lastCursorPos = layoutHeight;
                    // The same two values are stored in DisplaySize, which is shared with other
                    // classes.
                    DisplaySize.getInstance().setSize(cursorPos,layoutHeight);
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

        // A non-null label from OneTakeApp.getAppLabel for the package name is what makes each
        // share row visible.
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

    /**
     * Builds the shared fade used by playAnimation. Fill-after keeps the view at full alpha once
     * the 200 ms run ends.
     */
    private void initFadeAnimation() {
        animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
    }

    /**
     * Puts a '#' or '@' at the end of the description so the user can start a tag or mention. The
     * other sign at the end is swapped, a space gets the sign directly and other text gets a space
     * first: "hi" becomes "hi #", "hi " becomes "hi #", "hi @" becomes "hi #", and "hi #" is left
     * as it is.
     */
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
                    // The cursor is put at the end so typing continues after the inserted sign,
                    // and the watcher can read the new word.
                    video_label_anret.setSelection(video_label_anret.length());
                    break;

                case R.id.publish_function_two:
                    if (StringUtils.isNotNull(video_label_anret.getText())) {
                        if (video_label_anret.getText().length() == 0) {
                            video_label_anret.append("@");
                        } else {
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

    /**
     * Every merged tag search result list is appended here; it is never cleared in the shown code.
     */
    private List<PublishTagBean> allPublishTags = new ArrayList<>();

    /**
     * Set when Weibo is chosen and cleared on deselect and in onPause. While it is false and the
     * "WEIBO_SHARE_SP" flag is off, setupViews2 resets the Weibo choice and clears the story's
     * token.
     */
    private boolean isPausedRecently = false;
    /**
     * Set when Twitter is chosen and cleared on deselect and in onPause; setupViews2 leaves the
     * Twitter choice alone while it is set.
     */
    private boolean isAlbumsLoaded = false;

    /**
     * Text of the location row and what is handed to the location picker.
     */
    private String locationName;
    private int themeColor;
    private int normalTextColor;
    private int grayColor;
    private int iconTint;

    /**
     * True when the Facebook app reports a label. Publishing keeps the Facebook share flag only
     * when it is set and the row was chosen.
     */
    private boolean hasFacebook;
    private boolean weiboSelected;
    private boolean instagramSelected = false;
    /**
     * Spacer heights from computeContentHeight: the first is used when the description is tapped,
     * the second when the official tag row opens the tag changer.
     */
    private int bottomEmptyHeight;
    private int bottomEmptyHeight2;

    ChooseAlbumAdapter chooseAlbumAdapter;

    /**
     * Backing list of userCardAdapter, refilled from BatchUserDao or from mention search results.
     */
    private List<UserItemEntity> userCardList;
    private UserCardAdapter userCardAdapter;
    /**
     * Backing list of publishTagAdapter, refilled with trending, local or searched tags.
     */
    private List<PublishTagBean> publishTags;
    private PublishTagAdapter publishTagAdapter;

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

    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;

    /**
     * First child of official_tag_flow_layout; rebuildOfficialTags keeps index 0 and removes
     * everything after it.
     */
    ImageTagButton imageTagButton;
    TextTabButton textTabButton;

    /**
     * On the first back key event, config is reloaded. When the description is over its limit, the
     * keyboard is hidden and, for dataType 2, both cursors and any counters that are within
     * limits. The key is then still handed to the superclass.
     */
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


    /**
     * Sees every touch before the child views do, so a press outside the title and description
     * hides the keyboard and cursors without consuming the event; normal dispatch continues below.
     */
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

    /**
     * Window coordinates of each field are compared with the event position; the bounds are
     * strict, so a touch exactly on an edge counts as outside. It returns true only when the title
     * is visible and the touch misses it and a visible description. A hidden title, or a hidden
     * description, gives false. For example, a title at top 100 with height 80 catches y = 150 but
     * not y = 180.
     */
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



    /**
     * Reads the saved share choices, wires the test layout and its preset buttons, loads colours,
     * and creates the album, mention and tag adapters. Adapters that already exist are kept, so
     * their state is not replaced if setup runs again.
     */
    @Override
    protected void setupViews() {
        isWeChatShare = PreferenceUtils.getBoolean("isWeChatShare");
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

        // Facebook counts as available when the app reports a label.
        hasFacebook = OneTakeApp.getAppLabel("com.facebook.katana") != null;

        iconTint = getResources().getColor(R.color.color92);
        themeColor = getResources().getColor(R.color.colorTheme);
        normalTextColor = getResources().getColor(R.color.color92);
        grayColor = getResources().getColor(R.color.colorGray);

        // Initialize the Mob SDK
        com.mob.a_2.a(this, "", "");

        // Default location text
        description = getString(R.string.TEXT_NO_NEARBY_INFO);
        // The location row starts with the "no nearby info" text, which updateLocationView treats
        // as the no-location state.
        locationName = description;

        // Albums are listed side by side in one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (chooseAlbumAdapter == null) {
            chooseAlbumAdapter = new ChooseAlbumAdapter(this, historyAlbums);
            chooseAlbumAdapter.setPreselectedIds(albumIds);
        }

        chooseAlbumAdapter.setSelectedId(selectedAlbumId);
        // Alerts when the adapter reports the limit; the message does not use the number passed
        // in.
        chooseAlbumAdapter.setSelectionListener(this::showAlbumLimitAlert);

        choose_album_list.setAdapter(chooseAlbumAdapter);
        choose_album_list.setLayoutManager(manager);
        // Reset here; only a logged-out tap on the album row sets it, so onResume can continue
        // that flow after login.
        needsRefresh = false;

        // Mention user cards
        if (userCardList == null) {
            userCardList = new ArrayList<>();
        }
        if (userCardAdapter == null) {
            // Read-only cards: the list is used to pick a user for a mention.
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



    /**
     * Starts a location lookup at the coordinates typed into the test layout, with accuracy level
     * 50 and the typed timeout in seconds. The timeout field must hold an integer and both
     * coordinate fields numbers, otherwise valueOf throws NumberFormatException.
     */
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

    void hideTestLayout(View button) {
        ButterKnife.findById(getActivity(), R.id.test_layout_rl).setVisibility(View.GONE);
    }

    void showTestLayout(View button) {
        ButterKnife.findById(getActivity(), R.id.test_layout_rl).setVisibility(View.VISIBLE);
    }

    /**
     * Paired by index with longitudes and select_btns.
     */
    String[] latitudes = {"", "", "", "", "", "", "",
            "", "", "", ""};

    /**
     * Copies the preset pair at the button's index into the two coordinate fields.
     */
    void fillCoordinates(int index, View button) {
        lat_label_anret.setText(latitudes[index]);
        lng_label_anret.setText(longitudes[index]);
    }

    void showAlbumLimitAlert(int limit) {
        String s =OneTakeApp.getAppResources().getString(R.string.ALERT_3_ALBUMS);
        AppMessage.make(getActivity(),s ).show();
    }

    /**
     * Set when the album row is tapped while logged out; onResume uses it to continue to the album
     * flow after login.
     */
    private boolean needsRefresh = false;


    /**
     * Works out how much empty space to leave under the content so the description can be scrolled
     * to the top while the panel is open. With 3x density and a 2400 px screen: 2400 - 189 (top
     * bar) - 342 (description) - 210 (albums) - 422 (two promoted tags) - 211 (location) - 107
     * (buttons) - 210 (bottom bar) - 180 (title) - 210 (buffer) = 319. The second value then adds
     * back the album row: 342 + 319 - 342 + 210 = 529.
     */
    protected void computeContentHeight() {
        int topBarHeight = ScreenUtil.dpToPx(63.0F);
        int editTextHeight = video_label_anret.getMeasuredHeight();
        // A field that has not been measured reports 0, so the fixed 114dp stands in.
        if (editTextHeight == 0) {
            editTextHeight = this.editTextHeight;
        }
        int albumListHeight = ScreenUtil.dpToPx(70.0F);
        // Each promoted tag row is 70dp plus a 1 px divider.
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

        // Outside dataType 2 the content is scrolled to the bottom once after the next layout; the
        // listener stays registered, and the flag keeps further layout passes from scrolling
        // again.
        if (dataType != 2) {
            pendingScroll = true;
            nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(this::scrollToPendingPosition);
        }
    }

    // Whether a scroll to the bottom is pending
    boolean pendingScroll = false;

    /**
     * Runs on every layout of the scroll view but acts only once per pendingScroll request. 10000
     * is used as a y far beyond any content height.
     */
    final void scrollToPendingPosition() {
        // Scroll to the bottom once after the next layout pass
        if (pendingScroll) {
            pendingScroll = false;
            nestedscrollview_nsv.scrollTo(0, 10000);
        }
    }
    /**
     * Promoted tags: recommended tags of type "promotes_at_last". Each gets a promotion view, and
     * their count sets the tag list height in computeContentHeight.
     */
    private ArrayList<OfficialTagBean> officialTags2 = new ArrayList<>();

    @InjectView(R.id.desc_option)
    View desc_option;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.facebook_icon_iv)
    ImageView facebook_icon_iv;

    @InjectView(R.id.fl_long_video_container)
    FrameLayout fl_long_video_container;

    @InjectView(R.id.instagram_icon_iv)
    ImageView instagram_icon_iv;

    @InjectView(R.id.instagram_label_anrtv)
    AvenirNextRegularTextView instagram_label_anrtv;

    @InjectView(R.id.new_album_icon_iv)
    ImageView new_album_icon_iv;

    @InjectView(R.id.loading_cpb)
    ProgressBar loading_cpb;

    @InjectView(R.id.new_album_right_iv)
    ImageView new_album_right_iv;
    @InjectView(R.id.location_line_view)
    View location_line_view;
    @InjectView(R.id.fl_video_area)
    FrameLayout fl_video_area;

    @InjectView(R.id.hsv_sync)
    View hsv_sync;

    @InjectView(R.id.hsv_sync_line)
    View hsv_sync_line;

    @InjectView(R.id.draft_btn_iv)
    ImageView draft_btn_iv;

    @InjectView(R.id.player_video_right_bottom_iv)
    ImageView player_video_right_bottom_iv;

    @InjectView(R.id.pause_resume_button)
    FrameLayout pause_resume_button;

    @InjectView(R.id.preview_sdv)
    ImageView preview_sdv;

    @InjectView(R.id.giphy_retry_iv)
    ImageView giphy_retry_iv;

    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;

    @InjectView(R.id.publish_function_finish)
    TextView publish_function_finish;

    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;

    /**
     * Word after '#' that the current hashtag search is for. Delayed searches compare it with
     * their own keyword and drop stale results, and a tag picked from the list replaces that many
     * characters at the end of the text.
     */
    private String searchTagName = "";
    /**
     * Word after '@' for the current mention search, used in the same way as searchTagName.
     */
    private String currentKeyword;
    private boolean twitterSelected;
    /**
     * Set for a local story. Publishing then clears the share title, text and image and turns off
     * WeChat and Instagram sharing for the story.
     */
    private boolean shareLocked;
    boolean gpsTagsAdded;
    boolean tagsReady;
    /**
     * True when width * 4.2 < height * 3, i.e. the media is more than 1.4 times as tall as it is
     * wide: 1080 by 1920 gives 4536 < 5760, true; 1920 by 1080 gives false. The preview then uses
     * a fixed 4:3 height and shows the expand button.
     */
    boolean isLandscape;

    /**
     * Second setup pass, run once publishData exists. It sizes the preview, builds the title field
     * for dataType 2, locks sharing for local stories, decides the location row, fills preset
     * text, wires both suggestion lists, loads the mention list and share state, builds the
     * official tag row, and registers for sticky events. The publish button stays disabled until
     * the export reports completion.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    protected void setupViews2() {
        // Without a story (no BundleIntent, or no source or type in the intent) there is nothing
        // to publish.
        if (publishData == null) {
            finish();
            return;
        }
        publish_btn_anbtv.setEnabled(false);
        official_tag_flow_layout.setPublish(true);
        draft_btn_rl.setVisibility(View.GONE);
        draft_line_view.setVisibility(View.GONE);
        player_video_right_bottom_iv.setVisibility(View.GONE);
        pause_resume_button.setVisibility(View.GONE);

        // Both parts of the progress bar are 60dp high, so the bar fills the area behind the
        // publish label.
        publish_progress_hpb.setReachedBarColor(getResources().getColor(R.color.colorGold));
        publish_progress_hpb.setUnReachedBarColor(getResources().getColor(R.color.colorLighterGray));
        publish_progress_hpb.setReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        publish_progress_hpb.setUnReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));

        //初始化图标;
        ImageLoaderUtils.tintIcon(getActivity(), back_iv, R.color.colorBlack);
        ImageLoaderUtils.tintIcon(getActivity(), video_back, R.color.colorBlack);
        ImageLoaderUtils.tintIcon(getActivity(), draft_btn_iv, R.color.colorWhite);
        ImageLoaderUtils.tintIcon(getActivity(), giphy_retry_iv, R.color.colorWhite);

        back_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        video_back.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        draft_btn_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener(false));
        location_layout_rl.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        new_album_layout_rl.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        player_video_right_bottom_iv.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());

        ImageLoaderUtils.tintWithColor(new_album_right_iv, iconTint);
        ImageLoaderUtils.tintWithColor(new_album_icon_iv, iconTint);
        ImageLoaderUtils.tintWithColor(weibo_icon_iv, iconTint);
        ImageLoaderUtils.tintWithColor(we_chat_comment_iv, iconTint);
        ImageLoaderUtils.tintWithColor(facebook_icon_iv, iconTint);
        ImageLoaderUtils.tintWithColor(twitter_icon_iv, iconTint);
        ImageLoaderUtils.tintWithColor(instagram_icon_iv, iconTint);
        ImageLoaderUtils.tintWithColor(visiable_icon_iv, iconTint);

        // WeChat and Instagram sharing are exclusive: a saved WeChat choice clears the Instagram
        // one.
        if (!isWeChatShare) {
            we_chat_comment_label_anrtv.setTextColor(normalTextColor);
            if (instagramSelected) {
                instagram_label_anrtv.setTextColor(grayColor);
            }
        } else {
            we_chat_comment_label_anrtv.setTextColor(grayColor);
            instagramSelected = false;
            instagram_label_anrtv.setTextColor(normalTextColor);
        }

        int publishVideoWidth = publishData.getWidth();
        int publishVideoHeight = publishData.getHeight();
        int publishGiphyAreaWidth = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dpToPx(20);
        int publishWebpAreaHeight;
        // Preview height for the screen width minus 20dp, e.g. 1020 px. A 1080 by 1920 video is
        // tall, so the height is 1020 * 4 / 3 = 1360; a 1920 by 1080 video keeps its ratio: 1020 *
        // 1080 / 1920 = 573.
        if (publishVideoWidth * 4.2 < publishVideoHeight * 3) {
            isLandscape = true;
            publishWebpAreaHeight = (int) (publishGiphyAreaWidth * (4.0 / 3));
        } else {
            isLandscape = false;
            publishWebpAreaHeight = (int) (publishGiphyAreaWidth * publishVideoHeight * 1.0 / publishVideoWidth);
        }

        video_label_anret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        video_label_anret.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(20), 0);
        location_layout_rl.setPadding(ScreenUtil.dpToPx(10), 0, 0, 0);
        desc_option.setVisibility(View.VISIBLE);
        ptlv_desc.setVisibility(View.VISIBLE);
        ptlv_desc.setTvVisibility(View.INVISIBLE);
        ptlv_desc.setOnMeasure(TagTopMarginSizeListener.create(this));

        if (2 == dataType) {
            rl_sync.setVisibility(View.GONE);
            hsv_sync.setVisibility(View.GONE);
            hsv_sync_line.setVisibility(View.GONE);
            nav_bar_rl.setVisibility(View.GONE);
            video_top_bar.setVisibility(View.VISIBLE);
            iv_play_button.setOnTouchListener(null);

            // The value from applyDimension for 9000 points is used as a target area in pixels,
            // and the container keeps the video's aspect ratio at that area. At 480 dpi it is 9000
            // * 480 / 72 = 60000. A 1920 by 1080 video gives a ratio of 60000 / 2073600 = 0.0289
            // and a scale of sqrt(0.0289) = 0.170, so the container is 326 by 183 px, about 60000
            // px².
            float maxVideoDuration = 1f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 9000f, getResources().getDisplayMetrics());
            float videoSize = publishVideoWidth * publishVideoHeight;
            float videoRatio = maxVideoDuration / videoSize;
            video_label_title.setVisibility(View.VISIBLE);
            // Watches the title: it keeps the 40 character counter, turns Enter into finishing
            // input, strips pasted line breaks, and shows a placeholder while the title is empty.
            video_label_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // After 0 means characters are being removed. The last character of the whole
                    // text before the change is recorded in triggerType, the same field the
                    // description watcher writes.
                    if (null != s && 0 == after && s.length() > 0) {
                        if ('@' == s.charAt(s.length() - 1) || '＠' == s.charAt(s.length() - 1)) {
                            triggerType = 3;
                        } else if ('#' == s.charAt(s.length() - 1)) {
                            triggerType = 1;
                        } else {
                            triggerType = 0;
                        }
                    } else {
                        triggerType = 0;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int titleLength = TextCounter.countChars(video_label_title.getText().toString());
                    final int lessNumber = 40 - titleLength;

                    // Only the description watcher sets canPublish to false; the title only resets
                    // it to true here.
                    if (lessNumber >= 0) {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), lessNumber));
                        canPublish = true;
                    } else {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(lessNumber)));
                    }

                    if (titleLength >= 0 && titleLength <= 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_title.setOffLimit(false);
                    } else if (titleLength < 0 || titleLength > 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_title.setOffLimit(true);
                    }

                    // A single typed newline finishes input. A paste holding newlines is written
                    // back without them; that setText runs this watcher again with clean text.
                    if (1 == count) {
                        if ("\n".equals(s.toString().substring(start, start + 1))) {
                            onInputFinished();
                        }
                    } else if (count > 1 && s.toString().contains("\n")) {
                        String temp = s.toString();
                        temp = temp.replace("\n", "");
                        video_label_title.setText(temp);
                        video_label_title.setSelection(video_label_title.getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        if (s.toString().length() == 0) {
                            title_option.setVisibility(View.VISIBLE);
                        } else {
                            title_option.setVisibility(View.GONE);
                        }
                    }
                }
            });

            fl_long_video_container.getLayoutParams().width = (int) (publishVideoWidth * Math.sqrt(videoRatio));
            fl_long_video_container.getLayoutParams().height = (int) (publishVideoHeight * Math.sqrt(videoRatio));
            fl_video_area.setVisibility(View.VISIBLE);

            ptlv_title.setOnMeasure(LabelTopMarginSizeListener.create(this));
            ptlv_title.setVisibility(View.VISIBLE);
            ptlv_title.setTvVisibility(View.INVISIBLE);

            // The form is placed below the video container instead of the preview area.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedscrollview_nsv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.fl_long_video_container);

            title_option.setVisibility(View.VISIBLE);
            publish_giphy_root_rl.setVisibility(View.GONE);
            title_anrtv.setVisibility(View.INVISIBLE);
        } else {
            publish_giphy_root_rl.getLayoutParams().width = ScreenUtil.getScreenWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = publishWebpAreaHeight;
        }

        preview_sdv.setVisibility(View.GONE);
        publish_giphy_downloading_anrtv.setVisibility(View.GONE);
        publish_giphy_progress_cpb.setVisibility(View.GONE);

        // A local story cannot be filed or shared: the album, Facebook, Twitter and Weibo rows are
        // dimmed and disabled, and the album list allows only a single choice.
        if (isLocalStory) {
            shareLocked = true;
            new_album_layout_rl.setAlpha(0.3f);
            new_album_layout_rl.setEnabled(false);
            choose_album_list.setAlpha(0.3f);

            chooseAlbumAdapter.setMultiSelect(false);

            facebook_layout_rl.setAlpha(0.3f);
            facebook_layout_rl.setEnabled(false);

            twitter_layout_rl.setAlpha(0.3f);
            twitter_layout_rl.setEnabled(false);

            weibo_layout_rl.setAlpha(0.3f);
            weibo_layout_rl.setEnabled(false);

            visiable_label_anrtv.setTextColor(grayColor);
        }

        // True when there is no reverse-geocoded result or its address is empty.
        boolean isNoPermission = false;
        if (null == LocationService.getInstance().getRegeoResult() || (null != LocationService.getInstance().getRegeoResult() && StringUtils.isEmpty(LocationService.getInstance().getRegeoResult().getAddress()))) {
            isNoPermission = true;
        }
        boolean hasNoLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        // Chooses the location row. Source type 2 shows it only when the story has a location.
        // Otherwise: a missing fine-location grant shows the current name, no address (and source
        // other than 1) shows the "get location" prompt, media type 2 follows the story's
        // location, and anything else shows the row with a draft's saved place or a fresh lookup.
        if (publishData.getSourceType() == 2) {
            if (!publishData.hasLocation()) {
                location_line_view.setVisibility(View.GONE);
                location_layout_rl.setVisibility(View.GONE);
            } else {
                if (hasNoLocationPermission) {
                    updateLocationView();
                } else {
                    location_line_view.setVisibility(View.VISIBLE);
                    location_layout_rl.setVisibility(View.VISIBLE);
                    refreshLocation();
                }
            }
        } else {
            if (hasNoLocationPermission) {
                updateLocationView();
            } else if (isNoPermission && 1 != dataFrom) {
                location_line_view.setVisibility(View.VISIBLE);
                location_layout_rl.setVisibility(View.VISIBLE);
                resetLocationView();
            } else if (publishData.getMediaType() == 2) {
                if (publishData.hasLocation()) {
                    location_line_view.setVisibility(View.VISIBLE);
                    location_layout_rl.setVisibility(View.VISIBLE);
                    refreshLocation();
                } else {
                    location_line_view.setVisibility(View.GONE);
                    location_layout_rl.setVisibility(View.GONE);
                }
            } else {
                location_line_view.setVisibility(View.VISIBLE);
                location_layout_rl.setVisibility(View.VISIBLE);
                // A reopened draft restores its saved place when it has one; with no draft model
                // nothing is filled in.
                if (3 == dataFrom) {
                    if (draftModel != null) {
                        if (draftModel.getLocation() != null) {
                            applyLocationModel(publishData);
                        } else {
                            refreshLocation();
                        }
                    }
                } else {
                    refreshLocation();
                }
            }
        }

        nestedscrollview_nsv.setOnTouchListener(GestureHelper.createTouchListener(getActivity(), PublishCursorHideCallback.create(this)));

        // The activity's own onTextChanged, beforeTextChanged and afterTextChanged handle the
        // description.
        video_label_anret.addTextChangedListener(PublishActivity.this);
        video_label_anret.setOnKeyListener(EditTextKeyUtil.createKeyListener(video_label_anret, false, PublishEditDoneCallback.create(this)));

        facebook_layout_rl.setVisibility(hasFacebook ? View.GONE : View.GONE);

        // Preset text is combined as "content #tag ", within 140 characters. With tag "cat" the
        // tag text is "#cat " (5); a 200 character content gives 5 + 200 + 1 > 140, so
        // contentNumber is 134 and the first 133 units are kept, then "… " and "#cat ": 133 + 2 +
        // 5 = 140. When contentNumber is 0 the loop adds nothing and only " #cat " is set.
        String tagText = String.format("#%1$s ", presetTag);
        boolean hasPresetTag = StringUtils.isNotBlank(presetTag);
        boolean hasPresetContent = StringUtils.isNotBlank(presetContent);
        if (hasPresetTag && !hasPresetContent) {
            video_label_anret.setText(tagText);
        } else if (hasPresetContent && !hasPresetTag) {
            video_label_anret.setText(presetContent);
        } else if (hasPresetTag && hasPresetContent) {
            // content and tag together must fit in 140 characters, so the content is cut and ends with an ellipsis
            if (tagText.length() + TextCounter.countChars(presetContent) + 1 > 140) {
                int contentNumber = 140 - tagText.length() - 1;
                if (contentNumber < 0) {
                    video_label_anret.setText(tagText);
                } else {
                    String emtotion = contentNumber > 0 ? "… " : " ";
                    List<String> sideNameList = VTContainerView.splitCharacters(presetContent, true);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < contentNumber - 1; i++) {
                        sb.append(sideNameList.get(i));
                    }
                    video_label_anret.setText(sb.toString() + emtotion + tagText);
                }
            } else {
                video_label_anret.setText(presetContent + " " + tagText);
            }
        }

        // The counter starts from whatever preset text was just placed.
        publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), (140 - TextCounter.countChars(video_label_anret.getText().toString()))));
        publish_function_one.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_two.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_finish.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_one.setOnClickListener(tagButtonListener);
        publish_function_two.setOnClickListener(tagButtonListener);
        pause_resume_button.setOnClickListener(this);
        // Every layout pass of the root recalculates the panel heights, which catches the keyboard
        // opening and closing.
        mParentRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutHeights();
            }
        });

        publish_function_one_loading_cpb.setVisibility(View.VISIBLE);
        publish_function_one_listview.setAdapter(publishTagAdapter);
        publish_function_one_listview.setFooterState(FooterController.FooterState.Idle);
        // The next-page listener is built from this activity; the tag list starts with an idle
        // footer.
        publish_function_one_listview.setLoadNextListener(InitializationRequestListener.create(this));

        // Inserts the picked tag into the description. A trailing '#' gets the name (with a space
        // put before the '#' if it touches a word). During a search the typed keyword is swapped
        // for the name: "hi #ca" with keyword "ca" becomes "hi #cat ". Otherwise " #cat " is
        // appended, or "#cat " into empty text.
        publish_function_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row fall beyond the data and are ignored.
                if (position < publishTags.size()) {
                    String oTagName = publishTags.get(position).tagName;
                    String curTagName = publishTagAdapter.getDataList().get(position).tagName;
                    int sortOrder = publishTagAdapter.getDataList().get(position).sortOrder;
                    String tagIcon = publishTagAdapter.getDataList().get(position).tagIcon;

                    // Trending tags from loadOfficialTags have sort orders of -10000 and below, so
                    // only searched or local tags (the keyword row has 0) are saved through
                    // EventPoster.
                    if (sortOrder > -10000) {
                        EventPoster.post(new TagEntity(curTagName, sortOrder, tagIcon));
                    }

                    if (StringUtils.isNotEmpty(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                        String lastString = video_label_anret.getText().toString();
                        char lastChar = lastString.charAt(lastString.length() - 1);
                        if ('#' == lastChar) {
                            if (lastString.length() > 1) {
                                char secondToLast = lastString.charAt(lastString.length() - 2);

                                if (secondToLast != ' ') {
                                    String newCustomTemp = lastString.substring(0, lastString.length() - 1) + " #" + oTagName + " ";
                                    video_label_anret.setText(newCustomTemp);
                                } else {
                                    video_label_anret.append(oTagName + " ");
                                }
                            } else {
                                video_label_anret.append(oTagName + " ");
                            }

                        } else {
                            if (initialized) {
                                String tempCustomText = video_label_anret.getText().toString();
                                String newCustomTemp = tempCustomText.substring(0, tempCustomText.length() - searchTagName.length());
                                video_label_anret.setText(newCustomTemp + oTagName + " ");
                            } else {
                                video_label_anret.append(" #" + oTagName + " ");
                            }
                        }
                    } else {
                        video_label_anret.append("#" + oTagName + " ");
                    }

                    video_label_anret.setSelection(video_label_anret.length());
                    // The panels close and the list is dimmed once a tag is inserted.
                    showFunctionMask();
                }
            }
        });

        loading_cpb.setVisibility(View.VISIBLE);
        user_following_plistview.setAdapter(userCardAdapter);
        user_following_plistview.setFooterState(FooterController.FooterState.Idle);
        user_following_plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps outside the loaded users, such as on the footer, do nothing.
                if (position < userCardList.size()) {

                    String uCurUserPath = userCardList.get(position).getPath();
                    // The chosen user is kept as newly added in BatchUserDao before the mention is
                    // inserted.
                    BatchUserDao.save(userCardList.get(position));

                    if (StringUtils.isNotEmpty(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                        String tempCustomText = video_label_anret.getText().toString();

                        char c = tempCustomText.charAt(video_label_anret.getText().length() - 1);

                        // Same insertion rules as the tag list, with '@' and the user's path: "hi
                        // @" gets the path appended, "hi@" becomes "hi @path ", and during a
                        // search the keyword at the end is replaced.
                        if ('@' == c || '＠' == c) {
                            if (tempCustomText.length() > 1) {
                                char secondToLast = tempCustomText.charAt(tempCustomText.length() - 2);

                                if (secondToLast != ' ') {
                                    String newCustomTemp = tempCustomText.substring(0, tempCustomText.length() - 1) + " @" + uCurUserPath + " ";
                                    video_label_anret.setText(newCustomTemp);
                                } else {
                                    video_label_anret.append(uCurUserPath + " ");
                                }
                            } else {
                                video_label_anret.append(uCurUserPath + " ");
                            }
                        } else {
                            if (isUserSearchActive) {
                                String tempCustomUserText = tempCustomText.toString();
                                String newCustomTemp = tempCustomUserText.substring(0, tempCustomUserText.length() - currentKeyword.length());
                                video_label_anret.setText(newCustomTemp + uCurUserPath + " ");
                            } else {
                                video_label_anret.append(" @" + uCurUserPath + " ");
                            }
                        }
                    } else {
                        video_label_anret.append("@" + uCurUserPath + " ");
                    }

                    video_label_anret.setSelection(video_label_anret.length());
                    showFunctionMask();
                }
            }
        });
        // Before any search the mention list shows the users stored in BatchUserDao; message 6
        // leaves its footer idle.
        userCardList.clear();
        userCardList.addAll(BatchUserDao.loadAllUserItems());
        messageHandler.sendEmptyMessage(6);

        // Unless Weibo was just chosen or the saved flag is on, the Weibo choice and its token are
        // cleared.
        if (!isPausedRecently && !FlagPreferenceUtils.getBoolean("WEIBO_SHARE_SP", false)) {
            weiboSelected = false;
            weibo_label_anrtv.setTextColor(normalTextColor);
            publishData.setWeiboToken(null);
        }

        // While a Twitter sign-in is pending (isAlbumsLoaded), the current Twitter selection is left as it is.
        if (!isAlbumsLoaded) {
            // Twitter stays chosen only when both saved tokens are non-empty; otherwise both are
            // blanked in preferences and Twitter is turned off.
            if (FlagPreferenceUtils.getBoolean("TWITTER_SHARE_SP", false)) {
                String accessToken = PreferenceUtils.getString("accesstoken");
                String secretToken = PreferenceUtils.getString("secrettoken");

                boolean hasTwitterAccessToken = !"".equals(accessToken) && !"".equals(secretToken);

                if (hasTwitterAccessToken) {
                    twitterSelected = true;
                    twitter_label_anrtv.setTextColor(grayColor);
                } else {
                    PreferenceUtils.putString("accesstoken", "");
                    PreferenceUtils.putString("secrettoken", "");
                    twitterSelected = false;
                    twitter_label_anrtv.setTextColor(normalTextColor);
                }
            } else {
                twitterSelected = false;
                twitter_label_anrtv.setTextColor(normalTextColor);
            }
        }

        // initOfficialTags fills recommendedTags, and collectPromotedTags reads that list, so the
        // two calls must stay in this order.
        initOfficialTags();
        collectPromotedTags();
        // Registered once set up, sticky: an export that finished before the screen opened left its
        // result (VideoEntry, VideoPreparedEvent, UploadEntry) for it.
        EventBus.getDefault().registerSticky(this);

        // Keeps the suggestion panel just below the description: whenever the field's height
        // changes, the panel's top margin follows and the spacer heights are recomputed.
        video_label_anret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = video_label_anret.getMeasuredHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) publish_function_ll.getLayoutParams();
                if (h != params.topMargin) {
                    params.topMargin = h;
                    publish_function_ll.setLayoutParams(params);
                    computeContentHeight();
                }
            }
        });
    }

    /**
     * Static, so other classes can see it. checkTagsReady sets it once every tag source is in, and
     * onDestroy clears it.
     */
    public static boolean allTagsLoaded = false;

    @InjectView(R.id.publish_function_bg)
    View publish_function_bg;
    @InjectView(R.id.flow_label_rl)
    View flow_label_rl;
    @InjectView(R.id.location_icon_iv)
    ImageView location_icon_iv;
    @InjectView(R.id.location_label_anrtv)
    AvenirNextRegularTextView location_label_anrtv;
    @InjectView(R.id.video_label_anret_parent_rl)
    RelativeLayout video_label_anret_parent_rl;
    @InjectView(R.id.draft_save_loading_otpb)
    View draft_save_loading_otpb;
    @InjectView(R.id.bottom_empty_view)
    View bottom_empty_view;

    @InjectView(R.id.official_tag_hsv)
    HorizontalScrollView official_tag_hsv;

    @InjectView(R.id.official_tag_ll)
    LinearLayout official_tag_ll;
    List<TagEntity> tagEntities;
    private AlbumInfoBean albumInfo = null;
    /**
     * True while the hashtag panel shows search results for searchTagName. A picked tag then
     * replaces the keyword, and a failed search refills the list only while it is still set.
     */
    private boolean initialized = false;

    /**
     * Exported file of a long video, set by the "longPic" VideoEntry; the fullscreen player opens
     * only once it is set.
     */
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * Despite its name this holds a timestamp string, used as the Glide signature so the preview
     * reloads.
     */
    private String videoUrl;
    /**
     * Holds the path of the story's first frame image, which is the picture loaded into the
     * previews.
     */
    private String videoTitle;
    /**
     * City code of the chosen place, emptied for the non-POI location modes and passed to the
     * location picker.
     */
    private String cityCode = "";
    boolean publishing = false;


    /**
     * Gives the tag scroll row and the flow label a top margin of half of d; h is not used.
     */
    final void updateTagTopMargin(int h, int d) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) official_tag_hsv.getLayoutParams();
        p.topMargin = d / 2;
        official_tag_hsv.setLayoutParams(p);

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) flow_label_rl.getLayoutParams();
        p2.topMargin = d / 2;
        flow_label_rl.setLayoutParams(p2);


    }

    /**
     * Sets the description block's top margin to 10dp plus half of d.
     */
    void updateLabelTopMargin(int h, int d) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) video_label_anret_parent_rl.getLayoutParams();
        p.topMargin = ScreenUtil.dpToPx(10.0F) + d / 2;
        video_label_anret_parent_rl.setLayoutParams(p);
    }

    /**
     * Ends editing: hides the cursors and, for dataType 2, any counters within limits, clears the
     * shared DisplaySize flag, and hides the keyboard.
     */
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

    /**
     * While no hashtag search is active, message 3 marks the tag list as complete (footer at the
     * end).
     */
    final void requestInitialization() {
        if (initialized == false) {

            messageHandler.sendEmptyMessage(3);

        }
    }

    /**
     * Rebuilds officialTags2 from the recommended tags, so it must run after recommendedTags has
     * been filled.
     */
    private void collectPromotedTags() {
        officialTags2.clear();
        for (OfficialTagBean officialTagBean : recommendedTags) {
            if ("promotes_at_last".equals(officialTagBean.getType())) {
                officialTags2.add(officialTagBean);
            }
        }

        refreshPromotionTags();
    }

    /**
     * Builds the official tag row from what OfficialTagManager already holds, or from a reopened
     * draft. A flow layout child 0 (the image button) is always added first. Depending on which
     * lists are present it shows a progress circle, the "guessing" text, the empty label or the
     * tags. It ends by linking the list to the story, sizing the spacer, starting the local tag
     * query, and opening the tag changer on click.
     */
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
            // A non-null server list counts as loaded right away; otherwise PositionEvent 4 sets
            // the flag later.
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
                // The draft's tag manager is used only when the story itself saved no tags.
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

            // All four flags are set for a draft, so the row is complete at once and later
            // PositionEvents do not merge more tags in.
            mscvTagsLoaded = true;
            gpsTagsLoaded = true;
            gpsTagsAdded = true;
            isFacebookShare = true;


        } else {
            // For a new story the row starts with featured, then trending, then hot tags; a null
            // list means that source has not arrived yet.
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


            // The tag caches and request data held by OfficialTagManager are copied onto the
            // story, together with its location key.
            String tagJsonCache = OfficialTagManager.getInstance().getTagJsonCache();
            publishData.setTagJsonCache(tagJsonCache);

            String zhCnTagJson = OfficialTagManager.getInstance().getTagJson("zh-CN");
            publishData.setZhTagJson(zhCnTagJson);

            String enTagJson = OfficialTagManager.getInstance().getTagJson("en");
            publishData.setEnTagJson(enTagJson);

            String configJson = OfficialTagManager.getInstance().getConfigJson();
            publishData.setConfigJson(configJson);

            String requestJsonJson = OfficialTagManager.getInstance().getRequestJson();
            publishData.setRequestJson(requestJsonJson);

            publishData.setLocationKey(OfficialTagManager.getInstance().getLocationKey());
        }

        // Neither source known: spinner and "guessing" text. Both known: tags, or the empty label
        // when none are selected. Only one known: spinner only.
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

        // Runs after layout has measured the flow layout and widens it to the screen width minus
        // 20dp when it came out narrower.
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


        // Opening the tag changer grows the spacer and marks pendingFocusRelease, so the
        // PositionEvent handler does not add tags behind the user's back and onResume collapses
        // the space on return.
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

    /**
     * Queries the locally saved tags on a background task and turns each into a bean with only a
     * name. The flag is always set on the UI thread, even for an empty result, so checkTagsReady
     * is never left waiting.
     */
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

    /**
     * Posts one OfficialTagListEvent once the server, local and hot tags are all in, and sets the
     * static allTagsLoaded flag.
     */
    private void checkTagsReady() {
        if (serverTagsLoaded && localTagsLoaded && gpsTagsLoaded && gpsTagsAdded) {
            allTagsLoaded = true;
            OfficialTagListEvent event = new OfficialTagListEvent(recommendedTags, localTags, gpsTags);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Merges tag lists as OfficialTagManager reports them: 4 the server list, 1 the featured tags,
     * 2 the hot tags, -1 no featured tags, -2 no hot tags. Featured and hot tags are merged only
     * if not already present, the user has not opened the tag changer, and they were not merged
     * before. The row is then redrawn; only when all four flags hold does the image button return
     * to its normal state.
     */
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

    /**
     * Adds one selected tag to the flow layout; the first tag's icon margin is reset because it
     * starts the row.
     */
    private void addOfficialTag(OfficialTagBean officialTagBean, int index) {
        AddRemoveTagButton tagView2 = official_tag_flow_layout.addTag(officialTagBean, true);
        if (null != tagView2 && 0 == index) {
            tagView2.resetIconMargin();
        }
    }

    /**
     * Dims the area behind the panel with a 70 percent overlay and closes both suggestion panels.
     */
    private void showFunctionMask() {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color
                .colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * Tags offered in the tag changer: server recommendations, GPS-based tags and locally saved
     * ones.
     */
    private ArrayList<OfficialTagBean> recommendedTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> gpsTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> localTags = new ArrayList<>();

    /**
     * True once the featured tag list is known.
     */
    boolean mscvTagsLoaded;
    private boolean localTagsLoaded = false;
    private boolean serverTagsLoaded = false;
    /**
     * Set when the tag changer is opened; onResume clears it and collapses the spacer.
     */
    private boolean pendingFocusRelease = false;
    /**
     * Tags chosen for this story. The flow layout is rebuilt from this list, and publishData holds
     * it through setOfficialTags.
     */
    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();


    /**
     * Stores the latest position and address in the story, then shows the address when there is
     * one; otherwise the previous name stays. The city code is cleared because this is not a POI
     * choice.
     */
    private void refreshLocation() {
        saveLocationModel();
        AddressDetail info = LocationService.getInstance().getRegeoResult();
        if (info != null) {
            String address = info.getAddress();
            if (StringUtils.isNotEmpty(address)) {
                locationName = address;
            }
        }

        cityCode = "";
        updateLocationView();
    }

    /**
     * The default "no nearby info" text gets the plain colours; any real place name gets the gray
     * text and theme-coloured icon.
     */
    private void updateLocationView() {
        location_label_anrtv.setText(locationName);
        location_label_anrtv.setTextColor(locationName.equals(description)?normalTextColor:grayColor);
        ImageLoaderUtils.tintWithColor(location_icon_iv, locationName.equals(description)?iconTint:themeColor);

    }

    /**
     * Shows the "get location" prompt in plain colours; the story's location data is left
     * unchanged.
     */
    private void resetLocationView() {
        locationName = getResources().getString(R.string.BUTTON_GET_LOCATION_INFO);
        location_label_anrtv.setText(locationName);
        location_label_anrtv.setTextColor(normalTextColor);
        ImageLoaderUtils.tintWithColor(location_icon_iv, iconTint);
    }

    /**
     * Copies the last point and, when present, the reverse-geocoded address into the story's LBS
     * data. The display state becomes 2 with an address and 0 without one.
     */
    private void saveLocationModel() {
        LocationService locationService = LocationService.getInstance();
        AddressDetail info = locationService.getRegeoResult();

        NewDBLBSDataModel gpsModel = publishData.getLbsData();
        gpsModel.setLocation(locationService.getLastPoint());

        if (info != null) {
            gpsModel.address = info.getAddress();
            gpsModel.copyFromInfo(info);
        }

        if (StringUtils.isNotEmpty(gpsModel.address)) {
            gpsModel.displayState = 2;
        } else {
            gpsModel.displayState = 0;
        }


        publishData.setLbsData(gpsModel);
    }

    @OnClick(R.id.ll_cover)
    void ll_cover_click(View v) {
    }

    /**
     * Opens the fullscreen player only after the export has set videoPath and the play button is
     * shown.
     */
    @OnClick(R.id.fl_long_video_container)
    void fl_long_video_container_click(View v) {
        if (StringUtils.isNotEmpty(videoPath) && iv_play_button.getVisibility() == View.VISIBLE) {
            VideoPlayerConfig.fromPublish = true;
            Point size = new Point();
            size.x = videoWidth;
            size.y = videoHeight;
            JZVideoPlayer.startFullscreen(this, 0, videoTitle, videoUrl, JZVideoPlayerStandard.class, size, videoPath);
        }
    }

    @OnClick(R.id.back_iv)
    void back_btn_iv_click(View v) {
        onBackPressed();
    }

    @OnClick(R.id.video_back)
    void back_btn_video_click(View v) {
        onBackPressed();
    }

    @OnClick(R.id.publish_giphy_root_rl)
    void publish_giphy_root_rl_click() {
        // A retry is attempted only while the retry icon is visible.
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

    /**
     * Saves the story as a draft once the export has finished, using the enabled publish button as
     * the signal and to block a second save. All four files (video, cover, thumbnail, gif) must
     * exist; if any is missing the buttons are restored and nothing is written. On success the
     * story JSON, a location snapshot and the draft header are written. 500 ms later onDraftSaved
     * posts the event that closes this screen, so the publish button stays disabled.
     */
    private void saveDraft() {
        if (publish_btn_anbtv.isEnabled()) {
            publish_btn_anbtv.setEnabled(false);
            draft_btn_iv.setVisibility(View.GONE);
            draft_save_loading_otpb.setVisibility(View.VISIBLE);
            publish_btn_anbtv.setAlpha(0.3f);

            String text1 = video_label_anret.getText().toString();
            String text2 = video_label_title.getText().toString();

            // Text over 140 counted characters is cut to its first 140 chars; the title is cut the
            // same way at 40.
            if (TextCounter.getLength(text1) > 140) {
                text1 = text1.substring(0, 140);
            }
            if (TextCounter.getLength(text2) > 40) {
                text2 = text2.substring(0, 40);
            }

            final String draftId = publishData.getDraftId();

            publishData.setTitle(text2);

            DraftManager.getInstance();

            // The file checks use the story's draft id, the same id used for the draft folder.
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

                // A reopened draft keeps its model; a new one is created for a first save.
                if (draftModel == null) {
                    draftModel = new DraftModel(draftId);
                }

                saveDraftText(draftId, text1);

                refreshVideoSize();

                draftModel.setPublishData(publishData);
                FileUtils2.writeFile(draftModel.getDataPath(), JsonParser.toJson(publishData));

                // The snapshot records LocationService state next to the story data.
                ModelSnapshot snapshot = new ModelSnapshot(LocationService.getInstance());
                FileUtils2.writeFile(draftModel.getSnapshotPath(), JsonParser.toJson(snapshot));
                draftModel.setModelSnapshot(snapshot);

                DraftManager.getInstance().saveDraftHeader(draftModel);
                EventBus.getDefault().post(new PathEvent(draftModel.getDraftPath()));

                // The flag is set after a save; publishing sets it to false.
                PreferenceUtils.putBoolean("showdraftspop", true);
                new Handler().postDelayed(this::onDraftSaved, 500L);
            } else {
                publish_btn_anbtv.setEnabled(true);
                draft_btn_iv.setVisibility(View.VISIBLE);
                draft_save_loading_otpb.setVisibility(View.GONE);
                publish_btn_anbtv.setAlpha(1.0f);
            }
        }
    }

    private boolean publishDone = false;

    /**
     * Restores the draft button and publish alpha, then posts the event that finishes the activity
     * and opens the drafts list.
     */
    final void onDraftSaved() {
        draft_btn_iv.setVisibility(View.VISIBLE);
        draft_save_loading_otpb.setVisibility(View.GONE);
        publish_btn_anbtv.setAlpha(1.0f);
        EventBus.getDefault().post(new AvatarEvent("SaveVideoDraftPath"));
    }
    private List<PublishTagBean> publishTagList;
    /**
     * Cover data from the "longPic" VideoEntry; viewClick needs it set before the cover editor can
     * open.
     */
    private VideoCoverInfo coverInfo;
    public String extraInfo;
    /**
     * Long video model from the "videocover" VideoEntry, handed to the cover editor.
     */
    private LongVideosModel longVideosModel;
    @InjectView(R.id.publish_function_bar)
    View publish_function_bar;
    @InjectView(R.id.special_promotion_parent_ll)
    LinearLayout special_promotion_parent_ll;
    @InjectView(R.id.facebook_label_anrtv)
    AvenirNextRegularTextView facebook_label_anrtv;
    @InjectView(R.id.twitter_layout_rl)
    RelativeLayout twitter_layout_rl;
    @InjectView(R.id.twitter_label_anrtv)
    AvenirNextRegularTextView twitter_label_anrtv;
    @InjectView(R.id.weibo_label_anrtv)
    AvenirNextRegularTextView weibo_label_anrtv;
    @InjectView(R.id.we_chat_comment_label_anrtv)
    AvenirNextRegularTextView we_chat_comment_label_anrtv;
    @InjectView(R.id.visiable_label_anrtv)
    AvenirNextRegularTextView visiable_label_anrtv;
    @InjectView(R.id.twitter_progress_cpb)
    OneTakeProgressBar twitter_progress_cpb;
    @InjectView(R.id.twitter_icon_iv)
    ImageView twitter_icon_iv;
    @InjectView(R.id.weibo_progress_cpb)
    OneTakeProgressBar weibo_progress_cpb;
    @InjectView(R.id.weibo_icon_iv)
    ImageView weibo_icon_iv;
    @InjectView(R.id.publish_giphy_root_rl)
    View publish_giphy_root_rl;
    boolean keyboardShown;
    boolean layoutInitialized;
    private AlbumInfoBean selectedAlbum = null;
    private int animDuration = 200;

    /**
     * Corrects the stored size from the actual media while keeping the stored orientation. Source
     * type 0 reads the video's format, or its metadata when the format cannot be read; if the
     * orientations differ, width and height are swapped. For example, a stored 1080 by 1920 with a
     * file reporting 1920 by 1080 stays 1080 by 1920, while a file reporting 720 by 1280 gives 720
     * by 1280. Other sources take the larger of the stored size and the first thumbnail's size for
     * each side.
     */
    private void refreshVideoSize() {
        if (publishData.getSourceType() == 0) {
            String path = FileUtils.toLocalPath(publishData.getPath());
            MediaFormat mediaFormat = null;
            int newWidth;
            int newHeight;
            try {
                mediaFormat = MediaUtils.getVideoFormat(path);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mediaFormat != null) {
                newWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                newHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            } else {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String localPath = FileUtils.toLocalPath(publishData.getPath());
                File finalFile = new File(localPath);
                // Without the file, or without both size values, the stored size is left
                // unchanged.
                if (!finalFile.exists()) {
                    return;
                }
                mmr.setDataSource(localPath);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (width == null || "".equals(width) || height == null || "".equals(height)) {
                    return;
                }
                newWidth = Integer.parseInt(width);
                newHeight = Integer.parseInt(height);
            }

            AppLogger.info("refreshVideo", (Object) ("newWidth:" + newWidth + ", newHeight:" + newHeight));
            int oldWidth = publishData.getWidth();
            int oldHeight = publishData.getHeight();
            AppLogger.info("refreshVideo", (Object) ("oldWidth:" + oldWidth + ", oldHeight:" + oldHeight));
            if ((newWidth >= newHeight && oldWidth >= oldHeight) || (newWidth <= newHeight && oldWidth <= oldHeight)) {
                publishData.setWidth(newWidth);
                publishData.setHeight(newHeight);
                AppLogger.info("refreshVideo", (Object) ("1:width:" + newWidth + ", height:" + newHeight));
            } else {
                publishData.setWidth(newHeight);
                publishData.setHeight(newWidth);
                AppLogger.info("refreshVideo", (Object) ("2:width:" + newHeight + ", height:" + newWidth));
            }

        } else {
            File file = new File(FileUtils.getThumbnailPath(publishData.getPath(),0));
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getThumbnailPath(publishData.getPath(),0));
                publishData.setWidth(bitmap.getWidth() > publishData.getWidth() ? bitmap.getWidth() : publishData.getWidth());
                publishData.setHeight(bitmap.getHeight() > publishData.getHeight() ? bitmap.getHeight() : publishData.getHeight());
            }
        }
    }

    /**
     * On release over the title (dataType 2 only), hides the description counter unless it is over
     * its limit, shows the title cursor, and shows the title counter coloured by whether it is
     * within 40. Returning false lets the field handle the touch itself.
     */
    @SuppressLint("StringFormatMatches")
    @OnTouch(R.id.video_label_title)
    boolean video_label_title_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (2 != dataType)
                    return false;

                // Hide desc ptlv
                if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
                    if (!ptlv_desc.isOffLimit()) {
                        ptlv_desc.setTvVisibility(View.INVISIBLE);
                    }
                }
                // Set cursor on title edit view
                video_label_title.setCursorVisible(true);
                DisplaySize.getInstance().setFlag(true);

                if (ptlv_title.getTvVisibility() != View.VISIBLE) {
                    // Get title char count now
                    int charCount = TextCounter.countLength(video_label_title.getText().toString());
                    String countStr = String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 40 - charCount);
                    ptlv_title.setTvText(countStr);
                    if (charCount >= 0 && charCount <= 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_title.setOffLimit(false);
                    } else if (charCount < 0 || charCount > 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_title.setOffLimit(true);
                    }
                    ptlv_title.setTvVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * On release over the description: for dataType 2 it does what the title handler does, with a
     * 140 limit. Otherwise it sizes the spacer, schedules a scroll that brings the description to
     * the top, marks the panel for the next offset callback, and fades in the suggestion bar while
     * freezing the scroll view.
     */
    @SuppressLint("StringFormatMatches")
    @OnTouch(R.id.video_label_anret)
    boolean video_label_anret_touch(View view, MotionEvent motionEvent) {
        AppLogger.info(TAG, (Object) "video_label_anret_touch");
        // While the panel is open the parent must not intercept, so the field can scroll its own
        // text.
        if (publish_function_ll.getVisibility() == View.VISIBLE) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (2 == dataType) {
                    // Hide title ptlv
                    if (ptlv_title.getTvVisibility() == View.VISIBLE) {
                        if (!ptlv_title.isOffLimit()) {
                            ptlv_title.setTvVisibility(View.INVISIBLE);
                        }
                    }
                    // Set cursor on edit view
                    video_label_anret.setCursorVisible(true);
                    DisplaySize.getInstance().setFlag(true);

                    if (ptlv_desc.getTvVisibility() != View.VISIBLE) {
                        // Get desc char count now
                        int charCount = TextCounter.countLength(video_label_anret.getText().toString());
                        String countStr = String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 140 - charCount);
                        ptlv_desc.setTvText(countStr);
                        if (charCount >= 0 && charCount <= 140) {
                            ptlv_desc.setTvColor(getResources().getColor(R.color.color92));
                            ptlv_desc.setOffLimit(false);
                        } else if (charCount < 0 || charCount > 140) {
                            ptlv_desc.setTvColor(getResources().getColor(R.color.colorAlert));
                            ptlv_desc.setOffLimit(true);
                        }
                        ptlv_desc.setTvVisibility(View.VISIBLE);
                    }
                } else {
                    // Scroll down to the bottom
                    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollToBottomIfNeeded();
                        }
                    };
                    nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    pendingScroll = true;
                    ViewGroup.LayoutParams lp = bottom_empty_view.getLayoutParams();
                    lp.height = bottomEmptyHeight;
                    bottom_empty_view.setLayoutParams(lp);

                    functionBarShown = true;

                    if (publish_function_ll.getVisibility() == View.VISIBLE) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    video_label_anret.setCursorVisible(true);
                    DisplaySize.getInstance().setFlag(true);
                    if (publish_function_ll.getVisibility() != View.VISIBLE) {
                        publish_function_bar.setVisibility(View.VISIBLE);
                        publish_function_ll.setVisibility(View.VISIBLE);
                        nestedscrollview_nsv.setCanScroll(false);
                        PropertyValuesHolder fade = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                        ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0f, 1f)).setDuration(animDuration).start();
                        ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, fade).setDuration(animDuration).start();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Scrolls once so the preview is just out of view: the preview height plus 10dp.
     */
    final void scrollToBottomIfNeeded() {
        if (pendingScroll) {
            pendingScroll = false;
            nestedscrollview_nsv.scrollTo(0, publish_giphy_root_rl.getHeight() + ScreenUtil.dpToPx(10.0F));
        }
    }

    @OnClick(R.id.publish_function_finish)
    void publish_function_finish_click(View view) {
        onInputFinished();
    }

    @OnClick(R.id.publish_function_bg)
    void publish_function_bg_click(View view) {
        onInputFinished();
    }

    /**
     * Without the fine-location grant a dialog offers the app's settings page. With the grant the
     * location picker opens with the current name, city code and chosen POI.
     */
    @OnClick(R.id.location_layout_rl)
    void location_layout_rl_click(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialogBuilder(getActivity()).create()
                    .setTitle(getActivity().getString(R.string.POPUP_TITLE_AUTHORIZATION_LOCATION))
                    .setCenteredMessage(getActivity().getString(R.string.POPUP_LABEL_AUTHORIZATION_LOCATION))
                    .setCancelable(false)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            ActivityNavigator.openLocationPicker(getActivity(), locationName, cityCode, locationCache);
        }
    }


    @OnClick(R.id.new_album_layout_rl)
    void new_album_layout_rl_click(View view) {

        // A logged-out tap remembers the request and opens login; onResume repeats the tap after
        // login.
        if (!OneTakeApp.isLoggedIn()) {
            needsRefresh = true;
            ActivityNavigator.openLogin(getActivity(), true);
            return;
        } else if (chooseAlbumAdapter.getSelectedAlbums().size() >= 3) {
            AppMessage.alert(getActivity(), OneTakeApp.getAppResources().getString(R.string.ALERT_3_ALBUMS)).show();
            return;
        }

        // With an album already chosen its detail page opens; otherwise the album chooser does.
        if (StringUtils.isNotEmpty(selectedAlbum) && StringUtils.isNotEmpty(selectedAlbum.title)) {
            ActivityNavigator.openAlbumDetail(this, (long) selectedAlbum.id, false);
            return;
        }
        ActivityNavigator.openAlbumChooser(this);
    }

    /**
     * Toggles WeChat sharing. Turning it on turns Instagram off in the view and in the story,
     * since only one of the two can be set.
     */
    @OnClick(R.id.we_chat_comment_layout_rl)
    void we_chat_rl_click(View view) {

        if (isWeChatShare) {
            isWeChatShare = false;
            we_chat_comment_label_anrtv.setTextColor(normalTextColor);
            setBoldText(false, we_chat_comment_label_anrtv);
        } else {
            isWeChatShare = true;
            we_chat_comment_label_anrtv.setTextColor(grayColor);
            setBoldText(true, we_chat_comment_label_anrtv);
            instagramSelected = false;
            instagram_label_anrtv.setTextColor(normalTextColor);
            publishData.setInstagramShare(instagramSelected);
        }
        // set WeChat share
        publishData.setWeChatShare(isWeChatShare);
    }

    /**
     * Toggles Instagram sharing. Turning it on turns WeChat off, both in the view and in the
     * story.
     */
    @OnClick(R.id.instagram_layout_rl)
    void instagram_layout_rl_click(View view) {
        if (instagramSelected) {
            instagramSelected = false;
            instagram_label_anrtv.setTextColor(normalTextColor);
            setBoldText(false, instagram_label_anrtv);
        } else {
            instagramSelected = true;
            instagram_label_anrtv.setTextColor(grayColor);
            setBoldText(true, instagram_label_anrtv);

            isWeChatShare = false;
            we_chat_comment_label_anrtv.setTextColor(normalTextColor);
            publishData.setWeChatShare(isWeChatShare);
        }
        publishData.setInstagramShare(instagramSelected);
    }

    /**
     * Opens the cover editor at the current cover time. coverInfo is set only by the "longPic"
     * VideoEntry, so the editor can open only after that event.
     */
    @OnClick(R.id.ll_cover)
    void viewClick(View view) {
        coverInfo.coverTime = coverTime;

        ActivityNavigator.openCoverEditor(getActivity(), coverInfo, longVideos, longVideosModel);
    }
    private boolean facebookSelected;

    /**
     * Toggles Weibo. Choosing it shows the progress circle and sets isPausedRecently, so a later
     * setupViews2 keeps the choice. Deselecting it also clears the story's Weibo token.
     */
    @OnClick(R.id.weibo_layout_rl)
    void weibo_layout_rl_click(View view) {
        if (weiboSelected) {
            setBoldText(false, weibo_label_anrtv);
            weiboSelected = false;
            isPausedRecently = false;
            weibo_label_anrtv.setTextColor(normalTextColor);
            // Clear the weibo token
            publishData.setWeiboToken((String) null);
        } else {
            // Show loading
            weiboSelected = true;
            isPausedRecently = true;
            setBoldText(true, weibo_label_anrtv);
            weibo_progress_cpb.setVisibility(View.VISIBLE);
            weibo_icon_iv.setVisibility(View.INVISIBLE);
            clearPendingState();
        }
    }

    /**
     * The choice is saved as a flag; onResume reads it back and keeps it only when Facebook is
     * available.
     */
    @OnClick(R.id.facebook_layout_rl)
    void facebook_layout_rl_click(View view) {
        if (facebookSelected) {
            facebookSelected = false;
            setBoldText(false, facebook_label_anrtv);
            facebook_label_anrtv.setTextColor(normalTextColor);
        } else {
            facebookSelected = true;
            setBoldText(true, facebook_label_anrtv);
            facebook_label_anrtv.setTextColor(grayColor);
        }
        FlagPreferenceUtils.saveFlag("FACEBOOK_SHARE_SP", facebookSelected);
    }

    /**
     * Toggles Twitter. Choosing it shows a spinner and calls restoreTwitterLogin, which copies
     * saved tokens into the story when both exist. Deselecting it clears the story's tokens.
     */
    @OnClick(R.id.twitter_layout_rl)
    void twitter_layout_rl_click(View view) {
        if (twitterSelected) {
            twitterSelected = false;
            isAlbumsLoaded = false;
            twitter_label_anrtv.setTextColor(normalTextColor);
            // Set twitter as share null
            publishData.setTwitterAccessToken(null);
            publishData.setTwitterSecretToken(null);
            setBoldText(false, twitter_label_anrtv);
        } else {
            // Show loading
            twitter_progress_cpb.setVisibility(View.VISIBLE);
            twitter_icon_iv.setVisibility(View.INVISIBLE);
            twitterSelected = true;
            isAlbumsLoaded = true;
            restoreTwitterLogin();
            twitter_label_anrtv.setTextColor(grayColor);
            setBoldText(true, twitter_label_anrtv);
        }
    }

    /**
     * Shows the promotion section only when there are promoted tags.
     */
    private void refreshPromotionTags() {
        if (officialTags2.size() > 0) {
            special_promotion_parent_ll.setVisibility(View.VISIBLE);
            rebuildPromotionViews();
        } else {
            special_promotion_parent_ll.setVisibility(View.GONE);
        }
    }

    private void rebuildPromotionViews() {
        special_promotion_parent_ll.removeAllViews();
        for (OfficialTagBean officialTagBean1 : officialTags2) {
            addPromotionView(officialTagBean1);
        }
    }

    /**
     * Adds one promoted tag as a toggle. A tap flips its selected state, adds it to or removes it
     * from officialTags, updates the view and redraws the official tag row.
     */
    private void addPromotionView(OfficialTagBean officialTagBean) {
        SpecialPromotionParentView promotion1 = new SpecialPromotionParentView(getActivity());
        promotion1.setLinearLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfficialTagBean officialTag = promotion1.getOfficialTagBean();
                boolean isSelected = false;
                if (!officialTag.isSelected()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                }
                officialTag.setSelected(isSelected);
                if (isSelected) {
                    officialTags.add(officialTag);
                } else {
                    officialTags.remove(officialTag);
                }
                promotion1.updateState(officialTag, officialTag.isSelected());
                hideTagProgress();
            }
        });
        promotion1.bind(officialTagBean, officialTagBean.isSelected());
        special_promotion_parent_ll.addView(promotion1);
    }

    private boolean visiableed;

    /**
     * Toggles the "only me" state: when on, albums and all share rows are dimmed to 30 percent and
     * disabled and the album list is reduced to a single choice; turning it off restores them.
     */
    @OnClick(R.id.visiable_layout_rl)
    void visiable_layout_rl_click(View view){
        if (visiableed) {
            visiableed = false;
            new_album_layout_rl.setAlpha(1.0f);
            new_album_layout_rl.setEnabled(true);
            choose_album_list.setAlpha(1.0f);
            chooseAlbumAdapter.setMultiSelect(true);
            facebook_layout_rl.setAlpha(1.0f);
            facebook_layout_rl.setEnabled(true);
            twitter_layout_rl.setAlpha(1.0f);
            twitter_layout_rl.setEnabled(true);
            weibo_layout_rl.setAlpha(1.0f);
            weibo_layout_rl.setEnabled(true);
            we_chat_comment_layout_rl.setAlpha(1.0f);
            we_chat_comment_layout_rl.setEnabled(true);
            instagram_layout_rl.setAlpha(1.0f);
            instagram_layout_rl.setEnabled(true);
            visiable_label_anrtv.setTextColor(normalTextColor);
            setBoldText(false, visiable_label_anrtv);
        } else {
            visiableed = true;
            new_album_layout_rl.setAlpha(0.3f);
            new_album_layout_rl.setEnabled(false);
            choose_album_list.setAlpha(0.3f);
            chooseAlbumAdapter.setMultiSelect(false);
            facebook_layout_rl.setAlpha(0.3f);
            facebook_layout_rl.setEnabled(false);
            twitter_layout_rl.setAlpha(0.3f);
            twitter_layout_rl.setEnabled(false);
            weibo_layout_rl.setAlpha(0.3f);
            weibo_layout_rl.setEnabled(false);
            we_chat_comment_layout_rl.setAlpha(0.3f);
            we_chat_comment_layout_rl.setEnabled(false);
            instagram_layout_rl.setAlpha(0.3f);
            instagram_layout_rl.setEnabled(false);
            visiable_label_anrtv.setTextColor(grayColor);
            setBoldText(true, visiable_label_anrtv);
        }
        // The story keeps the choice: privacy 4 (only me, the value a reopened draft keeps) or 5.
        publishData.setPrivacy(visiableed ? 4 : 5);
    }

    @InjectView(R.id.video_preview_sdv)SimpleDraweeView video_preview_sdv;
    @InjectView(R.id.pause_iv)ImageView pause_iv;
    @InjectView(R.id.play_iv)ImageView play_iv;
    @InjectView(R.id.ll_cover)LinearLayout ll_cover;
    @InjectView(R.id.publish_loading_pb_fl)View publish_loading_pb_fl;



    /**
     * Created when a long video's export finishes; paused, resumed and released with the activity
     * when dataType is 2.
     */
    private BitmapWorkerTask localCacheManager;
    /**
     * POI picked in the location picker. It is handed back to the picker and stored as the story's
     * POI; modes 0 and 1 clear it.
     */
    private PoiList.Poi locationCache;
    private int searchPageIndex = 1;
    private long searchCursor = 0;
    boolean tagsChanged;
    /**
     * Read from preferences in the instance initializer, defaulting to true, and passed to the
     * bitmap and gif savers.
     */
    private boolean saveWatermark;
    private static final String SAVE_WATER_MARK_KEY = "if_save_water_mark";

    {
        saveWatermark = PreferenceUtils.getBoolean(SAVE_WATER_MARK_KEY, true);
    }
    private String sourcePath = "";
    /**
     * Start time of the remaining-time estimate and whether it has started; see the VideoEntry
     * handler.
     */
    private long prepareStartTime = 0;
    private boolean prepareProgressEnable = false;



    @OnClick(R.id.publish_btn_anbtv)void publish_btn_anbtv_click(View view){
        publishButton(view);
    }
    /**
     * Publishes the story. A logged-out user is sent to login (request code 1001) with the button
     * left enabled. Otherwise the button is disabled first to block a second publish, text and
     * choices are copied into publishData, share flags are stored, and the publish events are
     * posted in a fixed order. Then the share text is copied, and the media is saved as a gif
     * (media type 0) or as a cover picture (media type 1).
     */
    public void publishButton(View view) {
        PreferenceUtils.putBoolean("isWeChatShare",isWeChatShare);
        PreferenceUtils.putBoolean("is_share_to_instagram",instagramSelected);

        if (!OneTakeApp.isLoggedIn()) {
            ActivityNavigator.openLogin(getActivity(), 1001, true);
            return;
        }
        if (view.isEnabled()) {

            // Newlines are removed, full-width spaces become normal spaces, and the ends are
            // trimmed.
            String comment = video_label_anret.getText().toString().replace("\n", "").replace("　"," ").trim();
            String title = video_label_title.getText().toString().replace("\n", "").replace("　"," ").trim();

            int commentNumber = TextCounter.count(comment);
            // The comment is cut to 140 chars and the title to 40. Note that substring works on
            // Java chars, while TextCounter's count decides whether to cut at all.
            if (commentNumber > 140) {
                comment = comment.substring(0, 140);
            }
            int titleNumber = TextCounter.count(title);
            if (titleNumber > 40) {
                title = title.substring(0, 40);
            }
            FlagPreferenceUtils.putBoolean("isSendVideo", true);
            view.setEnabled(false);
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
            // A locked story never asks for Weibo, whatever was chosen.
            boolean weiboDialogShow = shareLocked ? false : weiboSelected;
            if(weiboDialogShow){
                EventBus.getDefault().post(new SimpleEvent());
            }
            FlagPreferenceUtils.putBoolean("WEIBO_SHARE_SP",weiboDialogShow);
            refreshVideoSize();
            // Facebook is kept only when the app is available and the row was chosen, and never
            // for a locked story.
            boolean facebookDialogShow = shareLocked? false : hasFacebook&& facebookSelected;
            FlagPreferenceUtils.putBoolean("FACEBOOK_SHARE_SP", facebookDialogShow);
            PreferenceUtils.putBoolean("showdraftspop", false);
            EventBus.getDefault().post(new PublishStartEvent());
            EventBus.getDefault().post(new PublishStoryEvent(publishData));
            // The upload event is posted for every kind except 2.
            if (2 != dataType) {
                EventBus.getDefault().post(new StoryUploadEvent(publishData.getTimestamp()));
            }
            EventBus.getDefault().post(new TabResetEvent());
            // This AvatarEvent comes back to this activity's own handler, which finishes the
            // screen when the text is within its limit.
            EventBus.getDefault().post(new AvatarEvent("PublishVideoPath"));
            EventBus.getDefault().post(new PublishFinishEvent());
            copyShareText();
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
                String locationName = StringUtils.isNotEmpty(city) ? delimiter + "\uD83D\uDCCD " + city : "";
                locationName += StringUtils.isNotEmpty("") ? delimiter + "" : "";
                locationName += space;
                data += locationName;
            }
            ClipboardUtil.copyToClipboard(this, data);
        }

    }

    private static int UNSET_ID = -1111;

    /**
     * Strings come from the resources returned by OneTakeApp.getChineseResources.
     */
    private static String getResourceString(int id) {
        return OneTakeApp.getChineseResources().getString(id);
    }

    /**
     * Saves the held bitmap as "<timestamp>.jpg" in the photo album folder on a background task,
     * with the watermark setting. If the folder cannot be made, the held bitmap is cleared
     * instead.
     */
    private void saveCoverBitmap() {

        final String path = StoragePaths.getPhotoAlbumDir() + publishData.getTimestamp() + ".jpg";
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                if (!FileUtils2.ensureDirectory(new File(path).getParentFile())) {
                    BitmapHolder.getInstance().clearBitmap();
                } else {
                    BitmapSaver.saveBitmap(getActivity(), BitmapHolder.getInstance().getBitmap(), path, saveWatermark);
                }
            }
        });
    }

    /**
     * Converts the story's exported video, located by its timestamp, on a background task with the
     * watermark setting; UNSET_ID is passed as the id argument.
     */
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

    /**
     * Copies the publish-time data into the story: timestamp, share lock, comment, albums (the
     * chosen album first, then the list's choices), position details and the time zone. A hidden
     * location row removes the story's location. The coordinates are set only when the row is
     * shown and the story is not of source 1 and kind 1.
     */
    private void updatePublishData(String timestamp, String comment) {
        int skipGps = 0;
        publishData.setTimestamp(timestamp);
        publishData.setShareLocked(shareLocked);
        publishData.setComment(comment);
        // Any pending PublishStickyEvent is dropped before this story is published.
        EventBus.getDefault().removeStickyEvent(PublishStickyEvent.class);
        List<Integer> albums = new ArrayList<>();
        if (StringUtils.isNotEmpty(selectedAlbum)) {
            albums.add(selectedAlbum.id);
        }
        for (int key : chooseAlbumAdapter.getSelectedAlbums().keySet()) {
            albums.add(chooseAlbumAdapter.getSelectedAlbums().get(key).albumId);
        }
        publishData.setAlbumIds(albums);
        if (LocationService.getInstance().getLastKnownLocation() != null) {
            publishData.getLbsData().setSatellites(LocationService.getInstance().getSatellites() != null ? LocationService.getInstance().getSatellites() : 0);
            publishData.getLbsData().setAccuracy(LocationService.getInstance().getAccuracy() != null ? LocationService.getInstance().getAccuracy() : 0.0f);
            publishData.getLbsData().setProvider(LocationService.getInstance().getProvider());

        }
        publishData.getLbsData().setAltitude(LocationService.getInstance().getAltitude() != null ? LocationService.getInstance().getAltitude() : 0.0f);
        if (1 == dataFrom && 1 == dataType) {
            skipGps = 1;
        }
        if (location_layout_rl != null && location_layout_rl.getVisibility() != View.VISIBLE) {
            publishData.setLbsData((NewDBLBSDataModel) null);
            publishData.clearLocation();
        }

        // Raw offset in seconds, without daylight saving: a UTC+8 zone gives 28800000 / 1000 =
        // 28800.
        int timezone = TimeZone.getDefault().getRawOffset() / 1000;
        publishData.getLbsData().setTimezoneOffset(timezone);
        if(skipGps == 0 && location_layout_rl != null && location_layout_rl.getVisibility() == View.VISIBLE){
            publishData.getLbsData().setLocation(LocationService.getInstance().getLastPoint());
        }
    }



    /**
     * Handles export progress for this story: duration carries the export tag, type the percent
     * value, and the bar only moves forward. From 20 percent on, a remaining time is estimated:
     * after 2 s the elapsed time is scaled by the percent still left. For 6000 ms elapsed at 50
     * percent, 6000 / 30 * 50 = 10000 ms shows "00:10". Until then the "preparing" text is shown.
     * A "longPic" entry for kind 2 marks the finished file, and a "videocover" entry reloads the
     * cover.
     */
    public void onEventMainThread(VideoEntry videoEntry) {

        if(publish_progress_hpb.getProgress() < videoEntry.type && videoEntry.duration == videoProgressTag) {
            if(coverTime != 0){
                if(videoEntry.type >= 20 && !prepareProgressEnable){  //当大于20时才计划时间
                    prepareProgressEnable = true;
                    prepareStartTime = System.currentTimeMillis();
                }else{
                    longvideo_progress_anbtr.setText(getResources().getString(R.string.TEXT_PREPARING));
                }

                if(prepareProgressEnable){
                    long currentTimeMillis = System.currentTimeMillis();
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
            // With a cover file and storage permission, the exported file is copied into the cover
            // folder on a background task. The publish button is made unclickable until the copy
            // finishes and the story's local path points at the copy.
            if(coverFile.exists() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                String coverPathDir = ConfigManager.getInstance().getCoverDir()+"/";
                final String coverFileDir = coverPathDir+coverFile.getName();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        publish_btn_anbtv.setClickable(false);
                    }
                });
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
            if (targetFile.exists()) {
                publishData.setLocalPath(videoPath);
                this.videoPath = videoPath;
                this.videoHeight = videoH;
                videoWidth = videoW;
                // Uses the frame path and signature set by VideoPreparedEvent; the first call also
                // swaps the spinner for the play button.
                loadVideoThumbnail(videoTitle, videoUrl, video_preview_sdv);
                localCacheManager = new BitmapWorkerTask();
                localCacheManager.load(videoPath,coverTime);
                ll_cover.setVisibility(View.VISIBLE);
                ll_cover.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
            }
        }


        if(videoEntry.title.equals("videocover")){
            // A new signature makes Glide reload the frame image even though its path stays the
            // same.
            videoUrl = String.valueOf(System.currentTimeMillis());
            loadImage(videoTitle, videoUrl, video_preview_sdv);
            longVideosModel = videoEntry.longVideo;
        }
    }



    /**
     * The prepared export is ready to preview: a new signature and the first frame's path are set
     * for the previews. Kind 1 shows the preview image; kind 2 of this story records the video
     * path and shows the pause control. Tall media also gets the expand button that opens the
     * preview screen.
     */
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

    /**
     * The preview screen is opened in mode 1 for kind 1 and mode 2 for anything else, with the
     * story's start time and duration.
     */
    void openPublishPreview(String videoPath, String thumbnailUrl, View view){
        ActivityNavigator.openPreview(getActivity(), -1, videoPath, thumbnailUrl, publishData.getStartTime(), publishData.getDuration(), 1==dataType?1:2, "come_from_publish", videoUrl);
    }


    /**
     * Clearing first restarts the fade if it is still running.
     */
    private void playAnimation(View draft_btn_rl) {
        draft_btn_rl.clearAnimation();
        draft_btn_rl.startAnimation(animation);

    }


    /**
     * Upload of this story's export is done: the bar goes to 100, the publish button is shown,
     * enabled and turned gold, and the progress text is hidden. Only source 0 with kind 0 also
     * gets the draft button. For kind 1 the preview is shown if VideoPreparedEvent did not show it
     * already, and the Exif cache is cleared.
     */
    public void onEventMainThread(UploadEntry uploadEntry) {

        if (uploadEntry.tag == videoProgressTag) {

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
                if (preview_sdv.getVisibility() != View.VISIBLE) {
                    publish_loading_pb_fl.setVisibility(View.GONE);
                    loadVideoThumbnail(videoTitle, videoUrl, preview_sdv);
                    preview_sdv.setVisibility(View.VISIBLE);
                }


                clearBeanCache();
            }
        }
    }

    /**
     * "PublishVideoPath" comes from publishButton: within the text limit the screen finishes, or
     * only the input panel closes if it is open; over the limit an error is shown.
     * "SaveVideoDraftPath" comes from onDraftSaved and replaces this screen with the drafts list.
     */
    public void onEventMainThread(AvatarEvent loginStateChanged) {
        AppLogger.info("SAVE_PUBLISH", "FinishActivityMessageEvent");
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

    /**
     * Refreshes the location row from the latest lookup.
     */
    public void onEventMainThread(OpenLayoutEvent openLayoutEvent) {
        refreshLocation();
    }

    public void onEventMainThread(LocationChangeEvent locationEvent) {
        this.locationName = locationEvent.getName();
        updateLocationView();
        // Mode 0 keeps the place private: GPS tags are removed and locationType is 1. Mode 1
        // shares coordinates as type 2. Mode 2 shares a chosen POI as type 3; its fields are read
        // only when the event has one.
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
            model.setLocation(location.getLastPoint());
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
            if (poi != null) {
                model.poiName = poi.title;
                model.poiAddress = poi.snippet;
                model.poiLatitude = poi.latitude;
                model.poiLongitude = poi.longitude;
                cityCode = poi.cityCode;
            }
            publishData.setLbsData(model);
        }
        // Modes 0 and 1 clear the story's POI, since locationCache was set to null for them.
        publishData.setPoi(locationCache);
    }

    /**
     * Moves the manager's GPS tags to the end of gpsTags without duplicates, removes them from the
     * story's chosen tags, and redraws the row.
     */
    private void resetGpsTags() {
        List<OfficialTagBean> officialTagBeans = OfficialTagManager.getInstance().getGpsTags();
        boolean containsAll = gpsTags.containsAll(officialTagBeans);
        boolean removeAll = gpsTags.removeAll(officialTagBeans);
        boolean addAll = gpsTags.addAll(officialTagBeans);
        officialTags.removeAll(officialTagBeans);
        AppLogger.info("removeGpsTags", "containsAll : " + containsAll + "  removeAll : " + removeAll + "  addAll : " + addAll);

        hideTagProgress();
    }

    /**
     * Removes the manager's GPS tags from both the chosen tags and the GPS list, then redraws the
     * row.
     */
    private void clearGpsTags() {
        List<OfficialTagBean> officialTagBeans = OfficialTagManager.getInstance().getGpsTags();
        boolean removeAll = officialTags.removeAll(officialTagBeans);
        gpsTags.removeAll(officialTagBeans);
        AppLogger.info("removeGpsTags", "removeAll : " + removeAll);
        hideTagProgress();
    }

    /**
     * Restores the location row from a reopened draft's LBS data. Type 1 shows the "invisible
     * location" text, type 2 its saved name, and type 3 the saved POI name with the POI and its
     * city code. A missing story or LBS data leaves the row unchanged.
     */
    private void applyLocationModel(StoryModel s) {
        if (s == null || null == s.getLbsData()) {
            return;
        }
        LocationService locationService = LocationService.getInstance();
        NewDBLBSDataModel model = s.getLbsData();
        model.setLocation(locationService.getLastPoint());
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
    @InjectView(R.id.publish_function_text_num)
    TextView publish_function_text_num;

    boolean isEditing;
    boolean isSubmitted;

    /**
     * True while the mention list shows search results for currentKeyword; a picked user then
     * replaces the keyword.
     */
    private boolean isUserSearchActive = false;
    /**
     * Page index and cursor of the mention search, reset by setCurrentKeyword and before each
     * request.
     */
    private int tagPageIndex = 1;
    private long tagNextCursor = 0L;

    // 1: last typed char was '#', 3: last typed char was '@', 0: neither
    private int triggerType = 0;

    /**
     * Description watcher: updates the 140 character counter (the line under the field for kind 2,
     * otherwise the panel's counter) and canPublish. It then posts a suggestion event for the word
     * at the cursor, lets a deleted sign close its panel, and turns Enter into finishing input.
     */
    @Override
    @SuppressLint({"DefaultLocale", "StringFormatMatches"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.info("xyl", "" + s.toString());
        AppLogger.info("infoinfo", String.format("s : %s , start : %s , before : %s , count : %s ", s, start, before, count));
        // The field's current text is counted, not only the changed part.
        int validCount = TextCounter.countChars(video_label_anret.getText().toString());
        int leftCount = 140 - validCount;
        if (leftCount >= 0) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && dataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(com.lanredor.academy.onetake.R.string.TEXT_CHARS_LEFT_PUBLISH), leftCount));
                canPublish = true;
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(com.lanredor.academy.onetake.R.string.TEXT_CHARS_LEFT_PUBLISH), leftCount));
                publish_function_finish.setAlpha(1f);
                publish_function_finish.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
                canPublish = true;
            }
        } else {
            if (ptlv_desc.getVisibility() == View.VISIBLE && dataType == 2) {
                ptlv_desc.setTvText(String.format(getActivity().getString(com.lanredor.academy.onetake.R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(leftCount)));
                canPublish = false;
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(com.lanredor.academy.onetake.R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(leftCount)));
                // The finish button is dimmed and loses its press effect while the text is over
                // the limit.
                publish_function_finish.setAlpha(0.4f);
                publish_function_finish.setOnTouchListener(null);
                canPublish = false;
            }
        }
        if (validCount >= 0 && validCount <= 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && dataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(com.lanredor.academy.onetake.R.color.color92));
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(com.lanredor.academy.onetake.R.color.colorLightGray));
            }
        } else if (validCount < 0 || validCount > 140) {
            if (ptlv_desc.getVisibility() == View.VISIBLE && dataType == 2) {
                ptlv_desc.setTvColor(getResources().getColor(com.lanredor.academy.onetake.R.color.colorAlert));
                ptlv_desc.setOffLimit(true);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(com.lanredor.academy.onetake.R.color.colorAlert));
            }
        }

        // start + count is the cursor position right after the inserted text.
        postSuggestionEvent(s.toString(), start + count);

        if (ptlv_desc.getVisibility() != View.VISIBLE) {
            if (dataType == 2) {
                // One deleted character while the text ended in '#' or '@' closes that sign's
                // panel. The early return skips the newline handling, which a deletion does not
                // need.
                if (before == 1) {
                    if (triggerType == 1) {
                        dismissPanel(publish_function_one_ll);
                        return;
                    } else if (triggerType == 3) {
                        dismissPanel(publish_function_two_ll);
                        return;
                    }
                }
            }
        }

        // A typed Enter finishes input; a paste with newlines is written back without them, which
        // runs this watcher again.
        if (count == 1) {
            if ("\n".equals(s.toString().substring(start, start + 1))) {
                onInputFinished();
            }
        } else {
            if (count > 1 && s.toString().contains("\n")) {
                String string = s.toString().replace("\n", "");
                video_label_anret.setText(string);
                video_label_anret.setSelection(video_label_anret.getText().length());
            }
        }
    }

    /**
     * Records in triggerType whether the text ended in '@' (3), '#' (1) or neither (0) just before
     * characters are removed, i.e. when after is 0.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s != null && 0 == after && s.length() > 0) {
            if ('@' == s.charAt(s.length() - 1) || '＠' == s.charAt(s.length() - 1)) {
                triggerType = 3;
            } else if ('#' == s.charAt(s.length() - 1)) {
                triggerType = 1;
            } else {
                triggerType = 0;
            }
        } else {
            triggerType = 0;
        }
    }

    /**
     * Shows the description placeholder only while the text is empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            if (editable.toString().length() == 0) {
                desc_option.setVisibility(View.VISIBLE);
            } else desc_option.setVisibility(View.GONE);
        }
    }

    /**
     * Treated as a publish request, using the injected publish button.
     */
    @Override
    public void onBackPressed2() {
        publish_btn_anbtv_click(ButterKnife.findById(getActivity(), R.id.publish_btn_anbtv));
    }

    /**
     * Shows the suggestion bar if hidden, then decides from the text before the cursor whether a
     * panel should stay open. Scanning back from "hi#ca" reaches '#' preceded by 'i' and closes
     * the tag panel. In "hi #ca" the '#' follows a space and nothing is posted. A space or the
     * start of the text reached first also closes the panel.
     */
    private void showPublishBar() {
        if (publish_function_ll.getVisibility() != View.VISIBLE) {

            publish_function_bar.setVisibility(View.VISIBLE);
            publish_function_ll.setVisibility(View.VISIBLE);
            nestedscrollview_nsv.setCanScroll(false);
            PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
            ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f)).setDuration(animDuration).start();
            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, pvhTY).setDuration(animDuration).start();
        }

        if (atCursorPos != 0 && atCursorPos == lastCursorPos) {
            // walk back from the cursor to find which trigger character the current word starts with
            String before = video_label_anret.getText().toString().substring(0, atCursorPos);
            for (int i = 1; i <= before.length(); i++) {
                if (' ' == before.charAt(atCursorPos - i)) {
                    EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
                    break;
                } else if ('@' == before.charAt(atCursorPos - i) || '＠' == before.charAt(atCursorPos - i)) {
                    // An '@' glued to the previous word is not a mention, so the mention panel
                    // closes.
                    if (atCursorPos - i != 0 && before.charAt(atCursorPos - i - 1) != ' ') {
                        EventBus.getDefault().post(new StateEntityEvent(VisibilityState.GONE));
                    }
                    break;
                } else if ('#' == before.charAt(atCursorPos - i) || '＃' == before.charAt(atCursorPos - i)) {
                    if (atCursorPos - i != 0 && before.charAt(atCursorPos - i - 1) != ' ') {
                        EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
                    }
                    break;
                } else if (atCursorPos - i == 0) {
                    EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
                    break;
                }
            }
        } else {
            // Without an equal pair, any non-empty text closes the tag panel.
            if (video_label_anret.getText().toString().length() != 0)
                EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
        }
    }

    /**
     * Takes the tags added during this input out of the story's tag list and redraws the row.
     */
    private void clearPendingTags() {

        officialTags.removeAll(addedOfficialTags);
        addedOfficialTags.clear();

        officialTags.size();
        hideTagProgress();
        new HashMap<>();
    }


    /**
     * Ends description or title input. A visible description counter is hidden if within limits
     * and editing stops; the same happens for the title with kind 2. Over the limit the counter
     * only blinks. Otherwise the keyboard closes, pending tags are removed, and the bar and panel
     * fade out before being hidden and the spacer collapsed.
     */
    final void onInputFinished() {
        String content = video_label_anret.getText().toString();
        if (content.contains("\n")) {
            String string = content.replace("\n", "");
            video_label_anret.setText(string);
        }

        if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
            if (!ptlv_desc.isOffLimit()) {
                ptlv_desc.setTvVisibility(View.INVISIBLE);
            }
            video_label_anret.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            DisplaySize.getInstance().setFlag(false);
        } else
            if (ptlv_title.getTvVisibility() == View.VISIBLE && dataType == 2) {
            if (!ptlv_title.isOffLimit()) {
                ptlv_title.setTvVisibility(View.INVISIBLE);
            }
            video_label_title.setCursorVisible(false);
            nestedscrollview_nsv.setCanScroll(true);
            DisplaySize.getInstance().setFlag(false);
        } else if (!canPublish) {
            // Two 100 ms alpha animations on the counter show the user that the text is still too
            // long.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(100);
            animationSet.addAnimation(alphaAnimation);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation2.setDuration(100);
            animationSet.addAnimation(alphaAnimation2);
            publish_function_text_num.startAnimation(animationSet);
        } else {

            KeyboardUtil.hideKeyboard(getActivity());
            clearPendingTags();

            PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

            ObjectAnimator constellation_objectAnimator = ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, pvhTY);
            constellation_objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    publish_function_bar.setVisibility(View.GONE);
                    publish_function_ll.setVisibility(View.GONE);


                    video_label_anret.setCursorVisible(false);
                    nestedscrollview_nsv.setCanScroll(true);
                    collapseBottomSpace();
                    DisplaySize.getInstance().setFlag(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            constellation_objectAnimator.setDuration(animDuration).start();

            ObjectAnimator.ofPropertyValuesHolder(publish_function_ll, pvhTY).setDuration(animDuration).start();
        }
    }


    /**
     * Scrolls back by the spacer's height before removing it, so the scroll offset drops by
     * exactly the space taken away.
     */
    private void collapseBottomSpace() {
        int height = bottom_empty_view.getHeight();
        nestedscrollview_nsv.scrollBy(0, -height);
        bottom_empty_view.getLayoutParams().height = 0;
        bottom_empty_view.requestLayout();
    }


    /**
     * Dims the area, hides the given panel and closes both suggestion panels.
     */
    private void dismissPanel(View panel) {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        panel.setVisibility(View.GONE);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    /**
     * Set while a mention panel is being opened. The hashtag handler checks it before dismissing,
     * so closing the tag panel does not also close a mention panel that was just opened.
     */
    boolean hasCheckedLocation = false;

    /**
     * Opens the mention panel for VISIBLE: a keyword starts a search, and no keyword shows the
     * stored users. Any other state except SelectUserScreenName empties the list and closes the
     * open panel. The flag is reset to false at the start, so that dismissal check always passes
     * here.
     */
    public void onEventMainThread(StateEntityEvent event) {
        hasCheckedLocation = false;
        if (event.getState() == VisibilityState.VISIBLE) {
            hasCheckedLocation = true;
            togglePublishPanel(false);
            if (StringUtils.hasText(event.getEntity().getPath())) {
                setCurrentKeyword(event.getEntity().getPath());
                searchUsers(currentKeyword);
            } else {
                isUserSearchActive = false;
                userCardList.clear();
                userCardList.addAll(BatchUserDao.loadAllUserItems());
                AppLogger.info("@ list show", userCardList.size() + "=====");
                messageHandler.sendEmptyMessage(4);
            }
        } else {
            if (event.getState() == VisibilityState.SelectUserScreenName) {
                AppLogger.info("tiankeng", "34567890");
            } else {
                isUserSearchActive = false;
                userCardList.clear();
                messageHandler.sendEmptyMessage(4);
                if (!hasCheckedLocation)
                    if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                        dismissPanel(publish_function_one_ll);
                    } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                        dismissPanel(publish_function_two_ll);
                    }
            }
        }

    }

    /**
     * A new keyword restarts paging at page 1 with cursor 0.
     */
    public void setCurrentKeyword(String keyword) {
        tagNextCursor = 0L;
        tagPageIndex = 1;
        currentKeyword = keyword;
    }

    /**
     * Clears the dimming and shows one panel: true shows the hashtag panel, false the mention
     * panel, hiding the other.
     */
    private void togglePublishPanel(boolean showTipsOption) {
        publish_function_bg.setVisibility(View.GONE);
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        if (showTipsOption) {
            if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                publish_function_two_ll.setVisibility(View.GONE);
            } else {
                publish_function_one_ll.setVisibility(View.VISIBLE);
                publish_function_two_ll.setVisibility(View.GONE);
            }
        } else {
            if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                publish_function_one_ll.setVisibility(View.GONE);
            } else {
                publish_function_two_ll.setVisibility(View.VISIBLE);
                publish_function_one_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the hashtag list for a bare '#': trending tags first, named in the local or secondary
     * language and numbered -10000, -10001 and so on, then locally saved tags with their own ids.
     * Entries without a name are skipped. When nothing is found the panels close behind the
     * dimming.
     */
    public void loadOfficialTags() {
        initialized = false;
        clearList(publishTags);
        List<OfficialTagBean> remoteList = OfficialTagManager.getInstance().getTrendingTags();
        if (remoteList != null) {
            // official tags get negative ids so they never clash with local ones
            int tmp = -10000;
            for (OfficialTagBean officialTagBean : remoteList) {
                String tagName = "";
                if (LanguageUtil.isLocalLanguage()) {
                    tagName = officialTagBean.getPrimaryName();
                } else {
                    tagName = officialTagBean.getSecondaryName();
                }
                if (StringUtils.hasText(tagName)) {
                    PublishTagBean bean = new PublishTagBean(tagName, tmp, "");
                    publishTags.add(bean);
                    tmp--;
                }
            }
        }

        List<TagEntity> localList = EventPoster.queryTags("");
        AppLogger.info("xyl", localList.size() + "==local List'size");
        if ((localList != null && localList.size() > 0) || (localList != null && publishTags.size() > 0)) {
            togglePublishPanel(true);
            for (TagEntity entity : localList) {
                PublishTagBean bean = new PublishTagBean(entity.getName(), entity.getId(), entity.getExtra());
                publishTags.add(bean);
            }
            messageHandler.sendEmptyMessage(1);
        } else {
            publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            publish_function_bg.setVisibility(View.VISIBLE);
            publish_function_one_ll.setVisibility(View.GONE);
            publish_function_two_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks the publish button after 100 ms, on the main thread.
     */
    public void onEventMainThread(PublishClickEvent event) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                publish_btn_anbtv_click(publish_btn_anbtv);
            }
        }, 100L);
    }

    /**
     * Shows hashtag suggestions for VISIBLE: a keyword starts a search and an empty one lists
     * official and local tags. Any other state except SelectUserScreenName clears the list and
     * closes the open panel, unless a mention panel was just opened.
     */
    public void onEventMainThread(PanelStateEvent event) {
        if (event.getState() == VisibilityState.VISIBLE) {
            if (StringUtils.hasText(event.title)) {
                togglePublishPanel(true);
                setTagKeyword(event.title);
                searchTags(event.title);
            } else {
                loadOfficialTags();
            }
        } else {
            if (event.getState() != VisibilityState.SelectUserScreenName) {
                searchTagName = "";
                initialized = false;
                publishTags.clear();
                messageHandler.sendEmptyMessage(1);
                if (!hasCheckedLocation)
                    if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
                        dismissPanel(publish_function_one_ll);
                    } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
                        dismissPanel(publish_function_two_ll);
                    }
            }
        }
    }

    /**
     * A new keyword restarts paging at page 1 with cursor 0.
     */
    public void setTagKeyword(String keyword) {
        searchCursor = 0L;
        searchPageIndex = 1;
        searchTagName = keyword;
    }

    /**
     * Searches users for a mention after a 500 ms delay, skipping the request if the keyword
     * changed in the meantime. Results are dropped if the keyword changed again by the time they
     * arrive. Local matches come first and server results are added only when their path is not
     * already listed: local [a, b] with server [b, c] gives [a, b, c]. On error the sorted local
     * matches alone are shown.
     */
    public void searchUsers(final String keyword) {
        if (StringUtils.hasText(keyword)) {
            currentKeyword = keyword;
            isUserSearchActive = true;
            if (StringUtils.hasText(currentKeyword)) {
                // debounce: only search if the keyword is still current after the delay
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!currentKeyword.equals(keyword)) return;
                        if (isUserSearchActive) {
                            tagPageIndex = 1;
                            tagNextCursor = 0L;
                            PublishTagApi.fetchTags(currentKeyword, tagPageIndex, tagNextCursor, new ResponseCallback<List<UserItemEntity>>() {
                                @Override
                                public void onSuccess(List<UserItemEntity> userItemEntities, String content, long nextCursor, boolean isLastPage) {
                                    if (!currentKeyword.equals(keyword)) return;
                                    if (isUserSearchActive) {
                                        List<UserItemEntity> list = BatchUserDao.searchUserItems(keyword);
                                        userCardList.clear();
                                        extraParams.clear();
                                        if (StringUtils.hasItems(list)) {
                                            for (UserItemEntity entity : list) {
                                                String name = entity.getPath();
                                                extraParams.put(name, name);
                                            }
                                            userCardList.addAll(list);
                                        }
                                        if (StringUtils.hasItems(userItemEntities)) {
                                            if (extraParams.size() > 0) {
                                                for (UserItemEntity item : userItemEntities) {
                                                    if (!extraParams.containsKey(item.getPath()))
                                                        userCardList.add(item);
                                                }
                                            } else {
                                                userCardList.addAll(userItemEntities);
                                            }
                                        }
                                        loading_cpb.setVisibility(View.GONE);
                                        tagNextCursor = nextCursor;
                                        // The last page sends message 7. Otherwise the page
                                        // index is advanced and message 6 is sent.
                                        if (isLastPage) {
                                            messageHandler.sendEmptyMessage(7);
                                        } else {
                                            tagPageIndex += 1;
                                            messageHandler.sendEmptyMessage(6);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(ErrorBean errorBean) {
                                    super.onFailure(errorBean);
                                    if (isUserSearchActive) {
                                        userCardList.clear();
                                        List<UserItemEntity> spaList = BatchUserDao.searchUserItemsSorted(keyword);
                                        if (StringUtils.hasItems(spaList)) {
                                            userCardList.addAll(spaList);
                                        }
                                        messageHandler.sendEmptyMessage(5);
                                    }
                                }

                                @Override
                                public void onError(com.android.volley.VolleyError error) {
                                    super.onError(error);
                                    if (isUserSearchActive) {
                                        userCardList.clear();
                                        List<UserItemEntity> spaList = BatchUserDao.searchUserItemsSorted(keyword);
                                        if (StringUtils.hasItems(spaList)) {
                                            userCardList.addAll(spaList);
                                        }
                                        messageHandler.sendEmptyMessage(5);
                                    }
                                }
                            });
                        }
                    }
                }, 500L);
            }
        }
    }
    List<TagEntity> localTagEntities;
    private List<PublishTagBean> searchedTags;
    private int userPageIndex = 1;
    private long userCursor = 0L;
    RelativeLayout.LayoutParams previewLayoutParams;
    @InjectView(R.id.new_album_label_anrtv)
    AvenirNextRegularTextView new_album_label_anrtv;
    @InjectView(R.id.publish_function_one_loading_cpb)
    ProgressBar publish_function_one_loading_cpb;

    private void clearList(List list){
        if(list != null){
            list.clear();
        }else{
            list = new ArrayList();
        }
    }
    /**
     * Shows the typed keyword as the first row at once (sort order 0), then after 500 ms fetches
     * matches if the keyword is still current. The merged list is the keyword row, local matches,
     * then server results sorted by sort order descending, with duplicate names removed. On error
     * only the keyword row is shown.
     */
    public void searchTags(final String keyword){
        if(StringUtils.isNotEmpty(keyword)){
            AppLogger.info("infoinfo", "keyword : " + keyword);
            initialized = true;
            if(StringUtils.isNotEmpty(this.searchTagName)){
                clearList(this.publishTags);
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
                        if (PublishActivity.this.searchTagName.equals(keyword) && initialized) {
                            searchPageIndex = 1;
                            searchCursor = 0;
                            PublishTagApi.fetchPublishTags(searchTagName, searchPageIndex, searchCursor,
                                    new ResponseCallback<List<PublishTagBean>>() {
                                @Override
                                public void onSuccess(final List<PublishTagBean> tempSearchedTags, String requestTasgs, long cursor, boolean isLastPage) {
                                    if(tempSearchedTags != null){
                                        AppLogger.info("infoinfo", "searchTags success : ");
                                        if(searchTagName.equals(keyword) && initialized){
                                            AppLogger.info("tag ku", searchTagName + "==mSearchTagName");
                                            localTagEntities = EventPoster.searchLocalTags(searchTagName);
                                            clearList(publishTags);
                                            publishTags.add(new PublishTagBean(searchTagName, 0, ""));
                                            searchedTags = new ArrayList<>();
                                            for(int i = 0; i < localTagEntities.size(); i ++){
                                                searchedTags.add(i, new PublishTagBean(localTagEntities.get(i).getName(), localTagEntities.get(i).getCount(), localTagEntities.get(i).getExtra()));
                                            }
                                            publishTags.addAll(publishTags.size(), searchedTags);
                                            if (tempSearchedTags.size() > 0) {
                                                int[] temp = new int[tempSearchedTags.size()];
                                                for (int i = 0; i < tempSearchedTags.size(); i++) {
                                                    temp[i] = tempSearchedTags.get(i).sortOrder;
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
                                                AppLogger.info("dakubi", publishTags.get(i).sortOrder+"---");
                                            }
                                            //去掉重复
                                            for(int i = 0; i < publishTags.size(); i ++){
                                                for(int j = 0; j < publishTags.size(); j ++){
                                                    // When a later entry repeats the name at i, it takes
                                                    // slot i and is removed from j, so the first
                                                    // position keeps the later bean's data. Removing
                                                    // shifts later items left, so j is stepped back to
                                                    // check the item that shifted into j.
                                                    if(publishTags.get(j).tagName.equals(publishTags.get(i).tagName) && j > i){
                                                        // For example, ["cat" 0, "cat" 12] becomes ["cat"
                                                        // 12].
                                                        publishTags.set(i, publishTags.get(j));
                                                        publishTags.remove(j--);
                                                    }
                                                }
                                            }
                                            allPublishTags.addAll(publishTags);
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

    /**
     * Re-setting the same text makes the view redraw with the changed fake-bold paint.
     */
    private void setBoldText(boolean isBold, TextView textView) {
        if (textView != null) {
            textView.getPaint().setFakeBoldText(isBold);
            textView.setText(textView.getText());
        }
    }

    /**
     * Clears the Exif helper; any exception is only printed, so publishing continues.
     */
    public void clearBeanCache() {
        ExifHelper exifHelper = ExifHelper.getInstance();
        try {
            exifHelper.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the static tag flag and unregisters from EventBus so no event reaches a destroyed
     * screen. For kind 2 it also releases the bitmap task and its cache.
     */
    @Override
    protected void onDestroy() {
        if (preview_sdv != null) {
            BitmapUtils.releaseImageView(preview_sdv);
        }
        allTagsLoaded = false;
        OneTakeApp.unregisterEventBus(this);
        super.onDestroy();
        DisplaySize.getInstance().releaseMemory();
        if (dataType == 2 && localCacheManager != null) {
            AppLogger.info(TAG, String.format("clearLocalCache PublishActivity release"));
            localCacheManager.release();
            BitmapWorkerTask.clearLocalCache();
        }
    }


    /**
     * Repeats the preview sizing of setupViews2 on every resume, from the story's current size:
     * tall media get a 4:3 height, others keep their ratio.
     */
    private void updatePreviewLayout() {
        if (publishData != null) {
            int w = publishData.getWidth();
            int h = publishData.getHeight();
            int screenWidth = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dpToPx(20.0F);
            int adjustHeight;
            if ((double) w * 4.2 < (double) h * 3) {
                isLandscape = true;
                adjustHeight = (int) (screenWidth * (4 / (double) 3));
            } else {
                isLandscape = false;
                adjustHeight = (int) (h * screenWidth * 1.0 / w);
            }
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
        if (dataType == 2 && localCacheManager != null) {
            localCacheManager.resume();
        }
        // Facebook stays chosen only when the app is available and the saved flag is on.
        if (hasFacebook && FlagPreferenceUtils.getBoolean("FACEBOOK_SHARE_SP", false)) {
            facebookSelected = true;
            facebook_label_anrtv.setTextColor(grayColor);
        } else {
            facebookSelected = false;
            facebook_label_anrtv.setTextColor(normalTextColor);
        }
        // needsRefresh is always cleared. The album flow continues 300 ms later only if a refresh
        // was pending and the user is logged in.
        if (needsRefresh && OneTakeApp.isLoggedIn()){
            needsRefresh = false;
            checkLoginState();
            new Handler(getMainLooper()).postDelayed(() -> new_album_layout_rl_click(new_album_layout_rl), 300L);
        } else {
            needsRefresh = false;
        }
        // Back from the tag changer: the cursor and the shared flag are cleared and the spacer
        // added on leaving is removed.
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

    /**
     * Stops all video players and pauses the kind 2 bitmap task. The Weibo and Twitter pending
     * flags are cleared, so a later setupViews2 checks their saved state again.
     */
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
        isPausedRecently = false;
        isAlbumsLoaded = false;
    }

    /**
     * The video player gets the back press first. Over the limit an alert is shown; with the panel
     * open input is finished. Otherwise the promoted tags are unselected (those beans are shared
     * with the tag manager), the held bitmap is cleared, share choices are saved and the screen
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
        } else {
            VideoPlayerConfig.active = false;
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

    /**
     * Redraws the tag row after putting the image button back to its normal state.
     */
    private void hideTagProgress() {
        rebuildOfficialTags(true);
    }

    /**
     * True when at least one tag is chosen for the story.
     */
    private boolean hasOfficialTags() {
        int actuallySize = officialTags.size();
        return actuallySize > 0 && actuallySize > 0;
    }

    /**
     * Rebuilds the tag row from officialTags. Children are removed from the last one down to index
     * 1, so removing does not shift the ones still to go and the image button at 0 stays. With
     * tags the button shows its selected state; without, the label and placeholder return. After
     * layout the row is widened to the screen width minus 20dp.
     */
    private void rebuildOfficialTags(boolean saveBitmap) {
        if (saveBitmap) {
            imageTagButton.showNormalState();
        }
        // 移除掉除了第一个按钮以后的所有按钮
        for (int i = official_tag_flow_layout.getChildCount() - 1; i > 0; i--) {
            official_tag_flow_layout.removeViewAt(i);
        }
        if (hasOfficialTags()) {
            imageTagButton.showSelectedState();
            flow_label_rl.setVisibility(View.GONE);
            int tagSize = officialTags.size();
            for (int i = 0; i < tagSize; i++) {
                addOfficialTag(officialTags.get(i), i);
            }
        } else {
            imageTagButton.showNormalState();
            flow_label_rl.setVisibility(View.VISIBLE);
            textTabButton.setText(getString(R.string.TEXT_HASHTAGS_AND_CATEGORIES));
            official_tag_flow_layout.addView(textTabButton);
            official_tag_flow_layout.relayout();
        }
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

    /**
     * Uses the saved access token and the securely stored secret; when both are non-empty, Twitter
     * is marked chosen, the spinner is hidden and both tokens are copied to the story and written
     * back. Otherwise nothing changes here.
     */
    private void restoreTwitterLogin() {
        final String accessToken = PreferenceUtils.getString("accesstoken");
        final String secretToken = PreferenceUtils.getSecureString("secrettoken");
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
    /**
     * Applies a finished address lookup (type 3) to the location row and the story, except for
     * source 1 with kind 1. Without a bundle and with source 0, the same check runs 500 ms later
     * and reads hasBundleIntent again at that point.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LocationEvent event) {
        boolean sameMode = (1 == dataFrom && 1 == dataType);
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
        } else if (!hasBundleIntent && dataFrom == 0) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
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

    /**
     * A chosen album is shown in the album row. The list is told that one slot is reserved, since
     * updatePublishData puts this album first, before the list's own choices.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumSelectedEvent event) {
        if (StringUtils.isNotEmpty(event.album) && StringUtils.isNotEmpty(event.album.name)) {
            selectedAlbum = event.album;
            ImageLoaderUtils.tintIcon(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
            new_album_label_anrtv.setText(selectedAlbum.name);
            new_album_label_anrtv.setTextColor(grayColor);
            chooseAlbumAdapter.setReservedCount(1);
        }
    }

    /**
     * Handles AlbumSelectEvent the same way as AlbumSelectedEvent, so either event fills the album
     * row.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumSelectEvent event) {
        if (StringUtils.isNotEmpty(event.album) && StringUtils.isNotEmpty(event.album.name)) {
            selectedAlbum = event.album;
            ImageLoaderUtils.tintIcon(getApplicationContext(), new_album_icon_iv, R.color.colorTheme);
            new_album_label_anrtv.setText(selectedAlbum.name);
            new_album_label_anrtv.setTextColor(grayColor);
            chooseAlbumAdapter.setReservedCount(1);
        }
    }

    private void checkLoginState() {
        if (!OneTakeApp.isLoggedIn()) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @InjectView(R.id.input_text_layout_rl)
    View input_text_layout_rl;
    @InjectView(R.id.title_option)
    View title_option;
    @InjectView(R.id.video_back)
    ImageView video_back;
    @InjectView(R.id.location_label_iv)
    ImageView location_label_iv;
    @InjectView(R.id.visiable_layout_rl)
    RelativeLayout visiable_layout_rl;
    @InjectView(R.id.visiable_icon_iv)
    ImageView visiable_icon_iv;
    @InjectView(R.id.rl_sync)
    View rl_sync;
    @InjectView(R.id.weibo_layout_rl)
    RelativeLayout weibo_layout_rl;
    @InjectView(R.id.we_chat_comment_iv)
    ImageView we_chat_comment_iv;
    @InjectView(R.id.we_chat_comment_progress_cpb)
    OneTakeProgressBar we_chat_comment_progress_cpb;
    @InjectView(R.id.alphe_black_view)
    View alphe_black_view;
    @InjectView(R.id.publish_giphy_progress_cpb)
    CircleProgressBar publish_giphy_progress_cpb;
    @InjectView(R.id.publish_giphy_downloading_anrtv)
    AvenirNextRegularTextView publish_giphy_downloading_anrtv;
    /**
     * Eleven preset buttons of the test layout, matched by index with latitudes and longitudes.
     */
    @InjectViews({R.id.select_btn_0, R.id.select_btn_1, R.id.select_btn_2, R.id.select_btn_3, R.id.select_btn_4,
            R.id.select_btn_5, R.id.select_btn_6, R.id.select_btn_7, R.id.select_btn_8, R.id.select_btn_9,
            R.id.select_btn_10})
    Button[] select_btns;

    /**
     * Redraws the suggestion lists after their data changed, on the main thread: 1 to 3 the tag
     * list (1 more pages may follow, 2 the search failed, 3 the last page), 4 to 7 the user list
     * (4 changed, 5 the search failed, 6 more pages may follow, 7 the last page).
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    publish_function_one_loading_cpb.setVisibility(View.GONE);
                    publishTagAdapter.notifyDataSetChanged();
                    // Only message 1 leaves the tag footer idle for more pages; 2 and 3 end it.
                    publish_function_one_listview.setFooterState(msg.what == 1
                            ? FooterController.FooterState.Idle : FooterController.FooterState.TheEnd);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    loading_cpb.setVisibility(View.GONE);
                    userCardAdapter.notifyDataSetChanged();
                    // Message 4 leaves the user footer as it is, for list changes that do not come
                    // from paging.
                    if (msg.what != 4) {
                        user_following_plistview.setFooterState(msg.what == 6
                                ? FooterController.FooterState.Idle : FooterController.FooterState.TheEnd);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Slides the "saved" banner back down out of sight, the way startSaveSuccessAnimation brought
     * it up.
     */
    private final Runnable saveVideoSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) save_video_success_ll.getLayoutParams();
            // The margin reached when the run starts is captured, and the progress scales it from
            // that value.
            final int shownMargin = params.topMargin;
            AnimationUtil.animate(false, new ProgressCallback() {
                @Override
                public void onProgress(float f) {
                    params.topMargin = (int) (shownMargin * f);
                    save_video_success_ll.setLayoutParams(params);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                }
            });
        }
    };

    /**
     * Keeps the description in the draft's story, which saveDraft then writes to the draft's data
     * file; reopening the draft reads it back as the story's content.
     */
    private void saveDraftText(String draftId, String text) {
        publishData.setComment(text);
    }

    /**
     * Opens the hashtag or mention suggestions while the word before the cursor starts with '#' or
     * '@' (at the start of the text or after a space), searching for what follows the sign; closes
     * an open panel once the cursor leaves such a word.
     */
    private void postSuggestionEvent(String text, int cursor) {
        // Walks back from the cursor to the start of the word: "hi #ca" with cursor 6 stops at '#'
        // at index 3, which follows a space, so a hashtag event with title "ca" is posted. "ok
        // @jo" posts a mention event for "jo". A sign glued to the previous word, or no sign
        // before whitespace, is not a trigger.
        int i = cursor - 1;
        while (i >= 0 && !Character.isWhitespace(text.charAt(i)) && "#＃@＠".indexOf(text.charAt(i)) < 0) {
            i--;
        }
        boolean isTrigger = i >= 0 && "#＃@＠".indexOf(text.charAt(i)) >= 0 && (i == 0 || text.charAt(i - 1) == ' ');
        if (isTrigger && "#＃".indexOf(text.charAt(i)) >= 0) {
            PanelStateEvent event = new PanelStateEvent(VisibilityState.VISIBLE);
            event.title = text.substring(i + 1, cursor);
            EventBus.getDefault().post(event);
        } else if (isTrigger) {
            EventBus.getDefault().post(new StateEntityEvent(new UserItemEntity("", text.substring(i + 1, cursor)), VisibilityState.VISIBLE));
        } else if (publish_function_one_ll.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
        } else if (publish_function_two_ll.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new StateEntityEvent(VisibilityState.GONE));
        }
    }

}
