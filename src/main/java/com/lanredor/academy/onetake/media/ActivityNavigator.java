package com.lanredor.academy.onetake.media;

import android.app.Activity;
import android.content.Intent;

import com.lanredor.academy.onetake.ui.activity.album.AlbumVideoActivity;
import com.lanredor.academy.onetake.ui.activity.album.PictureSynthesisActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;

/**
 * Starts the app's screens with their extras.
 */
public class ActivityNavigator {

    /**
     * Opens one video of the album grid. pickMode and fromPage are handed on unchanged.
     */
    public static void openAlbumVideo(Activity activity, VideoAlbumEntity entity, int pickMode, String fromPage) {
        Intent intent = new Intent(activity, AlbumVideoActivity.class);
        intent.putExtra("album_video_path", entity.getPath());
        intent.putExtra("album_video_duration", entity.getDuration());
        intent.putExtra("album_pick_mode", pickMode);
        intent.putExtra("album_from_page", fromPage);
        activity.startActivity(intent);
    }

    public static void openPictureSynthesis(Activity activity) {
        activity.startActivity(new Intent(activity, PictureSynthesisActivity.class));
    }
}
