/*
 * Edits one capture or one long video before it is published. readIntentExtras collects the source
 * and any draft into fields that setupViews and setupViews2 read. setupViews connects this
 * package's small listener classes to the handleViewClick*, onToolClick* and tab methods, and
 * setupViews2 sizes the preview and starts the frames; a long video's frames are first built on
 * longVideoThread from its pieces. videoInfo is the shared VideoFrames that playback, the loop
 * strip, the thumbnails and both encoders read, while filterIndex2, defaultFilterType, slideLevel,
 * selectedIndex and unloopStart describe the loop and are copied into draftModel2 as they change.
 * The preset and the effects live in effectManager, and buildChain turns them into one GPU filter
 * for the preview and for the written video alike. Thumbnails, the publish encode and the draft
 * write run off the UI thread and report back through runOnUiThread or uiHandler; encodeVideo and
 * the draft writer's check share one lock.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.FilterSurfaceView;
import com.lanredor.academy.onetake.VideoTools.FrameExtractor;
import com.lanredor.academy.onetake.VideoTools.FrameExtractorFactory;
import com.lanredor.academy.onetake.VideoTools.FrameIndex;
import com.lanredor.academy.onetake.VideoTools.VideoEncoder;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.VTFontDesBean;
import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.custom.CropHelper;
import com.lanredor.academy.onetake.custom.CustomCropView;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.AudioWaveView;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicListLayout;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicNameLayout;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicPlayer;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicSplitLayout;
import com.lanredor.academy.onetake.custom.VideoAudioSplit.VideoMusicVolumeLayout;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.event.NamePathPair;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.location.EffectManager;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.location.LongVideoListManager;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.FilterLoader;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.model.BitmapHolder;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.ModelSnapshot;
import com.lanredor.academy.onetake.ui.adapter.CombinationAdapter;
import com.lanredor.academy.onetake.ui.adapter.FilterGroupNameAdapter;
import com.lanredor.academy.onetake.ui.adapter.FilterListAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.ui.callbacks.FilterViewHelper;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;
import com.lanredor.academy.onetake.waveform.WaveformCache;
import com.lanredor.academy.onetake.widgets.Button.FilterPlayButton;
import com.lanredor.academy.onetake.widgets.Button.PlayButtonCallback;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;
import com.lanredor.academy.onetake.widgets.SeekBar.EffectRulerView;
import com.lanredor.academy.onetake.widgets.SeekBar.MirrorSeekBar;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextCondensedRegularTextView;
import com.lanredor.academy.onetake.widgets.VTContainerView.TextSizeView;
import com.lanredor.academy.onetake.widgets.VTContainerView.VTBaseView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.dialog.FontFilterDialog;
import com.lanredor.academy.onetake.widgets.dialog2.AlertDialogBuilder;
import com.lanredor.academy.onetake.widgets.loop.LoopProgressView;
import com.lanredor.academy.onetake.widgets.message.AppMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.f;

/**
 * The edit screen. It takes a capture's frames (handed over in GlobalConfig by the capture screen,
 * the album, the head-photo screen or a GIF draft) or a long video's pieces (a sticky
 * LongVideoSourceEvent, or a video draft) and plays them through the chosen preset filter and
 * effects (FilterSurfaceView). The tabs give the filters and their combinations, the effects and
 * their ruler, the loop (the part of the frames that plays, once or repeated, and the five-frame
 * stack), the music and, for a long video, the timeline of its pieces; a text can be laid over
 * it. Back keeps the edit as a draft if asked to; Next writes the video (VideoEncoder) and hands
 * it to the publish screen, and a longer copy of it goes to the phone's album.
 */
public class FilterActivity extends AbstractAppCompatActivity {

    public static final String TAG = FilterActivity.class.getSimpleName();

    /**
     * The publish screen, in the tree in pieces still: started by its name.
     */
    static final String PUBLISH_ACTIVITY = "com.lanredor.academy.onetake.ui.activity.video.PublishActivity";

    /**
     * Values of currentTab and of showTab's argument. handleChooseTab maps TAB_LOOP only from the
     * top tab bar and TAB_EDIT only from the bottom icon bar, while the other three can be reached
     * from both bars.
     */
    static final int TAB_FILTER = 0;
    static final int TAB_EFFECT = 1;
    static final int TAB_LOOP = 2;
    static final int TAB_MUSIC = 3;
    static final int TAB_EDIT = 4;

    /**
     * The choices of the effect being edited: which light leak, which crop proportion.
     */
    static final int GROUP_LEAK = 0;
    /**
     * onIndexSelected reads the group to decide what the index means: for GROUP_LEAK it is the
     * leak's selectPosition[0], and for GROUP_CROP it is an index into EffectManager.CROP_RATIOS
     * that becomes the crop effect's value[0].
     */
    static final int GROUP_CROP = 1;

    /**
     * A long video is played from frames taken from its pieces at this rate and size (the short
     * side), the export made from them too.
     */
    static final int LONG_VIDEO_FPS = 10;
    /**
     * decodeLongVideo scales the first piece so that its shorter side is this many pixels, then
     * rounds both sides down to even numbers. For example, a 1080x1920 piece uses scale 240/1080:
     * the width becomes 240, and the height becomes round(426.67) = 427, rounded down to 426.
     */
    static final int LONG_VIDEO_SIDE = 240;

    /**
     * The frames stacked by the stack switch.
     */
    static final int STACK_FRAMES = 5;

    /**
     * The copy for the album repeats the part that plays until it lasts at least this long.
     */
    static final long MIN_EXPORT_MS = 3000L;

    /**
     * The text typed in TextInputActivity comes back with this source.
     */
    static final String TEXT_SOURCE = "FilterActivity";

    /**
     * The effects the effect tab lists, in its order; beauty has its own switch and the preset's
     * strength opens from the selected filter.
     */
    static final EffectManager.EffectType[] LISTED_EFFECTS = {
            EffectManager.EffectType.CROP, EffectManager.EffectType.ROTATE, EffectManager.EffectType.HORIZONTAL,
            EffectManager.EffectType.VERTICAL, EffectManager.EffectType.MIRROR, EffectManager.EffectType.EXPOSURE,
            EffectManager.EffectType.CONTRAST, EffectManager.EffectType.SATURATION, EffectManager.EffectType.TEMPERATURE,
            EffectManager.EffectType.TINGE, EffectManager.EffectType.HIGHLIGHT, EffectManager.EffectType.SHADOW,
            EffectManager.EffectType.FADED, EffectManager.EffectType.SHARPEN, EffectManager.EffectType.SKY,
            EffectManager.EffectType.TILT, EffectManager.EffectType.VIGNETTE, EffectManager.EffectType.GRAIN,
            EffectManager.EffectType.LEAK};

    /**
     * Lays a picture with a transparent ground (the text) over the whole frame.
     */
    static final String OVERLAY_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 over = texture2D(inputImageTexture2, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n"
            + "    gl_FragColor = vec4(mix(base.rgb, over.rgb, over.a), base.a);\n"
            + "}\n";

    /**
     * The GL surface that plays videoInfo through the chain; setVideoFrames, setFilter, setOffset
     * and setVideoPauseOrResume are the only ways this screen drives it.
     */
    @InjectView(R.id.filter_surfaceview)
    FilterSurfaceView mSurfaceView;

    @InjectView(R.id.below_surface)
    View below_surface;

    /**
     * Inflated the first time a text comes back from TextInputActivity, in
     * onEventMainThread(NamePathPair); until then textView is null.
     */
    @InjectView(R.id.video_filter_add_text_vs)
    ViewStub video_filter_add_text_vs;

    @InjectView(R.id.surface_click_view)
    View surface_click_view;

    @InjectView(R.id.filter_alpha_view)
    View filter_alpha_view;

    @InjectView(R.id.iv_recyclerview_cache)
    ImageView iv_recyclerview_cache;

    @InjectView(R.id.filter_list_recyclerview)
    RecyclerView filter_list_recyclerview;

    @InjectView(R.id.filter_save)
    TextView mTvSave;

    @InjectView(R.id.back_iv)
    View mIvBack;

    @InjectView(R.id.save_bottom_effect)
    ImageView save_bottom_effect;

    @InjectView(R.id.filter_title_bar)
    View filter_title_bar;

    @InjectView(R.id.filter_effect_root_ll)
    View filter_effect_root_ll;

    @InjectView(R.id.filter_filter_root_rl)
    RelativeLayout filter_filter_root_rl;

    @InjectView(R.id.filter_rule_ll)
    View filter_rule_ll;

    @InjectView(R.id.filter_stablize_rl)
    View filter_stablize_rl;

    @InjectView(R.id.filter_stablize_cpb)
    CircleProgressBar filter_stablize_cpb;

    @InjectView(R.id.filter_loop_root_rl)
    View filter_loop_root_rl;

    @InjectView(R.id.custom_crop_View)
    CustomCropView custom_crop_View;

    @InjectView(R.id.filter_tab_ll)
    View filter_tab_ll;

    @InjectView(R.id.filter_stablize_ll)
    View filter_stablize_ll;

    /**
     * Shown by setControlsEnabled(false) while a video or a draft is written. onBackPressed
     * returns at once while it is visible, and its listener swallows taps on whatever lies below
     * it.
     */
    @InjectView(R.id.filter_max_click_view)
    View filter_max_click_view;

    @InjectView(R.id.filter_beauty_anim)
    View filter_beauty_anim;

    @InjectView(R.id.capture_filter_name_rl)
    RelativeLayout capture_filter_name_rl;

    @InjectView(R.id.capture_filter_group_name_tv)
    TextView capture_filter_group_name_tv;

    @InjectView(R.id.capture_filter_name_tv)
    TextView capture_filter_name_tv;

    @InjectView(R.id.filter_effect_rotation_rotate90)
    View filter_effect_rotation_rotate90;

    @InjectView(R.id.filter_effect_rotation_rotate90_tv)
    TextView filter_effect_rotation_rotate90_tv;

    @InjectView(R.id.filter_effect_leak_detail)
    View filter_effect_leak_detail;

    @InjectView(R.id.filter_stablize_ra)
    View filter_stablize_ra;

    @InjectView(R.id.filter_effect_leak1)
    ImageView filter_effect_leak1;

    @InjectView(R.id.filter_effect_leak2)
    ImageView filter_effect_leak2;

    @InjectView(R.id.filter_effect_leak3)
    ImageView filter_effect_leak3;

    @InjectView(R.id.filter_effect_leak4)
    ImageView filter_effect_leak4;

    @InjectView(R.id.filter_effect_rotation_rotate90_iv)
    ImageView filter_effect_rotation_rotate90_iv;

    @InjectView(R.id.filter_filter_icon_bottom)
    ImageView filter_filter_icon_bottom;

    @InjectView(R.id.filter_effect_icon_bottom)
    ImageView filter_effect_icon_bottom;

    @InjectView(R.id.filter_edit_icon_bottom)
    ImageView filter_edit_icon_bottom;

    @InjectView(R.id.filter_tag_filter_iv)
    ImageView filter_tag_filter_iv;

    @InjectView(R.id.filter_tag_effect_iv)
    ImageView filter_tag_effect_iv;

    @InjectView(R.id.filter_tag_loop_iv)
    ImageView filter_tag_loop_iv;

    /**
     * Inflated once by initRulerView into effectTabView, the bar with the effect's label and its
     * cancel button, which takes filter_tab_ll's place while an effect is edited.
     */
    @InjectView(R.id.filter_view_stub)
    ViewStub filter_view_stub;

    /**
     * Inflated once by initRulerView as seekBar; openEffectEditor gives it the effect's range each
     * time.
     */
    @InjectView(R.id.filter_ruler_view_stub)
    ViewStub filter_ruler_view_stub;

    /**
     * Inflated by ToolClickListener.showTools the first time the crop effect is edited; its
     * children are the crop options, one per CROP_RATIOS entry, in index order.
     */
    @InjectView(R.id.filter_crop_ccav_vs)
    ViewStub filter_crop_ccav_vs;

    /**
     * Inflated by showTools the first time the mirror effect is edited, as mirrorSeekBar.
     */
    @InjectView(R.id.mirror_seek_bar_vs)
    ViewStub mirror_seek_bar_vs;

    /**
     * Inflated by ensureTimeline as editPanel, the host view of the long video's timeline.
     */
    @InjectView(R.id.video_edit_parent_new_view_stub)
    ViewStub video_edit_parent_new_view_stub;

    @InjectView(R.id.video_edit_text_parent_vs)
    ViewStub video_edit_text_parent_vs;

    @InjectView(R.id.video_music_view_stub)
    ViewStub video_music_view_stub;

    @InjectView(R.id.video_music_split_vs)
    ViewStub video_music_split_vs;

    @InjectView(R.id.video_edit_add_vs)
    ViewStub video_edit_add_vs;

    @InjectView(R.id.video_edit_add_type_tv)
    TextView video_edit_add_type_tv;

    @InjectView(R.id.video_music_name_vs)
    ViewStub video_music_name_vs;

    @InjectView(R.id.video_edit_remove_vs)
    ViewStub video_edit_remove_vs;

    @InjectView(R.id.text_move_left_right)
    ImageView text_move_left_right;

    @InjectView(R.id.video_add_text_control_vs)
    ViewStub video_add_text_control_vs;

    @InjectView(R.id.video_time_slide_bar)
    View video_time_slide_bar;

    @InjectView(R.id.video_time_slide_bar_backgroud_view)
    ImageView video_time_slide_bar_backgroud_view;

    @InjectView(R.id.filter_tab_bottom_cover_view)
    View filter_tab_bottom_cover_view;

    @InjectView(R.id.filter_tab_center_line_parent)
    View filter_tab_center_line_parent;

    @InjectView(R.id.filter_tab_center_area)
    View filter_tab_center_area;

    @InjectView(R.id.order_video_vs)
    ViewStub order_video_vs;

    @InjectView(R.id.video_edit_effects_vs)
    ViewStub video_edit_effects_vs;

    /**
     * Inflated in setupViews as the combination row; filterRecyclerView and contentView both refer
     * to that one view.
     */
    @InjectView(R.id.specific_combination_stub)
    ViewStub specific_combination_stub;

    /**
     * The loop strip. Its width and left edge are the whole geometry that frameAt and
     * refreshLoopViews use to map between frame indices and pixels.
     */
    @InjectView(R.id.filter_loop_preview_ll)
    LinearLayout filter_loop_preview_ll;

    @InjectView(R.id.filter_loop_toggle_ll)
    View filter_loop_toggle_ll;

    @InjectView(R.id.filter_loop_toggle_img)
    ImageView filter_loop_toggle_img;

    @InjectView(R.id.filter_loop_toggle_ancrt)
    AvenirNextCondensedRegularTextView filter_loop_toggle_ancrt;

    @InjectView(R.id.filter_stablize_iv)
    ImageView filter_stablize_iv;

    @InjectView(R.id.filter_unloop_root_rl)
    View filter_unloop_root_rl;

    /**
     * Takes drags on the strip while the clip plays once; they are routed to onUnloopTouch.
     */
    @InjectView(R.id.filter_unloop_gesture)
    View filter_unloop_gesture;

    /**
     * Takes drags on the strip while the clip loops; they are routed to onLoopTouch.
     */
    @InjectView(R.id.filter_loop_gesture)
    View filter_loop_gesture;

    /**
     * The play-once handle; refreshLoopViews sets its leftMargin from unloopStart.
     */
    @InjectView(R.id.filter_unloop_slider_root_rl)
    View filter_unloop_slider_root_rl;

    @InjectView(R.id.stack_frame_switch_rl)
    RelativeLayout stack_frame_switch_rl;

    @InjectView(R.id.filter_tag_filter_rl)
    RelativeLayout filter_tag_filter_rl;

    @InjectView(R.id.filter_tag_effect_rl)
    RelativeLayout filter_tag_effect_rl;

    @InjectView(R.id.filter_tag_loop_rl)
    RelativeLayout filter_tag_loop_rl;

    @InjectView(R.id.filter_tag_music_rl)
    RelativeLayout filter_tag_music_rl;

    @InjectView(R.id.filter_tag_music_iv)
    ImageView filter_tag_music_iv;

    @InjectView(R.id.filter_music_icon_bottom)
    ImageView filter_music_icon_bottom;

    @InjectView(R.id.title_preview)
    TextView title_preview;

    @InjectView(R.id.title_alert_out_time)
    TextView title_alert_out_time;

    @InjectView(R.id.title_add_text)
    TextView title_add_text;

    /**
     * The framed loop range over the strip; refreshLoopViews sets its leftMargin and width from
     * filterIndex2 and defaultFilterType.
     */
    @InjectView(R.id.filter_loop_slider_root_rl)
    View filter_loop_slider_root_rl;

    @InjectView(R.id.filter_loop_slider_root_rll)
    View filter_loop_slider_root_rll;

    @InjectView(R.id.filter_tab_like_filter_ll)
    View filter_tab_like_filter_ll;

    @InjectView(R.id.filter_group_name_rv)
    RecyclerView filter_group_name_rv;

    /**
     * The play button. Its left and right parts step one frame and its middle toggles play,
     * through the PlayButtonCallback set in setupViews.
     */
    @InjectView(R.id.player_rl)
    FilterPlayButton player_rl;

    @InjectView(R.id.video_music_volume_vs)
    ViewStub video_music_volume_vs;

    /**
     * Read once in setupViews; sizePreview, sizeSurface, scrollGroupToCenter,
     * scrollToSelectedFilter and the font dialog's height all measure from these two.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Its callback, FilterEncoderRenderCallback, receives the message that onSaveClick sends to
     * start writing; runnables from the other helpers are posted here too. onDestroy removes
     * everything still queued on it.
     */
    final Handler uiHandler = new Handler(new FilterEncoderRenderCallback(this));

    // ---- what the screen was opened with ----

    /**
     * 0 the capture screen, 1 the album, 2 the head-photo screen, 3 a draft.
     */
    int dataFrom;
    /**
     * CaptureModeUtil's type: 0 GIF, 1 photo, 2 long video.
     */
    int dataType;
    int orientation;
    int draftOrientation;
    int transform;
    int videoRotation;
    /**
     * Never null once readIntentExtras has run; openPublish copies it and adds videoprogresstag
     * before passing it on.
     */
    Bundle fromBundle;
    boolean isBeauty;
    boolean isSelfie;
    boolean isSquare;
    /**
     * Frame rate from the intent, 10 by default; it is used wherever videoInfo.fps is not
     * positive, by setupFrames, encodeVideo and writeDraft.
     */
    float fps;
    /**
     * Seconds since the epoch, defaulting to the time the screen was opened; it is passed
     * unchanged to the publish screen.
     */
    long creationDate;
    /**
     * Used by applyOffset only while there is no crop; with a crop, cropOffsetX takes over.
     */
    float offsetX;
    float offsetY;
    /**
     * The edit's id: a new one's start time, or the draft's id. Its draft folder holds what is
     * written for it, and the publish screen gets it.
     */
    String timestamp;

    // ---- filters ----

    String selectedFilterName;
    /**
     * Set by applyCurrentFilter to the name last turned into a chain.
     */
    String appliedFilterName;
    /**
     * The FilterInfo in filterInfos that matches selectedFilterName. buildFilterLists falls back
     * to the "NONE" entry when no name matches.
     */
    FilterInfo currentFilter;
    /**
     * The filters of the filter row: "NONE" first, then each group's.
     */
    ArrayList<FilterInfo> filterInfos = new ArrayList<>();
    /**
     * The groups of the group row, "NONE"'s first.
     */
    List<FilterInfo> allFilters = new ArrayList<>();
    /**
     * Titles in step with allFilters, index for index, because buildFilterLists adds to both in
     * the same branch. A group position from getGroupPosition therefore indexes both lists, and
     * handleIndex guards against one that is out of range.
     */
    ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Helper used to look filters up by name in a list and to turn a filter's position into its
     * group's position in allFilters.
     */
    FilterViewHelper filterAdapter = new FilterViewHelper();
    /**
     * Created by buildFilterLists, so it stays null until the app's filters are loaded;
     * selectFilter, ThumbnailTask and refreshItemAtX check for null for that reason.
     */
    FilterListAdapter filterAdapter3;
    /**
     * Adapter of the group row (groupNames), created by buildFilterLists together with
     * filterAdapter3.
     */
    FilterGroupNameAdapter effectListAdapter;
    LinearLayoutManager filterLayoutManager;
    LinearLayoutManager groupNameLayoutManager;
    /**
     * The combination row (specific_combination_stub), not the filter row.
     */
    RecyclerView filterRecyclerView;
    CombinationAdapter combinationAdapter;
    /**
     * Index into filterInfos of the selected filter; saveDraft stores it, and postGroupRowSync and
     * scrollToSelectedFilter read it.
     */
    int currentFilterIndex;
    int currentFilterPosition;
    /**
     * A filter selected from code: its click callback takes the flag instead of applying again.
     */
    boolean isBusy;
    boolean isFilterApplied;
    boolean lastFilterFlag;
    /**
     * The first selection, from code: its name is not shown.
     */
    boolean isDefaultLevel;
    /**
     * The first combination's effects are applied off the UI thread.
     */
    boolean canEdit = true;
    /**
     * Read by buildFilterLists, to make the thumbnails when the frames came first, and by
     * onTimelineChanged, which enables Next only when it is true.
     */
    boolean filterReady;
    /**
     * Written only through setCombinationApplied.
     */
    boolean combinationApplied;

    // ---- effects ----

    EffectManager effectManager = new EffectManager();
    /**
     * The effects as they were when the ruler opened: Cancel goes back to them.
     */
    List<FilterEffectBean2> effectSnapshot;
    /**
     * Set by openEffectEditor from the effect that the effect manager returns as its current one.
     */
    EffectManager.EffectType currentEffect;
    /**
     * The ruler's bar (filter_view_stub), the combination row and the long video's timeline.
     */
    View effectTabView;
    /**
     * Same view as filterRecyclerView; handleViewClickK uses its visibility to decide which row
     * shows.
     */
    View contentView;
    /**
     * Null until ensureTimeline. showTab calls ensureTimeline before using it for TAB_EDIT, and
     * checks for null in the other branch.
     */
    View editPanel;
    TextView effectLabelView;
    /**
     * Found in setupViews. showSeekBar writes the bare value into it, while EffectProgressListener
     * writes the label followed by the value.
     */
    TextView ruleValueView;
    /**
     * Inflated by initRulerView; closeEffectEditor calls it without a check, so the ruler must
     * have been opened once before.
     */
    EffectRulerView seekBar;
    /**
     * Null until the mirror effect is first edited; onMirrorSelected and showTools check for that.
     */
    MirrorSeekBar mirrorSeekBar;
    /**
     * Null until the crop effect is first edited; markCrop returns early while it is null.
     */
    View cropOptionsView;
    /**
     * One label per LISTED_EFFECTS entry in the same order, so a tap at position in the effect
     * list opens LISTED_EFFECTS[position].
     */
    ArrayList<String> effectNames = new ArrayList<>();
    FilterGroupNameAdapter effectNamesAdapter;
    /**
     * setCropType sets its limit to 1 when there is a crop and to 0 when there is none, and
     * setCropOffset passes every dragged offset through its clamp.
     */
    CropHelper cropHelper = new CropHelper();
    /**
     * Offset of the crop along the axis that cropsAcross picks. setCropOffset also writes it into
     * the crop effect's value[1], so a draft keeps it and restoreEffects and restoreCrop can read
     * it back.
     */
    float cropOffsetX;
    /**
     * The crop proportion (EffectManager.CROP_RATIOS index), 0 for none.
     */
    int cropType;
    /**
     * Built in setupViews once the views are injected; showCurrentEffectTools uses it to show the
     * tools of the effect that is opened.
     */
    ToolClickListener toolClickListener;

    // ---- playback ----

    long lastPlaybackTime;
    double playbackPercent;
    boolean firstPlayback = true;
    boolean hasStarted;
    /**
     * True while the long video is longer than VideoActivity2.MAX_LONG_VIDEO_MS. onSaveClick
     * refuses to start, and setControlsEnabled keeps Next disabled while it is set.
     */
    boolean saveDisabled;
    LoopProgressView playbackProgressView;
    /**
     * Created in setupViews; FilterPlaybackListener hands it the playback progress.
     */
    ProgressHandler progressHandler;
    /**
     * The draft's loop, put on the strip once playback started.
     */
    Object pendingRestore;
    /**
     * handleIndex cancels it before posting a new FilterNameFadeRunnable, so a running fade does
     * not overlap the next name.
     */
    com.nineoldandroids.animation.ValueAnimator animator;
    /**
     * -1 until setupViews shows TAB_FILTER; closeEffectEditor returns to whatever tab it holds.
     */
    int currentTab = -1;

    // ---- the frames ----

    VideoFrames videoInfo;
    /**
     * Frame count from the last setupFrames call.
     */
    int totalFrames;
    int videoWidth;
    int videoHeight;
    /**
     * Source of the filter thumbnails. When both it and filterReady are set by the time the
     * filters load, buildFilterLists renders the thumbnails itself.
     */
    Bitmap previewBitmap;
    /**
     * The video written for the publish screen.
     */
    String videoPath;
    /**
     * The cover written with it.
     */
    String coverPath;
    /**
     * What the publish encode returned. dispatchEncodeTask takes its duration to work out the
     * album copy's repeats and hands it to FilterExportThread, so that copy reuses frames that are
     * already encoded.
     */
    FrameIndex exportIndex;
    /**
     * Set from the start of onSaveClick until dispatchEncodeTask or reportSaveResult. It blocks a
     * second Next, and TimelineHost.shouldIntercept returns it so the timeline holds still in the
     * meantime.
     */
    boolean isExporting;
    LongVideoListManager longVideoManager = new LongVideoListManager();
    /**
     * The long video's pieces in order. onTimelineChanged replaces it with the timeline's list,
     * and buildLongVideoFrames copies it before handing it to its thread.
     */
    ArrayList<LongVideosModel> longVideos = new ArrayList<>();
    /**
     * Null until ensureTimeline; every caller other than the TAB_EDIT path checks it first.
     */
    VideoEditTimeline timeline;
    /**
     * Only the newest worker's frames are used. buildLongVideoFrames interrupts the one before it,
     * and a worker that sees its interrupt, or finds the screen finishing, releases its frames.
     */
    Thread longVideoThread;

    // ---- music and text ----

    AudioWaveView audioWaveView;
    /**
     * One player for the whole screen; setPlaying and ProgressHandler keep it in step with the
     * frames, and onDestroy releases it.
     */
    VideoMusicPlayer musicPlayer = new VideoMusicPlayer();
    /**
     * Null means there is no music: the encoders add no audio track, openPublish sends has_audio
     * false, and showMusic does not show a name.
     */
    String musicPath;
    String musicTitle;
    /**
     * Length of the whole track, used by the music cutter, the waveform request and the timeline's
     * music row.
     */
    long musicDurationMs;
    VideoMusicListLayout musicListView;
    VideoMusicNameLayout musicNameView;
    VideoMusicSplitLayout musicSplitView;
    VideoMusicVolumeLayout musicVolumeView;
    /**
     * The single text laid over the video. It is created on the first non-blank text and
     * afterwards only emptied and hidden, never set back to null.
     */
    VTContainerView textView;
    /**
     * Holds only textView, added once when it is created; the style listeners apply their choice
     * to every entry.
     */
    ArrayList<VTContainerView> textViews = new ArrayList<>();
    View textControlView;
    View textStyleView;
    View addPanelView;

    // ---- drafts and the loop ----

    DraftModel draftModel;
    /**
     * Never null after readIntentExtras: the draft's EditInfo, or a fresh one. The loop handlers
     * and saveDraft write their state into it as it changes, and writeDraft saves it.
     */
    DraftModel.EditInfo draftModel2;
    /**
     * True only when a DraftEvent with a draft was found; discardEdit deletes files only when this
     * is false.
     */
    boolean restoreFromDraft;
    /**
     * Kept equal to selectedIndex == 0 by readIntentExtras, handleViewClickF, handleViewClickG and
     * restoreFilterState.
     */
    boolean videoLooping = true;
    /**
     * The first of the five stacked frames, 0 while the stack is off.
     */
    int slideLevel;
    /**
     * 0 the loop repeats, 1 the clip plays once from unloopStart.
     */
    int selectedIndex;
    /**
     * Frame from which the clip plays once when it does not loop; frameAt keeps it between 0 and
     * the last frame.
     */
    int unloopStart;
    /**
     * The loop's first and last frame.
     */
    int filterIndex2;
    /**
     * The loop's last frame, counted as included: refreshLoopViews sizes the range as
     * defaultFilterType - filterIndex2 + 1 frames, and onLoopTouch never lets it fall below
     * filterIndex2.
     */
    int defaultFilterType;
    /**
     * The loop the stack took the place of, for when it is turned off.
     */
    int[] loopBeforeStack;

    /**
     * Fills every field that setupViews and setupViews2 read: the source's kind and shape from the
     * intent, then the draft, if any, and the frames or pieces that are to be edited.
     */
    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        dataFrom = intent.getIntExtra("data_from", 0);
        dataType = intent.getIntExtra("data_type", CaptureModeUtil.TYPE_GIF);
        orientation = intent.getIntExtra("OrientationIntent", 0);
        draftOrientation = intent.getIntExtra("OrientationIntent2", 0);
        transform = intent.getIntExtra("TransformIntent", 0);
        fromBundle = intent.getBundleExtra("BundleIntent");
        // Made non-null here so that openPublish can always copy it.
        if (fromBundle == null) {
            fromBundle = new Bundle();
        }
        isBeauty = intent.getBooleanExtra("BeautyIntent", false);
        isSelfie = intent.getBooleanExtra("SeilfieIntent", false);
        // Intent frame rate, used in place of a frame count's own rate that is 0 or less; for
        // example, 12.5 becomes 13 in setupFrames.
        fps = intent.getFloatExtra("FPS_INTENT", 10.0f);
        isSquare = intent.getBooleanExtra("IS_SQUARE_INTENT", false);
        videoRotation = intent.getIntExtra("VIDEO_ROTATION", 0);
        offsetX = intent.getFloatExtra("OffsetXIntent", 0.0f);
        offsetY = intent.getFloatExtra("OffsetYIntent", 0.0f);
        // Seconds rather than milliseconds, matching the intent value this default stands in for.
        creationDate = intent.getLongExtra("intent_key_creation_date", System.currentTimeMillis() / 1000);
        if (dataFrom == 3) {
            // The publish screen takes the draft's event away when it is done with it.
            DraftEvent event = EventBus.getDefault().getStickyEvent(DraftEvent.class);
            // With data_from 3 but no sticky draft event, draftModel stays null and the screen
            // treats the edit as a new one.
            if (event != null) {
                draftModel = event.getDraft();
            }
        }
        // Everything below follows from whether a draft was found: its id becomes timestamp, and
        // its edit info supplies the filter and the loop.
        restoreFromDraft = draftModel != null;
        draftModel2 = restoreFromDraft ? draftModel.getEditInfo() : new DraftModel.EditInfo();
        // Long.parseLong(timestamp) is called in encodeVideo and openPublish, so a draft's id must
        // be a decimal number, as a new edit's millisecond time is.
        timestamp = restoreFromDraft ? draftModel.getDraftId() : String.valueOf(System.currentTimeMillis());
        // A long video prefers the sticky LongVideoSourceEvent and removes it so it is not picked
        // up again on a later open; the draft's saved pieces are used only when no such event is
        // present.
        if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO) {
            LongVideoSourceEvent event = EventBus.getDefault().getStickyEvent(LongVideoSourceEvent.class);
            if (event != null) {
                EventBus.getDefault().removeStickyEvent(event);
                longVideos.addAll(event.videos);
            } else if (restoreFromDraft && draftModel2.getLongVideos() != null) {
                longVideos.addAll(draftModel2.getLongVideos());
            }
        } else {
            // Any other kind reads the frames that the previous screen left in GlobalConfig;
            // setupViews2 checks whether there are any.
            videoInfo = GlobalConfig.getInstance().getVideoFrames();
        }
        // "NONE" when the draft has no filter name; buildFilterLists also falls back to "NONE"
        // when the name matches no loaded filter.
        selectedFilterName = draftModel2.getFilterName() != null ? draftModel2.getFilterName() : "NONE";
        appliedFilterName = selectedFilterName;
        slideLevel = draftModel2.getSlideLevel();
        selectedIndex = draftModel2.getSelectedIndex();
        unloopStart = draftModel2.getUnloopStart();
        // Looping follows selectedIndex: 0 loops, and any other value plays once.
        videoLooping = selectedIndex == 0;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(this);
        // Registers the onEventMainThread handlers below for LongVideoSourceEvent and
        // NamePathPair; onDestroy unregisters them first.
        OneTakeApp.registerEventBus(this);
    }

    @Override
    protected void setupViews() {
        // Screen size is measured once; everything sized later assumes it does not change.
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        mSurfaceView.setPlaybackListener(new FilterPlaybackListener(this));
        progressHandler = new ProgressHandler();
        playbackProgressView = (LoopProgressView) findViewById(R.id.filter_loop_progress_view);
        // Next starts disabled and dimmed; setControlsEnabled or onTimelineChanged turns it on
        // later.
        mTvSave.setEnabled(false);
        mTvSave.setAlpha(0.4f);

        mIvBack.setOnClickListener(EditBackClickListener.create(this));
        mTvSave.setOnClickListener(FilterSaveClickListener.create(this));
        filter_loop_toggle_ll.setOnClickListener(LoopToggleClickListener.create(this));
        stack_frame_switch_rl.setOnClickListener(StackFrameToggleClickListener.create(this));
        filter_stablize_rl.setOnClickListener(StabilizeToggleClickListener.create(this));
        save_bottom_effect.setOnClickListener(EffectDoneClickListener.create(this));
        filter_tab_like_filter_ll.setOnClickListener(CombinationToggleClickListener.create(this));
        surface_click_view.setOnClickListener(PreviewTapClickListener.create(this));
        title_add_text.setOnClickListener(AddTextClickListener.create(this));
        filter_beauty_anim.setOnClickListener(BeautyToggleClickListener.create(this));
        video_edit_add_type_tv.setOnClickListener(AddButtonClickListener.create(this));
        title_preview.setOnClickListener(PlayPauseClickListener.create(this));
        filter_max_click_view.setOnClickListener(FilterNoopClickListener.getInstance());
        // One listener shared by the four top tabs; handleChooseTab tells them apart by view id,
        // which is why each tab's id has its own case there.
        View.OnClickListener tabListener = TopTabClickListener.create(this);
        for (View tab : new View[]{filter_tag_filter_rl, filter_tag_effect_rl, filter_tag_loop_rl, filter_tag_music_rl}) {
            tab.setOnClickListener(tabListener);
        }
        View.OnClickListener bottomListener = BottomTabClickListener.create(this);
        for (View tab : new View[]{filter_filter_icon_bottom, filter_effect_icon_bottom, filter_edit_icon_bottom,
                filter_music_icon_bottom}) {
            tab.setOnClickListener(bottomListener);
        }
        // The left and right parts step one frame back or on while paused, and the middle sets
        // play or pause directly.
        player_rl.setPlayButtonCallback(new PlayButtonCallback() {
            @Override
            public void onLeftClick() {
                stepFrame(-1);
            }

            @Override
            public void onRightClick() {
                stepFrame(1);
            }

            @Override
            public void onPlayClick(boolean playing) {
                setPlaying(playing);
            }
        });
        // Must be built after ButterKnife.inject, because its constructor sets listeners on the
        // injected leak, rotate and mirror views.
        toolClickListener = new ToolClickListener();
        // Both strip gestures go through methods that ignore touches while videoInfo is null.
        filter_loop_gesture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onLoopTouch(event);
            }
        });
        filter_unloop_gesture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onUnloopTouch(event);
            }
        });
        custom_crop_View.setOnCropChangeListener(new CustomCropView.OnCropChangeListener() {
            @Override
            public void onCropChanged(float offset) {
                setCropOffset(offset);
            }
        });

        // the combination row stands in for the filter row; it is there from the start, hidden
        filterRecyclerView = (RecyclerView) specific_combination_stub.inflate();
        // The combination row starts hidden behind the filter row; handleViewClickK swaps the two
        // by checking this view's visibility.
        contentView = filterRecyclerView;
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        combinationAdapter = new CombinationAdapter(this, OneTakeApp.specificCombinations);
        combinationAdapter.setItemClickListener(new CombinationItemClickListener(this));
        filterRecyclerView.setAdapter(combinationAdapter);

        // Layout managers are kept in fields so that restoreListPosition can scroll with an offset
        // and scrollGroupToCenter can find an item's view.
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filter_list_recyclerview.setLayoutManager(filterLayoutManager);
        groupNameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filter_group_name_rv.setLayoutManager(groupNameLayoutManager);

        RecyclerView effectList = (RecyclerView) findViewById(R.id.filter_effect_list_rv);
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectNamesAdapter = new FilterGroupNameAdapter(this, effectNames);
        // -1 so that no effect shows as selected until one is tapped.
        effectNamesAdapter.setSelectedPosition(-1);
        effectNamesAdapter.setListener(new com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes LISTED_EFFECTS directly, because refreshEffectNames fills
                // effectNames in that same order.
                openEffectEditor(LISTED_EFFECTS[position]);
            }
        });
        effectList.setAdapter(effectNamesAdapter);
        ruleValueView = (TextView) findViewById(R.id.filter_rule_value_tv);

        // stabilising needs the native library, which this build does not have
        filter_stablize_rl.setVisibility(View.GONE);
        // A long video shows its own tab row and hides the text button, and showEditControls keeps
        // that button gone; a photo hides the loop and music tabs.
        if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO) {
            findViewById(R.id.filter_tab_long_ll).setVisibility(View.VISIBLE);
            title_add_text.setVisibility(View.GONE);
        } else if (dataType == CaptureModeUtil.TYPE_PICTURE) {
            // a photo has no loop and no music
            filter_tag_loop_rl.setVisibility(View.GONE);
            filter_tag_music_rl.setVisibility(View.GONE);
        }
        // The draft's effects, including its crop type and offset, are loaded before the beauty
        // switch and before refreshEffectNames below counts them.
        if (restoreFromDraft) {
            restoreEffects();
        }
        // Value 5 is what onToolClickA treats as on, since any value other than 0 is on there.
        if (isBeauty) {
            FilterEffectBean2 beauty = effectManager.newEffect(EffectManager.EffectType.BEAUTIFY);
            beauty.value[1] = 5;
            effectManager.addEffect(beauty);
        }
        refreshEffectNames();
        // Runs at once when the app's filters are already loaded, otherwise when loading finishes;
        // filterAdapter3 is null until then.
        whenFiltersLoaded(this::buildFilterLists);
        // Also moves currentTab from -1 to TAB_FILTER.
        showTab(TAB_FILTER);
    }

    @Override
    protected void setupViews2() {
        // Three cases: frames already present are set up at once; a long video is sized from its
        // first piece and gets its frames later; anything else leaves videoInfo null.
        if (videoInfo != null && videoInfo.getFrameCount() > 0) {
            setupFrames();
        } else if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO && !longVideos.isEmpty()) {
            // The frames are not built here. buildLongVideoFrames, called from
            // TimelineHost.onTimelineChanged, fills videoInfo and then calls setupFrames.
            sizePreview(longVideos.get(0).width, longVideos.get(0).height);
            ensureTimeline();
            timeline.setVideoModels(new ArrayList<>(longVideos));
        } else {
            AppLogger.warn(TAG, "no frames to edit");
            // With no frames, every handler that checks videoInfo does nothing, and Back leaves
            // without offering a draft.
            videoInfo = null;
        }
    }

    /**
     * The frames are in: the preview is sized to them, the loop set and the strip, the thumbnails
     * and the first play started (FilterThumbnailThread).
     */
    void setupFrames() {
        // Called for a capture's frames from setupViews2 and again for each rebuilt set of
        // long-video frames, so every field below is reset from the new videoInfo.
        totalFrames = videoInfo.getFrameCount();
        videoWidth = videoInfo.width;
        videoHeight = videoInfo.height;
        // Frames without a rate take the intent's rate, rounded; playPositionMs and the encoders
        // depend on a positive rate.
        if (videoInfo.fps <= 0) {
            videoInfo.fps = Math.round(fps);
        }
        sizePreview(videoWidth, videoHeight);
        // A new edit loops over every frame. A draft's loop is left for pendingRestore, because
        // the strip has no width before layout.
        filterIndex2 = 0;
        defaultFilterType = videoInfo.getLastFrameIndex();
        if (!restoreFromDraft) {
            videoInfo.setLoopRange(filterIndex2, defaultFilterType);
        } else {
            pendingRestore = draftModel2;
        }
        // The strip is emptied before FilterThumbnailThread starts on the new frames.
        filter_loop_preview_ll.removeAllViews();
        // The button shows the playing state with its icon hidden before the first play starts.
        player_rl.setPlaying(true);
        player_rl.setPlayIconVisible(false);
        new FilterThumbnailThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing through setPlaying stops the music as well as the surface, before the surface's
        // own onPause.
        pausePlayback();
        mSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no event handler runs during teardown. The queued handler work
        // is dropped, and longVideoThread is interrupted so its worker releases its frames instead
        // of handing them over.
        OneTakeApp.unregisterEventBus(this);
        uiHandler.removeCallbacksAndMessages(null);
        mSurfaceView.release();
        musicPlayer.release();
        if (timeline != null) {
            timeline.release();
        }
        if (longVideoThread != null) {
            longVideoThread.interrupt();
        }
        effectManager.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The checks run in order. While a write covers the screen, Back does nothing; an open
        // ruler is cancelled; open music or add panels are all closed; with no frames the screen
        // simply closes; otherwise the draft prompt decides between discardEdit and saveDraft.
        if (filter_max_click_view.getVisibility() == View.VISIBLE) {
            return;
        }
        if (filter_rule_ll.getVisibility() == View.VISIBLE) {
            onEditCancelClick(null);
            return;
        }
        if (isPanelShown(musicSplitView) || isPanelShown(musicVolumeView) || isPanelShown(addPanelView)) {
            hidePanel(musicSplitView);
            hidePanel(musicVolumeView);
            hidePanel(addPanelView);
            return;
        }
        if (videoInfo == null) {
            finishEdit();
            return;
        }
        new AlertDialogBuilder(this)
                .create()
                .setCenteredMessage(getString(R.string.POPUP_FILTER_SAVE_DRAFT))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        discardEdit();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDraft();
                    }
                })
                .show();
    }

    FilterActivity getSelf() {
        return this;
    }

    void finishEdit() {
        finish();
        // The slide-down exit animation is used on every way out of this screen.
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    /**
     * Leaves without a draft: what was written for a new edit is deleted.
     */
    void discardEdit() {
        // Only a new edit's folder is deleted; an opened draft keeps its files. The path is worked
        // out on the UI thread, and only the deletion runs on the new thread.
        if (!restoreFromDraft) {
            final String path = new DraftModel(timestamp).getDraftPath();
            new Thread("discardDraft") {
                @Override
                public void run() {
                    DraftManager.deleteDraft(path);
                }
            }.start();
        }
        finishEdit();
    }

    /**
     * Back: EditBackClickListener.
     */
    static void handleClick(FilterActivity activity, View view) {
        // Goes through onBackPressed, so the Back button in the title bar follows the same order
        // of checks as the system's Back key.
        activity.onBackPressed();
    }

    /**
     * The view that covers the screen while the video is written takes every tap.
     */
    static void onNoopClick(View view) {
    }

    /**
     * Clicks of the title bar and the views without a listener of their own.
     */
    void handleViewClick(View view) {
        // One handler for the title bar and for the items of the add panel and the text controls;
        // their listeners send the clicked view here, and the id picks the action.
        switch (view.getId()) {
            case R.id.filter_save:
                onSaveClick();
                break;
            case R.id.title_preview:
                // Passing isPaused() flips the state: a paused surface resumes, and a playing one
                // pauses.
                setPlaying(mSurfaceView.isPaused());
                break;
            case R.id.video_edit_add_clip_tv:
                // The add panel closes before its item's action, so it is not left over the
                // camera, the typing screen or the music list.
                hidePanel(addPanelView);
                openCameraForStill();
                break;
            case R.id.video_edit_add_text_tv:
                hidePanel(addPanelView);
                // The typing screen starts with the current text, or empty when no text exists
                // yet.
                openTextInput(textView != null ? textView.getText() : "");
                break;
            case R.id.video_edit_add_music_tv:
                hidePanel(addPanelView);
                showTab(TAB_MUSIC);
                break;
            case R.id.video_edit_add_cancel_tv:
                hidePanel(addPanelView);
                break;
            case R.id.video_add_text_edit_tv:
                openTextInput(textView != null ? textView.getText() : "");
                break;
            case R.id.video_add_text_font_tv:
                showFontDialog();
                break;
            case R.id.video_add_text_delete_tv:
                removeText();
                break;
            case R.id.video_add_text_done_tv:
                hidePanel(textControlView);
                hidePanel(textStyleView);
                break;
            default:
                break;
        }
    }

    /**
     * The loop switch: repeat the loop, or play once from the unloop handle.
     */
    void handleViewClickF(View view) {
        // The switch flips videoLooping and keeps selectedIndex and the draft in step. applyLoop
        // then gives the frames the new range or start before refreshLoopViews redraws the strip,
        // and playback resumes.
        if (videoInfo == null) {
            return;
        }
        videoLooping = !videoLooping;
        selectedIndex = videoLooping ? 0 : 1;
        draftModel2.setSelectedIndex(selectedIndex);
        applyLoop();
        refreshLoopViews();
        setPlaying(true);
    }

    /**
     * The stack switch: five frames from the loop's start repeat, or the loop as it was set.
     */
    void handleViewClickG(View view) {
        // Turning the stack off restores the loop saved when it was turned on. After a draft is
        // reopened with the stack on, loopBeforeStack is null, so the stacked range remains the
        // loop.
        if (videoInfo == null) {
            return;
        }
        if (slideLevel > 0) {
            slideLevel = 0;
            if (loopBeforeStack != null) {
                filterIndex2 = loopBeforeStack[0];
                defaultFilterType = loopBeforeStack[1];
            }
        } else if (filterIndex2 + STACK_FRAMES < videoInfo.getLastFrameIndex()) {
            loopBeforeStack = new int[]{filterIndex2, defaultFilterType};
            // Math.max(1, …) keeps slideLevel above 0, because 0 is the value that means the stack
            // is off.
            slideLevel = Math.max(1, filterIndex2);
            filterIndex2 = slideLevel;
            defaultFilterType = slideLevel + STACK_FRAMES;
            videoLooping = true;
            selectedIndex = 0;
        }
        // Stored even when neither branch changed anything, so the draft always matches the
        // fields.
        draftModel2.setSlideLevel(slideLevel);
        draftModel2.setSelectedIndex(selectedIndex);
        applyLoop();
        refreshLoopViews();
    }

    /**
     * Stabilising: the switch is hidden, as the native library it needs is not in this build.
     */
    void handleViewClickH(View view) {
        // Only logs; the switch that would call this is hidden in setupViews.
        AppLogger.info(TAG, "stabilize is not available");
    }

    /**
     * The effect ruler's done: the change is kept.
     */
    void handleViewClickJ(View view) {
        // The values set while the ruler was open stay, because closeEffectEditor drops the
        // snapshot without restoring it.
        closeEffectEditor();
    }

    /**
     * The combinations switch: the combination row in place of the filter row, or back.
     */
    void handleViewClickK(View view) {
        // The filter and group rows go INVISIBLE rather than GONE, so they keep their space and
        // the layout around them does not move when the rows are swapped.
        boolean showCombinations = contentView.getVisibility() != View.VISIBLE;
        contentView.setVisibility(showCombinations ? View.VISIBLE : View.GONE);
        filter_list_recyclerview.setVisibility(showCombinations ? View.INVISIBLE : View.VISIBLE);
        filter_group_name_rv.setVisibility(showCombinations ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A tap on the preview plays or pauses.
     */
    void handleViewClickL(View view) {
        // While the text controls are open, a tap on the preview only closes them and does not
        // change playback.
        if (textControlView != null && textControlView.getVisibility() == View.VISIBLE) {
            hidePanel(textControlView);
            hidePanel(textStyleView);
            return;
        }
        setPlaying(mSurfaceView.isPaused());
    }

    /**
     * The text button: type a text to lay over the video.
     */
    void handleViewClickO(View view) {
        // An existing, non-empty text opens its controls; with no text, or an emptied one, the
        // typing screen opens.
        if (textView != null && textView.getText() != null && textView.getText().length() > 0) {
            showTextControls();
        } else {
            openTextInput("");
        }
    }

    /**
     * The beauty switch.
     */
    void onToolClickA(View view) {
        // Beauty is found by its type's name, or created and added when the list has none. Its
        // value[1] then switches between 0 and 5, and the switch's alpha and the chain follow.
        FilterEffectBean2 beauty = EffectManager.findEffect(effectManager.getEffectList(), EffectManager.EffectType.BEAUTIFY.name());
        if (beauty == null) {
            beauty = effectManager.newEffect(EffectManager.EffectType.BEAUTIFY);
            effectManager.addEffect(beauty);
        }
        beauty.value[1] = beauty.value[1] != 0 ? 0 : 5;
        filter_beauty_anim.setAlpha(beauty.value[1] != 0 ? 1.0f : 0.4f);
        applyFilterChain();
        refreshEffectNames();
    }

    /**
     * The long video's add button: what can be added.
     */
    void onToolClickZ(View view) {
        // Inflated once. The four items share one PanelItemClickListener, and their ids are the
        // cases that handleViewClick handles.
        if (addPanelView == null) {
            addPanelView = video_edit_add_vs.inflate();
            View.OnClickListener listener = PanelItemClickListener.create(this);
            for (int id : new int[]{R.id.video_edit_add_clip_tv, R.id.video_edit_add_text_tv, R.id.video_edit_add_music_tv,
                    R.id.video_edit_add_cancel_tv}) {
                addPanelView.findViewById(id).setOnClickListener(listener);
            }
        }
        addPanelView.setVisibility(View.VISIBLE);
    }

    // ---- tabs ----

    /**
     * The tabs of both tab bars.
     */
    void handleChooseTab(View view) {
        // Both tab bars' views come here; a view without a case, such as any other id, is ignored.
        switch (view.getId()) {
            case R.id.filter_tag_filter_rl:
            case R.id.filter_filter_icon_bottom:
                showTab(TAB_FILTER);
                break;
            case R.id.filter_tag_effect_rl:
            case R.id.filter_effect_icon_bottom:
                showTab(TAB_EFFECT);
                break;
            case R.id.filter_tag_loop_rl:
                showTab(TAB_LOOP);
                break;
            case R.id.filter_tag_music_rl:
            case R.id.filter_music_icon_bottom:
                showTab(TAB_MUSIC);
                break;
            case R.id.filter_edit_icon_bottom:
                showTab(TAB_EDIT);
                break;
            default:
                break;
        }
    }

    void showTab(int tab) {
        // The three panels below are shown by tab, and the ruler's panel is hidden on every
        // change; closeEffectEditor relies on this when it calls showTab(currentTab).
        currentTab = tab;
        filter_filter_root_rl.setVisibility(tab == TAB_FILTER ? View.VISIBLE : View.GONE);
        filter_effect_root_ll.setVisibility(tab == TAB_EFFECT ? View.VISIBLE : View.GONE);
        filter_loop_root_rl.setVisibility(tab == TAB_LOOP ? View.VISIBLE : View.GONE);
        filter_rule_ll.setVisibility(View.GONE);
        // The music views are inflated lazily, so hidePanel accepts ones that are still null.
        if (tab == TAB_MUSIC) {
            showMusic();
        } else {
            hidePanel(musicListView);
            hidePanel(musicNameView);
            hidePanel(musicSplitView);
            hidePanel(musicVolumeView);
        }
        if (tab == TAB_EDIT) {
            // TAB_EDIT makes sure the timeline exists before editPanel is used, since
            // ensureTimeline is what inflates editPanel.
            ensureTimeline();
            editPanel.setVisibility(View.VISIBLE);
            video_time_slide_bar.setVisibility(View.VISIBLE);
            video_time_slide_bar_backgroud_view.setVisibility(View.VISIBLE);
            video_edit_add_type_tv.setVisibility(View.VISIBLE);
        } else {
            if (editPanel != null) {
                editPanel.setVisibility(View.GONE);
            }
            video_time_slide_bar.setVisibility(View.GONE);
            video_time_slide_bar_backgroud_view.setVisibility(View.GONE);
            video_edit_add_type_tv.setVisibility(View.GONE);
        }
        // Each bar marks its chosen tab at full alpha and the rest at 0.4. The top bar has no edit
        // tab and the bottom bar has no loop icon, so on those tabs one bar shows nothing chosen.
        ImageView[] tags = {filter_tag_filter_iv, filter_tag_effect_iv, filter_tag_loop_iv, filter_tag_music_iv};
        int[] tagTabs = {TAB_FILTER, TAB_EFFECT, TAB_LOOP, TAB_MUSIC};
        for (int i = 0; i < tags.length; i++) {
            tags[i].setAlpha(tagTabs[i] == tab ? 1.0f : 0.4f);
        }
        ImageView[] icons = {filter_filter_icon_bottom, filter_effect_icon_bottom, filter_edit_icon_bottom,
                filter_music_icon_bottom};
        int[] iconTabs = {TAB_FILTER, TAB_EFFECT, TAB_EDIT, TAB_MUSIC};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setAlpha(iconTabs[i] == tab ? 1.0f : 0.4f);
        }
        if (tab == TAB_LOOP) {
            // Posted rather than called, because the strip has no width until the now-visible
            // panel is laid out, and refreshLoopViews skips its geometry while the width is 0.
            filter_loop_root_rl.post(new Runnable() {
                @Override
                public void run() {
                    refreshLoopViews();
                }
            });
        }
    }

    static boolean isPanelShown(View panel) {
        // A panel that was never inflated counts as not shown.
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    static void hidePanel(View panel) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    void fadeInView(View view) {
        FilterViewHelper.fadeIn(view);
    }

    /**
     * While the video is written nothing else can be touched.
     */
    void setControlsEnabled(boolean enabled) {
        // Next is enabled only when the controls are on and the long video is not too long, so
        // turning controls back on after a write does not override saveDisabled.
        filter_max_click_view.setVisibility(enabled ? View.GONE : View.VISIBLE);
        mTvSave.setEnabled(enabled && !saveDisabled);
        mTvSave.setAlpha(enabled && !saveDisabled ? 1.0f : 0.4f);
    }

    // ---- playback ----

    void setPlaying(boolean playing) {
        // The surface takes a paused flag, the opposite of playing. The music starts from
        // playPositionMs so it lines up with the frame being shown.
        mSurfaceView.setVideoPauseOrResume(!playing);
        player_rl.setPlaying(playing);
        player_rl.setPlayIconVisible(!playing);
        if (playing) {
            musicPlayer.play(playPositionMs());
        } else {
            musicPlayer.pause();
        }
    }

    void pausePlayback() {
        setPlaying(false);
    }

    /**
     * The left and right parts of the play button: one frame back or on, paused.
     */
    void stepFrame(int step) {
        // Does nothing without frames; it pauses first so the step stays on screen.
        if (videoInfo == null) {
            return;
        }
        pausePlayback();
        int frame = videoInfo.getPlayFrame() + step;
        // The frame is kept within the part that plays. For example, with a loop of 10 to 30,
        // stepping back from 10 stays at 10 and stepping on from 30 stays at 30.
        frame = Math.max(videoInfo.getLoopStart(), Math.min(videoInfo.getMaxFrame(), frame));
        videoInfo.setPlayFrame(frame);
        mSurfaceView.setVideoFrames(videoInfo);
    }

    /**
     * Where playback is in the part that plays, in milliseconds.
     */
    long playPositionMs() {
        if (videoInfo == null) {
            return 0;
        }
        // Frames since the loop's start, times the frame duration in microseconds, divided by
        // 1000. For example, frame 25 with a loop from 10 and 100000 µs frames gives 15 × 100000 /
        // 1000 = 1500 ms.
        return (videoInfo.getPlayFrame() - videoInfo.getLoopStart()) * videoInfo.getFrameDurationUs() / 1000L;
    }

    /**
     * Playback's progress through the part that plays (FilterPlaybackListener hands it on): the music
     * starts over with each round of the loop, and the long video's timeline follows.
     */
    class ProgressHandler {
        double lastProgress;

        void updateProgress(double progress) {
            // A drop in progress, such as 0.95 followed by 0.02, is taken as the loop starting
            // over, so the music restarts at 0; paused music is left alone.
            if (progress < lastProgress && musicPlayer.isPlaying()) {
                musicPlayer.play(0);
            }
            lastProgress = progress;
        }

        void updateEditProgress(double progress) {
            // The long video's edit progress restarts the music the same way and also moves the
            // timeline.
            updateProgress(progress);
            if (timeline != null) {
                timeline.updateEditProgress(progress);
            }
        }
    }

    /**
     * The preview takes the screen's width and the frames' shape, but leaves the panels at least
     * 200dp; the surface inside follows the crop.
     */
    void sizePreview(int width, int height) {
        // Frames with no size leave the preview as it is. Otherwise the preview's height follows
        // the frames' shape at screen width, capped at the screen minus 306dp (50 + 56 + 200). For
        // example, 1920x1080 frames on a 1080-pixel-wide screen give round(1080 × 1080 / 1920) =
        // 608.
        if (width <= 0 || height <= 0) {
            return;
        }
        View preview = findViewById(R.id.filter_preview_rl);
        int maxHeight = screenHeight - ScreenUtil.dpToPx(50.0f) - ScreenUtil.dpToPx(56.0f) - ScreenUtil.dpToPx(200.0f);
        int previewHeight = Math.round(screenWidth * (float) height / width);
        // A maxHeight of 0 or less, on a very short screen, leaves the height uncapped.
        if (maxHeight > 0 && previewHeight > maxHeight) {
            previewHeight = maxHeight;
        }
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.height = previewHeight;
        preview.setLayoutParams(params);
        sizeSurface();
    }

    /**
     * The surface covers the preview, or the crop's proportion centred in it.
     */
    void sizeSurface() {
        View preview = findViewById(R.id.filter_preview_rl);
        int areaWidth = screenWidth;
        int areaHeight = preview.getLayoutParams().height;
        float ratio = effectManager.getCropRatio();
        int width = areaWidth;
        int height = areaHeight;
        // With a crop, the surface keeps the full size on one side and is narrowed on the other to
        // match the ratio. For example, a 1080x608 area with ratio 1.0 has 1080/608 ≈ 1.78 > 1, so
        // the surface becomes 608x608; a 1080x1200 area with ratio 1.0 becomes 1080x1080.
        if (ratio > 0 && areaHeight > 0) {
            if (areaWidth / (float) areaHeight > ratio) {
                width = Math.round(areaHeight * ratio);
            } else {
                height = Math.round(areaWidth / ratio);
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        // Centring keeps the narrowed surface in the middle of the preview.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(params);
        // The offset is applied again because the crop's axis can change with the size.
        applyOffset();
    }

    // ---- the frames: strip, thumbnails, draft source ----

    /**
     * A thumbnail of the strip or the filter row: the frame cut to the crop's proportion.
     */
    Bitmap cropBitmap(Bitmap bitmap) {
        // Returns the same bitmap when there is no crop, or when cropType is not a valid
        // CROP_RATIOS index; otherwise it returns a new, centred cut. For example, 240x426 with
        // ratio 1.0 has 240/426 ≈ 0.56 < 1, so the cut is 240x240 starting at y = (426 − 240) / 2
        // = 93.
        if (bitmap == null || cropType <= 0 || cropType >= EffectManager.CROP_RATIOS.length) {
            return bitmap;
        }
        float ratio = EffectManager.CROP_RATIOS[cropType];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cutWidth = width;
        int cutHeight = height;
        if (width / (float) height > ratio) {
            cutWidth = Math.max(1, Math.round(height * ratio));
        } else {
            cutHeight = Math.max(1, Math.round(width / ratio));
        }
        return Bitmap.createBitmap(bitmap, (width - cutWidth) / 2, (height - cutHeight) / 2, cutWidth, cutHeight);
    }

    boolean isCropType() {
        return cropType != 0;
    }

    /**
     * The filter row's thumbnails, from the preview frame through each filter from start to end;
     * then the filter at selected is selected. Runs on FilterThumbnailThread.
     */
    void renderFilterThumbnails(Bitmap preview, int start, int end, int selected) {
        // A recycled or missing preview skips the thumbnails, but the filter is still selected
        // afterwards. Each filter is loaded by name and run over a one-frame VideoFrames at a 60dp
        // square, and every thumbnail is posted to the UI thread as soon as it exists.
        if (preview != null && !preview.isRecycled()) {
            int size = ScreenUtil.dpToPx(60.0f);
            VideoFrames single = new VideoFrames();
            single.setup(1, preview.getWidth(), preview.getHeight());
            single.addBitmap(preview, 0);
            DecoderSession session = DecoderSession.create("thumbnails");
            try {
                // The extra check against filterInfos.size() makes an end past the list harmless.
                for (int i = start; i < end && i < filterInfos.size(); i++) {
                    GPUImageFilter filter = FilterLoader.loadFilter(filterInfos.get(i).name);
                    Bitmap thumbnail = single.decodeFrames(session, size, size, new GPUImageFilter[]{filter}, new int[]{0}, true).get(0);
                    runOnUiThread(new ThumbnailTask(i, thumbnail));
                }
            } finally {
                // Released in finally, so a filter that fails to load or decode still frees the
                // frame and the decoder session.
                single.release();
                session.release();
            }
        }
        // Posted after all the ThumbnailTasks, so the selection arrives on the UI thread once they
        // have all been queued.
        runOnUiThread(FilterSelectRunnable.create(this, selected));
    }

    /**
     * Carries one thumbnail to the UI thread for position, an index into filterInfos.
     */
    class ThumbnailTask implements Runnable {
        final int position;
        final Bitmap thumbnail;

        ThumbnailTask(int position, Bitmap thumbnail) {
            this.position = position;
            this.thumbnail = thumbnail;
        }

        @Override
        public void run() {
            // Guards against the row not being built yet.
            if (filterAdapter3 != null) {
                filterAdapter3.setThumbnail(position, thumbnail);
            }
        }
    }

    /**
     * Writes the frames. For publish: the part that plays, through the filter, the effects and the
     * text, at the output size, then hands it on (DelayedFilterTask). Else the draft's source:
     * every frame as taken, and its cover.
     */
    synchronized void encodeVideo(DecoderSession session, boolean forPublish) {
        // Synchronized so that a draft's source written by writeDraft and a publish encode cannot
        // run at the same time. Empty frames end a publish attempt through the retry task, which
        // reportSaveResult handles, while a draft's source write simply returns.
        VideoFrames frames = videoInfo;
        if (frames == null || frames.getFrameCount() == 0) {
            if (forPublish) {
                runOnUiThread(DelayedFilterRetryTask.create(this, Long.parseLong(timestamp), null, null, 0, 0));
            }
            return;
        }
        DraftModel target = new DraftModel(timestamp);
        // The draft folder is created first, because both outputs are written inside it.
        new File(target.getDraftPath()).mkdirs();
        // The frames' own rate, or the intent's rounded rate, and never below 1.
        int frameRate = Math.max(1, frames.fps > 0 ? frames.fps : Math.round(fps));
        if (!forPublish) {
            // The draft's source holds every frame in order, written unfiltered at the frames' own
            // size; its cover goes through the preset and the effects without the text.
            int[] order = new int[frames.getFrameCount()];
            for (int i = 0; i < order.length; i++) {
                order[i] = i;
            }
            try {
                new VideoEncoder(target.getVideoPath(), frames.width, frames.height, frameRate)
                        .encode(session, frames, null, order, 1);
                Bitmap cover = frames.decodeFrames(session, frames.width, frames.height,
                        new GPUImageFilter[]{buildChain(frames.width, frames.height, false)}, new int[]{0}, true).get(0);
                FilterFileUtil.saveBitmap(target.getCoverPath(), cover, 90, false);
            } catch (IOException | RuntimeException e) {
                AppLogger.error(TAG, "draft video not written", e);
            }
            return;
        }
        // The publish video is written at the output size into publish.mp4 in the draft folder,
        // together with publish_cover.jpg.
        int[] size = outputSize(frames.width, frames.height);
        String path = target.getDraftPath() + "/publish.mp4";
        String coverPath = target.getDraftPath() + "/publish_cover.jpg";
        try {
            VideoEncoder encoder = new VideoEncoder(path, size[0], size[1], frameRate);
            applyOffset(encoder);
            if (musicPath != null) {
                // The music starts at the cutter's start, which is in milliseconds and is
                // converted to microseconds here.
                encoder.setAudioSource(musicPath, musicPlayer.getStartMs() * 1000L);
            }
            // The frames' play order covers only the part that plays, looped or played once from
            // its start.
            int[] order = frames.getPlayOrder();
            exportIndex = encoder.encode(session, frames, buildChain(size[0], size[1], true), order, 1);
            // The cover is the first frame of that order, through the same chain as the video,
            // text included.
            Bitmap cover = frames.decodeFrames(session, size[0], size[1],
                    new GPUImageFilter[]{buildChain(size[0], size[1], true)}, new int[]{order[0]}, true).get(0);
            FilterFileUtil.saveBitmap(coverPath, cover, 90, false);
            // A photo's cover is also kept in BitmapHolder.
            if (dataType == CaptureModeUtil.TYPE_PICTURE) BitmapHolder.getInstance().setBitmap(cover);
            this.coverPath = coverPath;
            // Success goes to the UI thread as a DelayedFilterTask, which leads on to
            // dispatchEncodeTask with the path and size.
            runOnUiThread(DelayedFilterTask.create(this, Long.parseLong(timestamp), path, coverPath, size[0], size[1]));
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "video not written", e);
            // Any IO or runtime failure ends in the retry task, so the screen's controls come back
            // on.
            runOnUiThread(DelayedFilterRetryTask.create(this, Long.parseLong(timestamp), null, null, 0, 0));
        }
    }

    /**
     * The preset and the effects; with the text laid over it for the video written.
     */
    GPUImageFilter buildChain(int width, int height, boolean withText) {
        // The preview calls this without the text, as does the draft's cover; only the published
        // video and its cover carry it. The overlay is added only when a non-empty text exists,
        // and it is drawn at the output size.
        f chain = effectManager.buildFilter(selectedFilterName, width, height);
        if (withText && textView != null && textView.getText() != null && textView.getText().length() > 0) {
            GPUImageTwoInputFilter overlay = new GPUImageTwoInputFilter(OVERLAY_SHADER);
            overlay.setBitmap(textView.createTextBitmap(width, height));
            chain.a(overlay);
        }
        return chain;
    }

    /**
     * The size the video is written at: the frames' (or the crop's proportion of them) fitted to
     * the encoder.
     */
    int[] outputSize(int width, int height) {
        // The crop's ratio cuts down the frames' size the same way sizeSurface does, and
        // CaptureModeUtil.adjustSize then fits the result. For example, 240x426 frames with ratio
        // 1.0 go in as 240x240.
        float ratio = effectManager.getCropRatio();
        int outWidth = width;
        int outHeight = height;
        if (ratio > 0) {
            if (width / (float) height > ratio) {
                outWidth = Math.round(height * ratio);
            } else {
                outHeight = Math.round(width / ratio);
            }
        }
        return CaptureModeUtil.adjustSize(outWidth, outHeight, true);
    }

    /**
     * The cut of a crop runs along the frame's longer side, relative to the crop.
     */
    boolean cropsAcross() {
        // True when the frames are wider than the crop, so the cut runs along x. For example,
        // 1920x1080 frames with ratio 1.0 give 1.78 > 1, and 1080x1920 frames give false, so the
        // cut runs along y.
        float ratio = effectManager.getCropRatio();
        return ratio > 0 && videoWidth / (float) Math.max(1, videoHeight) > ratio;
    }

    void applyOffset() {
        // With a crop, only one axis gets cropOffsetX and the other gets 0; without one, the
        // intent's offsets apply to both axes.
        if (cropType > 0) {
            mSurfaceView.setOffset(cropsAcross() ? cropOffsetX : 0f, cropsAcross() ? 0f : cropOffsetX);
        } else {
            mSurfaceView.setOffset(offsetX, offsetY);
        }
    }

    void applyOffset(VideoEncoder encoder) {
        // Uses the same rule as the preview, so the written video is cut where the preview showed
        // it.
        if (cropType > 0) {
            encoder.setOffset(cropsAcross() ? cropOffsetX : 0f, cropsAcross() ? 0f : cropOffsetX);
        } else {
            encoder.setOffset(offsetX, offsetY);
        }
    }

    // ---- saving: the publish screen and the album ----

    void onSaveClick() {
        // Ignored with no frames, while a write is running, or while the long video is too long.
        // Otherwise playback pauses and the screen is covered until dispatchEncodeTask or
        // reportSaveResult uncovers it.
        if (videoInfo == null || isExporting || saveDisabled) {
            return;
        }
        isExporting = true;
        pausePlayback();
        setControlsEnabled(false);
        AppMessage.make(this, getString(R.string.TEXT_FILTER_SAVING)).show();
        // A long video opens the publish screen before encoding starts, at the output size worked
        // out now; shorter clips open it later, from dispatchEncodeTask.
        if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO) {
            // the publish screen shows how the long video's export goes
            int[] size = outputSize(videoInfo.width, videoInfo.height);
            openPublish(size[0], size[1]);
        }
        // Writing starts from uiHandler's callback.
        uiHandler.sendEmptyMessage(4369);
    }

    /**
     * The video for the publish screen is written (DelayedFilterTask): the long copy for the album
     * follows, and a short clip goes on to the publish screen now.
     */
    void dispatchEncodeTask(long id, String path, String name, int width, int height) {
        // A missing file counts as a failure and goes to reportSaveResult.
        if (path == null || !new File(path).exists()) {
            reportSaveResult(id, path, name, width, height);
            return;
        }
        videoPath = path;
        int loops = 1;
        long loopMs = exportIndex != null ? exportIndex.getDuration() / 1000L : 0;
        // The album copy repeats a short loop until it lasts at least MIN_EXPORT_MS, rounding up.
        // For example, a 1200 ms loop gives (3000 + 1199) / 1200 = 3 repeats, which is 3600 ms; a
        // long video always uses one.
        if (dataType != CaptureModeUtil.TYPE_LONG_VIDEO && loopMs > 0 && loopMs < MIN_EXPORT_MS) {
            loops = (int) ((MIN_EXPORT_MS + loopMs - 1) / loopMs);
        }
        // Without an exportIndex there is no album copy, but the publish screen still opens.
        if (exportIndex != null) {
            new FilterExportThread(this, width, height, loops, id, exportIndex, width, height, textOf(),
                    musicTitle, null).start();
        }
        if (dataType != CaptureModeUtil.TYPE_LONG_VIDEO) {
            openPublish(width, height);
        }
        // Controls come back on as soon as the publish video exists; the album copy is written in
        // the background.
        isExporting = false;
        setControlsEnabled(true);
    }

    /**
     * The video could not be written (DelayedFilterRetryTask): said so, and Next can be tried again.
     */
    void reportSaveResult(long id, String path, String name, int width, int height) {
        // Clears isExporting and uncovers the screen, so Next can be pressed again.
        isExporting = false;
        setControlsEnabled(true);
        AppMessage.make(this, getString(R.string.TEXT_FILTER_SAVE_FAILED)).show();
    }

    /**
     * The album's copy is written and scanned (FilterExportThread).
     */
    void postSaveResult(long timestamp, String musicTitle, String musicArtist, int width, int height) {
        // Only logs the result.
        AppLogger.info(TAG, (Object) ("album copy written: " + timestamp + " " + width + "x" + height));
    }

    /**
     * Writes the part that plays, outputType times over, into path (the frames written once
     * before, in frameIndex, are not encoded again), with the music; the publish screen follows
     * (VideoEntry with the edit's time as its tag). False when nothing could be written.
     */
    boolean encodeLongVideo(int outputType, long timestamp, int width, int height, FrameIndex frameIndex, int fps,
                            boolean fast, String path) {
        // The progress events use the edit's time as their tag, matching the videoprogresstag that
        // openPublish sends. Writing repeats frameIndex for its duration times at least 1, and
        // fast doubles the rate argument. The result is false on any IO or runtime error, or when
        // no file appears at path.
        EventBus.getDefault().post(new VideoEntry(20, "longVideo", timestamp));
        try {
            VideoEncoder encoder = new VideoEncoder(path, width, height, fps);
            if (musicPath != null) {
                encoder.setAudioSource(musicPath, musicPlayer.getStartMs() * 1000L);
            }
            encoder.writeLoop(frameIndex, frameIndex.getDuration() * Math.max(1, outputType), fast ? 2.0f : 1.0f);
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "long video not written", e);
            return false;
        }
        EventBus.getDefault().post(new VideoEntry(90, "longVideo", timestamp));
        return new File(path).exists();
    }

    String textOf() {
        return textView != null ? textView.getText() : null;
    }

    /**
     * The publish screen, with what it reads: where the edit came from, its kind, its sound, its
     * id and size, and for a long video the tag its export's progress comes with.
     */
    void openPublish(int width, int height) {
        Intent intent = new Intent();
        // Started by class name, so no compile-time reference to the publish screen is needed.
        intent.setClassName(this, PUBLISH_ACTIVITY);
        intent.putExtra("data_from", dataFrom);
        intent.putExtra("data_type", dataType);
        intent.putExtra("has_audio", musicPath != null);
        Bundle data = new Bundle(fromBundle);
        data.putLong("videoprogresstag", Long.parseLong(timestamp));
        intent.putExtra("BundleIntent", data);
        // Duration of the part that plays: (maxFrame − loopStart + 1) frames times the frame
        // duration. For example, a loop from 10 to 30 at 100000 µs gives 21 × 100 = 2100 ms; with
        // no frames it is 0.
        long durationMs = videoInfo != null ? (videoInfo.getMaxFrame() - videoInfo.getLoopStart() + 1)
                * videoInfo.getFrameDurationUs() / 1000L : 0;
        intent.putExtra("video_duration", durationMs);
        intent.putExtra("CameraTypeIntent", isSelfie ? 1 : 0);
        intent.putExtra("TimeStampIntent", timestamp);
        intent.putExtra("intent_key_creation_date", creationDate);
        intent.putExtra("VideoWidthIntent", width);
        intent.putExtra("VideoHeightIntent", height);
        if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO) {
            // A long video also passes a JSON summary of its size, duration and number of pieces,
            // together with the pieces themselves.
            HashMap<String, Object> info = new HashMap<>();
            info.put("width", width);
            info.put("height", height);
            info.put("duration", durationMs);
            info.put("clips", longVideos.size());
            intent.putExtra("upload_video_info", JsonParser.toJson(info));
            intent.putParcelableArrayListExtra("long_videomodel_list", longVideos);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    // ---- drafts ----

    /**
     * Keeps the edit as a draft: its source video (written now if it was not yet), cover, effects,
     * location and header; the drafts list hears of it (PathEvent).
     */
    void saveDraft() {
        // The loop and filter state is copied into draftModel2 on the UI thread before the writing
        // thread starts, and the screen stays covered until finishEdit.
        pausePlayback();
        setControlsEnabled(false);
        draftModel2.setFilterName(selectedFilterName);
        draftModel2.setFilterIndex(currentFilterIndex);
        draftModel2.setLoopRange(filterIndex2, defaultFilterType);
        draftModel2.setSlideLevel(slideLevel);
        draftModel2.setSelectedIndex(selectedIndex);
        draftModel2.setUnloopStart(unloopStart);
        if (dataType == CaptureModeUtil.TYPE_LONG_VIDEO) {
            // The timeline's current pieces are used when the timeline exists, otherwise the list
            // the screen opened with.
            ArrayList<LongVideosModel> pieces = new ArrayList<>(timeline != null ? timeline.getVideoModels() : longVideos);
            for (LongVideosModel piece : pieces) {
                // a picture handed over in memory is kept in its file
                piece.mediaData = null;
            }
            draftModel2.setLongVideos(pieces);
        }
        final List<FilterEffectBean2> effects = effectManager.getEffectList();
        new Thread("saveDraft") {
            @Override
            public void run() {
                // The files are written off the UI thread; the screen closes only afterwards.
                writeDraft(effects);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishEdit();
                    }
                });
            }
        }.start();
    }

    void writeDraft(List<FilterEffectBean2> effects) {
        // An opened draft's model is reused, so its id and paths stay the same; a new edit gets a
        // model named by timestamp.
        DraftModel model = draftModel != null ? draftModel : new DraftModel(timestamp);
        model.setEditInfo(draftModel2);
        model.getShootInfo().type = dataType;
        // The synthesis type is 2 for a long video and 0 otherwise.
        model.getSynthesisInfo().type = dataType == CaptureModeUtil.TYPE_LONG_VIDEO ? 2 : 0;
        new File(model.getDraftPath()).mkdirs();
        VideoFrames frames = videoInfo;
        if (frames != null) {
            // The duration counts every frame, not only the loop. For example, 30 frames at 100000
            // µs give 3000 ms.
            long durationMs = frames.getFrameCount() * frames.getFrameDurationUs() / 1000L;
            model.getGifInfo().setDurationMs(durationMs);
            model.getVideoInfo().setDurationMs(durationMs);
            model.getVideoInfo().setFps(frames.fps > 0 ? frames.fps : fps);
            DecoderSession session = DecoderSession.create("draft");
            try {
                // after the source FilterThumbnailThread may be writing still
                synchronized (this) {
                    // Holds the same lock as encodeVideo, so the existence check and the write
                    // happen together. A long video never gets a source written here, and an
                    // existing one is not written again.
                    if (dataType != CaptureModeUtil.TYPE_LONG_VIDEO && !new File(model.getVideoPath()).exists()) {
                        encodeVideo(session, false);
                    }
                }
                // The draft's cover shows the loop's first frame through the chain, without the
                // text.
                Bitmap cover = frames.decodeFrames(session, frames.width, frames.height,
                        new GPUImageFilter[]{buildChain(frames.width, frames.height, false)},
                        new int[]{frames.getLoopStart()}, true).get(0);
                FilterFileUtil.saveBitmap(model.getCoverPath(), cover, 90, false);
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "draft cover not written", e);
            } finally {
                session.release();
            }
        }
        // The effects, a location snapshot and the header are written even when there are no
        // frames; the PathEvent then tells the drafts list where the draft lives.
        FileUtils2.writeFile(model.getDataPath(), JsonParser.toJson(effects));
        FileUtils2.writeFile(model.getSnapshotPath(), JsonParser.toJson(new ModelSnapshot(LocationService.getInstance())));
        DraftManager.getInstance().saveDraftHeader(model);
        EventBus.getDefault().post(new PathEvent(model.getDraftPath()));
    }

    /**
     * The draft's effects, from its data file.
     */
    void restoreEffects() {
        // A missing or empty data file leaves the effects untouched.
        String json = FileUtils2.readString(draftModel.getDataPath(), Charset.forName("UTF-8"));
        if (json == null || json.length() == 0) {
            return;
        }
        List<FilterEffectBean2> effects = JsonParser.fromJsonString(json,
                new TypeToken<ArrayList<FilterEffectBean2>>() {
                }.getType(), null);
        if (effects != null) {
            effectManager.addEffects(effects);
            // The crop's type and offset come from the crop effect's value[0] and value[1], the
            // slots that onIndexSelected and setCropOffset write.
            FilterEffectBean2 crop = EffectManager.findEffect(effects, EffectManager.EffectType.CROP.name());
            if (crop != null) {
                cropType = (int) crop.value[0];
                cropOffsetX = crop.value[1];
            }
        }
    }

    /**
     * The draft's filter and loop, on the UI thread once its frames are ready.
     */
    void restoreFilterState() {
        // A name with no match leaves the selection alone. A match is selected from code with
        // isDefaultLevel set, so its name is not flashed over the preview.
        int index = filterInfos.indexOf(filterAdapter.findFilter(filterInfos, selectedFilterName));
        if (index >= 0) {
            currentFilterIndex = index;
            isDefaultLevel = true;
            uiHandler.post(SelectedFilterScrollRunnable.create(this));
        }
        // A draft saved as playing once starts at its saved frame rather than looping.
        if (selectedIndex == 1) {
            videoLooping = false;
            videoInfo.setUnloopStart(unloopStart);
        }
        refreshLoopViews();
    }

    /**
     * The draft's loop on the strip, once playback started and the strip is laid out.
     */
    void restorePendingState() {
        // The draft is no longer pending; the strip is redrawn from the loop fields.
        pendingRestore = null;
        refreshLoopViews();
    }

    // ---- filters ----

    /**
     * Runs build on the main thread once the app's filters are loaded (at once when they are);
     * the capture screen's filter lists wait the same way.
     */
    static void whenFiltersLoaded(final Runnable build) {
        // Only onFinish runs build; onStart and onLoaded do nothing. An empty list counts as not
        // loaded.
        if (OneTakeApp.filterList == null || OneTakeApp.filterList.isEmpty()) {
            OneTakeApp.getInstance().loadFilters(0, new com.lanredor.academy.onetake.support.callback.FilterLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoaded() {
                }

                @Override
                public void onFinish() {
                    build.run();
                }
            });
        } else {
            build.run();
        }
    }

    /**
     * The filter row ("NONE", then each group's filters) and the group row.
     */
    void buildFilterLists() {
        // Each call rebuilds all three lists from scratch. "NONE" is first in the filter row, the
        // group list and the group titles alike, so position 0 means none in each of them.
        String noneTitle = getString(R.string.TEXT_FILTER_NONE);
        filterInfos.clear();
        allFilters.clear();
        groupNames.clear();
        FilterInfo none = new FilterInfo(noneTitle, noneTitle, "NONE", null, false);
        filterInfos.add(none);
        allFilters.add(none);
        groupNames.add(noneTitle);
        if (OneTakeApp.filterList != null) {
            for (FilterInfo info : OneTakeApp.filterList) {
                // Filters with a LUT go into the filter row, and entries with sub-filters become
                // groups; an entry with neither is left out.
                if (info.hasLut) {
                    filterInfos.add(info);
                } else if (info.subFilterCount > 0) {
                    allFilters.add(info);
                    groupNames.add(info.title);
                }
            }
        }
        currentFilter = filterAdapter.findFilter(filterInfos, selectedFilterName);
        // A name that matches nothing, such as one saved in a draft that is no longer loaded,
        // falls back to "NONE".
        if (currentFilter == null) {
            selectedFilterName = "NONE";
            currentFilter = none;
        }
        currentFilterIndex = filterInfos.indexOf(currentFilter);
        filterAdapter3 = new FilterListAdapter(this, filterInfos);
        filterAdapter3.setOnFilterClickListener(new FilterListClickListener(this));
        filter_list_recyclerview.setAdapter(filterAdapter3);
        effectListAdapter = new FilterGroupNameAdapter(this, groupNames);
        effectListAdapter.setListener(FilterGroupNameClickListener.create(this));
        // The group row starts on the group of the selected filter.
        effectListAdapter.setSelectedPosition(filterAdapter.getGroupPosition(allFilters, filterInfos, currentFilterIndex));
        filter_group_name_rv.setAdapter(effectListAdapter);
        // When the frames arrived before the filters, the thumbnails are rendered here, on a
        // thread of their own.
        if (filterReady && previewBitmap != null) {
            // the filters came after the frames: their thumbnails now
            final Bitmap preview = previewBitmap;
            new Thread("filterThumbnails") {
                @Override
                public void run() {
                    renderFilterThumbnails(preview, 0, filterInfos.size(), currentFilterIndex);
                }
            }.start();
        }
    }

    /**
     * Selects the filter at position from code (after the thumbnails, or a draft's): the adapter
     * tells FilterListClickListener, which sets it as the current one.
     */
    void selectFilter(int position) {
        // Positions outside the row, or a row not built yet, are ignored. The group row is synced
        // after the selection, through a posted runnable.
        if (filterAdapter3 == null || position < 0 || position >= filterInfos.size()) {
            return;
        }
        isDefaultLevel = true;
        filterAdapter3.selectFilter(position, filterInfos.get(position), null, true);
        uiHandler.post(GroupRowSyncRunnable.create(this, position));
    }

    /**
     * A group's name was tapped: its first filter is taken.
     */
    void onItemClick(View view, int position) {
        // Group 0, "NONE", selects filter 0. Any other group selects the first filter whose
        // groupName matches the group's name; with no match the index stays 0, so "NONE" is
        // selected.
        if (position < 0 || position >= allFilters.size()) {
            return;
        }
        effectListAdapter.setSelectedPosition(position);
        scrollGroupToCenter(position);
        int index = 0;
        if (position > 0) {
            String group = allFilters.get(position).name;
            for (int i = 0; i < filterInfos.size(); i++) {
                if (group.equals(filterInfos.get(i).groupName)) {
                    index = i;
                    break;
                }
            }
        }
        filterAdapter3.selectFilter(index, filterInfos.get(index), view, true);
        applyFilterChain();
    }

    /**
     * The filter at position became the current one: the group row follows it.
     */
    void onIndexChanged(int position) {
        // The group row follows the filter; centring is posted so that it runs after the row
        // updates.
        int group = filterAdapter.getGroupPosition(allFilters, filterInfos, position);
        if (effectListAdapter != null) {
            effectListAdapter.setSelectedPosition(group);
        }
        uiHandler.post(GroupNameCenterRunnable.create(this, group));
    }

    void scrollGroupToCenter(int position) {
        // An item that is not laid out is only scrolled into view. One that is laid out is
        // smooth-scrolled to the centre: for example, left 700 and width 200 on a 1080 screen
        // scroll by 700 − 440 = 260.
        View view = groupNameLayoutManager.findViewByPosition(position);
        if (view == null) {
            filter_group_name_rv.scrollToPosition(position);
            return;
        }
        int offsetX = view.getLeft() - (int) ((screenWidth - view.getWidth()) / 2.0f);
        filter_group_name_rv.smoothScrollBy(offsetX, 0);
    }

    void scrollToSelectedFilter() {
        selectFilter(currentFilterIndex);
        // Puts the item's left edge 34dp left of the screen's middle.
        restoreListPosition(currentFilterIndex, screenWidth / 2 - ScreenUtil.dpToPx(34.0f));
    }

    void restoreListPosition(int position, int offset) {
        filterLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    void refreshItemAtX(int position) {
        if (filterAdapter3 != null) {
            filterAdapter3.notifyItemChanged(position);
        }
    }

    /**
     * The current filter from its name.
     */
    void applyCurrentFilter() {
        // A name with no match keeps the previous currentFilter, but appliedFilterName still takes
        // the new name.
        FilterInfo filter = filterAdapter.findFilter(filterInfos, selectedFilterName);
        if (filter != null) {
            currentFilter = filter;
        }
        appliedFilterName = selectedFilterName;
    }

    /**
     * The preset and the effects to the preview.
     */
    void applyFilterChain() {
        applyCurrentFilter();
        // Before any frames exist, the chain is built at 1x1.
        int width = videoWidth > 0 ? videoWidth : 1;
        int height = videoHeight > 0 ? videoHeight : 1;
        mSurfaceView.setFilter(buildChain(width, height, false));
    }

    /**
     * Beauty asked for by the capture, the crop and the effects' marks, before the first play.
     */
    void refreshEffects() {
        // Posted to the UI thread, so it can be called from a worker. The crop resizes the surface
        // only when one is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FilterEffectBean2 beauty = EffectManager.findEffect(effectManager.getEffectList(),
                        EffectManager.EffectType.BEAUTIFY.name());
                filter_beauty_anim.setAlpha(beauty != null && beauty.value[1] != 0 ? 1.0f : 0.4f);
                refreshEffectNames();
                if (cropType > 0) {
                    sizeSurface();
                }
            }
        });
    }

    /**
     * The effect names of the effect tab, a dot after the ones set.
     */
    void refreshEffectNames() {
        // A new effect of each type is made only for its label. A dot marks the effects that are
        // present and changed.
        List<FilterEffectBean2> effects = effectManager.getEffectList();
        effectNames.clear();
        for (EffectManager.EffectType type : LISTED_EFFECTS) {
            FilterEffectBean2 effect = EffectManager.findEffect(effects, type.name());
            String label = effectManager.newEffect(type).getLabel();
            effectNames.add(effect != null && effect.isChanged() ? label + " •" : label);
        }
        if (effectNamesAdapter != null) {
            effectNamesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the filter's name over the preview, fading (FilterNameFadeRunnable).
     */
    static void handleIndex(FilterActivity activity, int position) {
        // Positions outside the row are ignored. The group title is empty when the group lies
        // outside groupNames.
        if (position < 0 || position >= activity.filterInfos.size()) {
            return;
        }
        FilterInfo info = activity.filterInfos.get(position);
        int group = activity.filterAdapter.getGroupPosition(activity.allFilters, activity.filterInfos, position);
        activity.capture_filter_name_tv.setText(info.title != null ? info.title : info.name);
        activity.capture_filter_group_name_tv.setText(group < activity.groupNames.size() ? activity.groupNames.get(group) : "");
        if (activity.animator != null) {
            activity.animator.cancel();
        }
        activity.uiHandler.post(new FilterNameFadeRunnable(activity));
    }

    // ---- the effect ruler ----

    /**
     * The effect of the type is edited with the ruler, as FilterListClickListener does for the preset's
     * strength.
     */
    void openEffectEditor(EffectManager.EffectType type) {
        // The snapshot is copied before anything changes, so Cancel can restore it. The current
        // effect is set first, because the tools, the label and the ruler all read it.
        effectSnapshot = effectManager.copyEffects();
        effectManager.setCurrentEffect(type);
        initRulerView();
        showCurrentEffectTools(this, effectSnapshot);
        FilterEffectBean2 effect = effectManager.getCurrentEffect();
        currentEffect = effect.effectType;
        showInsteadOf(this, effectTabView, filter_tab_ll, true);
        hideEditControls();
        showInsteadOfThree(this, filter_rule_ll, filter_effect_root_ll, filter_filter_root_rl, filter_loop_root_rl);
        seekBar.setOnCustomProgressChangedListener(new EffectProgressListener(effect.getLabel()));
        // The ruler takes the effect's value[0] as its minimum, value[1] as its value and value[2]
        // as its maximum.
        seekBar.setHasSlider(effect.hasSlider()).setMin(effect.value[0]).setMax(effect.value[2]).setValue(effect.value[1])
                .setEffectType(effect.effectType).apply();
        // crop and mirror are set with their own choices, not the ruler
        seekBar.setVisibility(effect.getCategory() == 1 ? View.GONE : View.VISIBLE);
        ruleValueView.setVisibility(effect.getCategory() == 1 ? View.GONE : View.VISIBLE);
        showSeekBar();
    }

    void initRulerView() {
        // Each stub can be inflated only once, hence the null checks; the cancel button's listener
        // is set at the same time.
        if (seekBar == null) {
            seekBar = (EffectRulerView) filter_ruler_view_stub.inflate();
        }
        if (effectTabView == null) {
            effectTabView = filter_view_stub.inflate();
            effectTabView.setVisibility(View.GONE);
            effectLabelView = (TextView) effectTabView.findViewById(R.id.filter_effect_label_tv);
            effectTabView.findViewById(R.id.filter_effect_cancel_iv).setOnClickListener(EffectCancelClickListener.create(this));
        }
    }

    /**
     * The play button and the text over the preview are out of the way while an effect is edited.
     */
    void hideEditControls() {
        // INVISIBLE keeps these controls' space, so the preview does not move while the ruler is
        // open.
        player_rl.setVisibility(View.INVISIBLE);
        title_add_text.setVisibility(View.INVISIBLE);
        mTvSave.setVisibility(View.INVISIBLE);
    }

    void showEditControls() {
        player_rl.setVisibility(View.VISIBLE);
        // The text button comes back only for a kind other than a long video.
        title_add_text.setVisibility(dataType == CaptureModeUtil.TYPE_LONG_VIDEO ? View.GONE : View.VISIBLE);
        mTvSave.setVisibility(View.VISIBLE);
    }

    void showSeekBar() {
        save_bottom_effect.setVisibility(View.VISIBLE);
        filter_tab_bottom_cover_view.setVisibility(View.VISIBLE);
        FilterEffectBean2 effect = effectManager.getCurrentEffect();
        if (effectLabelView != null) {
            effectLabelView.setText(effect.getLabel());
        }
        ruleValueView.setText(formatValue(effect.value[1]));
        // The ruler's panel fades in through a posted runnable.
        uiHandler.post(ViewFadeInRunnable.create(this, filter_rule_ll));
    }

    /**
     * Cancel in the ruler's bar: the effects go back to how they were.
     */
    void onEditCancelClick(View view) {
        // Called with null from onBackPressed. With a snapshot, the effects go back to it, the
        // crop is worked out again from them, and the chain is rebuilt before the editor closes.
        if (effectSnapshot != null) {
            effectManager.clearEffects();
            effectManager.addEffects(effectSnapshot);
            restoreCrop();
            applyFilterChain();
        }
        closeEffectEditor();
    }

    void closeEffectEditor() {
        // The current effect goes back to STRENGTH. The ruler and its value are shown again,
        // because crop and mirror hide them.
        effectSnapshot = null;
        effectManager.setCurrentEffect(EffectManager.EffectType.STRENGTH);
        save_bottom_effect.setVisibility(View.GONE);
        filter_tab_bottom_cover_view.setVisibility(View.GONE);
        custom_crop_View.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        ruleValueView.setVisibility(View.VISIBLE);
        if (effectTabView != null) {
            showInsteadOf(this, filter_tab_ll, effectTabView, true);
        }
        showEditControls();
        showTab(currentTab);
        refreshEffectNames();
    }

    static String formatValue(float value) {
        // Whole numbers print without decimals, and others print with one: 3.0 gives "3", and 0.4
        // gives "0.4".
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value);
    }

    /**
     * The ruler moved: the edited effect takes its value.
     */
    class EffectProgressListener implements EffectRulerView.OnCustomProgressChangedListener {
        final String label;

        EffectProgressListener(String label) {
            this.label = label;
        }

        @Override
        public void onProgressChanged(float value, boolean fromUser) {
            // The value is stored even when the change did not come from the user, but the chain
            // is rebuilt only for the user's own moves.
            FilterEffectBean2 effect = effectManager.getCurrentEffect();
            effect.value[1] = value;
            ruleValueView.setText(label + " " + formatValue(value));
            if (fromUser) {
                applyFilterChain();
            }
        }
    }

    /**
     * The choices of the effect being edited: the quarter turn, the mirror's mode and axis, the
     * light leak and the crop proportion.
     */
    class ToolClickListener {
        /**
         * Built once in setupViews. The mirror modes are laid out as five labels, tagged 0 to 4,
         * and the mark under them moves to the chosen one.
         */
        final View mirrorOptions;
        final View mirrorMark;

        ToolClickListener() {
            filter_effect_rotation_rotate90.setOnClickListener(RotateClickListener.create(this));
            filter_effect_rotation_rotate90.setOnTouchListener(FilterTouchListener.create(this));
            ImageView[] leaks = {filter_effect_leak1, filter_effect_leak2, filter_effect_leak3, filter_effect_leak4};
            for (int i = 0; i < leaks.length; i++) {
                leaks[i].setOnClickListener(EffectOptionClickListener.create(this, GROUP_LEAK, i));
            }
            mirrorOptions = findViewById(R.id.filter_mirror_options_rl);
            mirrorMark = findViewById(R.id.filter_mirror_mark);
            LinearLayout modes = (LinearLayout) findViewById(R.id.filter_mirror_options_ll);
            int[] labels = {R.string.TEXT_FILTER_MIRROR_NONE, R.string.TEXT_FILTER_MIRROR_LEFT,
                    R.string.TEXT_FILTER_MIRROR_RIGHT, R.string.TEXT_FILTER_MIRROR_TOP, R.string.TEXT_FILTER_MIRROR_BOTTOM};
            RelativeLayout.LayoutParams markParams = (RelativeLayout.LayoutParams) mirrorMark.getLayoutParams();
            for (int i = 0; i < labels.length; i++) {
                TextView mode = optionView(labels[i]);
                // onMirrorSelected reads this tag back as the mirror mode.
                mode.setTag(i);
                mode.setOnClickListener(MirrorModeClickListener.create(this, markParams));
                modes.addView(mode);
            }
        }

        void onRotateClick(View view) {
            FilterEffectBean2 rotate = effectManager.getCurrentEffect();
            // Cycles through four quarter turns: 0, 1, 2, 3, then back to 0.
            rotate.selectPosition[0] = (rotate.selectPosition[0] + 1) % 4;
            applyFilterChain();
        }

        boolean onRotateTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(0.5f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setAlpha(1.0f);
            }
            // Returns false so that the click still reaches onRotateClick after the press effect.
            return false;
        }

        void onMirrorSelected(RelativeLayout.LayoutParams params, View view) {
            // Mode 0 hides the mirror's slider, and any other mode shows it. The mark moves to the
            // label's left edge and takes its width.
            int mode = (Integer) view.getTag();
            FilterEffectBean2 mirror = effectManager.getCurrentEffect();
            mirror.value[0] = mode;
            params.leftMargin = view.getLeft();
            params.width = view.getWidth();
            mirrorMark.setLayoutParams(params);
            if (mirrorSeekBar != null) {
                mirrorSeekBar.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);
                mirrorSeekBar.setIndex(mode);
            }
            applyFilterChain();
        }

        void onMirrorProgress(float progress, int index) {
            FilterEffectBean2 mirror = effectManager.getCurrentEffect();
            mirror.value[1] = progress;
            applyFilterChain();
        }

        void onIndexSelected(int group, int index, View view) {
            // A leak picked while its strength is 0 gets 5, so it shows at once and the ruler
            // agrees. A crop choice resets the offset, and writes the ratio index before
            // setCropType reads the ratio from the effect manager.
            FilterEffectBean2 effect = effectManager.getCurrentEffect();
            if (group == GROUP_LEAK) {
                effect.selectPosition[0] = index;
                if (effect.value[1] == 0) {
                    effect.value[1] = 5;
                    seekBar.setValue(5).apply();
                }
                markLeak(index);
            } else if (group == GROUP_CROP) {
                effect.value[0] = index;
                effect.value[1] = 0;
                markCrop(index);
                setCropType(index);
            }
            applyFilterChain();
        }

        /**
         * The tools of the effect's type are shown, the others hidden.
         */
        void showTools(EffectManager.EffectType type, FilterEffectBean2 effect) {
            // Only the chosen type's tools stay visible; the tool views are inflated the first
            // time they are needed.
            filter_effect_leak_detail.setVisibility(type == EffectManager.EffectType.LEAK ? View.VISIBLE : View.GONE);
            filter_effect_rotation_rotate90.setVisibility(type == EffectManager.EffectType.ROTATE ? View.VISIBLE : View.GONE);
            mirrorOptions.setVisibility(type == EffectManager.EffectType.MIRROR ? View.VISIBLE : View.GONE);
            if (type == EffectManager.EffectType.MIRROR) {
                if (mirrorSeekBar == null) {
                    mirrorSeekBar = (MirrorSeekBar) mirror_seek_bar_vs.inflate();
                    mirrorSeekBar.setOnProgressChangeListener(MirrorProgressListener.create(this));
                }
                mirrorSeekBar.setProgress(effect.value[1]);
                mirrorSeekBar.setVisibility(effect.value[0] != 0 ? View.VISIBLE : View.GONE);
            } else if (mirrorSeekBar != null) {
                mirrorSeekBar.setVisibility(View.GONE);
            }
            if (type == EffectManager.EffectType.CROP) {
                if (cropOptionsView == null) {
                    cropOptionsView = filter_crop_ccav_vs.inflate();
                    LinearLayout options = (LinearLayout) cropOptionsView;
                    // Option 0 means no crop; each other option is labelled with its ratio.
                    for (int i = 0; i < EffectManager.CROP_RATIOS.length; i++) {
                        TextView option = i == 0 ? optionView(R.string.TEXT_FILTER_NONE) : optionView(ratioLabel(i));
                        option.setOnClickListener(EffectOptionClickListener.create(this, GROUP_CROP, i));
                        options.addView(option);
                    }
                }
                cropOptionsView.setVisibility(View.VISIBLE);
                markCrop((int) effect.value[0]);
                custom_crop_View.setVisibility(cropType > 0 ? View.VISIBLE : View.GONE);
            } else if (cropOptionsView != null) {
                cropOptionsView.setVisibility(View.GONE);
            }
            if (type == EffectManager.EffectType.LEAK) {
                markLeak((int) effect.selectPosition[0]);
            }
        }

        void markLeak(int index) {
            ImageView[] leaks = {filter_effect_leak1, filter_effect_leak2, filter_effect_leak3, filter_effect_leak4};
            for (int i = 0; i < leaks.length; i++) {
                leaks[i].setAlpha(i == index ? 1.0f : 0.4f);
            }
        }

        void markCrop(int index) {
            if (cropOptionsView == null) {
                return;
            }
            LinearLayout options = (LinearLayout) cropOptionsView;
            for (int i = 0; i < options.getChildCount(); i++) {
                options.getChildAt(i).setAlpha(i == index ? 1.0f : 0.4f);
            }
        }
    }

    TextView optionView(int label) {
        return optionView(getString(label));
    }

    TextView optionView(String label) {
        TextView option = new TextView(this);
        // Zero width with weight 1 spreads the options evenly across the row.
        option.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        option.setGravity(Gravity.CENTER);
        option.setText(label);
        option.setTextSize(12);
        option.setTextColor(getResources().getColor(R.color.colorWhite));
        return option;
    }

    /**
     * "4:5" for the crop ratio 0.8.
     */
    static String ratioLabel(int index) {
        float ratio = EffectManager.CROP_RATIOS[index];
        // Looks for the first height from 1 to 16 that makes the width whole, to within 0.01. For
        // example, 0.75 first does so at height 4, giving "3:4"; if no height works, the ratio is
        // printed as a plain number.
        for (int height = 1; height <= 16; height++) {
            float width = ratio * height;
            if (Math.abs(width - Math.round(width)) < 0.01f) {
                return Math.round(width) + ":" + height;
            }
        }
        return String.valueOf(ratio);
    }

    /**
     * The crop proportion: the surface takes it, the crop frame shows where the cut lies.
     */
    void setCropType(int type) {
        // The offset goes back to 0 with each new proportion. The ratio comes from the effect
        // manager, and the crop frame, the clamp and the surface size all follow it.
        cropType = type;
        cropOffsetX = 0;
        float ratio = effectManager.getCropRatio();
        cropHelper.setLimit(ratio > 0 ? 1.0f : 0.0f);
        custom_crop_View.setCropRatio(ratio);
        custom_crop_View.setCropOffset(0);
        custom_crop_View.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
        sizeSurface();
    }

    void setCropOffset(float offset) {
        // The clamped offset is kept both here and in the crop effect, so it survives a draft.
        cropOffsetX = cropHelper.clamp(offset);
        FilterEffectBean2 crop = EffectManager.findEffect(effectManager.getEffectList(), EffectManager.EffectType.CROP.name());
        if (crop != null) {
            crop.value[1] = cropOffsetX;
        }
        applyOffset();
    }

    /**
     * After a cancel the crop follows the effects again.
     */
    void restoreCrop() {
        // The crop's type and offset are worked out again from the effect list; the surface is
        // resized only when the type changed.
        FilterEffectBean2 crop = EffectManager.findEffect(effectManager.getEffectList(), EffectManager.EffectType.CROP.name());
        int type = crop != null ? (int) crop.value[0] : 0;
        if (type != cropType) {
            setCropType(type);
        }
        cropOffsetX = crop != null ? crop.value[1] : 0;
        applyOffset();
    }

    // ---- the loop ----

    /**
     * The loop, the play-once start or the stack to the frames.
     */
    void applyLoop() {
        // The stack takes the loop's place while slideLevel is positive and still fits. The frames
        // then get either the range or the play-once start, and the draft records both whichever
        // way the clip plays.
        if (videoInfo == null) {
            return;
        }
        int last = videoInfo.getLastFrameIndex();
        if (slideLevel > 0 && slideLevel + STACK_FRAMES < last) {
            filterIndex2 = slideLevel;
            defaultFilterType = slideLevel + STACK_FRAMES;
        }
        if (videoLooping) {
            videoInfo.setLoopRange(filterIndex2, defaultFilterType);
        } else {
            videoInfo.setUnloopStart(unloopStart);
        }
        draftModel2.setLoopRange(filterIndex2, defaultFilterType);
        draftModel2.setUnloopStart(unloopStart);
        mSurfaceView.setVideoFrames(videoInfo);
    }

    /**
     * The loop tab's views from the loop: the framed range or the play-once handle, the switches.
     */
    void refreshLoopViews() {
        // The switches' looks are updated even before layout; the strip's geometry waits until the
        // strip has a width.
        filter_loop_toggle_img.setImageResource(videoLooping ? R.drawable.filter_loop_on : R.drawable.filter_loop_off);
        filter_loop_toggle_ancrt.setText(videoLooping ? R.string.TEXT_FILTER_LOOP : R.string.TEXT_FILTER_ONCE);
        stack_frame_switch_rl.setAlpha(slideLevel > 0 ? 1.0f : 0.4f);
        filter_loop_slider_root_rl.setVisibility(videoLooping ? View.VISIBLE : View.GONE);
        filter_loop_gesture.setVisibility(videoLooping ? View.VISIBLE : View.GONE);
        filter_unloop_root_rl.setVisibility(videoLooping ? View.GONE : View.VISIBLE);
        int stripWidth = filter_loop_preview_ll.getWidth();
        if (videoInfo == null || stripWidth <= 0) {
            return;
        }
        // Maps frames to pixels. For example, on a 600-pixel strip of 60 frames, a loop from 15 to
        // 29 starts at 600 × 15 / 60 = 150 and is 600 × 15 / 60 = 150 wide.
        int frames = Math.max(1, videoInfo.getLastFrameIndex() + 1);
        RelativeLayout.LayoutParams range = (RelativeLayout.LayoutParams) filter_loop_slider_root_rl.getLayoutParams();
        range.leftMargin = stripWidth * filterIndex2 / frames;
        range.width = Math.max(1, stripWidth * (defaultFilterType - filterIndex2 + 1) / frames);
        filter_loop_slider_root_rl.setLayoutParams(range);
        RelativeLayout.LayoutParams handle = (RelativeLayout.LayoutParams) filter_unloop_slider_root_rl.getLayoutParams();
        handle.leftMargin = filter_loop_preview_ll.getLeft() + stripWidth * unloopStart / frames;
        filter_unloop_slider_root_rl.setLayoutParams(handle);
    }

    /**
     * The frame under x on the strip.
     */
    int frameAt(float x) {
        // The inverse of that mapping, clamped to the frames. For example, a point 300 pixels into
        // a 600-pixel strip of 60 frames is frame 30. A strip of width 0 counts as width 1.
        int stripWidth = Math.max(1, filter_loop_preview_ll.getWidth());
        int frames = videoInfo.getLastFrameIndex() + 1;
        int frame = (int) ((x - filter_loop_preview_ll.getLeft()) * frames / stripWidth);
        return Math.max(0, Math.min(frames - 1, frame));
    }

    /**
     * Chosen on ACTION_DOWN and kept for the rest of the drag.
     */
    boolean draggingLoopStart;

    /**
     * Dragging on the strip moves the nearer end of the loop.
     */
    boolean onLoopTouch(MotionEvent event) {
        // The end nearer the touch moves, with the start winning a tie, and the two ends never
        // cross. For example, with a loop from 10 to 40, a touch at 12 takes the start, and
        // dragging to 45 stops it at 40.
        if (videoInfo == null) {
            return false;
        }
        int frame = frameAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pausePlayback();
                draggingLoopStart = Math.abs(frame - filterIndex2) <= Math.abs(frame - defaultFilterType);
                // Touching the strip turns the stack off.
                slideLevel = 0;
                draftModel2.setSlideLevel(0);
                // fall through: the end moves to the finger at once
            case MotionEvent.ACTION_MOVE:
                if (draggingLoopStart) {
                    filterIndex2 = Math.min(frame, defaultFilterType);
                } else {
                    defaultFilterType = Math.max(frame, filterIndex2);
                }
                refreshLoopViews();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The new range reaches the frames only when the finger lifts; while it moves,
                // only the strip is redrawn.
                applyLoop();
                setPlaying(true);
                return true;
            default:
                return false;
        }
    }

    /**
     * Dragging the play-once handle.
     */
    boolean onUnloopTouch(MotionEvent event) {
        if (videoInfo == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pausePlayback();
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The handle follows the finger on every event; the frames take the new start on
                // lift.
                unloopStart = frameAt(event.getX());
                refreshLoopViews();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                applyLoop();
                setPlaying(true);
                return true;
            default:
                return false;
        }
    }

    // ---- the long video ----

    void ensureTimeline() {
        // Inflated and built only once. The panel starts hidden, and showTab shows it on TAB_EDIT.
        if (timeline != null) {
            return;
        }
        editPanel = video_edit_parent_new_view_stub.inflate();
        editPanel.setVisibility(View.GONE);
        timeline = new VideoEditTimeline(this, editPanel, longVideoManager, new TimelineHost());
        timeline.setPanels(video_edit_effects_vs, video_edit_remove_vs, order_video_vs);
    }

    /**
     * What the timeline tells the screen.
     */
    class TimelineHost implements VideoEditTimeline.TimelineListener {
        @Override
        public void onDragStart() {
            // Playback pauses while the timeline is dragged.
            pausePlayback();
        }

        @Override
        public void onDragEnd() {
        }

        @Override
        public void onSeek(long timeUs) {
            // Seeking does nothing until the long video's frames exist.
            if (videoInfo != null) {
                videoInfo.seekTo(timeUs);
                mSurfaceView.setVideoFrames(videoInfo);
            }
        }

        @Override
        public void onTimelineChanged() {
            // The pieces are copied from the timeline. Next is disabled and a warning shown while
            // their total length is over VideoActivity2.MAX_LONG_VIDEO_MS, and the frames are
            // rebuilt.
            longVideos = new ArrayList<>(timeline.getVideoModels());
            boolean tooLong = timeline.getTotalDurationMs() > VideoActivity2.MAX_LONG_VIDEO_MS;
            title_alert_out_time.setVisibility(tooLong ? View.VISIBLE : View.GONE);
            saveDisabled = tooLong;
            mTvSave.setEnabled(!tooLong && filterReady);
            mTvSave.setAlpha(!tooLong && filterReady ? 1.0f : 0.4f);
            buildLongVideoFrames();
        }

        @Override
        public void onAddClick() {
            onToolClickZ(video_edit_add_type_tv);
        }

        @Override
        public void onTextClick(LongVideosModel model) {
            showTextControls();
        }

        @Override
        public void onTextRemoved(boolean all) {
            removeText();
        }

        @Override
        public void onAudioItemClick() {
            showTab(TAB_MUSIC);
        }

        @Override
        public boolean shouldIntercept(int position) {
            // The timeline is held still while a write is running.
            return isExporting;
        }

        @Override
        public void onImageRemoved() {
            onTimelineChanged();
        }
    }

    /**
     * The long video's frames, from its pieces in order, at LONG_VIDEO_FPS and LONG_VIDEO_SIDE:
     * made afresh whenever the pieces change, then played and edited as a clip's.
     */
    void buildLongVideoFrames() {
        // An empty list does nothing. A running build is interrupted and the pieces are copied, so
        // later changes cannot reach the worker.
        if (longVideos.isEmpty()) {
            return;
        }
        if (longVideoThread != null) {
            longVideoThread.interrupt();
        }
        pausePlayback();
        final ArrayList<LongVideosModel> pieces = new ArrayList<>(longVideos);
        longVideoThread = new Thread("longVideoFrames") {
            @Override
            public void run() {
                final VideoFrames frames = decodeLongVideo(pieces, this);
                if (frames == null) {
                    return;
                }
                // A worker interrupted after decoding releases its frames instead of handing them
                // over.
                if (isInterrupted()) {
                    frames.release();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Frames that arrive after the screen began finishing are released.
                        if (isFinishing()) {
                            frames.release();
                            return;
                        }
                        VideoFrames old = videoInfo;
                        videoInfo = frames;
                        // The surface gets the new frames before the old ones are released, so it
                        // never draws released frames.
                        if (old != null && old != frames) {
                            mSurfaceView.setVideoFrames(frames);
                            old.release();
                        }
                        setupFrames();
                    }
                });
            }
        };
        longVideoThread.start();
    }

    VideoFrames decodeLongVideo(List<LongVideosModel> pieces, Thread worker) {
        LongVideosModel first = pieces.get(0);
        // Sizes come from the first piece, at least 2 on each side, scaled to LONG_VIDEO_SIDE on
        // the short side and rounded down to even numbers.
        int width = Math.max(2, first.width);
        int height = Math.max(2, first.height);
        float scale = LONG_VIDEO_SIDE / (float) Math.min(width, height);
        width = Math.round(width * scale) & ~1;
        height = Math.round(height * scale) & ~1;
        long totalMs = 0;
        for (LongVideosModel piece : pieces) {
            LongVideoListManager.readDuration(piece);
            totalMs += piece.getDurationMs();
        }
        // Space for the whole duration at LONG_VIDEO_FPS, capped at MAX_LONG_VIDEO_MS and never
        // below 1. For example, 12000 ms gives 120 frames when under the cap.
        int maxFrames = (int) Math.max(1, Math.min(totalMs, VideoActivity2.MAX_LONG_VIDEO_MS) * LONG_VIDEO_FPS / 1000L);
        VideoFrames frames = new VideoFrames();
        frames.setup(maxFrames, width, height);
        frames.fps = LONG_VIDEO_FPS;
        FrameExtractor extractor = FrameExtractorFactory.create();
        DecoderSession session = DecoderSession.create("longVideo");
        try {
            for (LongVideosModel piece : pieces) {
                // The interrupt is checked once per piece; a worker that sees it releases its
                // frames and returns null.
                if (worker.isInterrupted()) {
                    frames.release();
                    return null;
                }
                // Each piece gets its duration's share of frames, at least 1. A still repeats its
                // picture that many times, so 3000 ms gives 30 copies; a still that cannot be
                // decoded adds nothing.
                int count = (int) Math.max(1, piece.getDurationMs() * LONG_VIDEO_FPS / 1000L);
                if (piece.type == 2 || piece.mediaData != null) {
                    Bitmap picture = piece.mediaData != null ? piece.mediaData : BitmapFactory.decodeFile(piece.mediaPath);
                    for (int i = 0; i < count && picture != null; i++) {
                        frames.addBitmap(picture, frames.getFrameCount());
                    }
                    continue;
                }
                // The piece's start and end in its file, in seconds.
                double start = piece.getStartMs() / 1000.0;
                float end = (piece.getStartMs() + piece.getDurationMs()) / 1000.0f;
                VideoFrames clip = extractor.extractFrames(session, piece.mediaPath, width, height, LONG_VIDEO_FPS, start, end);
                // A piece whose frames cannot be taken is skipped.
                if (clip == null) {
                    continue;
                }
                // One scratch bitmap takes each frame's pixels in turn; each flipped copy is
                // recycled after addBitmap.
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                for (int i = 0; i < clip.getFrameCount(); i++) {
                    ByteBuffer pixels = clip.getFrame(i);
                    frame.copyPixelsFromBuffer(pixels);
                    // the stored rows are bottom row first: turned upright for addBitmap
                    Matrix flip = new Matrix();
                    flip.setScale(1, -1);
                    Bitmap upright = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
                    frames.addBitmap(upright, frames.getFrameCount());
                    upright.recycle();
                }
                frame.recycle();
                clip.release();
            }
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "long video frames not made", e);
        } finally {
            // Stopped and released even when a piece fails.
            session.stop();
            session.release();
        }
        // Null when no piece gave a frame, so buildLongVideoFrames leaves videoInfo as it was.
        return frames.getFrameCount() > 0 ? frames : null;
    }

    /**
     * The capture screen for a picture to add (it comes back in a LongVideoSourceEvent).
     */
    void openCameraForStill() {
        Intent intent = new Intent(this, VideoActivity2.class);
        Bundle bundle = new Bundle();
        // "FromFilter" in the bundle tells the capture screen it was opened from here.
        bundle.putString("ActivityFromBundle", "FromFilter");
        intent.putExtra("BundleIntent", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
    }

    /**
     * A picture taken on the capture screen joins the long video at its end.
     */
    public void onEventMainThread(LongVideoSourceEvent event) {
        // Only pictures for a long video are taken, appended after the last piece.
        if (event.source != LongVideoSourceEvent.LongVideoSource.LONGVIDEOBITMAP
                || dataType != CaptureModeUtil.TYPE_LONG_VIDEO || event.videos == null) {
            return;
        }
        ensureTimeline();
        timeline.addVideos(timeline.getVideoModels().size(), new ArrayList<>(event.videos));
    }

    // ---- music ----

    void showMusic() {
        // The list is inflated, and its tracks loaded, once.
        if (musicListView == null) {
            musicListView = (VideoMusicListLayout) video_music_view_stub.inflate();
            musicListView.setOnMusicSelectedListener(new VideoMusicListLayout.OnMusicSelectedListener() {
                @Override
                public void onMusicSelected(VideoMusicListLayout.Track track) {
                    selectMusic(track);
                }
            });
            musicListView.loadTracks();
        }
        musicListView.setVisibility(View.VISIBLE);
        if (musicPath != null) {
            showMusicName();
        }
    }

    void selectMusic(VideoMusicListLayout.Track track) {
        // A track the player cannot take leaves the previous music selected.
        if (!musicPlayer.setMusic(track.path)) {
            musicListView.setSelectedPath(musicPath);
            return;
        }
        musicPath = track.path;
        musicTitle = track.name;
        musicDurationMs = track.durationMs;
        // A new track starts from its beginning.
        musicPlayer.setStartMs(0);
        musicListView.setSelectedPath(track.path);
        showMusicName();
        showMusicOnTimeline();
        setPlaying(true);
    }

    void showMusicName() {
        if (musicNameView == null) {
            musicNameView = (VideoMusicNameLayout) video_music_name_vs.inflate();
            musicNameView.setOnMusicActionListener(new VideoMusicNameLayout.OnMusicActionListener() {
                @Override
                public void onSplitClick() {
                    showMusicSplit();
                }

                @Override
                public void onVolumeClick() {
                    showMusicVolume();
                }

                @Override
                public void onRemoveClick() {
                    removeMusic();
                }
            });
        }
        musicNameView.setMusicName(musicTitle);
        musicNameView.setVisibility(View.VISIBLE);
    }

    void showMusicSplit() {
        if (musicSplitView == null) {
            musicSplitView = (VideoMusicSplitLayout) video_music_split_vs.inflate();
            musicSplitView.setVideoMusicSplitListener(MusicSplitPauseCallback.create(this));
            musicSplitView.setOnDoneClickListener(MusicSplitDoneClickListener.create(this));
            audioWaveView = musicSplitView.getAudioWaveView();
        }
        // The cutter is given the length of the part that plays, by the same formula as
        // openPublish, and the current start.
        long videoMs = videoInfo != null ? (videoInfo.getMaxFrame() - videoInfo.getLoopStart() + 1)
                * videoInfo.getFrameDurationUs() / 1000L : 0;
        musicSplitView.setMusic(musicDurationMs, videoMs, musicPlayer.getStartMs());
        musicSplitView.setVisibility(View.VISIBLE);
        // The waveform is requested for the whole track, from 0 to its full length in
        // microseconds.
        WaveformCache.getInstance().requestWaveform(musicPath, 0, 0, musicDurationMs * 1000L,
                musicDurationMs * 1000L, new FilterWaveformCallback(this));
    }

    /**
     * The music cutter's done: the music plays from the start chosen.
     */
    void onMusicSplitDone(View view) {
        // The cutter's start becomes the music's start for playback, the timeline and both
        // encoders.
        musicPlayer.setStartMs(musicSplitView.getStartMs());
        hidePanel(musicSplitView);
        showMusicOnTimeline();
        setPlaying(true);
    }

    void showMusicVolume() {
        if (musicVolumeView == null) {
            musicVolumeView = (VideoMusicVolumeLayout) video_music_volume_vs.inflate();
            musicVolumeView.setOnVolumeChangeListener(new VideoMusicVolumeLayout.OnVolumeChangeListener() {
                @Override
                public void onVolumeChanged(int percent) {
                    musicPlayer.setVolume(percent);
                }
            });
            musicVolumeView.setOnDoneClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePanel(musicVolumeView);
                }
            });
        }
        musicVolumeView.setVolume(musicPlayer.getVolume());
        musicVolumeView.setVisibility(View.VISIBLE);
    }

    void removeMusic() {
        // The timeline's music row is emptied too.
        musicPlayer.setMusic(null);
        musicPath = null;
        musicTitle = null;
        musicDurationMs = 0;
        if (musicListView != null) {
            musicListView.setSelectedPath(null);
        }
        hidePanel(musicNameView);
        showMusicOnTimeline();
    }

    /**
     * A long video's timeline shows the music on its music row, from where it starts in its file.
     */
    void showMusicOnTimeline() {
        if (timeline == null) {
            return;
        }
        // An empty list clears the timeline's music row.
        ArrayList<LongVideosModel> pieces = new ArrayList<>();
        if (musicPath != null) {
            LongVideosModel music = new LongVideosModel(0, 0, 0);
            music.mediaPath = musicPath;
            music.setStartMs(musicPlayer.getStartMs());
            music.setTotalDuration(musicDurationMs);
            pieces.add(music);
        }
        timeline.setAudioModels(pieces);
    }

    // ---- text ----

    void openTextInput(String text) {
        // Playback pauses while the typing screen is open. The text comes back as a NamePathPair
        // whose path is TEXT_SOURCE.
        pausePlayback();
        Intent intent = new Intent(this, TextInputActivity.class);
        intent.putExtra("input_text_intent", text);
        intent.putExtra("is_enter_intent", true);
        intent.putExtra("is_need_enter_key", true);
        intent.putExtra("source_intent", TEXT_SOURCE);
        startActivity(intent);
    }

    /**
     * The text typed in TextInputActivity.
     */
    public void onEventMainThread(NamePathPair pair) {
        // Pairs from other sources are ignored. Blank text removes the text.
        if (!TEXT_SOURCE.equals(pair.getPath())) {
            return;
        }
        String text = pair.getName();
        if (text == null || text.trim().length() == 0) {
            removeText();
            return;
        }
        if (textView == null) {
            // The text view is made on the first text and reused after that.
            View root = video_filter_add_text_vs.inflate();
            textView = (VTContainerView) root.findViewById(R.id.video_add_text_vtcv);
            textView.setOnPlaceListener(TextHandlePlaceListener.create(this));
            textViews.add(textView);
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        showTextControls();
    }

    void showTextControls() {
        // Without a text view there is nothing to style.
        if (textView == null) {
            return;
        }
        // Both panels are inflated once. The controls' items share PanelItemClickListener, whose
        // ids handleViewClick handles.
        if (textControlView == null) {
            textControlView = video_add_text_control_vs.inflate();
            View.OnClickListener listener = PanelItemClickListener.create(this);
            for (int id : new int[]{R.id.video_add_text_edit_tv, R.id.video_add_text_font_tv, R.id.video_add_text_delete_tv,
                    R.id.video_add_text_done_tv}) {
                textControlView.findViewById(id).setOnClickListener(listener);
            }
        }
        if (textStyleView == null) {
            textStyleView = video_edit_text_parent_vs.inflate();
            // the choosers' stops: one per size and spacing, at the text's own
            ((TextSizeView) textStyleView.findViewById(R.id.video_edit_text_size_tsv)).setSteps(
                    VTContainerView.FontSizeType.values().length, textView.getFontSize().ordinal());
            ((TextSizeView) textStyleView.findViewById(R.id.video_edit_text_letter_spacing_tsv)).setSteps(
                    VTContainerView.LetterSpacingType.values().length, textView.getLetterSpacing().ordinal());
            ((TextSizeView) textStyleView.findViewById(R.id.video_edit_text_line_spacing_tsv)).setSteps(
                    VTContainerView.LineSpacingType.values().length, textView.getLineSpacing().ordinal());
            ((VTBaseView) textStyleView.findViewById(R.id.video_edit_text_size_tsv)).setOnChooseChangeListener(
                    FontSizeChooseListener.create(this, VTContainerView.FontSizeType.values(), textViews));
            ((VTBaseView) textStyleView.findViewById(R.id.video_edit_text_letter_spacing_tsv)).setOnChooseChangeListener(
                    LetterSpacingChooseListener.create(this, VTContainerView.LetterSpacingType.values(), textViews));
            ((VTBaseView) textStyleView.findViewById(R.id.video_edit_text_line_spacing_tsv)).setOnChooseChangeListener(
                    LineSpacingChooseListener.create(this, VTContainerView.LineSpacingType.values()));
            ((VTBaseView) textStyleView.findViewById(R.id.video_edit_text_color_tcv)).setOnChooseChangeListener(
                    TextColorChooseListener.create(this, VTContainerView.TextColorType.values()));
        }
        // The controls and the style choosers always open together and close together.
        textControlView.setVisibility(View.VISIBLE);
        textStyleView.setVisibility(View.VISIBLE);
    }

    void removeText() {
        // The text is emptied and hidden but stays in textViews. handleViewClickO and buildChain
        // then see empty text and treat it as none.
        if (textView != null) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
        text_move_left_right.setVisibility(View.GONE);
        hidePanel(textControlView);
        hidePanel(textStyleView);
    }

    void applyFontSize(VTContainerView.FontSizeType[] sizes, List texts, int index) {
        // An index outside the choices is ignored.
        if (index < 0 || index >= sizes.length) {
            return;
        }
        for (Object text : texts) {
            ((VTContainerView) text).setFontSize(sizes[index]);
        }
    }

    void applyLetterSpacing(VTContainerView.LetterSpacingType[] spacings, List texts, int index) {
        // An index outside the choices is ignored.
        if (index < 0 || index >= spacings.length) {
            return;
        }
        for (Object text : texts) {
            ((VTContainerView) text).setLetterSpacing(spacings[index]);
        }
    }

    void applyTextColor(VTContainerView.TextColorType[] colors, int index) {
        // An index outside the choices is ignored.
        if (index < 0 || index >= colors.length) {
            return;
        }
        for (VTContainerView text : textViews) {
            text.setTextColor(colors[index]);
        }
    }

    /**
     * The text's block changed size: the hint that it can be moved sits under it.
     */
    void placeTextHandle(int width, int height, boolean changeHeight) {
        // A block with no size hides the move hint. A change in height moves the hint under the
        // block: for example, a height of 100 places it 50 pixels plus 12dp down.
        if (width <= 0 || height <= 0) {
            text_move_left_right.setVisibility(View.GONE);
            return;
        }
        text_move_left_right.setVisibility(View.VISIBLE);
        if (changeHeight) {
            text_move_left_right.setTranslationY(height / 2.0f + ScreenUtil.dpToPx(12.0f));
        }
    }

    void showFontDialog() {
        ArrayList<VTFontDesBean> fonts = new ArrayList<>();
        InputStreamReader reader = null;
        try {
            // The font list is read from the app's assets, and the reader is closed in finally. A
            // read failure leaves the list empty.
            reader = new InputStreamReader(getAssets().open(StoragePaths.fontsJsonFile));
            List<VTFontDesBean> list = VTFontDesBean.parseList(reader, null);
            if (list != null) {
                fonts.addAll(list);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        VTFontDesBean current = textView != null ? textView.getFont() : null;
        for (VTFontDesBean font : fonts) {
            // Only the font whose name matches the current one is marked as selected.
            font.selected = current != null && current.name.equals(font.name) ? 1 : 0;
        }
        new FontFilterDialog(this, fonts)
                .create(screenHeight / 2)
                .setOnFontSelectedListener(new FontFilterDialog.OnFontSelectedListener() {
                    @Override
                    public void onFontSelected(VTFontDesBean font, int position) {
                        if (textView != null) {
                            textView.setFont(font);
                        }
                    }
                })
                .show();
    }

    // ---- what the pieces call ----

    /**
     * A combination is applied, or none.
     */
    static void setCombinationApplied(FilterActivity activity, boolean applied) {
        activity.combinationApplied = applied;
    }

    /**
     * Takes the effects away, keeping beauty, the geometry (crop, turns, mirror) and the light
     * leak where asked.
     */
    static void clearEffectsKeeping(final FilterActivity activity, boolean keepBeauty, boolean keepGeometry, boolean keepLeak) {
        // Keeps beauty, the geometry types listed in cropExcludedTypes, and the leak, each only
        // where its flag asks, then replaces the list with what was kept. The crop and the names
        // are brought up to date on the UI thread.
        List<FilterEffectBean2> kept = new ArrayList<>();
        for (FilterEffectBean2 effect : activity.effectManager.getEffectList()) {
            EffectManager.EffectType type = effect.effectType;
            if ((keepBeauty && type == EffectManager.EffectType.BEAUTIFY)
                    || (keepGeometry && EffectManager.cropExcludedTypes.contains(type))
                    || (keepLeak && type == EffectManager.EffectType.LEAK)) {
                kept.add(effect);
            }
        }
        activity.effectManager.clearEffects();
        activity.effectManager.addEffects(kept);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.restoreCrop();
                activity.refreshEffectNames();
            }
        });
    }

    /**
     * The effect back at its starting values.
     */
    static void resetEffectValues(FilterActivity activity, FilterEffectBean2 effect) {
        // The values go back to those of a new effect of the same type, copying only as many as
        // both arrays hold.
        FilterEffectBean2 start = activity.effectManager.newEffect(effect.effectType);
        System.arraycopy(start.value, 0, effect.value, 0, Math.min(start.value.length, effect.value.length));
        System.arraycopy(start.selectPosition, 0, effect.selectPosition, 0,
                Math.min(start.selectPosition.length, effect.selectPosition.length));
    }

    /**
     * The effect tab's mark for the type, from the effects given.
     */
    static void refreshEffectTabMark(final FilterActivity activity, EffectManager.EffectType type, List effects) {
        // Every effect name is rebuilt on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshEffectNames();
            }
        });
    }

    /**
     * The effects given are set and shown.
     */
    static void applyEffectList(FilterActivity activity, List effects) {
        // The list is replaced entry by entry, and the chain is rebuilt for the preview.
        activity.effectManager.clearEffects();
        for (Object effect : effects) {
            activity.effectManager.addEffect((FilterEffectBean2) effect);
        }
        activity.applyFilterChain();
    }

    static void setCurrentFilterIndex(FilterActivity activity, int position) {
        activity.currentFilterIndex = position;
    }

    /**
     * The tools of the effect about to be edited.
     */
    static void showCurrentEffectTools(FilterActivity activity, List snapshot) {
        // The tools follow the current effect, so openEffectEditor sets that effect first.
        FilterEffectBean2 effect = activity.effectManager.getCurrentEffect();
        activity.toolClickListener.showTools(effect.effectType, effect);
    }

    /**
     * show takes hide's place.
     */
    static void showInsteadOf(FilterActivity activity, View show, View hide, boolean fade) {
        // With fade, FilterViewHelper fades show in; otherwise it appears at once.
        hide.setVisibility(View.GONE);
        if (fade) {
            FilterViewHelper.fadeIn(show);
        } else {
            show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show takes the place of the three others.
     */
    static void showInsteadOfThree(FilterActivity activity, View show, View hide1, View hide2, View hide3) {
        // All three are hidden before show appears.
        hide1.setVisibility(View.GONE);
        hide2.setVisibility(View.GONE);
        hide3.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * The name of the filter at position shows over the preview.
     */
    static void postShowFilterName(FilterActivity activity, int position) {
        // Posted, so the name appears after the current UI work has finished.
        activity.uiHandler.post(FilterNameShowRunnable.create(activity, position));
    }

    /**
     * The group row follows the current filter, after delay milliseconds.
     */
    static void postGroupRowSync(FilterActivity activity, int delay) {
        // The index is read when posting, so a filter chosen during the delay is not the one
        // synced.
        activity.uiHandler.postDelayed(GroupRowSyncRunnable.create(activity, activity.currentFilterIndex), delay);
    }

    /**
     * A group's entry in the filter row: its first filter is selected and applied.
     */
    static void selectGroupFirstFilter(FilterActivity activity, int position, boolean fromUser) {
        // The index is position + 1, because filterInfos begins with "NONE". Positions past the
        // end are ignored.
        int index = position + 1;
        if (index >= activity.filterInfos.size()) {
            return;
        }
        activity.currentFilterIndex = index;
        activity.filterAdapter3.selectFilter(index, activity.filterInfos.get(index), null, true);
        activity.applyFilterChain();
    }

    static void encodeWithSession(FilterActivity activity, DecoderSession session, boolean forPublish) {
        // Takes encodeVideo's lock, so it waits for any draft source being written.
        activity.encodeVideo(session, forPublish);
    }

    static void applyLineSpacing(FilterActivity activity, VTContainerView.LineSpacingType[] spacings, int index) {
        // An index outside the choices is ignored.
        if (index < 0 || index >= spacings.length) {
            return;
        }
        for (VTContainerView text : activity.textViews) {
            text.setLineSpacing(spacings[index]);
        }
    }
}
