/*
 * Binds a timeline label row whose item view is itself a LeftTextCenterLayout. The row shows the
 * entity's filter strength as text. Its width is a full image unit, except at adapter position 1,
 * where it is half a unit with left-aligned text.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.ui.callbacks.VideoEditTimeline;
import com.lanredor.academy.onetake.widgets.LinearLayout.LeftTextCenterLayout;

public class VideoEditLabelHolder extends VideoEditImageHolder2 {

	public VideoEditLabelHolder(View itemView, Activity activity, VideoEditImageHolder2.VideoEditImageListener<VideoEditImageEntity> listener) {
		super(itemView, activity, listener);

	}

	@Override
	public void bind(int position) {
		VideoEditImageEntity videoEditImageEntity = listener.getItems().get(position);
		getTextView().setText(String.valueOf(videoEditImageEntity.getFilterStrength()));
		int with;
		// Example: with an IMAGE_UNIT_WIDTH of 101 px, position 1 gets 50 px, because integer
		// division drops the remainder. Every other position gets the full 101 px.
		if (position == 1) {
			with = VideoEditTimeline.IMAGE_UNIT_WIDTH / 2;
			getTextView().setTextLeft();
		} else {
			with = VideoEditTimeline.IMAGE_UNIT_WIDTH;
			getTextView().setTextCenter();
		}
		ViewGroup.LayoutParams layoutParams = getTextView().getLayoutParams();
		// A view not yet attached can have no layout params. In that case new params are made with
		// wrap_content height, and only the width is set.
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams.width = with;
		}
		getTextView().setLayoutParams(layoutParams);
	}

	private LeftTextCenterLayout getTextView() {
		return (LeftTextCenterLayout) itemView;
	}
}
