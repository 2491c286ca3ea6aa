/*
 * A tab-style button made of a label and an image that stays hidden. The label's font, colour,
 * bold state and margins can be changed, and the button's width can be measured for layout. After
 * setVideo(true), the label margins are cleared and getLayoutWidth returns only the measured text
 * width.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.FontUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TextTabButton extends LinearLayout {
    private SimpleDraweeView actionImage;
    private AvenirNextRegularTextView label;
    private boolean video;

    public TextTabButton(Context context) {
        this(context, null);
    }

    public TextTabButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must place the label inside a RelativeLayout, because the casts of its layout
        // params below depend on it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);
        actionImage = (SimpleDraweeView) findViewById(R.id.add_remove_tag_button_sdv);
        label = (AvenirNextRegularTextView) findViewById(R.id.add_remove_tag_button_artv);
        FontUtils.applyFont(getContext(), label);
        label.setTextColor(getResources().getColor(R.color.color92));
        actionImage.setVisibility(GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        // Sets a 5dp left margin on the label for the default, non-video case.
        params.leftMargin = ScreenUtil.dpToPx(5.0F);
        label.setLayoutParams(params);
    }

    public int getLayoutWidth() {
        // The label text must be a String for this cast to succeed.
        int textWidth = (int) label.getPaint().measureText((String) label.getText());

        // Outside video mode, 2dp and 3dp are added; for example, if dpToPx gives 4 and 6, a 100px
        // label yields 110.
        return !video ? textWidth + toPixels(2) + toPixels(3) : textWidth;
    }

    private int toPixels(int dpValue) {
        return ScreenUtil.dpToPx(dpValue);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextBold(boolean bold) {
        // Uses the paint's fake bold rather than a bold typeface, so the font applied in init is
        // kept.
        if (bold) {
            label.getPaint().setFakeBoldText(true);
        } else {
            label.getPaint().setFakeBoldText(false);
        }
    }

    public void setBoldAndColor(boolean bold, int color) {
        if (bold) {
            setTextBold(true);
            setTextColor(color);
        } else {
            setTextBold(false);
            setTextColor(color);
        }
    }

    public void setVideo(boolean video) {
        this.video = video;

        if (this.video) {
            clearMargins();
        }
    }

    public void clearMargins() {
        // Edits the existing params in place without calling setLayoutParams, so the change shows
        // on the label's next layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
    }

    public boolean isVideo() {
        return video;
    }
}
