/*
 * Abstract base for these step-picker views: it holds the ChooseListener that subclasses notify
 * with a picked index, and a small Anchor point type. Subclasses must implement init and
 * initAttributes. Only the Context-only constructor calls init(), and the attribute constructors
 * leave setup to the subclass, as TextSizeView does through initAttributes.
 */
package com.lanredor.academy.onetake.widgets.VTContainerView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class VTBaseView extends View {

    protected int baseValue = 0;
    /**
     * Null until setOnChooseChangeListener is called, so subclasses check it before calling
     * onChoose.
     */
    protected ChooseListener listener;

    public VTBaseView(Context context) {
        super(context);
        init();
    }

    public VTBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VTBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected abstract void init();

    protected abstract void initAttributes(AttributeSet attrs);

    public void setOnChooseChangeListener(ChooseListener listener) {
        this.listener = listener;
    }

    /**
     * A mutable point. As a non-static inner class, each instance keeps a reference to its
     * enclosing view.
     */
    class Anchor {
        public float x, y;

        public Anchor() {

        }

        public Anchor(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface ChooseListener {
        public void onChoose(int value);
    }
}
