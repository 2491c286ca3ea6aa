/*
 * Holds a full filter list, a selected subset and a boolean flag, which start as null, null and
 * false.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.FilterInfo;

import java.util.List;

public class FilterListEvent {
    public List<FilterInfo> filters;
    public List<FilterInfo> selectedFilters;
    public boolean selected;
}
