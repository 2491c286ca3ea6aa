/*
 * Timeline card item; its protected constructor fixes view type 0 and adds no state.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

public class TimeLineCardEntity extends BaseEntity {

    private static final String TAG = TimeLineCardEntity.class.getSimpleName();

    protected TimeLineCardEntity() {
        super(0);
    }
}
