/*
 * Carries one filter description in a public field, null until a sender assigns it.
 */
package com.lanredor.academy.onetake.event;

import com.lanredor.academy.onetake.bean.FilterInfo;

public class FilterEvent {
    public FilterInfo filter;
}
