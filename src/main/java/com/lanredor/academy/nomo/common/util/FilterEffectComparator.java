/*
 * Sorts filter effect beans in ascending order by calling compareTo on their filterLocation
 * fields; both arguments are cast, so any other type throws ClassCastException.
 */
package com.lanredor.academy.nomo.common.util;

import com.lanredor.academy.nomo.bean.filterview.FilterEffectBean;

import java.util.Comparator;

public class FilterEffectComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        FilterEffectBean e1 = (FilterEffectBean) o1 ;
        FilterEffectBean e2 = (FilterEffectBean) o2;
        return e1.filterLocation.compareTo(e2.filterLocation);
    }
}
