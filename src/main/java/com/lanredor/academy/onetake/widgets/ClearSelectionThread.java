/*
 * Resets the album view's selection in two steps. On this thread it sets selected to 0 on each
 * non-null picture in selectedPictures and empties that list. It then posts to the main thread to
 * refresh the given grid and hide the overlay.
 */
package com.lanredor.academy.onetake.widgets;

import android.view.View;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

/**
 * Clears the selected flag on every selected picture off the main thread, then recycles the view
 * and hides the overlay on the main thread.
 */
class ClearSelectionThread extends Thread {

    final DisplayAlbumView albumView;
    final View view;

    ClearSelectionThread(final DisplayAlbumView albumView1, final View view1) {
        super();
        this.albumView = albumView1;
        this.view = view1;
    }

    @Override
    public void run() {
        if (albumView.selectedPictures != null) {
            for (int index = 0; index < albumView.selectedPictures.size(); ++index) {
                AlbumPictureEntity albumPictureEntity = (AlbumPictureEntity) albumView.selectedPictures.get(index);
                if (albumPictureEntity != null) {
                    albumPictureEntity.selected = 0;
                }
            }
            albumView.selectedPictures.clear();
        }

        // The view work is posted only after the list is emptied, so recycleViewHolder reports a
        // count of 0.
        OneTakeApp.postToMain(() -> hideViewAfterAccess(view));
    }

    final void hideViewAfterAccess(View targetView) {
        albumView.recycleViewHolder(targetView);
        albumView.overlayView.setVisibility(View.GONE);
    }
}
