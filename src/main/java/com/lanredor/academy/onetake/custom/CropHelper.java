/*
 * Holds one limit and answers two questions about a normalised offset: how far it overshoots, and
 * the nearest allowed value.
 */
package com.lanredor.academy.onetake.custom;

/**
 * Keeps the crop's cut within the frame. The cut's offset runs from -1 (at one edge of the part
 * of the frame it does not cover) to 1 (at the other), as FilterSurfaceView.setOffset takes it;
 * a cut with no room to move has a limit of 0.
 */
public class CropHelper {
    private float limit = 1f;

    /**
     * The furthest the cut may move either way (1 while the crop leaves room, 0 when it
     * covers the frame).
     */
    public void setLimit(float limit) {
        this.limit = limit;
    }

    /**
     * How far the cut at offset reaches past the frame's edge: 0 or less while it is inside.
     */
    public float computeOffset(float offset) {
        // Example: with limit 1, offset -1.3 gives 0.3 past the edge and offset 0.5 gives -0.5.
        return Math.abs(offset) - limit;
    }

    /**
     * The offset brought back inside the frame.
     */
    public float clamp(float offset) {
        // Example: with limit 1, offset 1.4 becomes 1; a limit of 0 turns every offset into 0.
        return Math.max(-limit, Math.min(limit, offset));
    }
}
