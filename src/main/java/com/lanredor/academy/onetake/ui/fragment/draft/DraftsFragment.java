/*
 * Shows saved drafts in a three-column grid, lets the user select drafts by tapping, dragging or
 * holding and then delete them, and opens a picked draft in FilterActivity. onCreate builds the
 * adapter from DraftManager's visible drafts and the layout manager only when they are missing.
 * onViewCreated binds the views, registers for events and ties the selection controller, touch
 * listener and item animator to the adapter's selection set. Picking a draft sets loading; a
 * background thread then parses the draft's snapshot, posts a sticky DraftEvent and starts
 * FilterActivity unless releaseOnly is set, clearing loading when it finishes.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.custom.dragselect.DraftTouchListener;
import com.lanredor.academy.onetake.custom.selection.SelectionController;
import com.lanredor.academy.onetake.custom.selection.SelectionItemAnimator;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.ModelSnapshot;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.event.AlbumViewEvent;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.event.PathEvent;
import com.lanredor.academy.onetake.event.PlayerStopEvent;
import com.lanredor.academy.onetake.event.StoryUploadEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.TimerUtils;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.DraftsAdapter2;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DraftsFragment extends Fragment implements DraftsAdapter2.DraftActionListener {
    /**
     * Log tag, also used by LoadGifThread.
     */
    public static final String TAG = DraftsFragment.class.getSimpleName();

    @InjectView(R.id.drafts_list_recyclerview)
    RecyclerView drafts_list_recyclerview;

    @InjectView(R.id.drafts_delete_iv)
    ImageView drafts_delete_iv;

    /**
     * Both outlive the view, because initData only creates them when they are null and initViews
     * reattaches them to each new list.
     */
    DraftsAdapter2 adapter;
    GridLayoutManager layoutManager;

    /**
     * Frames decoded by LoadGifThread, which also hands them to GlobalConfig; the releaseOnly
     * branches stop, release and null them.
     */
    VideoFrames frames;
    DraftModel draftModel;
    SelectionItemAnimator itemAnimator;
    DraftListener listener;

    /**
     * Blocks a second pick while a load thread is running; onDraftSelected sets it, each load path
     * clears it, and onResume resets it.
     */
    boolean loading;
    /**
     * When true, a finished load frees the decoded frames instead of opening FilterActivity;
     * initData resets it to false.
     */
    boolean releaseOnly = false;

    private DraftTouchListener touchListener;
    private SelectionController selectionController;

    private SelectionController.SelectionMode selectionMode = SelectionController.SelectionMode.FirstItemDependent;

    /**
     * Holds the most recently started load thread; each pick replaces it.
     */
    Thread loadThread;

    /**
     * Read from the "source" argument; the value "displayAlbumView" makes an emptied grid and each
     * PathEvent post AlbumViewEvent.
     */
    private String source = "";

    public static DraftsFragment newInstance() {
        return new DraftsFragment();
    }

    public void setListener(DraftListener l) {
        listener = l;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The flags are reset on every call, but the draft, adapter and layout manager are only
     * created when missing, so an instance keeps the ones it already has.
     */
    private void initData() {
        loading = false;
        releaseOnly = false;

        Bundle args = getArguments();

        if (args != null) {
            source = args.getString("source", "");
        }

        if (draftModel == null) {
            // Default draft until the user picks one in onDraftSelected.
            draftModel = DraftManager.getInstance().getFirstDraft();
        }

        if (adapter == null) {
            adapter = new DraftsAdapter2(getActivity(), DraftManager.getInstance().getVisibleDrafts());
            adapter.setOnDraftActionListener(this);
        }

        if (layoutManager == null) {
            // Three columns, which SpaceItemDecoration's position % 3 cases rely on.
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_drafts, container, false);
        return v;
    }

    /**
     * canScrollVertically(-1) is false only when the list can't move further up, so this is true
     * at the top and for a list too short to scroll; the view must already be bound.
     */
    public boolean isAtTop() {
        return !drafts_list_recyclerview.canScrollVertically(-1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initViews, which uses both injected fields.
        ButterKnife.inject(this, getView());

        // Registered once the views exist, since the event handlers use the adapter; onDestroy
        // unregisters.
        OneTakeApp.registerEventBus(this);
        this.initViews();
    }

    private void initViews() {
        drafts_list_recyclerview.setLayoutManager(layoutManager);
        drafts_list_recyclerview.addItemDecoration(new SpaceItemDecoration());
        drafts_list_recyclerview.setAdapter(adapter);
        // Deletes every selected draft, then updates the icon to match whatever is still selected;
        // if no drafts remain, it either notifies the album view or finishes the host activity.
        final View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Integer> temp = adapter.getSelectedPositions();
                AppLogger.info("deleteListener : " + temp.toString());
                List<Integer> arrayList = new ArrayList<>(temp);
                // Sorted ascending so the loop can walk from the end: a selection {5, 1, 3}
                // becomes [1, 3, 5] and is removed as 5, then 3, then 1.
                Collections.sort(arrayList);
                AppLogger.info("deleteListener : " + arrayList.toString());

                // remove from the highest position down so lower positions stay valid
                for (int i = arrayList.size() - 1; i >= 0; --i) {
                    final int key = arrayList.get(i);
                    adapter.removeItem(key);
                }

                // The icon is gold, clickable and wired to this same listener while any position
                // is selected, and black with no listener otherwise; the other two selection paths
                // apply the same rule.
                if (adapter.getSelectedPositions().size() > 0) {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(this);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener ");
                } else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener  null ");
                }


                // The finish call is skipped when the fragment is already detached.
                if (adapter.getItems().size() <= 0) {
                    if ("displayAlbumView".equals(source)) {
                        EventBus.getDefault().post(new AlbumViewEvent());
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }

            }
        };
        // The controller reads the selection back from the adapter through this callback;
        // onSelectChange writes a begin..end range into the adapter and then refreshes the delete
        // icon.
        selectionController = new SelectionController(new SelectionController.SelectionCallback() {
            @Override
            public Set<Integer> getSelection() {
                return adapter.getSelectedPositions();
            }

            @Override
            public boolean isSelected(int position) {
                return adapter.getSelectedPositions().contains(position);
            }

            @Override
            public void onSelectChange(int begin, int end, boolean selected, boolean fromUser) {
                adapter.setSelectionRange(begin, end, selected);
                if (adapter.getSelectedPositions().size() > 0) {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(deleteListener);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener ");
                } else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener  null ");
                }
            }
        }).setSelectionMode(selectionMode).setEnabled(true);

        // Drag selection is routed to the controller; taps, long presses and hover changes go to
        // the callback set below.
        touchListener = new DraftTouchListener().setSelectionListener(selectionController);
        touchListener.setClickListener(new DraftTouchListener.TouchCallback() {
            // A tap flips the selection of one position, then applies the same icon rule as a
            // drag.
            @Override
            public void onItemClick(int position) {
                adapter.toggleSelection(position);

                if (adapter.getSelectedPositions().size() > 0) {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_gold);
                    drafts_delete_iv.setClickable(true);
                    drafts_delete_iv.setOnClickListener(deleteListener);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener ");
                } else {
                    drafts_delete_iv.setBackgroundResource(R.drawable.layers_draft_delete_black);
                    drafts_delete_iv.setOnClickListener(null);
                    drafts_delete_iv.setClickable(false);
                    AppLogger.info("deleteListener", (Object) " setOnClickListener  null ");
                }
            }

            // findViewHolderForAdapterPosition returns null for a position with no holder on
            // screen, so the cover and highlight are applied only to a visible item.
            @Override
            public void onItemLongClick(int position) {
                final DraftsAdapter2.DraftViewHolder vh = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
                if (vh != null) {
                    vh.cover_view.setVisibility(View.VISIBLE);
                    adapter.setHighlightPosition(position);
                }
            }

            // The previous highlight is always cleared first; NO_POSITION means no item is under
            // the pointer, so nothing else changes.
            @Override
            public void onHoverChanged(int position) {
                adapter.clearHighlight();
                if (position != RecyclerView.NO_POSITION) {
                    final DraftsAdapter2.DraftViewHolder vh = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
                    if (vh != null) {
                        vh.cover_view.setVisibility(View.GONE);
                    }
                }
            }
        });
        drafts_list_recyclerview.addOnItemTouchListener(touchListener);

        // Change and remove animations last 100 ms, and skipAnimation turns them off whenever the
        // adapter is not in select mode.
        itemAnimator = new SelectionItemAnimator();
        itemAnimator.setChangeDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setAnimatorCallback(new SelectionItemAnimator.AnimatorCallback() {

            @Override
            public boolean skipAnimation() {
                return !adapter.isSelectMode();
            }

            // In select mode the selected marker is shown for a scaled (selected) item and hidden
            // otherwise; outside select mode it is always hidden.
            @Override
            public void onChangeBefore(View view, boolean isScale) {
                AppLogger.info("animateChangeImpl", (Object) (" onChangeBefore  isScale : " + isScale + "  position : " + drafts_list_recyclerview.getChildAdapterPosition(view)));
                final View selectedView = view.findViewById(R.id.selected_view);
                if (adapter.isSelectMode()) {
                    if (isScale) {
                        selectedView.setVisibility(View.VISIBLE);
                    } else {
                        selectedView.setVisibility(View.GONE);
                    }
                } else {
                    selectedView.setVisibility(View.GONE);
                }
            }

            // An item scales when its current adapter position is in the adapter's selection set.
            @Override
            public boolean isScale(View view) {
                int position = drafts_list_recyclerview.getChildAdapterPosition(view);
                AppLogger.info("animateChangeImpl", (Object) ("  position : " + position + " isScale : " + adapter.getSelectedPositions().contains(position)));
                return adapter.getSelectedPositions().contains(position);
            }

            @Override
            public void onChangeEnd(View view) {
                AppLogger.info("animateChangeImpl", (Object) (" onChangeEnd    position : " + drafts_list_recyclerview.getChildAdapterPosition(view)));

            }

            @Override
            public void onChangeCancel(View view) {
                AppLogger.info("animateChangeImpl", (Object) (" onChangeCancel    position : " + drafts_list_recyclerview.getChildAdapterPosition(view)));

            }
        });
        drafts_list_recyclerview.setItemAnimator(itemAnimator);
    }

    /**
     * A new or changed draft: the whole grid is redrawn, then the adapter is handed the event's
     * path.
     */
    public void onEventMainThread(PathEvent event) {
        DebugLogger.log(TAG, "DraftAddEvent");

        if ("displayAlbumView".equals(source)) {
            EventBus.getDefault().post(new AlbumViewEvent());
        }

        adapter.notifyDataSetChanged();
        adapter.notifyDraftChanged(event.path);
    }

    /**
     * Drops the uploaded story's draft from DraftManager and redraws the grid.
     */
    public synchronized void onEventMainThread(StoryUploadEvent event) {
        DebugLogger.log(TAG, "StoryModelUploadEvent");
        // The event carries the story's timestamp, the id its draft folder is named after.
        String path = new DraftModel(event.getPath()).getDraftPath();

        DraftManager.getInstance().removeDraft(path);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Clears a stale loading flag so a pick made after returning is not ignored.
        loading = false;
        if (null != drafts_list_recyclerview) {
            // Read back from the list, so a list with no adapter is skipped; this local shadows
            // the field.
            RecyclerView.Adapter adapter = drafts_list_recyclerview.getAdapter();
            if (null != adapter) {
                int count = adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    // Only holders currently on screen are rebound; other positions return null
                    // and are bound when they scroll into view.
                    RecyclerView.ViewHolder viewHolder = drafts_list_recyclerview.findViewHolderForAdapterPosition(i);
                    if (null != viewHolder && viewHolder instanceof DraftsAdapter2.DraftViewHolder) {
                        ((DraftsAdapter2.DraftViewHolder) viewHolder).bind(i);
                    }
                }
            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The kept layout manager lets go of the list, so a new view can take it.
     */
    @Override
    public void onDestroyView() {
        drafts_list_recyclerview.setLayoutManager(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated.
        OneTakeApp.unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * A pick made while another load is running is ignored; otherwise the draft is stored and the
     * load thread for its type is started.
     */
    @Override
    public void onDraftSelected(DraftModel model) {

        if (loading) {
            return;
        }

        draftModel = model;
        loading = true;

        // type 2 is loaded as a video draft, everything else as a gif draft
        if (2 == model.getShootInfo().type) {
            loadVideoDraft(model);
        } else {
            loadGifDraft(model);
        }
    }

    /**
     * On a background thread, refreshes the host's preview when the host is a VideoActivity2, then
     * opens the filter screen.
     */
    private void loadVideoDraft(DraftModel model) {
        loadThread = new Thread("VIDEO") {
            @Override
            public void run() {
                super.run();

                if (getActivity() != null) {
                    if (getActivity() instanceof VideoActivity2) {
                        ((VideoActivity2) getActivity()).refreshPreview();
                    }
                }
                openFilterActivity();
            }
        };
        loadThread.start();
    }

    /**
     * Runs on the load thread. It reads the draft's snapshot JSON from disk, attaches the parsed
     * ModelSnapshot to draftModel, and then either frees the frames or starts FilterActivity with
     * fixed extras and the draft's fps.
     */
    private void openFilterActivity() {
        DebugLogger.log(TAG, "loadDraftVideoThread start");

        FragmentActivity activity = getActivity();
        // Left while loading: nothing is started.
        if (null == activity) {
            loading = false;
            return;
        }
        Intent intent = new Intent(activity, FilterActivity.class);

        String modeSnapshotString = FileUtils2.readString(draftModel.getSnapshotPath(), Charset.defaultCharset());
        ModelSnapshot modelSnapshot = JsonParser.parse(modeSnapshotString, ModelSnapshot.class, VideoSnapshotParseConfig.get());
        draftModel.setModelSnapshot(modelSnapshot);

        // Video drafts always send orientation 0, while the gif path sends the rotation it read
        // from the file.
        intent.putExtra("OrientationIntent2", 0);
        intent.putExtra("data_from", 3);
        intent.putExtra("data_type", getDataType());
        Bundle bundle = new Bundle();

        // Sticky, so the event is still held when the new screen subscribes after it starts.
        EventBus.getDefault().postSticky(new DraftEvent(draftModel));
        intent.putExtra("BundleIntent", bundle);
        intent.putExtra("BeautyIntent", false);
        intent.putExtra("SeilfieIntent", false);
        intent.putExtra("FPS_INTENT", draftModel.getVideoInfo().getFps());
        intent.putExtra("OffsetXIntent", 0.0f);
        intent.putExtra("OffsetYIntent", 0.0f);

        if (releaseOnly) {
            if (null != frames) {
                frames.stop();
                frames.release();
                frames = null;
            }
        } else {
            // Stops any playing player before the filter screen opens.
            EventBus.getDefault().post(new PlayerStopEvent());
            startActivity(intent);
        }
        // Cleared on both branches so the next pick is accepted.
        loading = false;
    }

    private void loadGifDraft(DraftModel model) {
        // LoadGifThread reads and writes this fragment's frames, loading, releaseOnly and
        // draftModel fields directly.
        loadThread = new LoadGifThread(this, "GIF", model);
        loadThread.start();
    }

    /**
     * Package-private so LoadGifThread can put the same value in its intent; it is the draft's
     * shoot type.
     */
    final int getDataType() {
        return draftModel.getShootInfo().type;
    }

    /**
     * Every item gets a 1 dp bottom gap. Outer edges get 1 dp and inner edges 0.5 dp, so each
     * gutter between columns is 0.5 + 0.5 = 1 dp. For example, position 4 gives 4 % 3 = 1, the
     * middle column, with 0.5 dp on each side. A view with no adapter position (-1) matches no
     * case, because -1 % 3 is -1 in Java, and gets only the bottom gap.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        SpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            outRect.bottom = ScreenUtil.dpToPx(1f);
            if (position % 3 == 0) { //first  at row
                outRect.left = ScreenUtil.dpToPx(1f);
                outRect.right = ScreenUtil.dpToPx(0.5f);
            } else if (position % 3 == 1) { //middle at row
                outRect.left = ScreenUtil.dpToPx(0.5f);
                outRect.right = ScreenUtil.dpToPx(0.5f);
            } else if (position % 3 == 2) { //last at row
                outRect.left = ScreenUtil.dpToPx(0.5f);
                outRect.right = ScreenUtil.dpToPx(1f);
            }
        }
    }

    /**
     * Slides the delete icon down and out over 100 ms by animating its bottom margin from 30 dp to
     * -60 dp, then hides it; it returns at once if the view is not bound.
     */
    private void hideDeleteButton() {
        if (null == drafts_delete_iv) {
            return;
        }

        // Both margins are shifted by the host's head view height; with no listener the shift is 0
        // and the margin runs from exactly dpToPx(30) to dpToPx(-60).
        int distance = listener != null ? listener.getHeadViewHeight() : 0;

        final RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) drafts_delete_iv.getLayoutParams());
        final int s_margin = ScreenUtil.dpToPx(30f) + distance;
        final int e_margin = ScreenUtil.dpToPx(-60f) + distance;

        ValueAnimator animator = ValueAnimator.ofFloat(s_margin, e_margin);

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current value as the bottom margin, and passing the params
                // back makes the icon lay out again.
                Float value = (Float) animation.getAnimatedValue();
                lp.setMargins(0, 0, 0, (int) value.floatValue());
                drafts_delete_iv.setLayoutParams(lp);
            }
        });

        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                // The end margin is written explicitly, so the icon settles exactly at e_margin
                // whatever the last frame's truncated value was.
                lp.setMargins(0, 0, 0, e_margin);
                drafts_delete_iv.setLayoutParams(lp);
                drafts_delete_iv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationStart(animation);
                lp.setMargins(0, 0, 0, s_margin);
                drafts_delete_iv.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

    }

    public boolean isEditing() {
        return adapter.isSelectMode();
    }

    /**
     * Reverse of hideDeleteButton: the margin runs from -60 dp to 30 dp and the icon stays visible
     * throughout. It needs the injected views.
     */
    private void showDeleteButton() {

        int distance = listener != null ? listener.getHeadViewHeight() : 0;

        final RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) drafts_delete_iv.getLayoutParams());
        final int s_margin = ScreenUtil.dpToPx(-60f) + distance;
        final int e_margin = ScreenUtil.dpToPx(30f) + distance;

        ValueAnimator animator = ValueAnimator.ofFloat(s_margin, e_margin);

        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                lp.setMargins(0, 0, 0, (int) value.floatValue());
                drafts_delete_iv.setLayoutParams(lp);
            }
        });

        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                lp.setMargins(0, 0, 0, e_margin);
                drafts_delete_iv.setLayoutParams(lp);
                drafts_delete_iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationStart(animation);
                lp.setMargins(0, 0, 0, s_margin);
                drafts_delete_iv.setVisibility(View.VISIBLE);

            }
        });
        animator.start();
    }

    /**
     * Turns on select mode for the visible range, slides the icon in, and starts a selection with
     * no anchor item (NO_POSITION).
     */
    public void enterEditMode() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        adapter.setSelectModeInRange(true, firstVisibleItem, lastVisibleItem);
        showDeleteButton();

        touchListener.startSelection(RecyclerView.NO_POSITION);
    }

    /**
     * The selection is cleared before select mode is turned off for the visible range; then the
     * touch listener is reset and the icon slides out.
     */
    public void exitEditMode() {
        adapter.clearSelection();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        adapter.setSelectModeInRange(false, firstVisibleItem, lastVisibleItem);

        touchListener.reset();
        hideDeleteButton();
    }

    /**
     * Unlike exitEditMode, this uses setSelectMode(false) instead of the visible-range call, and
     * it does nothing before the adapter exists.
     */
    public void cancelEditMode() {
        if (null != adapter) {
            adapter.clearSelection();
            adapter.setSelectMode(false);
            if (null != touchListener) {
                touchListener.reset();
            }
            hideDeleteButton();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // A 300 ms hold outside select mode switches the grid into edit mode; in either case the
        // held item then starts a selection.
        if (!adapter.isSelectMode()) {
            if (null == getActivity()) {
                return;
            }
            // The holder is assumed to be on screen because it is being held; if it is not, the
            // next line fails.
            DraftsAdapter2.DraftViewHolder vh = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
            vh.cover_view.setVisibility(View.VISIBLE);
            adapter.setHighlightPosition(position);

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            adapter.setSelectModeInRange(true, firstVisibleItem, lastVisibleItem);
            showDeleteButton();
            TimerUtils.start(getActivity(), 100);
            if (listener != null) {
                listener.onEditModeEntered();
            }
        }
        // Runs in both cases, so a hold made while already in select mode just starts a drag
        // selection from this item.
        touchListener.startSelection(position);
    }

    /**
     * Shows the held item's cover and makes it the adapter's highlighted position.
     */
    @Override
    public void onPositionToggled(int position) {
        DraftsAdapter2.DraftViewHolder vh = (DraftsAdapter2.DraftViewHolder) drafts_list_recyclerview.findViewHolderForAdapterPosition(position);
        vh.cover_view.setVisibility(View.VISIBLE);
        adapter.setHighlightPosition(position);
    }

    /**
     * Implemented by the host: getHeadViewHeight shifts the icon's slide margins, and
     * onEditModeEntered is called when a hold switches the grid into edit mode.
     */
    public interface DraftListener {
        int getHeadViewHeight();

        void onEditModeEntered();
    }
}
