/*
 * Binds one list of PhotoEntity items to three kinds of cells and turns taps into calls on the
 * selection callback. The adapter is also its own editable source: the editable flag it holds
 * decides whether a tap opens a photo or toggles its selection. Each photo tap in edit mode
 * re-scans the items, so the callback learns whether any selection is left. Cell and placeholder
 * heights are computed once in the constructor from the screen width and the notch, so later size
 * changes are not picked up.
 */
package com.lanredor.academy.nomo.ui.activity.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.nomo.base.BaseViewHolder;
import com.lanredor.academy.nomo.base.EditableAdapter;
import com.lanredor.academy.nomo.base.EditableViewHolder;
import com.lanredor.academy.nomo.bean.album.photo.PhotoBean;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.common.image.ImageLoadHelper;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.StringUtil;
import com.lanredor.academy.nomo.notch.NotchHelper;
import com.lanredor.academy.nomo.shake.CoverImageLoader;
import com.lanredor.academy.nomo.widgets.photocover.CoverImageView;
import com.olivestonelab.deecon.R;

import java.util.List;

/**
 * The album grid: photos (type 1), the describe tile (type 3) and the placeholders (type 2) that
 * keep the first and last rows clear of the top bar. A tap opens a photo through selectItem; a long
 * press starts edit mode, where taps select and deselect photos.
 */
public class AlbumPhotoAdapter extends EditableAdapter<PhotoEntity> implements EditableAdapter.EditableDataSource<PhotoEntity> {

    /**
     * Kept here as well as in the base class because the holders call it directly on taps and long
     * presses.
     */
    private EditableAdapter.SelectionCallback selectionCallback;
    /**
     * False until a long press on a photo; only setEditable changes it.
     */
    private boolean editable;
    /**
     * In pixels; photo and describe cells share the same width and height.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * In pixels; each placeholder is set to this height.
     */
    private int placeholderHeight;

    public AlbumPhotoAdapter(Context context, List<PhotoEntity> items, EditableAdapter.SelectionCallback callback) {
        super(context, items, callback);
        this.selectionCallback = callback;
        // Two columns at 2:3; the 40 dp are the grid's side padding and the spaces around the
        // cells. For example, 1080 px at density 3 gives 480x720 cells.
        cellWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(40)) / 2;
        cellHeight = cellWidth * 3 / 2;
        // As tall as the top bar, which is 96 dp below the notch.
        placeholderHeight = DensityUtil.dp2px(96) + NotchHelper.getInstance().getNotchHeight(context);
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Walks every item in the list, so each tap in edit mode costs time linear in the item count.
     */
    private boolean hasSelection() {
        for (PhotoEntity item : getItems()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected BaseViewHolder<PhotoEntity> onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 and 3 gets a placeholder, so type 2 and unknown types look the
        // same.
        switch (viewType) {
            case 1:
                return new PhotoViewHolder(inflateItemView(R.layout.layout_item_album_photo, viewGroup));
            case 3:
                return new DescribeViewHolder(inflateItemView(R.layout.layout_item_album_describe, viewGroup));
            default:
                return new PlaceholderViewHolder(inflateItemView(R.layout.layout_item_album_placeholder, viewGroup));
        }
    }

    class PhotoViewHolder extends EditableViewHolder<PhotoEntity> implements View.OnClickListener, View.OnLongClickListener {
        private SimpleDraweeView photoView;
        private CoverImageView coverView;
        private View selectView;

        PhotoViewHolder(View itemView) {
            // Passes the adapter as the editable source, so isEditable in the holders reads the
            // adapter's flag.
            super(itemView, AlbumPhotoAdapter.this.getContext(), AlbumPhotoAdapter.this, AlbumPhotoAdapter.this.selectionCallback);
            // Only the height is forced, to the 2:3 height from the constructor. The layout params
            // must already exist from inflation.
            itemView.getLayoutParams().height = cellHeight;
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.album_item_photo_iv);
            coverView = (CoverImageView) itemView.findViewById(R.id.album_item_cover_iv);
            selectView = itemView.findViewById(R.id.album_item_select_iv);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bindData(PhotoEntity info, int position) {
            PhotoBean bean = info.getBean();
            // Shows the preview file when its path is not empty and otherwise the full photo, as a
            // file URI loaded at the cell size.
            ImageLoadHelper.loadInto(photoView, "file://" + (StringUtil.isNotEmpty(bean.getPreviewPath()) ? bean.getPreviewPath() : bean.getPath()), cellWidth, cellHeight);
            // Set on every bind, because recycled views would otherwise keep the tick of another
            // photo.
            selectView.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);

            // A photo still developing keeps a cover that fades as CoverImageLoader polls it.
            float coverAlpha = info.getCoverViewAlpha();
            // Re-tagged and re-faded on every bind, since the view may have shown a different
            // photo before.
            coverView.setTag(info);
            coverView.setAlpha(coverAlpha);
            // A cover with alpha 0 is hidden and is not registered for updates.
            if (coverAlpha > 0.0F) {
                coverView.setVisibility(View.VISIBLE);
                CoverImageLoader.getInstance().registerCoverListener(info, coverView);
            } else {
                coverView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder that is being removed or is not yet bound has no position, so the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (editableSource.isEditable()) {
                PhotoEntity item = getItems().get(position);
                // Toggles the tapped photo's selection, then rebinds only that cell so its tick
                // follows the new state.
                item.setSelected(!item.isSelected());
                notifyItemChanged(position);
                // The activity enables the delete button while anything is selected.
                selectionCallback.setEditable(hasSelection());
            } else {
                // Outside edit mode, the tap hands the position to the activity to open that
                // photo.
                selectionCallback.selectItem(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Returning false leaves the press unconsumed, so in edit mode the click still fires
            // on release and toggles the photo like a tap.
            if (position == RecyclerView.NO_POSITION || editableSource.isEditable()) {
                return false;
            }
            // The pressed photo is selected before edit mode turns on, so it is the first selected
            // item.
            getItems().get(position).setSelected(true);
            editableSource.setEditable(true);
            notifyItemChanged(position);
            // The activity shows its close and delete buttons here.
            selectionCallback.exitEdit();
            // Consumed, so no click follows on release and the new selection is not toggled
            // straight back off.
            return true;
        }
    }

    class DescribeViewHolder extends EditableViewHolder<PhotoEntity> implements View.OnClickListener {

        DescribeViewHolder(View itemView) {
            super(itemView, AlbumPhotoAdapter.this.getContext(), AlbumPhotoAdapter.this, AlbumPhotoAdapter.this.selectionCallback);
            // Same height as a photo cell, so the tile lines up with its row.
            itemView.getLayoutParams().height = cellHeight;
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(PhotoEntity info, int position) {
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Goes to selectItem even in edit mode, because this holder never checks the flag.
            if (position != RecyclerView.NO_POSITION) {
                // The activity removes the tile for good.
                selectionCallback.selectItem(position);
            }
        }
    }

    class PlaceholderViewHolder extends EditableViewHolder<PhotoEntity> {

        PlaceholderViewHolder(View itemView) {
            super(itemView, AlbumPhotoAdapter.this.getContext(), AlbumPhotoAdapter.this, AlbumPhotoAdapter.this.selectionCallback);
            // The top-bar height from the constructor, notch included.
            itemView.getLayoutParams().height = placeholderHeight;
        }

        @Override
        public void bindData(PhotoEntity info, int position) {
        }
    }
}
