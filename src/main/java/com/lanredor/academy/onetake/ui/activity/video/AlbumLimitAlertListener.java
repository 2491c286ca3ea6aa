/*
 * Adapter selection listener that forwards the limit callback to showAlbumLimitAlert on the
 * PublishActivity captured at creation. Instances come only from create(), because the constructor
 * is private.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter;

/**
 * Passes the adapter's selection limit straight to the activity; the value is not checked or
 * clamped here, so zero or negative arrives unchanged.
 */
final class AlbumLimitAlertListener implements ChooseAlbumAdapter.SelectionListener {
    private final PublishActivity activity;

    private AlbumLimitAlertListener(PublishActivity activity) {
        this.activity = activity;
    }

    public static ChooseAlbumAdapter.SelectionListener create(PublishActivity activity) {
        return new AlbumLimitAlertListener(activity);
    }

    @Override // com.lanredor.academy.onetake.ui.adapter.ChooseAlbumAdapter.SelectionListener
    public void limit2UnderSelection(int maxCount) {
        // No state is kept between calls, so repeated limit events each produce their own call
        // with their own count.
        this.activity.showAlbumLimitAlert(maxCount);
    }
}
