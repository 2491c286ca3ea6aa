/*
 * Gives each item the same inset on all four sides. For example, a space of 10 puts 20 px between
 * neighbours and 10 px at the list's edges.
 */
package com.lanredor.academy.nomo.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space, in pixels, on every side of each item, so neighbouring items sit twice
 * that space apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
