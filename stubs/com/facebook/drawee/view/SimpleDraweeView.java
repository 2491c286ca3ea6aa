/* Stand-in for Fresco 1.x's SimpleDraweeView (kept as com.facebook.drawee.view.SimpleDraweeView): an
 * ImageView whose setController(controller) clears the current picture and, for a non-null
 * controller, has it decode its URI off the main thread and show the bitmap; null just clears. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;

public class SimpleDraweeView extends ImageView {

    private PipelineDraweeController controller;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        // This stub builds before Fresco.initialize has run; Fresco's SimpleDraweeView throws when
        // it is built uninitialized.
        super(context, attrs);
    }

    public void setController(PipelineDraweeController controller) {
        this.controller = controller;
        setImageDrawable(null);
        if (controller != null) {
            controller.attach(this);
        }
    }

    public PipelineDraweeController getController() {
        return controller;
    }
}
