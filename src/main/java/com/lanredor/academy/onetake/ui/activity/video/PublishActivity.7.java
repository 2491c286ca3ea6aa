package com.lanredor.academy.onetake.ui.activity.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.controller.PublishTagApi;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.custom.ImageTagButton;
import com.lanredor.academy.onetake.custom.TextTabButton;
import com.lanredor.academy.onetake.model.DisplaySize;
import com.lanredor.academy.onetake.model.OfficialTagManager;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.location.FollowingStore;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.enums.VisibilityState;
import com.lanredor.academy.onetake.event.PanelStateEvent;
import com.lanredor.academy.onetake.event.PublishClickEvent;
import com.lanredor.academy.onetake.event.StateEntityEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.KeyboardUtil;
import com.lanredor.academy.onetake.media.LanguageUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.media.TextCounter;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.lanredor.academy.onetake.ui.adapter.tab.me.UserCardAdapter;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.EditText.IWindowCallback;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;
import com.lanredor.academy.onetake.widgets.viewGroup.AvRelativeLayout;
import com.lanredor.academy.onetake.widgets.viewGroup.NestedScrollViewSelf;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish screen for a title and a description of up to 140 counted characters. It acts as its own
 * TextWatcher for the description field and drives the '#' tag panel (publish_function_one_ll) and
 * the '@' user panel (publish_function_two_ll) through EventBus events.
 */
public class PublishActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, IWindowCallback {

    public static final String TAG = PublishActivity.class.getSimpleName();

    @InjectView(R.id.video_label_anret)
    AvenirNextRegularEditText video_label_anret;
    @InjectView(R.id.video_label_title)
    AvenirNextRegularEditText video_label_title;
    @InjectView(R.id.publish_btn_anbtv)
    AvenirNextRegularTextView publish_btn_anbtv;

    @InjectView(R.id.loading_cpb)
    ProgressBar loading_cpb;
    @InjectView(R.id.nestedscrollview_nsv)
    NestedScrollViewSelf nestedscrollview_nsv;
    @InjectView(R.id.publish_function_ll)
    AvRelativeLayout publish_function_ll;

    @InjectView(R.id.publish_function_bar)
    View publish_function_bar;
    @InjectView(R.id.publish_function_text_num)
    TextView publish_function_text_num;
    @InjectView(R.id.publish_function_finish)
    TextView publish_function_finish;

    @InjectView(R.id.ptlv_title)
    PublishTextLineView ptlv_title;
    @InjectView(R.id.ptlv_desc)
    PublishTextLineView ptlv_desc;

    @InjectView(R.id.publish_function_bg)
    View publish_function_bg;

    @InjectView(R.id.publish_function_one_ll)
    RelativeLayout publish_function_one_ll;
    ImageTagButton imageTagButton;
    TextTabButton textTabButton;
    @InjectView(R.id.publish_function_two_ll)
    View publish_function_two_ll;
    @InjectView(R.id.desc_option)
    View desc_option;
    RelativeLayout.LayoutParams layoutParams;
    @InjectView(R.id.bottom_empty_view)
    View bottom_empty_view;

    boolean isEditing;
    boolean isSubmitted;

    private List<PublishTagBean> publishTags;

    private boolean initialized = false;
    private int searchPageIndex = 1;
    private long searchCursor = 0L;
    private String searchTagName = "";
    private Map<String, String> extraParams = new HashMap<>();

    private boolean isUserSearchActive = false;
    private List<UserItemEntity> userCardList;
    private UserCardAdapter userCardAdapter;
    private String currentKeyword;
    private int tagPageIndex = 1;
    private long tagNextCursor = 0L;
    private int animDuration = 200;


    List<HistoryAlbumBean> historyAlbums;
    String[] longitudes = {"100.162922363", "-110.590649", "-73.9815591", "135.7270491", "2.2923131", "0.0470571", "78.5124285",
            "116.4631919", "116.4699076381", "119.3080488551", "135.2911735"};
    private String cityCode = "";
    private boolean canPublish = true;

    private int dataType;

    public int atCursorPos = -1;
    private int lastCursorPos = -1;
    private int layoutMode;
    public String description;
    private ArrayList<OfficialTagBean> officialTags = new ArrayList<>();

    // 1: last typed char was '#', 3: last typed char was '@', 0: neither
    private int triggerType = 0;

    private List<OfficialTagBean> addedOfficialTags = new ArrayList<>();

    /**
     * Runs on every edit of the description. It updates the characters-left counter, the publish
     * gate and the counter colour, closes a panel when a trigger character is deleted, and treats
     * a typed newline as "done".
     */
    @Override
    @SuppressLint({"DefaultLocale", "StringFormatMatches"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.info("xyl", "" + s.toString());
        AppLogger.info("infoinfo", String.format("s : %s , start : %s , before : %s , count : %s ", s, start, before, count));
        int validCount = TextCounter.countChars(video_label_anret.getText().toString());
        // The count comes from TextCounter, not String.length(), so it may weigh characters
        // differently. For example, 150 counted characters gives leftCount -10, which shows
        // "exceeded" with 10.
        int leftCount = 140 - validCount;
        if (leftCount >= 0) {
            // When dataType is 2 and the inline ptlv_desc counter is showing, the count goes there
            // instead of the bottom bar, and the finish button is left as it is.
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
            } else {
                publish_function_text_num.setText(String.format(getActivity().getString(com.lanredor.academy.onetake.R.string.TEXT_CHARS_EXCEEDED_PUBLISH), Math.abs(leftCount)));
                // Over the limit, the finish button is dimmed and its touch feedback removed.
                // canPublish false then makes onInputFinished blink the counter instead of
                // closing.
                publish_function_finish.setAlpha(0.4f);
                publish_function_finish.setOnTouchListener(null);
                canPublish = false;
            }
        }
        // Colour is chosen on the same 140 boundary as the text above. 140 itself is still in
        // range and shows in the normal colour.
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
                ptlv_desc.setOffLimit(false);
            } else {
                publish_function_text_num.setTextColor(getResources().getColor(com.lanredor.academy.onetake.R.color.colorAlert));
            }
        }

        // In dataType 2 with the inline counter hidden, one deleted character (before == 1) closes
        // the matching panel. beforeTextChanged has just recorded whether that character was '#'
        // (1) or '@' (3).
        if (ptlv_desc.getVisibility() != View.VISIBLE) {
            if (dataType == 2) {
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

        // A single inserted "\n" means the Enter key was pressed, so it finishes input rather than
        // adding a line break.
        if (count == 1) {
            if ("\n".equals(s.toString().substring(start, start + 1))) {
                onInputFinished();
            }
        } else {
            // A multi-character insert such as a paste has its newlines stripped. setText fires
            // this watcher again, but the new text has no "\n", so this branch does not repeat.
            // The cursor is then moved to the end, because setText resets it.
            if (count > 1 && s.toString().contains("\n")) {
                String string = s.toString().replace("\n", "");
                video_label_anret.setText(string);
                video_label_anret.setSelection(video_label_anret.getText().length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only a pure deletion with non-empty text is examined (after == 0). The last character of
        // the whole text decides triggerType, so onTextChanged can tell which trigger was removed.
        // Any other edit resets it to 0.
        if (s != null && 0 == after && s.length() > 0) {
            // Both the ASCII '@' and the full-width '＠' open the user panel. Only the ASCII '#' is
            // checked here.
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
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // The desc_option hint shows only while the description is empty, and a null Editable
            // leaves it unchanged.
            if (editable.toString().length() == 0) {
                desc_option.setVisibility(View.VISIBLE);
            } else desc_option.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed2() {
        // Back is routed through the publish button handler, so leaving the screen follows the
        // same path as tapping it.
        publish_btn_anbtv_click(ButterKnife.findById(getActivity(), R.id.publish_btn_anbtv));
    }

    /**
     * Fades the function bar in, if it is not already showing, and locks scrolling while it is
     * open. It then decides from the text before the cursor whether an open tag or user panel
     * should close.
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

        // The check runs only when the cursor is not at position 0 and has not moved since the
        // last recorded position.
        if (atCursorPos != 0 && atCursorPos == lastCursorPos) {
            // walk back from the cursor to find which trigger character the current word starts with
            String before = video_label_anret.getText().toString().substring(0, atCursorPos);
            // Walks left from the cursor until it reaches a space, a trigger character or the
            // start of the text. The first match decides the result.
            for (int i = 1; i <= before.length(); i++) {
                if (' ' == before.charAt(atCursorPos - i)) {
                    EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
                    break;
                } else if ('@' == before.charAt(atCursorPos - i) || '＠' == before.charAt(atCursorPos - i)) {
                    // A trigger directly after a non-space character (as in "a@b") is not a
                    // mention start, so the panel is hidden. A trigger at index 0 or after a space
                    // leaves the panel alone.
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
            // Any other cursor position hides the tag panel, but only when there is text.
            if (video_label_anret.getText().toString().length() != 0)
                EventBus.getDefault().post(new PanelStateEvent(VisibilityState.GONE));
        }
    }

    /**
     * Takes the official tags recorded in addedOfficialTags back out of officialTags, then empties
     * the record so the same tags are not removed twice.
     */
    private void clearPendingTags() {

        officialTags.removeAll(addedOfficialTags);
        addedOfficialTags.clear();

        officialTags.size();
        hideTagProgress();
        new HashMap<>();
    }


    /**
     * Ends editing. It first handles the inline description counter, then the inline title counter
     * (dataType 2 only). If neither is showing and the text is over the limit, the counter blinks.
     * Otherwise the keyboard and function bar close.
     */
    final void onInputFinished() {
        String content = video_label_anret.getText().toString();
        if (content.contains("\n")) {
            String string = content.replace("\n", "");
            video_label_anret.setText(string);
        }

        if (ptlv_desc.getTvVisibility() == View.VISIBLE) {
            // An over-limit inline counter stays visible, so the user still sees how far over they
            // are.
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
            // Two 100 ms alpha animations run together in one set, so the counter blinks. Nothing
            // closes while publishing is blocked.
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

            // One alpha holder is shared by both fades, so the bar and the panel fade together.
            PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

            ObjectAnimator constellation_objectAnimator = ObjectAnimator.ofPropertyValuesHolder(publish_function_bar, pvhTY);
            constellation_objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Views are set to GONE only when the fade ends. Hiding them earlier would cut
                    // off the animation.
                    publish_function_bar.setVisibility(View.GONE);
                    publish_function_ll.setVisibility(View.GONE);


                    video_label_anret.setCursorVisible(false);
                    nestedscrollview_nsv.setCanScroll(true);
                    // The bottom spacer is collapsed after the bar is gone, so the scroll position
                    // is not jumped while the bar is still on screen.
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
     * Scrolls up by the spacer's current height before setting that height to 0. This keeps the
     * visible content from jumping when the space disappears.
     */
    private void collapseBottomSpace() {
        int height = bottom_empty_view.getHeight();
        nestedscrollview_nsv.scrollBy(0, -height);
        bottom_empty_view.getLayoutParams().height = 0;
        bottom_empty_view.requestLayout();
    }


    /**
     * Always hides both panels, whichever one is passed in, and shows the 0.7-alpha backdrop over
     * a transparent bar.
     */
    private void dismissPanel(View panel) {
        publish_function_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        publish_function_bg.setVisibility(View.VISIBLE);
        publish_function_bg.setAlpha(0.7f);
        panel.setVisibility(View.GONE);
        publish_function_one_ll.setVisibility(View.GONE);
        publish_function_two_ll.setVisibility(View.GONE);
    }

    boolean hasCheckedLocation = false;

    /**
     * Handles the '@' user panel. VISIBLE with a path searches users by that keyword. VISIBLE with
     * no path shows the cached following list. SelectUserScreenName changes nothing. Any other
     * state empties the list and closes an open panel.
     */
    public void onEventMainThread(StateEntityEvent event) {
        // hasCheckedLocation is shared with the PanelStateEvent handler. It is reset here and set
        // only when the user panel opens.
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
                userCardList.addAll(FollowingStore.getFollowingUsers());
                AppLogger.info("@ list show", userCardList.size() + "=====");
                // The following list is shown without a network call. The message codes (4 and so
                // on) are handled by messageHandler.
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
     * A new keyword restarts user paging at page 1 with cursor 0.
     */
    public void setCurrentKeyword(String keyword) {
        tagNextCursor = 0L;
        tagPageIndex = 1;
        currentKeyword = keyword;
    }

    /**
     * true shows the tag panel (one), and false shows the user panel (two). Either way the
     * backdrop is removed and the bar turns white.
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
     * Rebuilds the tag list. Trending official tags come first, named in the current language.
     * Local tags follow them.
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
                if (LanguageUtil.isPrimaryLanguage()) {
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

        List<TagEntity> localList = EventPoster.getLocalTags("");
        AppLogger.info("xyl", localList.size() + "==local List'size");
        // The panel opens if either source produced entries. If neither did, the empty backdrop
        // shows instead.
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
     * The 100 ms delay lets pending UI work settle before the publish handler runs.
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
     * Handles the '#' tag panel. VISIBLE with text searches tags. VISIBLE without text loads the
     * defaults. Any other state except SelectUserScreenName clears the tag state and closes an
     * open panel.
     */
    public void onEventMainThread(PanelStateEvent event) {
        if (event.getState() == VisibilityState.VISIBLE) {
            if (StringUtils.hasText(event.searchText)) {
                togglePublishPanel(true);
                setTagKeyword(event.searchText);
                searchTags(event.searchText);
            } else {
                loadOfficialTags();
            }
        } else {
            if (event.getState() != VisibilityState.SelectUserScreenName) {
                searchTagName = "";
                initialized = false;
                publishTags.clear();
                messageHandler.sendEmptyMessage(1);
                // A panel is left open when the user panel has just been opened
                // (hasCheckedLocation), so this hide does not close it.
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
     * A new tag keyword restarts tag paging at page 1 with cursor 0.
     */
    public void setTagKeyword(String keyword) {
        searchCursor = 0L;
        searchPageIndex = 1;
        searchTagName = keyword;
    }

    /**
     * Searches for users after a 500 ms wait. Both the delayed run and the response are dropped if
     * the keyword has changed in the meantime, so only the newest keystroke's results are shown.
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
                                public void onSuccess(List<UserItemEntity> userItemEntities, String content, long nextCursor, boolean hasNext) {
                                    if (!currentKeyword.equals(keyword)) return;
                                    if (isUserSearchActive) {
                                        // Matching following users come first. Server results
                                        // whose screen name is already listed are skipped, so each
                                        // name appears once.
                                        List<UserItemEntity> list = FollowingStore.searchFollowing(keyword);
                                        userCardList.clear();
                                        extraParams.clear();
                                        if (StringUtils.hasItems(list)) {
                                            for (UserItemEntity entity : list) {
                                                String name = entity.getScreenName();
                                                extraParams.put(name, name);
                                            }
                                            userCardList.addAll(list);
                                        }
                                        if (StringUtils.hasItems(userItemEntities)) {
                                            if (extraParams.size() > 0) {
                                                for (UserItemEntity item : userItemEntities) {
                                                    if (!extraParams.containsKey(item.getScreenName()))
                                                        userCardList.add(item);
                                                }
                                            } else {
                                                userCardList.addAll(userItemEntities);
                                            }
                                        }
                                        loading_cpb.setVisibility(View.GONE);
                                        tagNextCursor = nextCursor;
                                        // hasNext sends message 6. Otherwise the page index is
                                        // advanced and message 7 is sent.
                                        if (hasNext) {
                                            messageHandler.sendEmptyMessage(6);
                                        } else {
                                            tagPageIndex += 1;
                                            messageHandler.sendEmptyMessage(7);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(ErrorBean errorBean) {
                                    super.onFailure(errorBean);
                                    if (isUserSearchActive) {
                                        userCardList.clear();
                                        List<UserItemEntity> spaList = FollowingStore.searchCachedUsers(keyword);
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
                                        List<UserItemEntity> spaList = FollowingStore.searchCachedUsers(keyword);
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

}
