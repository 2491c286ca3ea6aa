/*
 * Runs one media store query over external videos, newest added first, and walks the cursor. Each
 * row that passes every filter becomes a VideoAlbumEntity, kept in cursor order. Filters run
 * cheapest first, so the file checks and the a_2 test only run for rows that are long enough. The
 * cursor is closed before the list is returned.
 */
package com.lanredor.academy.onetake;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.facebook.common.g.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos (the app saves its GIFs as videos too) for the album grid of
 * GifAlbumAdapter, newest first. A video is left out by the same rules VideoScanTask applies to
 * the newest one: shorter than 2 seconds, missing file, mkv, in the app's own video album or an
 * excluded folder, or not a video type.
 */
public class GifAlbumLoader {

    /**
     * Column order matters because the code reads these by index: 0 path, 1 name, 2 date added
     * (also the sort key), 3 duration, 4 width, 5 height.
     */
    private static final String[] columns = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };

    /**
     * Queries the media store on the calling thread, so call it off the main thread. Gives an
     * empty list when the query gives no cursor.
     */
    public static List<VideoAlbumEntity> loadVideos(Context context) {
        List<VideoAlbumEntity> videos = new ArrayList<>();
        // The query covers the whole table with no selection; sorting by date added, descending,
        // gives the newest-first order the list keeps.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, columns[2] + " DESC");
        if (cursor == null) {
            return videos;
        }
        // The finally block closes the cursor even when getColumnIndexOrThrow throws for a missing
        // column.
        try {
            while (cursor.moveToNext()) {
                // Duration is in milliseconds, so 2000 is the 2 second floor; a 1999 ms clip is
                // skipped.
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(columns[3]));
                if (duration < 2000) {
                    continue;
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                if (path == null || path.length() == 0) {
                    continue;
                }
                File video = new File(path);
                // The mkv test looks anywhere in the path, not only at its end, so any folder or
                // file name holding those letters drops the video.
                if (!video.exists() || path.contains("mkv")) {
                    continue;
                }
                // Only the name of the folder that directly holds the file is compared, by exact,
                // case-sensitive match.
                String dirName = video.getParentFile().getName();
                if (dirName.equals(StoragePaths.videoFolderNameZh) || dirName.equals(StoragePaths.videoFolderNameEn)
                        || isExcludedFolder(dirName)) {
                    continue;
                }
                // The video is kept only when a_2.a is true for what a_2.b returns for the path.
                if (!a_2.a(a_2.b(path))) {
                    continue;
                }
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(columns[2]));
                int width = cursor.getInt(cursor.getColumnIndexOrThrow(columns[4]));
                int height = cursor.getInt(cursor.getColumnIndexOrThrow(columns[5]));
                // Below Android 6.0, videos of 2000 px or more on their short side are left out.
                if (Build.VERSION.SDK_INT < 23 && Math.min(width, height) >= 2000) {
                    continue;
                }
                // The name ties the thumbnail to the row's size, date added and duration; e.g. a
                // 720x1280 clip of 5000 ms added at 1500000 gives
                // thumbnail_720_1280_1500000_5000.jpg.
                String thumbnailPath = StoragePaths.getThumbnailDir() + "thumbnail_" + width + "_" + height
                        + "_" + dateAdded + "_" + duration + ".jpg";

                VideoAlbumEntity entity = new VideoAlbumEntity();
                entity.setPath(path);
                entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(columns[1])));
                entity.setDateAdded(dateAdded);
                entity.setDuration(duration);
                entity.setWidth(width);
                entity.setHeight(height);
                // The first path is empty when no thumbnail file exists yet; the second is always
                // where one belongs.
                entity.setThumbnailPaths(new File(thumbnailPath).exists() ? thumbnailPath : "", thumbnailPath);
                videos.add(entity);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    private static boolean isExcludedFolder(String dirName) {
        for (String dir : AlbumLoader.excludedFolders) {
            if (dir.equals(dirName)) {
                return true;
            }
        }
        return false;
    }
}
