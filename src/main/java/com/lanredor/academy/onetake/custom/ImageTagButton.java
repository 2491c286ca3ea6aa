/*
 * Builds on DefaultTagImageButton, whose inflated layout supplies the icon and its RelativeLayout
 * container, found by id. The constructor adds a hidden indeterminate ProgressBar to that
 * container. The show and hide methods swap the visibility of the two views. The normal and
 * selected states only retint the icon through ImageLoaderUtils.tintIcon and never change
 * visibility.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;

/**
 * The hashtag icon that leads the publish screen's row of official tags (FlowLayout places it
 * flush against the first tag, as a DefaultTagImageButton). While the tags are still being
 * guessed a small spinner turns in place of the icon; the icon is grey while no tag is chosen and
 * takes the theme colour once there are tags.
 */
public class ImageTagButton extends DefaultTagImageButton {
    private ImageView iconView;
    private ProgressBar progressBar;

    public ImageTagButton(Context context) {
        this(context, null);
    }

    public ImageTagButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These ids must exist in the layout the superclass has inflated by the time super
        // returns; otherwise findViewById yields null and the lines below throw.
        iconView = (ImageView) findViewById(R.id.add_remove_tag_button_sdv);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.add_Remove_tag_button_container);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        // Same box as the icon, so the row does not move when the spinner replaces it.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconParams.width, iconParams.height);
        params.leftMargin = iconParams.leftMargin;
        // Vertically centred, with the icon's left margin copied, so it sits at the same spot.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(progressBar, params);
        // Starts grey until showSelectedState is called.
        showNormalState();
    }

    public void showCircleProgressBar() {
        progressBar.setVisibility(VISIBLE);
        // INVISIBLE, not GONE, keeps the icon's space, so the container does not change size while
        // the spinner shows.
        iconView.setVisibility(INVISIBLE);
    }

    public void hideCircleProgressBar() {
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
    }

    public void showNormalState() {
        ImageLoaderUtils.tintIcon(getContext(), iconView, R.color.color92);
    }

    public void showSelectedState() {
        ImageLoaderUtils.tintIcon(getContext(), iconView, R.color.colorTheme);
    }
}
