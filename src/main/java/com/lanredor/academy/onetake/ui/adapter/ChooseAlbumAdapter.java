/*
 * Shows HistoryAlbumBean items as rows the user can pick, recording the picks in selectedAlbums
 * keyed by adapter position. Each ChooseViewHolder's bind first seeds the map, only on a
 * position's first bind, from selectedId and preselectedIds. It then colours the row from the map
 * and attaches a tap handler that adds or removes that position. Adding is capped at 3 minus
 * reservedCount, and a refused tap is reported through SelectionListener. Callers set the ids, the
 * reserved count and the listener before the list binds, and read the result through
 * getSelectedAlbums.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.ui.activity.album.HistoryAlbumBean;
import com.lanredor.academy.onetake.ui.adapter.base.HeaderFooterAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseAlbumAdapter extends HeaderFooterAdapter {

    public interface SelectionListener {
        /**
         * Receives the number already selected when a tap on an unselected row is refused because
         * the cap is reached.
         */
        void limit2UnderSelection(int currentCount);
    }

    private boolean multiSelect = true;
    private long selectedId;
    /**
     * Seeded from selectedId and preselectedIds on a position's first bind; taps add and remove
     * entries, so the selection survives scrolling and rebinding.
     */
    private Map<Integer, HistoryAlbumBean> selectedAlbums = new HashMap<Integer, HistoryAlbumBean>();
    /**
     * Positions that have been seeded already; HashSet.add returns false on a repeat, and bind
     * uses that to detect a first bind.
     */
    private Set<Integer> seededPositions = new HashSet<Integer>();
    /**
     * Album ids compared as ints with each bean's albumId; a null or empty list skips
     * preselection.
     */
    private List<Integer> preselectedIds;
    /**
     * Lowers the cap of 3: with reservedCount 1 at most 2 rows can be added by tapping, and at 3
     * or more no tap can add one while a listener is set.
     */
    private int reservedCount = 0;
    /**
     * The cap is checked only while this is non-null; with no listener, a tap on an unselected row
     * always selects it.
     */
    private SelectionListener selectionListener;

    public void setReservedCount(int count) {
        this.reservedCount = count;
    }

    public ChooseAlbumAdapter(Activity activity, List items) {
        super(activity, items);
    }

    public void setPreselectedIds(List<Integer> ids) {
        this.preselectedIds = ids;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ChooseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_publish_choose_album, parent, false));
    }

    @Override
    protected void bindHeader(View headerView) {

    }

    @Override
    protected void bindFooter(View footerView) {

    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object data,int position) {
        HistoryAlbumBean bean = (HistoryAlbumBean) data;
        bindAlbum(holder, bean, position);
    }

    protected void bindAlbum(BaseViewHolder holder, HistoryAlbumBean album, int position) {

    }

    /**
     * Every holder is bound through BaseViewHolder.bind with the raw adapter position, and that
     * position becomes the key in selectedAlbums and seededPositions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    /**
     * Inner (non-static) so bind and onItemClick read and change the adapter's selection state
     * directly.
     */
    class ChooseViewHolder extends BaseViewHolder {

        public ChooseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bind(final int position) {
            // The position must index into getItems(); the cast assumes every item there is a
            // HistoryAlbumBean.
            final HistoryAlbumBean bean = (HistoryAlbumBean) getItems().get(position);

            AppLogger.info("devuser","phone's id : "+bean.albumId);
            // The album matching selectedId is put only on the first bind of its position, so a
            // later deselection is kept.
            boolean firstBind = seededPositions.add(position);
            if (firstBind && bean.albumId == selectedId) {
                selectedAlbums.put(position, (HistoryAlbumBean) getItems().get(position));
            }

            if (bean.imageCount > 1) {
            } else {
            }
            // Both branches set the background, text colour and icon tint, because a recycled
            // holder may still carry the other state's colours.
            if(selectedAlbums.containsKey(position)){
                choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                ImageLoaderUtils.tintIcon(getActivity(), choose_album_icon_iv, R.color.colorWhite);
            }else {
                choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
                choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.color66));
                ImageLoaderUtils.tintIcon(getActivity(), choose_album_icon_iv, R.color.color66);
            }

            // Preselected ids are added on a position's first bind without checking the limit, so
            // the map can start above 3 - reservedCount.
            if (firstBind && preselectedIds != null && preselectedIds.size() > 0) {

                //判断是否在预存数组中有这个选中的对象的id
                for (int id : preselectedIds) {
                    if (id == bean.albumId) {

                        //如果包含，就添加对象到selectedAlbums
                        selectedAlbums.put(position, (HistoryAlbumBean) getItems().get(position));
                        choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                        choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));

                        if (bean.imageCount > 1) {
                        } else {
                        }
                        ImageLoaderUtils.tintIcon(getActivity(), choose_album_icon_iv, R.color.colorWhite);
                    }
                }

            }
            choose_album_name.setText(bean.albumName);

            // The lambda captures this bind's position and bean, so a rebind to a different
            // position replaces the handler.
            choose_album_ll.setOnClickListener(v -> onItemClick(position, bean, v));
        }

        /**
         * Acts only in multi-select mode. Example with reservedCount 1: while two rows are
         * selected, tapping a third unselected row calls limit2UnderSelection(2) and changes
         * nothing, while tapping a selected row removes it and restores the plain colours.
         */
        final void onItemClick(int position, HistoryAlbumBean data, View v) {
            if (multiSelect) {
                if(selectedAlbums.size() >= 3 - reservedCount && !selectedAlbums.containsKey(position) && selectionListener != null){
                    selectionListener.limit2UnderSelection(selectedAlbums.size());
                }else if (selectedAlbums.containsKey(position)) {
                    selectedAlbums.remove(position);
                    choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent));
                    choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.color66));
                    if (data.imageCount > 1) {
                    } else {
                    }
                    ImageLoaderUtils.tintIcon(getActivity(), choose_album_icon_iv, R.color.color66);
                } else {
                    // Stores the item fetched again at this position, which is the same item bind
                    // passed in as data.
                    selectedAlbums.put(position, (HistoryAlbumBean) getItems().get(position));
                    choose_album_bg.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTheme));
                    choose_album_name.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    if (data.imageCount > 1) {
                    } else {
                    }
                    ImageLoaderUtils.tintIcon(getActivity(), choose_album_icon_iv, R.color.colorWhite);
                }
            }
        }

        @InjectView(R.id.choose_album_ll)
        ViewGroup choose_album_ll;

        @InjectView(R.id.choose_album_bg)
        ViewGroup choose_album_bg;

        @InjectView(R.id.choose_album_icon_iv)
        ImageView choose_album_icon_iv;

        @InjectView(R.id.choose_album_icon_empty)
        View choose_album_icon_empty;

        @InjectView(R.id.choose_album_name)
        TextView choose_album_name;

    }

    /**
     * Returns the adapter's own map, not a copy, so changes made by the caller alter what later
     * binds show as selected.
     */
    public Map<Integer, HistoryAlbumBean> getSelectedAlbums() {
        return selectedAlbums;
    }

    /**
     * With false, taps do nothing, though first-bind seeding from selectedId and preselectedIds
     * still fills the map.
     */
    public void setMultiSelect(boolean multi) {
        this.multiSelect = multi;
    }

    /**
     * Compared against albumId on a position's first bind. Set it before the list is bound.
     */
    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }
}
