/*
 * A vertical, horizontally centred LinearLayout that inflates an image above a text and styles
 * both from XML attributes. For the image these are width, height, padding, tint and drawable; for
 * the text they are size, colour and the starting string. All styling is done once during
 * construction, and the shorter constructors chain to the three-argument one, so every path runs
 * initAttrs. After that, only setText, setBottomImageVisibility and setTvBold change the views.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;

public class BottomImageCenterTextLayout extends LinearLayout {
    private static final String TAG = BottomImageCenterTextLayout.class.getSimpleName();
    /**
     * 3dp converted to pixels once when the class loads; it is used as the default image width and
     * height.
     */
    private static final int defaultPadding = ScreenUtil.dpToPx(3.0F);
    /**
     * Read once through OneTakeApp when the class loads, and used as the pixel text size when no
     * size attribute is given.
     */
    private static final int defaultTextSize = OneTakeApp.getAppResources().getDimensionPixelSize(R.dimen.fontRegular12);

    private int imageWidth;
    private int imageHeight;
    private int imagePadding;
    private int imageTint;
    private int imageResId;
    private int textSize;
    private int textColor;
    private String text;

    @InjectView(R.id.bottom_iv)
    ImageView bottom_iv;

    @InjectView(R.id.center_tv)
    TextView center_tv;

    public BottomImageCenterTextLayout(Context context) {
        this(context, null);
    }

    public BottomImageCenterTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomImageCenterTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Inflating must come before ButterKnife.inject, which finds the child views by id.
        // Injecting must come before any use of bottom_iv or center_tv below.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_image_center_text, this, true);
        ButterKnife.inject(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomImageCenterTextLayout);

        // The reads use fixed styleable indexes 0 to 7, which follow the order of attributes in
        // the BottomImageCenterTextLayout declare-styleable. Each read is tied to that order.
        imageWidth = typedArray.getDimensionPixelOffset(0, defaultPadding);
        imageHeight = typedArray.getDimensionPixelOffset(1, defaultPadding);
        imageTint = typedArray.getColor(3, ContextCompat.getColor(context, R.color.colorWhite));
        imagePadding = typedArray.getDimensionPixelOffset(4, 0);
        imageResId = typedArray.getResourceId(2, R.drawable.shape_drafts_bottom);
        textSize = typedArray.getDimensionPixelSize(5, defaultTextSize);
        textColor = typedArray.getColor(7, ContextCompat.getColor(context, R.color.colorWhite));
        // Null when the attribute is absent; the isEmpty check further down then leaves the
        // inflated text unchanged.
        text = typedArray.getString(6);

        // Recycled only after every value has been read, because the array must not be used once
        // recycled.
        typedArray.recycle();

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        //bottom iv
        ViewGroup.LayoutParams layoutParams = bottom_iv.getLayoutParams();

        // The inflated view may have no layout params yet, in which case a new set is made. Width
        // and height are written below in both cases, so the two paths end the same way.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        }

        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        bottom_iv.setLayoutParams(layoutParams);

        bottom_iv.setImageResource(imageResId);

        // A padding of zero leaves any padding from the inflated layout in place rather than
        // clearing it.
        if (imagePadding != 0) {
            bottom_iv.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        }

        ImageLoaderUtils.tintWithColor(bottom_iv, imageTint);

        //center tv
        center_tv.setTextColor(textColor);
        // The size was read in pixels, so the unit must be PX; the default unit, SP, would scale
        // it a second time.
        center_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (!TextUtils.isEmpty(text)) {
            center_tv.setText(text);
        }
    }

    public void setText(CharSequence text) {
        center_tv.setText(text);
    }


    public void setBottomImageVisibility(int bottomImageVisibility) {
        bottom_iv.setVisibility(bottomImageVisibility);
    }

    /**
     * Fake bold is a paint flag. Setting the non-empty text again makes the view measure and
     * redraw with that flag, while empty text is skipped.
     */
    public void setTvBold(boolean bold) {
        center_tv.getPaint().setFakeBoldText(bold);
        if (StringUtils.isNotEmpty(center_tv.getText())) {
            center_tv.setText(center_tv.getText());
        }
    }
}
