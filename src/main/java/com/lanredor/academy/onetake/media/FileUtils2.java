/*
 * Holds two groups of helpers: stream and file helpers used across the app, and the one-time
 * install of the filter assets. copyFilterAssets copies the series list, then reads that same list
 * from the assets to learn each group's key and packageId. It copies each group's list into the
 * group's folder and reads it to copy each sub-filter's LUT. A preference flag, checked first and
 * cleared last, makes the whole pass run until it has succeeded once, and readFilterConfig later
 * reads the copied series list back.
 */
package com.lanredor.academy.onetake.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * File helpers, and the filter files: the assets hold filters/series.json (the groups),
 * filters/<group key>.json (a group's sub-filters) and dat/<sub-filter key>.dat (the LUTs); they
 * are copied to the filters folder as series.json and <packageId>/<group key>.json and
 * <packageId>/<sub-filter key>.dat, where OneTakeApp.loadFilters reads them.
 */
public class FileUtils2 {

    private static final String TAG = "FileUtils2";

    /** Set until the filter assets have been copied once. */
    private static final String KEY_NEED_COPY_FILTERS = "is_need_read_filter";

    private static final String SERIES_FILE_NAME = "series.json";

    /**
     * The whole file as text, or "" when it cannot be read.
     */
    public static String readString(String path, Charset charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is gathered before decoding, so a multi-byte character split across
            // buffer reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + path, e);
            // An empty file also gives "", so callers cannot tell the two cases apart.
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content with the text in UTF-8. Returns false if it could not be
     * written.
     */
    public static boolean writeFile(String path, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The text goes out in one write, and opening the stream has already created or
            // truncated the file.
            out.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies the stream to the file, whose folder must exist. The caller closes the stream.
     */
    public static void writeToFile(InputStream inputStream, File file) throws IOException {
        // Opening the stream creates or truncates the file but makes no folders, so a missing
        // folder throws here.
        OutputStream out = new FileOutputStream(file);
        try {
            copy(inputStream, out);
        } finally {
            // The output is closed even when the copy throws, so a partly written file can remain.
            out.close();
        }
    }

    /**
     * Any failure is only logged.
     */
    public static void copyFile(File sourceFile, String targetFile) {
        InputStream in = null;
        try {
            in = new FileInputStream(sourceFile);
            writeToFile(in, new File(targetFile));
        } catch (IOException e) {
            Log.w(TAG, "cannot copy " + sourceFile + " to " + targetFile, e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Returns false for an empty path or a missing file, so false does not always mean the delete
     * failed.
     */
    public static boolean deleteFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // exists is checked first, so a missing file returns false without a delete being tried.
        return file.exists() && file.delete();
    }

    /**
     * True when the folder exists or could be made.
     */
    public static boolean ensureDirectory(File dir) {
        // isDirectory is tried first because mkdirs returns false for a folder that already
        // exists. A plain file at the path gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Tells the media scanner about a new file so galleries show it.
     */
    public static void scanFile(Context context, String path) {
        // Null MIME types let the scanner judge the type from the file's extension. With no
        // callback, the call returns before the scan is done.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The copied series.json, or "" when there is none.
     */
    public static String readFilterConfig() {
        // This is plain concatenation, so getFiltersDir must end with a separator for the file to
        // sit inside the folder; copyFilterAssets writes to the same path.
        File seriesFile = new File(StoragePaths.getFiltersDir() + SERIES_FILE_NAME);
        if (!seriesFile.exists()) {
            return "";
        }
        return readString(seriesFile.getAbsolutePath(), Charset.forName("UTF-8"));
    }

    /**
     * Makes the filters folder.
     */
    public static void prepareFilterDirs(Context context) {
        ensureDirectory(new File(StoragePaths.getFiltersDir()));
    }

    /**
     * Copies the filter assets into the filters folder, once: the flag is cleared only after every
     * file was copied, so a failed copy is tried again on the next load.
     */
    public static void copyFilterAssets(Context context) {
        // The default is true, so a first run, with nothing stored, does the copy.
        if (!PreferenceUtils.getBoolean(KEY_NEED_COPY_FILTERS, true)) {
            return;
        }
        try {
            // The series list is copied first and then read again from the assets, not from the
            // copy, to find the groups.
            copyAsset(context, StoragePaths.seriesFile, new File(StoragePaths.getFiltersDir() + SERIES_FILE_NAME));
            List<FilterInfo> groups = readAssetFilterList(context, StoragePaths.seriesFile);
            for (FilterInfo group : groups) {
                String groupDir = StoragePaths.getFilterDir(group.packageId);
                // Example: a group with key "a" and packageId p copies filters/a.json into p's
                // folder as a.json, and each sub-filter key "k" in that list then copies dat/k.dat
                // there as k.dat.
                String groupAsset = "filters/" + group.key + ".json";
                // writeToFile makes no folders, so each group's folder must exist by now;
                // otherwise the IOException ends the whole pass.
                copyAsset(context, groupAsset, new File(groupDir, group.key + ".json"));
                for (FilterInfo filter : readAssetFilterList(context, groupAsset)) {
                    copyAsset(context, "dat/" + filter.key + ".dat", new File(groupDir, filter.key + ".dat"));
                }
            }
            // This is reached only when every file was copied. A failure leaves the flag set, and
            // the next call copies everything again, overwriting what was written.
            PreferenceUtils.putBoolean(KEY_NEED_COPY_FILTERS, false);
        } catch (IOException e) {
            Log.w(TAG, "filter assets not copied", e);
        }
    }

    private static List<FilterInfo> readAssetFilterList(Context context, String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            List<FilterInfo> list = JsonParser.fromJson(new InputStreamReader(in, "UTF-8"),
                    new TypeToken<List<FilterInfo>>() {
                    }.getType(), null);
            // A null list becomes an IOException, so it ends the pass like a missing asset and
            // keeps the flag set.
            if (list == null) {
                throw new IOException("bad filter list " + assetPath);
            }
            return list;
        } finally {
            // The asset stream is closed even when parsing fails.
            in.close();
        }
    }

    private static void copyAsset(Context context, String assetPath, File target) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            writeToFile(in, target);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KB buffer; only -1 ends the loop. Neither stream is flushed or closed here.
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A close error is dropped; the caller's result was already decided before this
                // point.
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /**
     * The head photo's crop: the picture turned clockwise by rotation degrees, then its centre
     * square scaled to size x size. The source and the steps between are recycled.
     */
    public static Bitmap cropAndRotate(Bitmap source, int size, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Example: a 3000 x 4000 source turned 90 degrees becomes 4000 x 3000, so side is 3000 and
        // the square starts at x 500, y 0.
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        int side = Math.min(turned.getWidth(), turned.getHeight());
        Bitmap square = Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2, (turned.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createScaledBitmap(square, size, size, true);
        // createBitmap and createScaledBitmap can return their own input, so one bitmap can appear
        // twice here or be the result itself. The isRecycled test stops a second recycle, and step
        // != result keeps the returned bitmap alive.
        for (Bitmap step : new Bitmap[]{source, turned, square}) {
            if (step != result && !step.isRecycled()) {
                step.recycle();
            }
        }
        return result;
    }
}
