/*
 * Extends the watcher's page views with the share button, its progress bar and the cover, and
 * takes alpha updates as an AlphaShakeTarget keyed by the tag value. As the cover fades,
 * applyAlpha mirrors the alpha onto it. At 0 it reveals the share button and, a second later,
 * vibrates if the page is still showing.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lanredor.academy.nomo.common.util.ActivityUtils;
import com.lanredor.academy.nomo.shake.AlphaShakeTarget;
import com.lanredor.academy.nomo.widgets.photocover.CoverImageView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;

public class PhotoWatcherHolder extends ImageWatcherItemViews implements AlphaShakeTarget {
    private View shareParent;
    private View shareIcon;
    private CoverImageView coverView;
    private OneTakeProgressBar progressBar;

    /**
     * Set by the adapter to the page's photo entity; getShakeTag returns it.
     */
    private Object tagValue;

    public View getShareIcon() {
        return shareIcon;
    }

    public PhotoWatcherHolder(View contentView, View backgroundView, ImageView imageView, View shareParentView, View shareIcon, CoverImageView coverView, OneTakeProgressBar progressBar) {
        super(contentView, backgroundView, imageView);
        this.shareParent = shareParentView;
        this.shareIcon = shareIcon;
        this.coverView = coverView;
        this.progressBar = progressBar;
    }

    public Object getTagValue() {
        return tagValue;
    }

    public void setTagValue(Object tagValue) {
        this.tagValue = tagValue;
    }

    @Override
    public void applyAlpha(float alpha) {
        // Values below 0 or above 1 are ignored entirely.
        if (!(alpha < 0) && !(alpha > 1)) {
            // Skips a detached cover and repeats of the same value.
            if (coverView.isAttachedToWindow() && coverView.getAlpha() != alpha) {
                coverView.setAlpha(alpha);
            }

            if (alpha == 0) {
                shareIcon.setAlpha(1);
                shareParent.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
                // The no-argument Handler binds to the calling thread's looper, so the check runs
                // on that thread after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getBackgroundView() != null && getBackgroundView().isAttachedToWindow() && getBackgroundView().getVisibility() == View.VISIBLE) {
                            int [] location = new int [2];
                            getBackgroundView().getLocationOnScreen(location);
                            // Vibrates when the card's left and top are both positive, or when its
                            // right edge lies to the right of screen x 0.
                            if (location[0] > 0 && location[1] > 0 || location[0] + getBackgroundView().getWidth() > 0) {
                                ActivityUtils.vibrate((Activity) getBackgroundView().getContext(), new long[]{10, 10, 100, 10, 100, 10, 100, 10}, false);
                            }
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public Object getShakeTag() {
        return getTagValue();
    }
}
