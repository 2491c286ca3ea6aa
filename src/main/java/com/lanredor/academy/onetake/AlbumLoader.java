/*
 * Finds the newest usable local video and photo through support-library loaders and keeps each
 * result for later lookup. loadLocalVideos stores the activity weakly and starts loader 100, and
 * the video scan later calls loadLocalPhotos(null), which reuses that activity to start loader
 * 300. The two entity lists are filled by background scan threads and read by the getters, so they
 * are shared between threads.
 */
package com.lanredor.academy.onetake;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumLoader {

    /**
     * Also used as the log tag by the scan classes in this package.
     */
    static final String TAG = AlbumLoader.class.getSimpleName();

    /**
     * Compared with a video's immediate parent folder name by the video scan; an exact,
     * case-sensitive match skips that video.
     */
    public static final String[] excludedFolders = new String[]{"Boomerang", "PHHHOTO", "Phhhoto", "DSCO videos", "imgPlay"};
    private static AlbumLoader instance;
    /**
     * Held weakly so a pending photo load does not keep a finished activity alive; once it is
     * collected, loadLocalPhotos(null) does nothing.
     */
    private WeakReference<FragmentActivity> activityRef;
    List<VideoAlbumEntity> videoEntities = new ArrayList<>();
    List<AlbumPictureEntity> photoEntities = new ArrayList<>();

    private LoaderManager.LoaderCallbacks<Cursor> photoLoaderCallbacks = new PhotoLoaderCallbacks(this);

    private LoaderManager.LoaderCallbacks<Cursor> videoLoaderCallbacks = new VideoLoaderCallbacks(this);

    private AlbumLoader() {
    }

    /**
     * Creates the single instance on first call; both callback objects are bound to it.
     */
    public static AlbumLoader getInstance() {
        if (instance == null) {
            instance = new AlbumLoader();
        }
        return instance;
    }

    /**
     * Returns null until the photo scan has added an entity; each scan adds at most one entity,
     * the newest qualifying row, after the list is cleared.
     */
    public AlbumPictureEntity getFirstPhotoAlbum() {
        AppLogger.info(TAG, (Object) "getAlbumPictureEntity");
        AlbumPictureEntity result;
        if (photoEntities.size() == 0) {
            result = null;
        } else {
            AppLogger.info(TAG, (Object) ("getAlbumPictureEntity  :   " + photoEntities.get(0).toString()));
            result = photoEntities.get(0);
        }
        return result;
    }

    public VideoAlbumEntity getFirstVideoAlbum() {
        AppLogger.info(TAG, (Object) "getVideoAlbumEntity");
        VideoAlbumEntity result;
        if (videoEntities.size() == 0) {
            result = null;
        } else {
            AppLogger.info(TAG, (Object) ("getVideoAlbumEntity  :   " + videoEntities.get(0).toString()));
            result = videoEntities.get(0);
        }
        return result;

    }

    /**
     * Starts the scan for the newest video (loader 100); when it ends, the photo scan
     * (loadLocalPhotos, with this activity) follows. Each posts PathEvent("-1") for what it
     * finds.
     */
    public void loadLocalVideos(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        videoEntities.clear();
        // Destroying loader 300 means the later initLoader(300) builds a fresh query instead of
        // handing back the cursor it delivered before; loadLocalPhotos does the same for loader
        // 100.
        activity.getSupportLoaderManager().destroyLoader(300);
        activity.getSupportLoaderManager().initLoader(100, null, videoLoaderCallbacks);
    }

    public void loadLocalPhotos(FragmentActivity activity) {
        AppLogger.info(TAG, (Object) "getLocalPhoto");
        FragmentActivity activity2Load = activity;
        // A null activity is what the video scan's follow-up calls pass; the weakly held one from
        // loadLocalVideos is used instead.
        if (activity2Load == null && activityRef != null) {
            activity2Load = activityRef.get();
        }
        if (activity2Load != null) {
            photoEntities.clear();
            activity2Load.getSupportLoaderManager().destroyLoader(100);
            activity2Load.getSupportLoaderManager().initLoader(300, null, photoLoaderCallbacks);
        }
    }

    /**
     * Rejects null, a path containing ".gif" anywhere, a path ending in lower-case ".png", and a
     * missing file; for example "/x/a.PNG" passes the extension tests.
     */
    public static boolean isValidPhotoPath(String path) {
        return (path != null && !path.contains(".gif") && !path.endsWith(".png") && new File(
                path).exists());
    }


}
