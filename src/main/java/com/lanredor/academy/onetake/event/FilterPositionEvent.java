/*
 * Pairs a filter with an integer position, both set by the constructor; nothing checks the
 * position against any list.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.FilterInfo;

public class FilterPositionEvent {
    public FilterInfo filter;
    public int position;

    public FilterPositionEvent(FilterInfo filter, int position) {
        this.filter = filter;
        this.position = position;
    }
}
