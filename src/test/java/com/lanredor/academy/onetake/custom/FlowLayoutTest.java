/*
 * Adds three tags to a FlowLayout, measures it at an exact width of 250 px with no height limit,
 * lays it out, and checks where the row break falls.
 */
package com.lanredor.academy.onetake.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.media.ScreenUtil;

import org.junit.Test;

/**
 * The rows the publish screen's official tags wrap into (FlowLayout).
 */
public class FlowLayoutTest extends OneTakeTestBase {

    @Test
    public void aTallerTagThatWrapsStartsARowBelowTheShortTagsRow() {
        FlowLayout flow = new FlowLayout(app(), null);
        flow.addView(new View(app()), new ViewGroup.LayoutParams(100, 20));
        flow.addView(new View(app()), new ViewGroup.LayoutParams(100, 20));
        View tall = new View(app());
        flow.addView(tall, new ViewGroup.LayoutParams(100, 60));
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());

        int spacing = ScreenUtil.dpToPx(5.0f);
        // Two 100 px tags fit the 250 px row and the third wraps. Its top is therefore the first
        // row's 20 px plus the 5 dp gap, and the layout's height adds its own 60 px.
        assertEquals(20 + spacing, tall.getTop());
        assertEquals(20 + spacing + 60, flow.getMeasuredHeight());
    }
}
