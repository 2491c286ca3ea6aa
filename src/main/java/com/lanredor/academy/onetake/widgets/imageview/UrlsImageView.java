/*
 * A frame holding two SimpleDraweeView layers inflated from a layout. setUrls() stores a list of
 * image URLs and displays the first one in the top layer, which starts invisible and fades in over
 * 400 ms. The bottom layer only provides a background colour.
 */
package com.lanredor.academy.onetake.widgets.imageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.media.AnimationUtil;
import com.facebook.drawee.b.c_2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UrlsImageView extends FrameLayout {

    /**
     * Must be non-null and non-empty before showCurrentUrl() runs, since it reads the entry at
     * urlIndex.
     */
    private List<String> urls;
    private c_2 controllerBuilder;
    /**
     * Reset to 0 by setUrls(); nothing shown here advances it.
     */
    private int urlIndex;
    private SimpleDraweeView topImage;
    private SimpleDraweeView bottomImage;

    public UrlsImageView(Context context) {
        this(context, null);
    }

    public UrlsImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Despite its name, takes a colour int and applies it as the background of the bottom layer.
     */
    public void setBgString(int bg) {
        bottomImage.setBackgroundColor(bg);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.content_urls_image, this);
        bottomImage = (SimpleDraweeView) findViewById(R.id.iv_bottom);
        topImage = (SimpleDraweeView) findViewById(R.id.iv_top);
        controllerBuilder = new c_2();
    }

    /**
     * Replaces the list and immediately shows its first entry; an empty list throws
     * IndexOutOfBoundsException.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        urlIndex = 0;
        showCurrentUrl();
    }

    // Loads the "-300" variant of the current URL into the top image and fades it in
    public void showCurrentUrl() {
        // Hiding the top layer first makes every new URL fade in from fully transparent rather
        // than from its previous opacity.
        topImage.setAlpha(0.0f);
        topImage.setController(FrescoControllerFactory.createController(String.format("%1$s%2$s", urls.get(urlIndex), "-300"), topImage, controllerBuilder));
        AnimationUtil.animateAlpha(topImage, 1.0f, 400, null);
    }
}
