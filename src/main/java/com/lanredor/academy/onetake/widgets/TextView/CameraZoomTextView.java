/*
 * A RelativeLayout that inflates view_camera_zoom as its child and shows a zoom value in the label
 * camera_zoom_tv. setZoomTextDisplay writes any object's string form into the label. getZoomText
 * reads the label back as a float, so callers can round-trip the shown value.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.StringUtils;

public class CameraZoomTextView extends RelativeLayout {

    /**
     * Set by initView in every constructor; both public methods dereference it.
     */
    AvenirNextRegularTextView zoomTextView;

    /**
     * This constructor creates the view in code and inflates the zoom label through initView.
     */
    public CameraZoomTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public CameraZoomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CameraZoomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attach true adds the inflated content as a child, so inflate is this
        // layout itself and the lookup searches it.
        View inflate = inflater.inflate(R.layout.view_camera_zoom, this, true);
        zoomTextView = (AvenirNextRegularTextView) inflate.findViewById(R.id.camera_zoom_tv);
    }

    public void setZoomTextDisplay(Object obj) {
        // Concatenating with an empty string turns any object into text, and a null argument shows
        // as the text null.
        zoomTextView.setText("" + obj);
    }

    public float getZoomText() {
        // The label is trimmed first so surrounding spaces do not reach Float.valueOf.
        String str = zoomTextView.getText().toString().trim();
        boolean isContains = str.contains(",");
        // Accept a decimal comma as separator
        if(StringUtils.isNotEmpty(str)&&isContains){
            str = str.replace(",",".");
        }
        // For example, " 1,5 " trims to "1,5", becomes "1.5" and returns 1.5f. An empty or
        // non-numeric label makes Float.valueOf throw NumberFormatException.
        float zoomFloat = Float.valueOf(str);
        return zoomFloat;
    }
}
