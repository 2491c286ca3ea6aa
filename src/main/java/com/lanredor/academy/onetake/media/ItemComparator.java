/*
 * Sorts FilterEffectBean2 items in ascending order of their index field via its compareTo; any
 * other object type fails the cast with ClassCastException.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;

import java.util.Comparator;

public class ItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        FilterEffectBean2 item1 = (FilterEffectBean2) o1;
        FilterEffectBean2 item2 = (FilterEffectBean2) o2;
        return item1.index.compareTo(item2.index);
    }
}
