package com.lanredor.academy.onetake.ui.adapter.videoedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.audio.AudioDataLoader;
import com.lanredor.academy.onetake.location.LongVideoListManager;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ActivityViewHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.a.ContextAdapter;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAddHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioEmptyHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditAudioMuteHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageHolder2;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditImageMuteHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditLabelHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditMusicEditHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditPaddingHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditTextHolder;
import com.lanredor.academy.onetake.ui.adapter.holder.videoedit.VideoEditWidthHolder;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;
import com.lanredor.academy.onetake.widgets.LinearLayout.LeftTextCenterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the video edit timeline; it picks a holder per entity view type and
 * forwards every holder callback to the presenter or the timeline callback.
 */
public class VideoEditImageAdapter extends ContextAdapter implements VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> {

    /**
     * The list passed in is held by reference, so changes made to it by the caller show up here
     * after a notify call.
     */
    ArrayList<VideoEditImageEntity> items;

    LongVideoListManager presenter;

    VideoEditTimeline.TimelineCallback listener2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ActivityViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemHolderWithPayloads((ActivityViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The presenter and timeline callback are used without null checks, so both must be non-null
     * before any holder calls back.
     */
    public VideoEditImageAdapter(Context activity, ArrayList<VideoEditImageEntity> videosModels, LongVideoListManager presenter, VideoEditTimeline.TimelineCallback listener2) {
        super(activity);
        items = videosModels;
        this.presenter = presenter;
        this.listener2 = listener2;
    }

    /**
     * Maps an entity view type code to its holder; every holder gets this adapter as its listener.
     */
    public ActivityViewHolder createItemHolder(ViewGroup parent, int viewType) {

        VideoEditImageHolder2 tmp;

        switch (viewType) {
            case 274:
                tmp = new VideoEditImageHolder(inflate2(R.layout.layout_video_edit_image_item, parent), getActivity(), this);
                break;
            case 275:
                tmp = new VideoEditImageMuteHolder(inflate2(R.layout.layout_video_edit_image_mute, parent), getActivity(), this);
                break;
            case 276:
                tmp = new VideoEditAddHolder(inflate2(R.layout.layout_video_edit_add_view, parent), getActivity(), this);
                break;
            case 280:
                // Label rows use a layout built in code rather than an inflated one.
                tmp = new VideoEditLabelHolder(new LeftTextCenterLayout(getContext()), getActivity(), this);
                break;
            case 278:
                // Padding rows are a bare View, with size set elsewhere.
                tmp = new VideoEditPaddingHolder(new View(getContext()), getActivity(), this);
                break;

            case 282:
                tmp = new VideoEditAudioHolder(inflate2(R.layout.layout_video_edit_audio_item, parent), getActivity(), this);
                break;
            case 284:
                tmp = new VideoEditWidthHolder(inflate2(R.layout.layout_video_edit_audioicon_item, parent), getActivity(), this);
                break;
            case 283:
                tmp = new VideoEditAudioMuteHolder(inflate2(R.layout.layout_video_edit_audio_mute, parent), getActivity(), this);
                break;
            case 288:
                tmp = new VideoEditAudioEmptyHolder(inflate2(R.layout.layout_video_edit_audio_empty_item, parent), getActivity(), this);
                break;
            case 290:
                tmp = new VideoEditMusicEditHolder(inflate2(R.layout.layout_video_edit_music_edit, parent), getActivity(), this);
                break;

            case 286:
                tmp = new VideoEditTextHolder(inflate2(R.layout.layout_video_edit_text_item, parent), getActivity(), this);
                break;

            // Any unmapped view type falls back to an empty padding row, so an unknown type shows
            // blank space instead of failing.
            default:
                tmp = new VideoEditPaddingHolder(new View(getContext()), getActivity(), this);
                break;
        }

        return tmp;
    }

    /**
     * The superclass bind runs first, then the holder fills itself in for this position.
     */
    public void bindItemHolder(ActivityViewHolder rawHolder, int position) {

        super.onBindViewHolder(rawHolder, position);

        rawHolder.bind(position);

    }

    /**
     * With payloads only the superclass bind runs; the holder's own bind(position) is not called
     * on this path.
     */
    public void bindItemHolderWithPayloads(ActivityViewHolder rawHolder, int position, List<Object> payloads) {

        super.onBindViewHolder(rawHolder, position, payloads);

    }

    /**
     * The view type comes from each entity, so it has to match one of the codes handled in
     * createItemHolder or the row becomes padding.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public List<VideoEditImageEntity> getItems() {
        return items;
    }

    /**
     * Loads frames from the model's media path and data at timeUs, in microseconds, through the
     * presenter's loader.
     */
    @Override
    public void fetchLongVideo(LongVideosModel model, long timeUs, LongVideoListManager.LoadCallback callback) {
        presenter.getLoader().loadLongVideo(model.mediaPath, model.mediaData, timeUs, callback);
    }

    @Override
    public void loadVideoImage(ImageView imageView, LongVideosModel entity, long timeUs, LongVideoListManager.LoadCallback callback) {
        presenter.loadVideoImage(imageView, entity, timeUs, callback);
    }

    @Override
    public void onFinish() {
        listener2.onFinish();
    }

    @Override
    public void onStart() {
        listener2.onStart();
    }

    @Override
    public void scrollToVideo(int videoIndex) {
        listener2.scrollToVideo(videoIndex);
    }

    @Override
    public void relateScroll(int scrollX2, int scrollDx) {
        listener2.relateScroll(scrollX2, scrollDx);
    }

    @Override
    public void getStartTimeOf(int videoIndex2) {
        listener2.getStartTimeOf(videoIndex2);
    }

    @Override
    public void scrollToEntityPosition(int videoIndex) {
        listener2.scrollToEntityPosition(videoIndex);
    }

    @Override
    public void checkSelectionRange(int videoIndex2) {
        listener2.checkSelectionRange(videoIndex2);
    }

    @Override
    public void refreshCurrentTextModel(int videoIndex2) {
        listener2.refreshCurrentTextModel(videoIndex2);
    }

    @Override
    public void dealSlideTextRight(int videoIndex2, int videoIndex) {
        listener2.dealSlideTextRight(videoIndex2, videoIndex);
    }

    @Override
    public void isNearBoundary(int videoIndex, int left) {
        listener2.isNearBoundary(videoIndex, left);
    }

    @Override
    public void onSelectionChanged(int videoIndex) {
        listener2.onSelectionChanged(videoIndex);
    }

    @Override
    public void onImageItemClick(int videoIndex) {
        listener2.onImageItemClick(videoIndex);
    }

    @Override
    public void getRemovalRange(int videoIndex2) {
        listener2.getRemovalRange(videoIndex2);
    }

    /**
     * Audio range and offset are passed through unchanged to the presenter's audio loader.
     */
    @Override
    public void loadAudioData(String path, long start, long end, long offset, long duration, AudioDataLoader.Callback callback) {
        presenter.getAudioLoader().loadAudio(path, start, end, offset, duration, callback);
    }

    @Override
    public void smoothScrollToIndex(int videoIndex) {
        listener2.smoothScrollToIndex(videoIndex);
    }

    @Override
    public void resizeAudioSlide(int videoIndex2, int videoIndex) {
        listener2.resizeAudioSlide(videoIndex2, videoIndex);
    }

    @Override
    public void isCenterInSelectedArea(int videoIndex) {
        listener2.isCenterInSelectedArea(videoIndex);
    }

    @Override
    public void reduceSumTime(int videoIndex) {
        listener2.reduceSumTime(videoIndex);
    }

    @Override
    public void adjustSumTime(int videoIndex) {
        listener2.adjustSumTime(videoIndex);
    }

    @Override
    public void changeAudioView(int videoIndex) {
        listener2.changeAudioView(videoIndex);
    }

    @Override
    public void changeEndEmptyViewWidth(int videoIndex) {
        listener2.changeEndEmptyViewWidth(videoIndex);
    }

    @Override
    public void isValidTextPosition(int videoIndex) {
        listener2.isValidTextPosition(videoIndex);
    }

    @Override
    public void resetFirstEmptyViewWidth(int videoIndex) {
        listener2.resetFirstEmptyViewWidth(videoIndex);
    }

    @Override
    public void scrollToNearestBoundary(int videoIndex) {
        listener2.scrollToNearestBoundary(videoIndex);
    }

    @Override
    public void dealSlideTextLeft(int videoIndex2, int videoIndex) {
        listener2.dealSlideTextLeft(videoIndex2, videoIndex);
    }

    @Override
    public void focusVideoAt(int videoIndex) {
        listener2.focusVideoAt(videoIndex);
    }

    @Override
    public void onVideoTrimChanged(int videoIndex) {
        listener2.onVideoTrimChanged(videoIndex);
    }

    @Override
    public void onAudioSlide(int videoIndex) {
        listener2.onAudioSlide(videoIndex);
    }

    @Override
    public void onTextSlide(int videoIndex) {
        listener2.onTextSlide(videoIndex);
    }

    @Override
    public void onTextTimeChanged(int videoIndex) {
        listener2.onTextTimeChanged(videoIndex);
    }

    @Override
    public void onImageSlide(int videoIndex) {
        listener2.onImageSlide(videoIndex);
    }

    @Override
    public void onAudioTimeChanged(int videoIndex) {
        listener2.onAudioTimeChanged(videoIndex);
    }

    @Override
    public void setTallLayout(boolean isTall) {
        listener2.setTallLayout(isTall);
    }

    /**
     * Reports active only while the timeline callback has text models.
     */
    @Override
    public boolean isActive() {
        return listener2.hasTextModels();
    }

    @Override
    public void dealLeftPosition(int itemPosition, int currentPosition) {
        listener2.dealLeftPosition(itemPosition, currentPosition);
    }

    @Override
    public void computeImageScrollX(int itemPosition) {
        listener2.computeImageScrollX(itemPosition);
    }

    @Override
    public void refreshTextRange(int videoIndex, int position) {
        listener2.refreshTextRange(videoIndex, position);
    }


    @Override
    public void initImageView(int itemPosition) {
        listener2.initImageView(itemPosition);
    }

    @Override
    public void onItemActionA(int itemPosition) {
        listener2.onItemActionA(itemPosition);
    }

    @Override
    public void onItemActionB(int itemPosition) {
        listener2.onItemActionB(itemPosition);
    }

    @Override
    public void onItemActionC(int itemPosition) {
        listener2.onItemActionC(itemPosition);
    }

    @Override
    public void onItemActionD(int itemPosition) {
        listener2.onItemActionD(itemPosition);
    }

    @Override
    public void onItemActionE(int itemPosition) {
        listener2.onItemActionE(itemPosition);
    }

    /**
     * The only action that returns a result, which is passed straight back from the timeline
     * callback.
     */
    @Override
    public boolean onItemActionF(int itemPosition) {
        return listener2.onItemActionF(itemPosition);
    }
}
