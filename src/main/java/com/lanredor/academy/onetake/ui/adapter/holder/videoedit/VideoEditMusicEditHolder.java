/*
 * Binds the music-track row of the video edit timeline and turns drags on its two slide handles
 * into listener callbacks. Each handle's SlideTouchListener goes through a long press, then moves,
 * then up or cancel. On long press the parent stops intercepting touches and a start callback
 * fires. Moves away from the screen edges report moveTime. Up or cancel stops scrolling, restores
 * interception and fires an end callback. While the finger sits near a screen edge, delayed
 * messages to this holder repeat an auto-scroll step, using the shared touchX and lastScrollTime.
 * bind sizes the row, places the waveform and applies tall or normal vertical offsets.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.custom.CircleCoverView;
import com.lanredor.academy.onetake.custom.SafeHandler;
import com.lanredor.academy.onetake.support.SlideTouchListener;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;

public class VideoEditMusicEditHolder extends VideoEditImageHolder2 implements Handler.Callback, View.OnClickListener {
	private static final String TAG2 = VideoEditMusicEditHolder.class.getSimpleName();
	@InjectView(R.id.music_bg_view)
	View music_bg_view;
	@InjectView(R.id.music_bg_cover)
	CircleCoverView music_bg_cover;

	@InjectView(R.id.music_wave_content_fl)
	FrameLayout music_wave_content_fl;
	@InjectView(R.id.music_wave_content_ccv)
	CircleCoverView music_wave_content_ccv;

	@InjectView(R.id.music_edit_white_parent_rl)
	RelativeLayout music_edit_white_parent_rl;
	@InjectView(R.id.music_add_fl)
	FrameLayout music_add_fl;
	@InjectView(R.id.video_edit_slider_right_iv_bottom)
	View video_edit_slider_right_iv_bottom;
	@InjectView(R.id.video_edit_slider_right_iv)
	ImageView video_edit_slider_right_iv;
	@InjectView(R.id.video_edit_right_iv_slide_view)
	View video_edit_right_iv_slide_view;

	@InjectView(R.id.video_edit_slider_left_iv_bottom)
	View video_edit_slider_left_iv_bottom;
	@InjectView(R.id.video_edit_inner_cover)
	CircleCoverView video_edit_inner_cover;
	@InjectView(R.id.video_edit_slider_left_iv)
	ImageView video_edit_slider_left_iv;

	@InjectView(R.id.video_edit_left_iv_slide_view)
	View video_edit_left_iv_slide_view;
	@InjectView(R.id.video_edit_bottom_line)
	View video_edit_bottom_line;


	/**
	 * Tall-layout and normal-layout top offsets. Each tall value is 24 dp larger than its normal
	 * one (44/20, 48/24, 52/28), so switching layouts moves every element down by the same amount.
	 */
	int selectedMarginTop = ScreenUtil.dpToPx(44.0F);
	int unselectedMarginTop = ScreenUtil.dpToPx(20.0F);

	int selectedSliderBottom = ScreenUtil.dpToPx(52.0F);
	int selectedSliderTop = ScreenUtil.dpToPx(48.0F);
	int unselectedSliderBottom = ScreenUtil.dpToPx(28.0F);
	int unselectedSliderTop = ScreenUtil.dpToPx(24.0F);

	/**
	 * Queue for the auto-scroll messages 1 to 4, which are delivered back to handleMessage.
	 */
	private SafeHandler scroller;
	/**
	 * Raw X of the finger from the last move event. It is reset to the screen centre on release,
	 * so both edge checks then return false.
	 */
	private float touchX;
	private int screenWidth;
	/**
	 * Unit width scaled by TIME_UNIT_SCALE. It is passed to each SlideTouchListener and also sizes
	 * the edge zones.
	 */
	private float edgeWidth;
	private int scrollIntervalMs = 50;
	/**
	 * One timestamp is shared by all four message types, so auto-scroll steps are at least
	 * scrollIntervalMs apart, whichever handle or direction triggered them.
	 */
	private long lastScrollTime;

	public VideoEditMusicEditHolder(View itemView, Activity activity, VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener) {
		super(itemView, activity, listener);
		// Injection must come first, because every view field below is null until it runs.
		ButterKnife.inject(this, itemView);

		screenWidth = ScreenUtil.getScreenWidth(activity);
		edgeWidth = VideoEditTimeline.IMAGE_UNIT_WIDTH * VideoEditTimeline.TIME_UNIT_SCALE.floatValue();

		music_wave_content_ccv.setNeedDrawOutLine(true);
		music_wave_content_fl.setOnClickListener(this);

		video_edit_right_iv_slide_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLogger.info(TAG2, (Object) String.format("right click"));
			}
		});

		// The two callback fields declared below are already set here, since instance field
		// initializers run right after super() and before this constructor body.
		video_edit_right_iv_slide_view.setOnTouchListener(new SlideTouchListener(getActivity(), edgeWidth, rightTouchListener));
		video_edit_left_iv_slide_view.setOnTouchListener(new SlideTouchListener(getActivity(), edgeWidth, leftTouchListener));

		video_edit_left_iv_slide_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLogger.info(TAG2, (Object) String.format("left click"));
			}
		});

		scroller = new SafeHandler(this);
	}

	/**
	 * Drag handling for the right handle. Edge zones post messages 1 and 2, and plain moves go to
	 * onSlideAudioRight.
	 */
	private SlideTouchListener.Callback rightTouchListener = new SlideTouchListener.Callback() {

		@Override
		public void onActionMove(MotionEvent event,int moveTime) {
			//有移动时间
			super.onActionMove(event,moveTime);
			float rawX = event.getRawX();
			AppLogger.info(TAG2, (Object) String.format("dispatchLongPress onActionMove moveTime : %s ", moveTime));
			touchX = rawX;
			// Every move inside an edge zone posts another delayed message, so several can be
			// queued. Only one step per interval is taken, because handleMessage drops a message
			// that arrives before the interval has passed and does not re-post it.
			if (isNearLeftEdge()) {
				scroller.sendEmptyMessageDelayed(2, scrollIntervalMs);
			} else if (isNearRightEdge()) {
				scroller.sendEmptyMessageDelayed(1, scrollIntervalMs);
			} else {
				scroller.removeMessages(1);
				scroller.removeMessages(2);
				// A moveTime of 0 means nothing to report, so no slide callback is made. Any
				// pending auto-scroll is still cancelled.
				if (moveTime != 0) {
					AppLogger.info(TAG2, (Object) String.format("filter_loop_slider_right_iv2  moveTime : %s ", moveTime));
					listener.onSlideAudioRight(getAdapterPosition(), moveTime);
				}
			}
		}

		@Override
		public void onActionUpOrCancel(MotionEvent event,boolean isLongPress) {
			super.onActionUpOrCancel(event,isLongPress);
			AppLogger.info(TAG2, (Object) String.format("dispatchLongPress onActionUpOrCancel isLongPress : %s ", isLongPress));
			touchX = screenWidth / 2;
			scroller.removeMessages(1);
			scroller.removeMessages(2);
			// The end callback, like the start callback in onLongPress, fires only while the row
			// is attached to a parent. A detached row gets neither.
			if (itemView.getParent() != null) {
				itemView.getParent().requestDisallowInterceptTouchEvent(false);
				AppLogger.info(TAG2, (Object) "filter_loop_slider_right_iv : ACTION_UP ACTION_CANCEL");
				listener.onSlideAudioRightEnd(getAdapterPosition());
			}
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
			if (itemView.getParent() != null) {
				itemView.getParent().requestDisallowInterceptTouchEvent(true);
				listener.onSlideAudioRightStart(getAdapterPosition());
				AppLogger.info(TAG2, (Object) String.format("dispatchLongPress onLongPress  "));
			}
		}

		@Override
		public void onActionDown() {
			super.onActionDown();
		}
	};
	/**
	 * Drag handling for the left handle, mirroring the right one. It uses messages 3 and 4 and the
	 * onSlideAudioContent callbacks.
	 */
	private SlideTouchListener.Callback leftTouchListener = new SlideTouchListener.Callback() {

		@Override
		public void onActionMove(MotionEvent event,int moveTime) {
			super.onActionMove(event,moveTime);
			touchX = event.getRawX();
			if (isNearLeftEdge()) {
				scroller.sendEmptyMessageDelayed(4, scrollIntervalMs);
			} else if (isNearRightEdge()) {
				scroller.sendEmptyMessageDelayed(3, scrollIntervalMs);
			} else {
				scroller.removeMessages(3);
				scroller.removeMessages(4);
				if (moveTime != 0) {
					AppLogger.info(TAG2, (Object) String.format("filter_loop_slider_right_iv2  moveTime : %s ", moveTime));
					listener.onSlideAudioContent(getAdapterPosition(), moveTime);
				}
			}
		}

		@Override
		public void onActionUpOrCancel(MotionEvent event,boolean isLongPress) {
			super.onActionUpOrCancel(event,isLongPress);
			touchX = screenWidth / 2;
			scroller.removeMessages(3);
			scroller.removeMessages(4);
			ViewParent parent = itemView.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
				AppLogger.info(TAG2, (Object) "filter_loop_slider_left_iv : ACTION_UP ACTION_CANCEL");
				listener.onSlideAudioContentEnd(getAdapterPosition());
			}
		}

		@Override
		public void onLongPress(MotionEvent event) {
			super.onLongPress(event);
			ViewParent parent = itemView.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
				listener.onSlideAudioContentStart(getAdapterPosition());
			}
		}

		@Override
		public void onActionDown() {
			super.onActionDown();
		}
	};

	/**
	 * Example: if edgeWidth times HALF_UNIT_STEP were 60 px on a 1080 px screen, touchX below 60
	 * counts as the left zone and touchX above 1020 as the right zone. Anything between the two is
	 * neither.
	 */
	private boolean isNearLeftEdge() {
		return touchX < edgeWidth * VideoEditTimeline.HALF_UNIT_STEP;
	}

	private boolean isNearRightEdge() {
		return touchX > screenWidth - edgeWidth * VideoEditTimeline.HALF_UNIT_STEP;
	}

	// Messages 1 and 2 auto-scroll while the right slider is dragged, 3 and 4 while the left one is
	@Override
	public boolean handleMessage(Message msg) {
		// Each case checks the zone again, because the finger may have left it since the message
		// was posted. A step runs, and the message re-posts itself, only if the finger is still in
		// the zone and the interval has passed. The loop ends once either check fails or the
		// release handler removes the messages.
		switch (msg.what) {
			case 1:
				if (isNearRightEdge()) {
					long now = System.currentTimeMillis();
					if (now - lastScrollTime >= scrollIntervalMs) {
						AppLogger.info(TAG2, (Object) String.format("MSG_SLIDE_RIGHT_AUTO_SCROLL_TO_LEFT"));
						listener.onSlideAudioRightAutoScrollToLeft(getAdapterPosition());
						lastScrollTime = now;
						scroller.sendEmptyMessageDelayed(1, scrollIntervalMs);
					}
				}
				break;
			case 2:
				if (isNearLeftEdge()) {
					long now = System.currentTimeMillis();
					if (now - lastScrollTime >= scrollIntervalMs) {
						AppLogger.info(TAG2, (Object) String.format("MSG_SLIDE_RIGHT_AUTO_SCROLL_TO_RIGHT"));
						listener.onSlideAudioRightAutoScrollToRight(getAdapterPosition());
						lastScrollTime = now;
						scroller.sendEmptyMessageDelayed(2, scrollIntervalMs);
					}
				}
				break;
			case 3:
				if (isNearRightEdge()) {
					long now = System.currentTimeMillis();
					if (now - lastScrollTime >= scrollIntervalMs) {
						AppLogger.info(TAG2, (Object) String.format("MSG_SLIDE_LEFT_AUTO_SCROLL_TO_LEFT"));
						listener.onSlideAudioContentAutoScrollToLeft(getAdapterPosition());
						lastScrollTime = now;
						scroller.sendEmptyMessageDelayed(3, scrollIntervalMs);
					}
				}
				break;
			case 4:
				if (isNearLeftEdge()) {
					long now = System.currentTimeMillis();
					if (now - lastScrollTime >= scrollIntervalMs) {
						AppLogger.info(TAG2, (Object) String.format("MSG_SLIDE_LEFT_AUTO_SCROLL_TO_RIGHT"));
						listener.onSlideAudioContentAutoScrollToRight(getAdapterPosition());
						lastScrollTime = now;
						scroller.sendEmptyMessageDelayed(4, scrollIntervalMs);
					}
				}
				break;
		}
		return true;
	}

	@Override
	public void bind(int position) {
		VideoEditImageEntity videoEditImageEntity = listener.getItems().get(position);
		int cropTop = videoEditImageEntity.getCropTop();
		// The row's width comes from the entity's crop top value, as in the padding and width
		// holders.
		ViewLayoutUtils.setViewWidth(itemView, cropTop);

		// Only the row at adapter position 2 counts as active for the waveform, while the selected
		// look below comes from the listener's tall layout flag.
		boolean active = position == 2;
		setWaveLayout(videoEditImageEntity.getTrimStart(), videoEditImageEntity.getFadeOutMs(), active);
		applyLayout(videoEditImageEntity, listener.isTallLayout());
	}

	/**
	 * Despite its name, `active` here is the listener's tall-layout flag. It chooses between the
	 * selected and unselected offsets for every element.
	 */
	private void applyLayout(VideoEditImageEntity videoEditImageEntity, boolean active) {
		int marginTop = active ? selectedMarginTop : unselectedMarginTop;
		int fadeInMs = videoEditImageEntity.getFadeInMs();
		// The background view and its cover both take fadeInMs as their width and share the same
		// top margin.
		ViewLayoutUtils.setWidthAndTopMargin(music_bg_view, fadeInMs, marginTop);
		ViewLayoutUtils.setWidthAndTopMargin(music_bg_cover, fadeInMs, marginTop);

		int sliderMarginTop;
		if (active) {
			sliderMarginTop = selectedSliderTop;
		} else {
			sliderMarginTop = unselectedSliderTop;
		}

		ViewLayoutUtils.setTopMargin(video_edit_slider_right_iv, sliderMarginTop);
		ViewLayoutUtils.setTopMargin(video_edit_slider_left_iv, sliderMarginTop);

		{
			int bottom;
			if (active) {
				bottom = selectedSliderBottom;
			} else {
				bottom = unselectedSliderBottom;
			}

			// The bottom pieces of both handles and their touch areas all use the slider-bottom
			// offset, so the draggable areas move together with the icons.
			ViewLayoutUtils.setTopMargin(video_edit_slider_right_iv_bottom, bottom);
			ViewLayoutUtils.setTopMargin(video_edit_right_iv_slide_view, bottom);

			ViewLayoutUtils.setTopMargin(video_edit_slider_left_iv_bottom, bottom);
			ViewLayoutUtils.setTopMargin(video_edit_left_iv_slide_view, bottom);
		}

		{
			int innerTop = active ? selectedMarginTop : unselectedMarginTop;
			ViewLayoutUtils.setTopMargin(video_edit_inner_cover, innerTop);
		}

		{
			int lineTop = active ? selectedSliderTop : unselectedSliderTop;
			// The cast requires the bottom line to sit in a RelativeLayout with its params already
			// assigned. Unlike the other elements, its margin is set directly rather than through
			// ViewLayoutUtils.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_edit_bottom_line.getLayoutParams();
			layoutParams.topMargin = lineTop;
			video_edit_bottom_line.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Places the waveform frame inside the row: its width is fadeOutMs, its left margin is
	 * trimStart, and it always fills the parent's height.
	 */
	private void setWaveLayout(int trimStart, int fadeOutMs, boolean active) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) music_wave_content_fl.getLayoutParams();
		// Params missing before attach are created here. The width and height are then overwritten
		// on the next lines anyway.
		if (params == null) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		params.width = fadeOutMs;
		params.height = FrameLayout.LayoutParams.MATCH_PARENT;
		params.leftMargin = trimStart;
		music_wave_content_fl.setLayoutParams(params);
		if (active) {
			if (listener.shouldIntercept(trimStart)) {
			} else {
			}
		}
	}

	/**
	 * Tapping the waveform toggles the white panel. Showing it sets the waveform cover to mode 0,
	 * and hiding it sets mode 3.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.music_wave_content_fl:
				if (music_edit_white_parent_rl.getVisibility() != View.VISIBLE) {
					music_edit_white_parent_rl.setVisibility(View.VISIBLE);
					setCoverMode(music_wave_content_ccv, 0);
				} else {
					music_edit_white_parent_rl.setVisibility(View.GONE);
					setCoverMode(music_wave_content_ccv, 3);
				}
				break;
		}
	}

	/**
	 * Makes the cover visible and passes coverRadius and coverPadding to different argument slots
	 * of setCoverSize, depending on mode. Mode 3 fills all four slots. Any mode outside 0 to 3
	 * leaves the view unchanged.
	 */
	private void setCoverMode(CircleCoverView circleCoverView, int mode) {
		switch (mode) {
			case 0://左右没有覆盖
				circleCoverView.setVisibility(View.VISIBLE);
				circleCoverView.setCoverSize(0, 0, 0, 0);
				break;
			case 1:
				circleCoverView.setVisibility(View.VISIBLE);
				circleCoverView.setCoverSize(VideoEditImageHolder.coverRadius, 0, VideoEditImageHolder.coverPadding, 0);
				break;
			case 2:
				circleCoverView.setVisibility(View.VISIBLE);
				circleCoverView.setCoverSize(0, VideoEditImageHolder.coverRadius, 0, VideoEditImageHolder.coverPadding);
				break;
			case 3:
				circleCoverView.setVisibility(View.VISIBLE);
				circleCoverView.setCoverSize(VideoEditImageHolder.coverRadius, VideoEditImageHolder.coverRadius, VideoEditImageHolder.coverPadding, VideoEditImageHolder.coverPadding);
				break;
		}
	}

}
