/*
 * A SimpleDraweeView with a round placeholder background set in its constructor; loadAvatar either
 * fills it with a controller for the url or clears it.
 */
package com.lanredor.academy.onetake.fresco.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.h.f;

/**
 * A user's round avatar in a list row: the picture at the given url over a plain round
 * placeholder, which alone shows while the picture loads or when there is none.
 */
public class AvatarFrameView extends SimpleDraweeView {

    public AvatarFrameView(Context context) {
        // Delegates so the placeholder background is set on this path too.
        this(context, null);
    }

    public AvatarFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.avatar_placeholder);
    }

    /**
     * Loads url, decoded at about size pixels. priority is the row's ordering value and does not
     * change the picture.
     */
    public void loadAvatar(String url, int priority, float size) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the controller drops a picture from an earlier url, so a reused row shows
            // only the placeholder.
            setController(null);
            return;
        }
        // size is truncated: 48.7 decodes for 48 x 48.
        setController(FrescoControllerFactory.createController(url, this, new com.facebook.drawee.b.c_2<f>(),
                (int) size, (int) size));
    }
}
