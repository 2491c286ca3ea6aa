/*
 * Inflates the slider layout into this RelativeLayout and binds its root and its left and right
 * slide views through ButterKnife, so they can be reached through the fields.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;

public class VideoEditModuleTouchView extends RelativeLayout {


    /****************  view object ****************/
    @InjectView(R.id.filter_loop_slider_root_rl)
    RelativeLayout filter_loop_slider_root_rl;


    @InjectView(R.id.left_iv_slide_view)
    View left_iv_slide_view;

    @InjectView(R.id.right_iv_slide_view)
    View right_iv_slide_view;


    public VideoEditModuleTouchView(Context context) {
        this(context, null);
    }

    public VideoEditModuleTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditModuleTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain here, so children are inflated and fields bound however the
        // view is created.
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflation must come before inject, which finds the ids among the newly attached
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_video_edit_module_touch, this, true);
        ButterKnife.inject(this);
    }
}
