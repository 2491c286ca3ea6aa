/*
 * A tag button that shows only an icon. It reuses the add/remove tag layout, hides the name text,
 * and gives the icon a 5dp right margin. Both width methods return the same fixed width: 5dp +
 * 15dp + 5dp, converted to pixels.
 */
package com.lanredor.academy.onetake.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DefaultTagImageButton extends LinearLayout {
    private SimpleDraweeView iconView;
    private AvenirNextRegularTextView tagNameView;

    public DefaultTagImageButton(Context context) {
        this(context,null);
    }

    public DefaultTagImageButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DefaultTagImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_remove_tag_button, this);
        iconView = (SimpleDraweeView) this.findViewById(R.id.add_remove_tag_button_sdv);
        tagNameView = (AvenirNextRegularTextView) this.findViewById(R.id.add_remove_tag_button_artv);
        // The name is hidden, so neither width method measures any text.
        tagNameView.setVisibility(GONE);

        // This cast depends on the inflated layout placing the icon inside a RelativeLayout, as
        // AddRemoveTagButton also assumes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.rightMargin = dpToPx(5);
        iconView.setLayoutParams(layoutParams);
    }

    public int getLayoutWidth(){
        // This is a fixed width whatever image is shown; if dpToPx returns 2px per dp, it is 10 +
        // 30 + 10 = 50px.
        return dpToPx(5) + dpToPx(15) + dpToPx(5);
    }



    public int getTrueWidth(){
        // This gives the same sum as getLayoutWidth.
        return dpToPx(5) + dpToPx(15) + dpToPx(5);
    }

    private int dpToPx(int dp){
        return ScreenUtil.dpToPx(dp);
    }
}
