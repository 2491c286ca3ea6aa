/*
 * Wraps an inflated loading layout that is visible only while the state is Loading; every other
 * state hides it. The view is created hidden and without a parent, and callers attach it
 * themselves and drive it through setState.
 */
package com.lanredor.academy.onetake.widgets.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.onetake.R;

public class FooterController {

    protected View view;

    protected FooterState state = FooterState.Idle;

    @SuppressLint("InflateParams")
    public FooterController(Context context) {
        // Inflated with no parent so it can be handed to addFooterView; because of that, the root
        // layout params from the XML are not applied.
        view = LayoutInflater.from(context).inflate(
                R.layout.layout_loading, null);
        view.setVisibility(View.GONE);
        // The state is already Idle, so this call returns at once; the GONE set just above is what
        // actually hides the view.
        setState(FooterState.Idle);
    }

    public View getView() {
        return view;
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        // Setting the current state again does nothing, so visibility changed directly on the view
        // is not reapplied by a repeat call.
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case Idle:
                view.setVisibility(View.GONE);
                break;
            case Loading:
                view.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                view.setVisibility(View.GONE);
                break;
            case TheOver:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    public enum FooterState {
        Idle, TheEnd, Loading, TheOver
    }
}
