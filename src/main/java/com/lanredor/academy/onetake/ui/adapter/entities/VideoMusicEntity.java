/*
 * Music item with view type 0 and no state of its own.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

public class VideoMusicEntity extends BaseEntity {
    protected VideoMusicEntity() {
        super(0);
    }
}
