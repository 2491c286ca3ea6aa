/*
 * Read-only holder of a selected filter, an integer index and a filter list, exposed through three
 * getters with no setters; the fields start as null, 0 and null.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.FilterInfo;

import java.util.List;

public class FilterSelectionState {
    private FilterInfo selectedFilter;
    private int index;
    private List<FilterInfo> filterList;

    public List<FilterInfo> getFilterList() {
        return filterList;
    }

    public FilterInfo getSelectedFilter() {
        return selectedFilter;
    }

    public int getIndex() {
        return index;
    }
}
