package com.lanredor.academy.onetake.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * URL whose cache key is its last path segment, or the segment before it
 * when useParentSegment is set
 */
public class PathSegmentKey extends GlideUrl {
    private boolean useParentSegment = false;

    public PathSegmentKey (String stringUri, boolean useParentSegment) {
        super(stringUri);
        this.useParentSegment = useParentSegment;
    }

    @Override
    public String getCacheKey() {
        // Splitting on "/" keeps the key stable across hosts and query-free URL variations as long
        // as the chosen segment is the same.
        String[] segments = toStringUrl().split("/");
        if (useParentSegment) {
            if (segments.length > 1)
                return segments[segments.length - 2];
        } else {
            if (segments.length > 0)
                return segments[segments.length - 1];
        }
        // Falls back to the full default key when the URL has too few segments for the requested
        // position.
        return super.getCacheKey();
    }
}
