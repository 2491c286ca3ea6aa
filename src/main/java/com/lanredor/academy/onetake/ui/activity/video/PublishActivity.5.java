package com.lanredor.academy.onetake.ui.activity.video;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.bean.album.AlbumInfoBean;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.place.model.Poi;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.FlagPreferenceUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.SpecialPromotionParentView;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.PublishTagAdapter;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.dialog2.AlertDialogBuilder;
import com.lanredor.academy.onetake.widgets.message.AppMessage;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {

    public static final String TAG = PublishActivity.class.getSimpleName();
    private PublishTagAdapter publishTagAdapter;
    private List<PublishTagBean> publishTagList;
    private UserCardAdapter userCardAdapter;
    private int dataType;
    private ArrayList<LongVideosModel> longVideos;
    private VideoCoverInfo coverInfo;
    private StoryModel publishData;
    private int bottomEmptyHeight;
    public String extraInfo;
    private LongVideosModel longVideosModel;
    @InjectView(R.id.bottom_empty_view)
    View bottom_empty_view;
    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;
    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;
    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;
    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;
    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;
    @InjectView(R.id.publish_function_bar)
    View publish_function_bar;
    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;
    @InjectView(R.id.special_promotion_parent_ll)
    LinearLayout special_promotion_parent_ll;
    @InjectView(R.id.choose_album_list)
    RecyclerView choose_album_list;
    @InjectView(R.id.new_album_layout_rl)
    View new_album_layout_rl;
    @InjectView(R.id.facebook_layout_rl)
    RelativeLayout facebook_layout_rl;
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
    @InjectView(R.id.instagram_layout_rl)
    RelativeLayout instagram_layout_rl;
    @InjectView(R.id.instagram_label_anrtv)
    AvenirNextRegularTextView instagram_label_anrtv;
    @InjectView(R.id.publish_giphy_root_rl)
    View publish_giphy_root_rl;
    ChooseAlbumAdapter chooseAlbumAdapter;
    List<HistoryAlbumBean> historyAlbums;
    ImageTagButton imageTagButton;
    boolean keyboardShown;
    boolean layoutInitialized;
    private int layoutMode;
    private boolean functionBarShown;
    private String currentKeyword;
    private int iconTint;
    private int grayColor;
    private AlbumInfoBean selectedAlbum = null;
    private int animDuration = 200;
    private boolean isWeChatShare = false;
    String[] longitudes = {"100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131", "0.0470571", "78.5124285",
            "116.4631919", "116.4699076381", "119.3080488551", "135.2911735"};
    private String cityCode = "";
    private boolean needsRefresh = false;
    boolean pendingScroll = false;
    private long coverTime = 0L;
    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();
    private ArrayList<OfficialTagBean> officialTags2 = new ArrayList<>();
    private boolean isPausedRecently = false;
    private boolean isAlbumsLoaded = false;

    /**
     * Refreshes the stored width and height of publishData. Source type 0 is read from the video
     * file, and any other type from thumbnail 0 at that path. If no size can be read, the stored
     * size is left as it was.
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

            // A failed format read leaves mediaFormat null, so the code falls back to
            // MediaMetadataRetriever instead of giving up.
            if (mediaFormat != null) {
                newWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                newHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            } else {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String localPath = FileUtils.toLocalPath(publishData.getPath());
                File finalFile = new File(localPath);
                // With no local file the method returns before setDataSource, and the old width
                // and height stay in place.
                if (!finalFile.exists()) {
                    return;
                }
                mmr.setDataSource(localPath);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Missing or empty metadata also returns early. parseInt would throw on either
                // value, so this check must come before it.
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
            // Keep the stored orientation: if the decoded size and the stored size are both
            // landscape (or both portrait), take the decoded size as is; otherwise swap it. For
            // example, a stored 720x1280 with a decoded 1280x720 becomes 720x1280. A square size
            // on either side matches both branches, so the decoded values are kept unswapped.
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
                // Width and height are each raised to the larger of the bitmap and stored values
                // and never lowered. Each axis is compared on its own, so a 300x500 thumbnail over
                // a stored 400x400 gives 400x500.
                publishData.setWidth(bitmap.getWidth() > publishData.getWidth() ? bitmap.getWidth() : publishData.getWidth());
                publishData.setHeight(bitmap.getHeight() > publishData.getHeight() ? bitmap.getHeight() : publishData.getHeight());
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @OnTouch(R.id.video_label_title)
    boolean video_label_title_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // The character counters are only shown when dataType is 2. Otherwise the touch is
                // ignored and returned unconsumed.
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
                    // The title allows 40 counted characters, so the shown remainder goes negative
                    // once past it. For example, 45 characters shows -5 and turns the colour to
                    // alert.
                    String countStr = String.format(getActivity().getString(R.string.TEXT_CHARS_LEFT_PUBLISH), 40 - charCount);
                    ptlv_title.setTvText(countStr);
                    // The else branch covers a negative count as well as one over 40, so any value
                    // outside 0..40 is treated as off limit.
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
        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement keep working.
        return false;
    }

    @SuppressLint("StringFormatMatches")
    @OnTouch(R.id.video_label_anret)
    boolean video_label_anret_touch(View view, MotionEvent motionEvent) {
        AppLogger.info(TAG, (Object) "video_label_anret_touch");
        // While the function bar is shown, the parent is told not to intercept, so the description
        // field keeps its own scroll gestures. This is turned back off in the non-2 branch below.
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
                        // The description allows 140 counted characters. This is the same rule as
                        // the 40 for the title.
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
                    // This listener is never removed, so a new one is added on every ACTION_UP.
                    // The pendingScroll flag keeps the extra ones from scrolling again.
                    nestedscrollview_nsv.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    pendingScroll = true;
                    // The bottom spacer is grown to bottomEmptyHeight so there is enough content
                    // below to scroll the description field up into view.
                    ViewGroup.LayoutParams lp = bottom_empty_view.getLayoutParams();
                    lp.height = bottomEmptyHeight;
                    bottom_empty_view.setLayoutParams(lp);

                    functionBarShown = true;

                    if (publish_function_ll.getVisibility() == View.VISIBLE) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    video_label_anret.setCursorVisible(true);
                    DisplaySize.getInstance().setFlag(true);
                    // The bar fades in only when it was hidden, so repeated taps do not restart
                    // the animation. Scrolling of the nested view is locked while the bar is up.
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
     * Scrolls past the top section plus 10dp, then clears the flag so later layout passes do
     * nothing.
     */
    final void scrollToBottomIfNeeded() {
        if (pendingScroll) {
            pendingScroll = false;
            // The target is the height of publish_giphy_root_rl plus a 10dp margin, converted to
            // pixels.
            nestedscrollview_nsv.scrollTo(0, publish_giphy_root_rl.getHeight() + ScreenUtil.dpToPx(10.0F));
        }
    }

    @OnClick(R.id.publish_function_finish_tv)
    void publish_function_finish_click(View view) {
        onInputFinished();
    }

    @OnClick(R.id.publish_function_bg)
    void publish_function_bg_click(View view) {
        onInputFinished();
    }

    @OnClick(R.id.location_layout_rl)
    void location_layout_rl_click(View view) {
        // Without the fine location permission, a dialog offers the app's system settings page
        // instead of the picker. Cancelling it does nothing.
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

        // needsRefresh is set before sending the user to log in, so the screen knows to reload
        // once login returns.
        if (!OneTakeApp.isLoggedIn()) {
            needsRefresh = true;
            ActivityNavigator.openLogin(getActivity(), true);
            return;
        } else if (chooseAlbumAdapter.getSelectedAlbums().size() >= 3) {
            AppMessage.alert(getActivity(), OneTakeApp.getAppResources().getString(R.string.ALERT_3_ALBUMS)).show();
            return;
        }

        // If an album with a title is already selected, its detail page opens. Otherwise the
        // chooser opens.
        if (StringUtils.isNotEmpty(selectedAlbum) && StringUtils.isNotEmpty(selectedAlbum.title)) {
            ActivityNavigator.openAlbumDetail(this, (long) selectedAlbum.id, false);
            return;
        }
        ActivityNavigator.openAlbumChooser(this);
    }

    @OnClick(R.id.we_chat_rl)
    void we_chat_rl_click(View view) {

        // The WeChat and Instagram shares cannot both be on. Turning WeChat on also turns
        // Instagram off and writes that to publishData. Turning it off leaves Instagram as it was.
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

    @OnClick(R.id.instagram_layout_rl)
    void instagram_layout_rl_click(View view) {
        // This mirrors the WeChat toggle: turning Instagram on clears the WeChat share.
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

    @OnClick(R.id.view)
    void viewClick(View view) {
        // The latest cover time is copied into coverInfo before the editor opens, so the editor
        // starts at the frame chosen before.
        coverInfo.coverTime = coverTime;

        ActivityNavigator.openCoverEditor(getActivity(), coverInfo, longVideos, longVideosModel);
    }

    private boolean weiboSelected;
    private boolean facebookSelected;
    private boolean twitterSelected;
    private boolean instagramSelected = false;

    @OnClick(R.id.weibo_layout_rl)
    void weibo_layout_rl_click(View view) {
        // Turning Weibo off drops the saved token. Turning it on only shows the progress spinner
        // in place of the icon and sets the flag.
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
        // The Facebook choice is saved as a preference flag on every toggle, and is not stored in
        // publishData.
        FlagPreferenceUtils.saveFlag("FACEBOOK_SHARE_SP", facebookSelected);
    }

    @OnClick(R.id.twitter_layout_rl)
    void twitter_layout_rl_click(View view) {
        // Turning Twitter off clears both the token and the secret. Turning it on shows the
        // spinner and calls restoreTwitterLogin.
        if (twitterSelected) {
            twitterSelected = false;
            isAlbumsLoaded = false;
            twitter_label_anrtv.setTextColor(normalTextColor);
            // Set twitter as share null
            publishData.setTwitterToken(null);
            publishData.setTwitterSecret(null);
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


    private String locationName;
    private Poi locationCache;

    private void refreshPromotionTags() {
        // The promotion row is shown only when officialTags2 has entries, and it is rebuilt from
        // that list each time.
        if (officialTags2.size() > 0) {
            special_promotion_parent_ll.setVisibility(View.VISIBLE);
            rebuildPromotionViews();
        } else {
            special_promotion_parent_ll.setVisibility(View.GONE);
        }
    }

    private void rebuildPromotionViews() {
        // All old views are removed first, so a rebuild does not leave duplicate rows.
        special_promotion_parent_ll.removeAllViews();
        for (OfficialTagBean officialTagBean1 : officialTags2) {
            addPromotionView(officialTagBean1);
        }
    }

    private void addPromotionView(OfficialTagBean officialTagBean) {
        SpecialPromotionParentView promotion1 = new SpecialPromotionParentView(getActivity());
        promotion1.setLinearLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the tag's selected state and keeps officialTags in step: the tag
                // is added when selected and removed when cleared. A second tap therefore undoes
                // the first.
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

    @OnClick(R.id.visiable_layout_rl)
    void visiable_layout_rl_click(View view){
        // This toggles restricted visibility. When on, the album, new-album and share rows are
        // dimmed to 0.3 alpha and disabled, and album multi-select is turned off. Turning it off
        // restores all of them.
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
            // The album list is only dimmed, not disabled. Multi-select is turned off, but the
            // list itself still accepts touches.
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
    }

    private int normalTextColor;
}
