package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.custom.FlowLayout;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.location.FollowingStore;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.media.EditTextKeyUtil;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.GestureHelper;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.VideoText.VTContainerView;
import com.lanredor.academy.onetake.widgets.loading.FooterController;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {

    @InjectView(R.id.desc_option)
    View desc_option;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;

    @InjectView(R.id.facebook_icon_iv)
    ImageView facebook_icon_iv;

    @InjectView(R.id.fl_long_video_container)
    FrameLayout fl_long_video_container;

    @InjectView(R.id.facebook_layout_rl)
    RelativeLayout facebook_layout_rl;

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
    @InjectView(R.id.iv_play_button)
    View iv_play_button;
    @InjectView(R.id.fl_video_area)
    FrameLayout fl_video_area;

    @InjectView(R.id.hsv_sync)
    View hsv_sync;

    @InjectView(R.id.hsv_sync_line)
    View hsv_sync_line;

    @InjectView(R.id.location_layout_rl)
    View location_layout_rl;

    @InjectView(R.id.draft_btn_iv)
    ImageView draft_btn_iv;

    @InjectView(R.id.draft_btn_rl)
    View draft_btn_rl;

    @InjectView(R.id.draft_line_view)
    View draft_line_view;

    @InjectView(R.id.player_video_right_bottom_iv)
    ImageView player_video_right_bottom_iv;

    @InjectView(R.id.pause_resume_button)
    FrameLayout pause_resume_button;

    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;

    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;

    @InjectView(R.id.choose_album_list)
    RecyclerView choose_album_list;

    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    @InjectView(R.id.preview_sdv)
    ImageView preview_sdv;

    @InjectView(R.id.giphy_retry_iv)
    ImageView giphy_retry_iv;

    @InjectView(R.id.nav_bar_rl)
    RelativeLayout nav_bar_rl;

    @InjectView(R.id.publish_parent_rl)
    RelativeLayout mParentRelativeLayout;

    @InjectView(R.id.official_tag_flow_layout)
    FlowLayout official_tag_flow_layout;

    @InjectView(R.id.publish_function_finish)
    TextView publish_function_finish;

    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;

    private StoryModel publishData;
    private DraftModel draftModel;

    private String searchTagName = "";
    private String currentKeyword;
    private int normalTextColor;
    private int grayColor;
    private boolean twitterSelected;
    private boolean weiboSelected;
    private boolean shareLocked;
    private boolean hasFacebook;
    private int iconTint;
    private int dataType;
    private int dataFrom;
    private String presetContent;
    private String presetTag;
    private boolean isLocalStory;
    boolean gpsTagsLoaded;
    boolean gpsTagsAdded;
    boolean tagsReady;
    boolean isLandscape;
    RelativeLayout.LayoutParams layoutParams;

    private UserCardAdapter userCardAdapter;

    private List<UserItemEntity> userCardList;
    private PublishTagAdapter publishTagAdapter;

    private List<PublishTagBean> publishTags;

    ChooseAlbumAdapter chooseAlbumAdapter;
    List<HistoryAlbumBean> historyAlbums;

    ImageTagButton imageTagButton;
    TextTabButton textTabButton;

    public String description;

    public static final String TAG = PublishActivity.class.getSimpleName();

    @SuppressLint("StringFormatMatches")
    @Override
    protected void setupViews2() {
        // Publishing starts disabled.
        publish_btn_anbtv.setEnabled(false);
        official_tag_flow_layout.setPublish(true);
        draft_btn_rl.setVisibility(View.GONE);
        draft_line_view.setVisibility(View.GONE);
        player_video_right_bottom_iv.setVisibility(View.GONE);
        pause_resume_button.setVisibility(View.GONE);

        publish_progress_hpb.setReachedBarColor(getResources().getColor(R.color.colorGold));
        publish_progress_hpb.setUnReachedBarColor(getResources().getColor(R.color.colorLighterGray));
        publish_progress_hpb.setReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));
        publish_progress_hpb.setUnReachedProgressBarHeight((int) getResources().getDimension(R.dimen._60dp));

        //初始化图标;
        ImageLoaderUtils.tintWithColorRes(getActivity(), back_iv, R.color.colorBlack);
        ImageLoaderUtils.tintWithColorRes(getActivity(), video_back, R.color.colorBlack);
        ImageLoaderUtils.tintWithColorRes(getActivity(), draft_btn_iv, R.color.colorWhite);
        ImageLoaderUtils.tintWithColorRes(getActivity(), giphy_retry_iv, R.color.colorWhite);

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

        if (!weChatSelected) {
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
        // The test width * 4.2 < height * 3 holds when width / height is below 3 / 4.2 (about
        // 0.714). For example, 1080x1920 gives 4536 < 5760. Such tall videos get a fixed 4:3
        // preview box instead of their own ratio.
        if (publishVideoWidth * 4.2 < publishVideoHeight * 3) {
            isLandscape = true;
            publishWebpAreaHeight = (int) (publishGiphyAreaWidth * (4.0 / 3));
        } else {
            isLandscape = false;
            // Otherwise the box keeps the video's own ratio. For example, an area width of 1060
            // and a 1920x1080 video give 1060 * 1080 / 1920 = 596 px of height.
            publishWebpAreaHeight = (int) (publishGiphyAreaWidth * publishVideoHeight * 1.0 / publishVideoWidth);
        }

        video_label_anret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        video_label_anret.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(20), 0);
        location_layout_rl.setPadding(ScreenUtil.dpToPx(10), 0, 0, 0);
        desc_option.setVisibility(View.VISIBLE);
        ptlv_desc.setVisibility(View.VISIBLE);
        ptlv_desc.setTvVisibility(View.INVISIBLE);
        ptlv_desc.setOnMeasure(PublishLineChangeListener.create(this));

        if (2 == dataType) {
            rl_sync.setVisibility(View.GONE);
            hsv_sync.setVisibility(View.GONE);
            hsv_sync_line.setVisibility(View.GONE);
            nav_bar_rl.setVisibility(View.GONE);
            video_top_bar.setVisibility(View.VISIBLE);
            iv_play_button.setOnTouchListener(null);

            // The target pixel area is 9000pt converted to px for this display. videoRatio is that
            // area divided by the video's pixel count.
            float maxVideoDuration = 1f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 9000f, getResources().getDisplayMetrics());
            float videoSize = publishVideoWidth * publishVideoHeight;
            float videoRatio = maxVideoDuration / videoSize;
            video_label_title.setVisibility(View.VISIBLE);
            video_label_title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // after == 0 means characters are being removed. The character at the end of
                    // the old text decides the trigger: '@' or full-width '＠' gives 3, '#' gives
                    // 1, anything else gives 0. An empty or null sequence also gives 0.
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
                    // The title limit is 40 counted characters. A negative remainder is shown as a
                    // positive "exceeded" count through Math.abs.
                    final int lessNumber = 40 - titleLength;

                    if (lessNumber >= 0) {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), lessNumber));
                        canPublish = true;
                    } else {
                        ptlv_title.setTvText(String.format(getActivity().getString(R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(lessNumber)));
                    }

                    // Color and the off-limit flag follow the same 0..40 range as the counter text
                    // above.
                    if (titleLength >= 0 && titleLength <= 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.color92));
                        ptlv_title.setOffLimit(false);
                    } else if (titleLength < 0 || titleLength > 40) {
                        ptlv_title.setTvColor(getResources().getColor(R.color.colorAlert));
                        ptlv_title.setOffLimit(true);
                    }

                    // When a single newline is typed, it ends input instead of staying in the
                    // title.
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
                    // The title placeholder is visible only while the title is empty.
                    if (s != null) {
                        if (s.toString().length() == 0) {
                            title_option.setVisibility(View.VISIBLE);
                        } else {
                            title_option.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Each side is scaled by sqrt(videoRatio), so width * height ends up close to the
            // target area while the aspect ratio is kept. For example, a ratio of 0.25 halves each
            // side.
            fl_long_video_container.getLayoutParams().width = (int) (publishVideoWidth * Math.sqrt(videoRatio));
            fl_long_video_container.getLayoutParams().height = (int) (publishVideoHeight * Math.sqrt(videoRatio));
            fl_video_area.setVisibility(View.VISIBLE);

            ptlv_title.setOnMeasure(PublishTextLineListener.create(this));
            ptlv_title.setVisibility(View.VISIBLE);
            ptlv_title.setTvVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedscrollview_nsv.getLayoutParams();
            // The scroll view is anchored below the resized video container so the two do not
            // overlap.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.fl_long_video_container);

            title_option.setVisibility(View.VISIBLE);
            publish_giphy_root_rl.setVisibility(View.GONE);
            title_anrtv.setVisibility(View.INVISIBLE);
        } else {
            // Non-video data uses the full screen width and the height computed above. The area
            // width was screen width minus 20dp.
            publish_giphy_root_rl.getLayoutParams().width = ScreenUtil.getScreenWidth(getActivity());
            publish_giphy_root_rl.getLayoutParams().height = publishWebpAreaHeight;
        }

        preview_sdv.setVisibility(View.GONE);
        publish_giphy_downloading_anrtv.setVisibility(View.GONE);
        publish_giphy_progress_cpb.setVisibility(View.GONE);

        // Local stories keep sharing locked. The album, Facebook, Twitter and Weibo rows are
        // dimmed to 0.3 alpha and disabled, and album selection is limited to one.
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

        boolean isNoPermission = false;
        if (null == LocationService.getInstance().getRegeoResult() || (null != LocationService.getInstance().getRegeoResult() && StringUtils.isNotEmpty(LocationService.getInstance().getRegeoResult().getAddress()))) {
            isNoPermission = true;
        }
        boolean hasNoLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        // When source type is 2, the location row appears only if the data already carries a
        // location. Without fine-location permission, the view is updated through
        // updateLocationView instead.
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
                resetLocation();
            } else if (publishData.getVideoType() == 2) {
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
                // When dataFrom is 3, a draft's saved location is restored if present, otherwise
                // it is fetched again. If draftModel is null, neither happens.
                if (3 == dataFrom) {
                    if (draftModel != null) {
                        if (draftModel.getLocation() != null) {
                            restoreDraftLocation(publishData);
                        } else {
                            refreshLocation();
                        }
                    }
                } else {
                    refreshLocation();
                }
            }
        }

        nestedscrollview_nsv.setOnTouchListener(GestureHelper.createTouchListener(getActivity(), PublishScrollTouchCallback.create(this)));

        video_label_anret.addTextChangedListener(PublishActivity.this);
        video_label_anret.setOnKeyListener(EditTextKeyUtil.createKeyListener(video_label_anret, false, PublishKeyCallback.create(this)));

        facebook_layout_rl.setVisibility(hasFacebook ? View.GONE : View.GONE);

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
                // The extra 1 reserves the space between the content and the tag text.
                int contentNumber = 140 - tagText.length() - 1;
                // When even the tag leaves no room, only the tag is set.
                if (contentNumber < 0) {
                    video_label_anret.setText(tagText);
                } else {
                    // "… " marks cut content. With no room for content, only a separating space is
                    // used.
                    String emtotion = contentNumber > 0 ? "… " : " ";
                    List<String> sideNameList = VTContainerView.splitCharacters(presetContent, true);
                    StringBuffer sb = new StringBuffer();
                    // Only contentNumber - 1 split units are taken. For example, a tag "#abc "
                    // (length 5) gives contentNumber 134, so 133 units are taken, followed by "… "
                    // and the tag.
                    for (int i = 0; i < contentNumber - 1; i++) {
                        sb.append(sideNameList.get(i));
                    }
                    video_label_anret.setText(sb.toString() + emtotion + tagText);
                }
            } else {
                video_label_anret.setText(presetContent + " " + tagText);
            }
        }

        // The counter starts at 140 minus the counted characters already placed in the
        // description.
        publish_function_text_num.setText(String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), (140 - TextCounter.countChars(video_label_anret.getText().toString()))));
        publish_function_one.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_two.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_finish.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());
        publish_function_one.setOnClickListener(functionTabClickListener);
        publish_function_two.setOnClickListener(functionTabClickListener);
        pause_resume_button.setOnClickListener(this);
        // This listener runs on every layout pass of the parent, so heights are recomputed
        // whenever the keyboard or content changes size.
        mParentRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutHeights();
            }
        });

        publish_function_one_loading_cpb.setVisibility(View.VISIBLE);
        publish_function_one_listview.setAdapter(publishTagAdapter);
        publish_function_one_listview.setFooterState(FooterController.FooterState.Idle);
        publish_function_one_listview.setLoadNextListener(PublishLoadingListener.create(this));

        publish_function_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks beyond the tag list, such as on a footer row, are ignored.
                if (position < publishTags.size()) {
                    String oTagName = publishTags.get(position).tagName;
                    String curTagName = publishTagAdapter.getTags().get(position).tagName;
                    int sortOrder = publishTagAdapter.getTags().get(position).sortOrder;
                    String tagIcon = publishTagAdapter.getTags().get(position).tagIcon;

                    // Only tags with sortOrder above -10000 are posted as a TagEntity event.
                    if (sortOrder > -10000) {
                        EventPoster.post(new TagEntity(curTagName, sortOrder, tagIcon));
                    }

                    if (StringUtils.isNotEmpty(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                        String lastString = video_label_anret.getText().toString();
                        char lastChar = lastString.charAt(lastString.length() - 1);
                        // If the text already ends with '#', the tag name completes it. When the
                        // '#' is stuck to a previous word, it is replaced by " #name " so the tag
                        // stands apart.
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
                                // While a tag search is active, the typed keyword at the end is
                                // replaced by the chosen tag name. This assumes the text ends with
                                // searchTagName.
                                String newCustomTemp = tempCustomText.substring(0, tempCustomText.length() - searchTagName.length());
                                video_label_anret.setText(newCustomTemp + oTagName + " ");
                            } else {
                                // Otherwise a new tag is appended with a leading space and '#'.
                                video_label_anret.append(" #" + oTagName + " ");
                            }
                        }
                    } else {
                        // Empty text gets the tag without a leading space.
                        video_label_anret.append("#" + oTagName + " ");
                    }

                    // The cursor is moved to the end after each insertion so typing continues
                    // after the tag.
                    video_label_anret.setSelection(video_label_anret.length());
                    showPublishBackground();
                }
            }
        });

        loading_cpb.setVisibility(View.VISIBLE);
        user_following_plistview.setAdapter(userCardAdapter);
        user_following_plistview.setFooterState(FooterController.FooterState.Idle);
        user_following_plistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks beyond the user list, such as on a footer row, are ignored.
                if (position < userCardList.size()) {

                    String uCurUserPath = userCardList.get(position).getPath();
                    // The chosen user's order is updated in FollowingStore before the mention is
                    // inserted.
                    FollowingStore.updateOrder(userCardList.get(position));

                    if (StringUtils.isNotEmpty(video_label_anret.getText()) && video_label_anret.getText().length() > 0) {
                        String tempCustomText = video_label_anret.getText().toString();

                        char c = tempCustomText.charAt(video_label_anret.getText().length() - 1);

                        // ASCII '@' and full-width '＠' are both accepted as a started mention. A
                        // mention stuck to a previous word gets a space before it.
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
                                // During a user search, the trailing keyword is replaced by the
                                // user path. This assumes the text ends with currentKeyword.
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
                    showPublishBackground();
                }
            }
        });
        // The list is refilled in place rather than replaced, because the adapter was given this
        // same list object.
        userCardList.clear();
        userCardList.addAll(FollowingStore.getAll());
        messageHandler.sendEmptyMessage(6);

        // Weibo sharing is cleared unless the activity was paused recently or the saved Weibo flag
        // is on.
        if (!isPausedRecently && !FlagPreferenceUtils.getBoolean("WEIBO_SHARE_SP", false)) {
            weiboSelected = false;
            weibo_label_anrtv.setTextColor(normalTextColor);
            publishData.setWeiboShare(null);
        }

        // When keepTwitterState is set, the current Twitter selection is left as it is.
        if (!keepTwitterState) {
            if (FlagPreferenceUtils.getBoolean("TWITTER_SHARE_SP", false)) {
                String accessToken = PreferenceUtils.getString("accesstoken");
                String secretToken = PreferenceUtils.getString("secrettoken");

                // Twitter stays selected only when both stored tokens are non-empty. Otherwise
                // both tokens are reset to empty and sharing is turned off.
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

        collectPromotedTags();
        initTagViews();

        video_label_anret.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = video_label_anret.getMeasuredHeight();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) publish_function_ll.getLayoutParams();
                // Layout params are changed only when the height differs. setLayoutParams requests
                // another layout, which calls this listener again, so an unconditional update
                // would loop.
                if (h != params.topMargin) {
                    params.topMargin = h;
                    publish_function_ll.setLayoutParams(params);
                    computeContentHeight();
                }
            }
        });
    }
}
