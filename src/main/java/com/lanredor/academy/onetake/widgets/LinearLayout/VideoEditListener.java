/*
 * Receives a video editor's events, from a loaded video and module selection to progress rates,
 * visibility and the start and end of editing.
 */
package com.lanredor.academy.onetake.widgets.LinearLayout;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

public interface VideoEditListener {
    void onVideoLoaded(long id, LongVideosModel longVideosModel);

    void onModuleSelected(VideoEditModuleView view, int index, boolean fresh);

    void onProgress(float rate);

    void onIndexChanged(int index);

    void onModeChanged(int mode);

    void onShow();

    void onHide();

    void onStartEdit();

    void onFinishEdit();
}
