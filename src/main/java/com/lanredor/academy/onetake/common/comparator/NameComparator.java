/*
 * Orders users alphabetically regardless of case, so "alice" sorts before "Bob". Both users must
 * have a non-null screenName.
 */
package com.lanredor.academy.onetake.common.comparator;

import com.lanredor.academy.onetake.data.entity.BatchUserEntity;

import java.util.Comparator;

/**
 * Users by screen name, ignoring case.
 */
public class NameComparator implements Comparator<BatchUserEntity> {

    @Override
    public int compare(BatchUserEntity a, BatchUserEntity b) {
        return a.screenName.compareToIgnoreCase(b.screenName);
    }
}
