/*
 * Drives a three-column grid of album pictures in which each cell shows a thumbnail, an
 * already-imported marker and, in multiple mode, a numbered selection ring. The shared
 * selectedItems list holds picks in tap order, and each item's selected flag mirrors membership in
 * that list. The cell views are bound in PhotoAlbumViewHolder.bind, and two click handlers either
 * post a preview event on the EventBus or add or remove the item from the selection. Each change
 * to the selection is reported through SelectionListener, and a removal redraws the whole list so
 * that the numbers shift down.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.EntityFlagEvent;
import com.lanredor.academy.onetake.event.SelectionCountEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its items from BaseRecyclerAdapter through getItems() and delegates binding to the holder.
 */
public class PhotoAlbumAdapter extends BaseRecyclerAdapter<AlbumPictureEntity> {

    private String albumName;
    private int mode;
    /**
     * When true, tapping a cell posts a preview event instead of toggling selection.
     */
    private boolean previewOnClick = true;
    /**
     * Paths already imported; a non-empty list also stops bind from touching frame_back.
     */
    private ArrayList<String> importedPaths;
    private int thumbnailSize;
    private boolean showCheckbox;
    /**
     * Updated only from SelectionCountEvent.
     */
    private int selectedCount;
    private boolean multipleMode;
    /**
     * Selection in tap order; a picture's badge number is its index here plus one.
     */
    private List<AlbumPictureEntity> selectedItems;
    private SelectionListener selectionListener;
    /**
     * When false, taps cannot add items, but selected items can still be removed.
     */
    private boolean selectable = true;

    public PhotoAlbumAdapter(Activity activity, List<AlbumPictureEntity> list, final String albumName) {
        super(activity, list);
        // Registration lets onEventMainThread receive SelectionCountEvent.
        OneTakeApp.registerEventBus(this);
        // Square cell side: screen width minus two gutters, split in three, minus one more gutter;
        // if the screen is 1080 px and dpToPx returns 6 and 3, that is (1080 - 6) / 3 - 3 = 355.
        this.thumbnailSize = (ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dpToPx(2.0f)) / 3 - ScreenUtil.dpToPx(1.0f);
        this.albumName = albumName;
        selectedItems = new ArrayList<>();
        this.multipleMode = false;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Only empties the list; the selected flags on the items keep their values.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    public void setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the live list, so callers see later changes and can change it.
     */
    public List<AlbumPictureEntity> getSelectedItems() {
        return selectedItems;
    }

    public void setPreviewOnClick(boolean previewOnClick) {
        this.previewOnClick = previewOnClick;
    }

    public void setImportedPaths(ArrayList<String> importedPaths) {
        this.importedPaths = importedPaths;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PhotoAlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_photo_album, parent, false));
    }


    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }


    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, final int position) {
        // The holder reads the item from getItems() itself, so only the position is passed.
        baseViewHolder.bind(position);
    }

    /**
     * Runs on the main thread for each SelectionCountEvent posted on the bus.
     */
    public void onEventMainThread(SelectionCountEvent selectionCountEvent) {

        selectedCount = selectionCountEvent.count;

    }


    /**
     * Inner class so that bind and the click handlers can read the adapter's selection state,
     * flags and listener.
     */
    public class PhotoAlbumViewHolder extends BaseViewHolder {

        @InjectView(R.id.video_info_layout_rl)
        View video_info_layout_rl;

        @InjectView(R.id.video_thumbnail_sdv)
        SimpleDraweeView video_thumbnail_sdv;
        @InjectView(R.id.frame_back)
        ImageView frame_back;
        /**
         * Replaced on each bind; the click handlers read this field when tapped, so they act on
         * the item last bound.
         */
        AlbumPictureEntity item;
        @InjectView(R.id.alpha_view)
        ImageView alpha_view;

        @InjectView(R.id.tag_image_circle_otpb)
        OneTakeProgressBar tag_image_circle_otpb;

        @InjectView(R.id.rl_already_import)
        View rl_already_import;
        @InjectView(R.id.rl_multiple_select)
        View rl_multiple_select;
        @InjectView(R.id.alpha_view_mul)
        View alpha_view_mul;
        @InjectView(R.id.ring_gold)
        View ring_gold;
        @InjectView(R.id.tv_multiple_num)
        TextView tv_multiple_num;
        @InjectView(R.id.multiple_select_view)
        View multiple_select_view;

        public PhotoAlbumViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Changing the layout params in place gives every cell the same square size before
            // first layout.
            video_info_layout_rl.getLayoutParams().width = thumbnailSize;
            video_info_layout_rl.getLayoutParams().height = thumbnailSize;

        }

        @Override
        public void bind(final int position) {

            // Positions outside the list and null items leave the cell as it was.
            if (getItems() == null || getItems().size() <= position || position < 0) {
                return;
            }

            item = getItems().get(position);
            if (item == null)
                return;
            // Computed once per bind and captured by both click handlers.
            final boolean isImported = StringUtils.isNotEmpty(importedPaths) && importedPaths.contains(item.getPath());

            if (isImported) {
                rl_already_import.setVisibility(View.VISIBLE);
            } else {
                rl_already_import.setVisibility(View.GONE);
            }

            if (multipleMode) {
                rl_multiple_select.setVisibility(View.VISIBLE);
                // A selected flag of zero means unselected; any other value shows the ring and
                // number.
                boolean isEnabled = item.selected == 0;
                if (isEnabled) {
                    ring_gold.setVisibility(View.INVISIBLE);
                    alpha_view_mul.setVisibility(View.GONE);
                    tv_multiple_num.setVisibility(View.GONE);
                } else {
                    ring_gold.setVisibility(View.VISIBLE);
                    ring_gold.setAlpha(1.0f);
                    // E.g. the third picture tapped shows 3; an item flagged but absent from the
                    // list gets index -1 and shows 0.
                    int num = selectedItems.indexOf(item) + 1;
                    tv_multiple_num.setText(String.valueOf(num));
                    tv_multiple_num.setVisibility(View.VISIBLE);
                    // The dimming overlay is shown only for selected pictures that are not already
                    // imported.
                    if (!isImported) {
                        alpha_view_mul.setVisibility(View.VISIBLE);
                    } else {
                        alpha_view_mul.setVisibility(View.GONE);
                    }
                }
            } else {
                rl_multiple_select.setVisibility(View.GONE);
            }

            // Hides the preview overlay and progress bar that a preview tap shows, so a reused
            // cell starts clear.
            alpha_view.setVisibility(View.GONE);
            tag_image_circle_otpb.setVisibility(View.GONE);
            // Runs only with no import list; otherwise frame_back keeps the visibility it had.
            if (!StringUtils.isNotEmpty(importedPaths)) {
                // "empty" marks a placeholder cell without a picture
                if (item.getPath() != null && item.getPath().equals("empty")) {
                    AppLogger.info("jdoe", (Object) ("empty exe" + position));
                    frame_back.setVisibility(View.INVISIBLE);
                } else if (item.selected <= 0) {
                    frame_back.setVisibility(View.INVISIBLE);
                } else {
                    frame_back.setVisibility(View.VISIBLE);
                }
            }

            Uri localUri = Uri.parse("file://" + item.getPath());


            if (item.getPath() != null && !item.getPath().equals("empty")) {
                video_thumbnail_sdv.setTag(item.getPath());
                video_thumbnail_sdv.setController(FrescoControllerFactory.createController("file://" + item.getPath(), video_thumbnail_sdv, new com.facebook.drawee.b.c_2<>()));
            }
            // The placeholder gets a transparent image, so a reused cell does not keep the
            // previous thumbnail.
            if (item.getPath() != null && item.getPath().equals("empty")) {
                video_thumbnail_sdv.setImageResource(R.color.colorTransparent);
            }
            // Tapping the selection area always toggles selection, whatever previewOnClick is set
            // to.
            multiple_select_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getPath() == null || !item.getPath().equals("empty")) {

                        // Selecting adds the item to the end of the list, so its badge number is
                        // the new list size, and fades in the ring and number.
                        if (item.selected == 0) {
                            if (selectable) {
                                selectedItems.add(item);
                                if (selectionListener != null) {
                                    selectionListener.onItemsSelected(selectedItems);
                                }

                                item.selected = 1;
                                int num = selectedItems.size();
                                tv_multiple_num.setText(String.valueOf(num));
                                if (!isImported) {
                                    alpha_view_mul.setVisibility(View.VISIBLE);
                                }
                                AnimationUtil.animateAlpha(ring_gold, 1f, 30, null);
                                AnimationUtil.animateAlpha(tv_multiple_num, 1f, 30, null);
                            }
                        } else {
                            // Removing an item shifts the later ones down, e.g. with A, B, C
                            // picked as 1, 2, 3, removing A makes B 1 and C 2.
                            selectedItems.remove(item);
                            if (selectionListener != null) {
                                selectionListener.onItemsDeselected(selectedItems);
                            }

                            item.selected = 0;
                            // Rebinds every cell so that the shifted numbers and this cell's
                            // hidden ring are drawn.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // Tapping the thumbnail either previews the picture or toggles selection, as
            // previewOnClick chooses.
            video_info_layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getPath() == null || !item.getPath().equals("empty")) {
                        // Shows the overlay and progress bar and posts the item with a flag for
                        // whether import paths are set; the next bind hides both again.
                        if (previewOnClick) {
                            alpha_view.setVisibility(View.VISIBLE);
                            tag_image_circle_otpb.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new EntityFlagEvent(item, StringUtils.isNotEmpty(importedPaths)));
                        } else {
                            // Same toggle as the selection-area handler above.
                            if (item.selected == 0) {
                                if (selectable) {
                                    selectedItems.add(item);
                                    if (selectionListener != null) {
                                        selectionListener.onItemsSelected(selectedItems);
                                    }

                                    item.selected = 1;
                                    int num = selectedItems.size();
                                    tv_multiple_num.setText(String.valueOf(num));
                                    if (!isImported) {
                                        alpha_view_mul.setVisibility(View.VISIBLE);
                                    }
                                    AnimationUtil.animateAlpha(ring_gold, 1f, 30, null);
                                    AnimationUtil.animateAlpha(tv_multiple_num, 1f, 30, null);
                                }
                            } else {
                                selectedItems.remove(item);
                                if (selectionListener != null) {
                                    selectionListener.onItemsDeselected(selectedItems);
                                }
                                item.selected = 0;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * The listener is called after each add or remove and gets the live selection list.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Both callbacks receive the same list object that getSelectedItems returns.
     */
    public interface SelectionListener {

        void onItemsSelected(List<AlbumPictureEntity> selectedItems);

        void onItemsDeselected(List<AlbumPictureEntity> selectedItems);

    }
}
