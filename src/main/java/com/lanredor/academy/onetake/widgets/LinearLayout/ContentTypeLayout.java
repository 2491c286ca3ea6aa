/*
 * A horizontal row of four content-type entries, each a LinearLayout holding a bold label and an
 * image, inflated from layout_content_type and bound with ButterKnife. Construction inflates,
 * binds and bolds the four labels, then applies an optional bottom padding attribute to the all,
 * gif and picture containers. A single click listener is shared by all four containers, so it has
 * to tell them apart by the view it is given. setFirstText and setSecondText replace the labels of
 * the all and gif entries.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class ContentTypeLayout extends LinearLayout {

    /**
     * 20dp in pixels, computed once when the class loads and passed as the fallback for the bottom
     * padding read below.
     */
    private static final int defaultPadding = ScreenUtil.dpToPx(20.0F);

    @InjectView(R.id.content_type_all_ll)
    LinearLayout content_type_all_ll;

    @InjectView(R.id.content_type_all_anrt)
    AvenirNextRegularTextView content_type_all_anrt;

    @InjectView(R.id.content_type_all_iv)
    ImageView content_type_all_iv;

    @InjectView(R.id.content_type_video_ll)
    LinearLayout content_type_video_ll;

    @InjectView(R.id.content_type_video_anrt)
    AvenirNextRegularTextView content_type_video_anrt;

    @InjectView(R.id.content_type_video_iv)
    ImageView content_type_video_iv;

    @InjectView(R.id.content_type_gif_ll)
    LinearLayout content_type_gif_ll;

    @InjectView(R.id.content_type_gif_anrt)
    AvenirNextRegularTextView content_type_gif_anrt;

    @InjectView(R.id.content_type_gif_iv)
    ImageView content_type_gif_iv;

    @InjectView(R.id.content_type_picture_ll)
    LinearLayout content_type_picture_ll;

    @InjectView(R.id.content_type_picture_anrt)
    AvenirNextRegularTextView content_type_picture_anrt;

    @InjectView(R.id.content_type_picture_iv)
    ImageView content_type_picture_iv;

    public ContentTypeLayout(Context context) {
        this(context, null);
    }

    public ContentTypeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * defStyleAttr is passed on to obtainStyledAttributes, so a theme style can supply the padding
     * as well.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);

        // Inflating with attachToRoot set to true adds the layout's children to this view. inject
        // must come after, since it finds those children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_content_type,this,true);

        ButterKnife.inject(this);

        // Fake bold thickens the strokes through the paint, giving bold labels without needing a
        // bold font.
        content_type_all_anrt.getPaint().setFakeBoldText(true);
        content_type_gif_anrt.getPaint().setFakeBoldText(true);
        content_type_picture_anrt.getPaint().setFakeBoldText(true);
        content_type_video_anrt.getPaint().setFakeBoldText(true);

        // attrs is null when the view is built in code through the one-argument constructor. In
        // that case no padding is applied and the inflated values remain.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ContentTypeLayout, defStyleAttr, 0);
            // Only indexes that are actually set are visited, so the padding changes only when the
            // attribute is given in XML or by a style.
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);

                // getIndex returns the position within the ContentTypeLayout styleable, so case 0
                // is its first declared attribute.
                switch (attr) {
                    // bottom padding attribute
                    case 0:
                        int bottomPadding = typedArray.getDimensionPixelOffset(attr, defaultPadding);
                        setBottomPadding(content_type_all_ll,bottomPadding);
                        setBottomPadding(content_type_gif_ll,bottomPadding);
                        setBottomPadding(content_type_picture_ll,bottomPadding);

                        break;
                }
            }

            typedArray.recycle();
        }
    }

    private void setBottomPadding(View view,int bottomPadding){
        // Keeps the left, top and right padding as they are and replaces only the bottom.
        view.setPadding(view.getPaddingLeft(),view.getPaddingTop(),view.getPaddingRight(),bottomPadding);
    }

    /**
     * Passing null clears the click listener on all four containers.
     */
    public void setContentTypeClickListener(OnClickListener contentTypeClickListener){
        content_type_all_ll.setOnClickListener(contentTypeClickListener);
        content_type_gif_ll.setOnClickListener(contentTypeClickListener);
        content_type_picture_ll.setOnClickListener(contentTypeClickListener);
        content_type_video_ll.setOnClickListener(contentTypeClickListener);
    }

    /**
     * res is a string resource id, not text; setText(int) looks it up and throws if no such
     * resource exists.
     */
    public void setFirstText(int res){
        content_type_all_anrt.setText(res);
    }

    public void setSecondText(int res){
        content_type_gif_anrt.setText(res);
    }
}
