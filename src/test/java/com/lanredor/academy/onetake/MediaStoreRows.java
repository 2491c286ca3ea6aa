package com.lanredor.academy.onetake;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for the album tests: the "media" provider on Robolectric's content
 * resolver, its image and video rows in an in-memory SQLite database, and real files behind them.
 */
public class MediaStoreRows extends ContentProvider {

    /**
     * Created in onCreate, so each provider that install registers starts with empty tables.
     */
    private SQLiteDatabase db;

    /** Registers an empty media store; call once per test. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database that is gone when the instance is.
        db = SQLiteDatabase.create(null);
        // The column names follow the media store's own, so callers can query with MediaStore
        // column constants.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, duration INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // No GROUP BY or HAVING is applied; selection, arguments and sort order go to SQLite
        // unchanged.
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI ends in the new row's id; for example, the first image row gives
        // .../images/media/1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A w x h JPEG, its left half red and right half blue, with its row; its path. */
    public static String addPhoto(String folder, String name, long dateAdded, int w, int h) throws IOException {
        File file = new File(StoragePaths.externalStorageRoot + "/" + folder, name);
        file.getParentFile().mkdirs();
        // The whole bitmap is filled blue, then a red bitmap of width w / 2 is drawn at its left
        // edge. With w = 5, integer division makes 2 columns red and 3 blue.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Bitmap left = Bitmap.createBitmap(w / 2, h, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.RED);
        new Canvas(bitmap).drawBitmap(left, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so the decoded pixels are close to pure red and blue
            // but may not match exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("date_added", dateAdded);
        row.put("width", w);
        row.put("height", h);
        // The insert goes through the app's resolver, so it reaches this provider only after
        // install has registered it.
        OneTakeApp.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** A video file with its row; its path. */
    public static String addVideo(String folder, String name, long dateAdded, long durationMs) throws IOException {
        File file = new File(StoragePaths.externalStorageRoot + "/" + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds just 64 zero bytes; the duration and size that readers see come only
            // from the row.
            out.write(new byte[64]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("date_added", dateAdded);
        row.put("duration", durationMs);
        row.put("width", 640);
        row.put("height", 480);
        OneTakeApp.getAppContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }
}
