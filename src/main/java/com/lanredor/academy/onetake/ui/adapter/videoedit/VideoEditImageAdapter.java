/*
 * Feeds the video edit timeline's RecyclerView from a caller-supplied list of VideoEditImageEntity
 * rows, where each row's own view type picks which holder and layout represent it. Every holder is
 * created with this adapter as its VideoEditImageListener, so holder events come back here. Media
 * requests for long-video data, frame images and audio waveforms go to the LongVideoListManager
 * presenter. Every drag, slide, click and layout-height call is forwarded unchanged to the
 * TimelineCallback listener2. The adapter keeps no timeline state of its own; positions and counts
 * pass through as the holders give them.
 */
package com.lanredor.academy.onetake.ui.adapter.videoedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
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
import com.lanredor.academy.onetake.waveform.WaveformCache;
import com.lanredor.academy.onetake.widgets.LinearLayout.LeftTextCenterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own holder listener: each holder created below gets this object, and the interface
 * methods further down turn holder events into presenter or listener2 calls.
 */
public class VideoEditImageAdapter extends ContextAdapter implements VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> {

    /**
     * The caller's list itself, stored without copying. The view types and count read it on every
     * call, so the caller's edits take effect once RecyclerView is notified.
     */
    ArrayList<VideoEditImageEntity> items;

    /**
     * Supplies the video loader, the audio waveform loader and the frame-image loading used by the
     * media requests below.
     */
    LongVideoListManager presenter;

    /**
     * Receives every timeline interaction event and is called without a null check, so it must be
     * set whenever a holder can raise an event.
     */
    VideoEditTimeline.TimelineCallback listener2;

    /**
     * Holders built by createItemHolder are ActivityViewHolder instances, so the cast holds for
     * them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ActivityViewHolder) holder, position);
    }

    /**
     * Payload binds take a separate path that only defers to ContextAdapter's payload overload and
     * does not call bind on the holder here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemHolderWithPayloads((ActivityViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public VideoEditImageAdapter(Context activity, ArrayList<VideoEditImageEntity> videosModels, LongVideoListManager presenter, VideoEditTimeline.TimelineCallback listener2) {
        super(activity);
        items = videosModels;
        this.presenter = presenter;
        this.listener2 = listener2;
    }

    /**
     * Maps each view type code to a holder class and its layout; for example, an entity reporting
     * 283 gets a VideoEditAudioMuteHolder over layout_video_edit_audio_mute.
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
                // The label and padding holders wrap views created in code from the context
                // instead of inflating a layout into the parent.
                tmp = new VideoEditLabelHolder(new LeftTextCenterLayout(getContext()), getActivity(), this);
                break;
            case 278:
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

            // Any view type not listed falls back to an empty padding view, so an unknown code
            // still yields a holder instead of failing.
            default:
                tmp = new VideoEditPaddingHolder(new View(getContext()), getActivity(), this);
                break;
        }

        return tmp;
    }

    /**
     * ContextAdapter's bind runs first, then the holder's own bind with the same adapter position.
     */
    public void bindItemHolder(ActivityViewHolder rawHolder, int position) {

        super.onBindViewHolder(rawHolder, position);

        rawHolder.bind(position);

    }

    public void bindItemHolderWithPayloads(ActivityViewHolder rawHolder, int position, List<Object> payloads) {

        super.onBindViewHolder(rawHolder, position, payloads);

    }

    /**
     * The type comes from the entity itself, so each entity's code must match a case in
     * createItemHolder to get its intended holder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * The count is the list size, with no extra header or footer rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public List<VideoEditImageEntity> getItems() {
        return items;
    }

    /**
     * Loads data for the model's mediaPath and mediaData at timeUs; the result arrives through
     * callback, not a return value.
     */
    @Override
    public void fetchLongVideo(LongVideosModel model, long timeUs, LongVideoListManager.LoadCallback callback) {
        presenter.getLoader().loadLongVideo(model.mediaPath, model.mediaData, timeUs, callback);
    }

    /**
     * Frame loading for the image view is left entirely to the presenter, which reports back
     * through callback.
     */
    @Override
    public void loadVideoImage(ImageView imageView, LongVideosModel entity, long timeUs, LongVideoListManager.LoadCallback callback) {
        presenter.loadVideoImage(imageView, entity, timeUs, callback);
    }

    /**
     * Drag start and end are forwarded with no arguments; the adapter keeps no drag state.
     */
    @Override
    public void onDragEnd() {
        listener2.onDragEnd();
    }

    @Override
    public void onDragStart() {
        listener2.onDragStart();
    }

    /**
     * The video right-edge slide events pass the position, plus the count for the slide itself,
     * through to listener2 unchanged.
     */
    @Override
    public void onSlideVideoRightStart(int position) {
        listener2.onSlideVideoRightStart(position);
    }

    @Override
    public void onSlideVideoRight(int position, int count) {
        listener2.onSlideVideoRight(position, count);
    }

    @Override
    public void onSlideVideoRightEnd(int position) {
        listener2.onSlideVideoRightEnd(position);
    }

    @Override
    public void onSlideVideoRightAutoScrollToLeft(int position) {
        listener2.onSlideVideoRightAutoScrollToLeft(position);
    }

    @Override
    public void onSlideVideoRightAutoScrollToRight(int position) {
        listener2.onSlideVideoRightAutoScrollToRight(position);
    }

    /**
     * The video left edge uses the same forwarding.
     */
    @Override
    public void onSlideVideoLeftStart(int position) {
        listener2.onSlideVideoLeftStart(position);
    }

    @Override
    public void onSlideVideoLeft(int position, int count) {
        listener2.onSlideVideoLeft(position, count);
    }

    /**
     * Text row slide events for the left edge, the right edge and the whole content follow the
     * same position and count forwarding.
     */
    @Override
    public void onSlideTextLeft(int position, int count) {
        listener2.onSlideTextLeft(position, count);
    }

    @Override
    public void onSlideVideoLeftEnd(int position) {
        listener2.onSlideVideoLeftEnd(position);
    }

    @Override
    public void onSlideVideoLeftAutoScrollToLeft(int position) {
        listener2.onSlideVideoLeftAutoScrollToLeft(position);
    }

    @Override
    public void onSlideVideoLeftAutoScrollToRight(int position) {
        listener2.onSlideVideoLeftAutoScrollToRight(position);
    }

    /**
     * The waveform request is passed through unchanged to the presenter's audio loader.
     */
    @Override
    public void loadAudioData(String path, long timeUs, long startUs, long durationUs, long totalUs, WaveformCache.WaveformCallback callback) {
        presenter.getAudioLoader().requestWaveform(path, timeUs, startUs, durationUs, totalUs, callback);
    }

    /**
     * Clicks and deletes on a text row are reported by adapter position only.
     */
    @Override
    public void onTextClick(int position) {
        listener2.onTextClick(position);
    }

    @Override
    public void onSlideTextRight(int position, int count) {
        listener2.onSlideTextRight(position, count);
    }

    @Override
    public void onTextDelete(int position) {
        listener2.onTextDelete(position);
    }

    @Override
    public void onSlideTextLeftStart(int position) {
        listener2.onSlideTextLeftStart(position);
    }

    @Override
    public void onSlideTextLeftEnd(int position) {
        listener2.onSlideTextLeftEnd(position);
    }

    @Override
    public void onSlideTextLeftAutoScrollToLeft(int position) {
        listener2.onSlideTextLeftAutoScrollToLeft(position);
    }

    @Override
    public void onSlideTextLeftAutoScrollToRight(int position) {
        listener2.onSlideTextLeftAutoScrollToRight(position);
    }

    @Override
    public void onSlideTextRightStart(int position) {
        listener2.onSlideTextRightStart(position);
    }

    @Override
    public void onSlideTextRightEnd(int position) {
        listener2.onSlideTextRightEnd(position);
    }

    @Override
    public void onSlideTextRightAutoScrollToLeft(int position) {
        listener2.onSlideTextRightAutoScrollToLeft(position);
    }

    @Override
    public void onSlideTextContent(int position, int count) {
        listener2.onSlideTextContent(position, count);
    }

    @Override
    public void onSlideTextRightAutoScrollToRight(int position) {
        listener2.onSlideTextRightAutoScrollToRight(position);
    }

    @Override
    public void onSlideTextContentStart(int position) {
        listener2.onSlideTextContentStart(position);
    }

    @Override
    public void onSlideTextContentEnd(int position) {
        listener2.onSlideTextContentEnd(position);
    }

    @Override
    public void onSlideTextContentAutoScrollToLeft(int position) {
        listener2.onSlideTextContentAutoScrollToLeft(position);
    }

    @Override
    public void onSlideTextContentAutoScrollToRight(int position) {
        listener2.onSlideTextContentAutoScrollToRight(position);
    }

    /**
     * Audio content and right-edge slide events use the same forwarding as the video and text
     * ones.
     */
    @Override
    public void onSlideAudioContentStart(int position) {
        listener2.onSlideAudioContentStart(position);
    }

    @Override
    public void onSlideAudioContentEnd(int position) {
        listener2.onSlideAudioContentEnd(position);
    }

    /**
     * The tall flag lives in listener2, not here, so isTallLayout reads back whatever listener2
     * holds.
     */
    @Override
    public void setTallLayout(boolean isTall) {
        listener2.setTallLayout(isTall);
    }

    /**
     * Tall while the timeline shows its text row.
     */
    @Override
    public boolean isTallLayout() {
        return listener2.isTallLayout();
    }

    @Override
    public void onSlideAudioContent(int position, int count) {
        listener2.onSlideAudioContent(position, count);
    }

    @Override
    public void onSlideAudioContentAutoScrollToLeft(int position) {
        listener2.onSlideAudioContentAutoScrollToLeft(position);
    }

    @Override
    public void onSlideAudioRight(int position, int count) {
        listener2.onSlideAudioRight(position, count);
    }


    @Override
    public void onSlideAudioContentAutoScrollToRight(int position) {
        listener2.onSlideAudioContentAutoScrollToRight(position);
    }

    @Override
    public void onSlideAudioRightStart(int position) {
        listener2.onSlideAudioRightStart(position);
    }

    @Override
    public void onSlideAudioRightEnd(int position) {
        listener2.onSlideAudioRightEnd(position);
    }

    @Override
    public void onSlideAudioRightAutoScrollToLeft(int position) {
        listener2.onSlideAudioRightAutoScrollToLeft(position);
    }

    @Override
    public void onSlideAudioRightAutoScrollToRight(int position) {
        listener2.onSlideAudioRightAutoScrollToRight(position);
    }

    /**
     * Audio row clicks are forwarded by position.
     */
    @Override
    public void onAudioClick(int position) {
        listener2.onAudioClick(position);
    }

    /**
     * listener2 alone decides whether a touch at this position is intercepted.
     */
    @Override
    public boolean shouldIntercept(int position) {
        return listener2.shouldIntercept(position);
    }
}
