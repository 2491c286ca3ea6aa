/*
 * Compound view that inflates its image-module layout into itself and binds the
 * filter_loop_preview_ll child through ButterKnife.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CornerLinearLayout;

public class VideoEditModuleImageView extends RelativeLayout {

    /****************  view object ****************/
    @InjectView(R.id.filter_loop_preview_ll)
    CornerLinearLayout filter_loop_preview_ll;

    public VideoEditModuleImageView(Context context) {
        this(context, null);
    }

    public VideoEditModuleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditModuleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain here, so views built from code or from XML both get the
        // inflated child and the bound field.
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflation must come before inject, because inject looks up the id among the children
        // attached here.
        LayoutInflater.from(context).inflate(R.layout.layout_video_edit_module_image, this, true);
        ButterKnife.inject(this);
    }
}
