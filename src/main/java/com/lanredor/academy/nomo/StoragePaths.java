/*
 * Builds the file-system paths the app reads and writes: folders under the app's internal files
 * directory, a media folder on external storage, and asset-relative names. The static fields are
 * computed when the class is first used, several of them from NomoApp.getAppContext(), so that
 * context must already be set by then. Most getters create the folder they return if it is
 * missing; getCacheDir and getPromotionWavPath only build the string.
 */
package com.lanredor.academy.nomo;

import android.os.Environment;

import com.olivestonelab.deecon.R;

import java.io.File;

public class StoragePaths {
    public static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Ends in '/', so folders built by appending '/name/' contain a doubled separator, which
     * java.io.File normalizes.
     */
    private static String filesRoot = NomoApp.getAppContext().getFilesDir().getAbsolutePath() + "/";
    private static String draftsDir = NomoApp.getAppContext().getFilesDir().getAbsolutePath() + "/drafts/";
    private static String filtersDir = filesRoot + "/filters/";
    private static String audiosDir = filesRoot + "/audios/";
    private static String longVideoDir = filesRoot + "/longvideo/";

    public static String seriesJsonPath = "filters/series.json";
    public static String fontsDir = "fonts/fonts-embed/";
    public static String fontsJsonPath = fontsDir + "fonts.json";


    /**
     * Asset name that NomoApp.loadCombinations opens through the asset manager.
     */
    public static String combinationsJsonName = "SpecificCombinations.json";
    /**
     * Onetake (Video)
     */
    public static String nameVideoZh = "一闪 (视频)";

    /**
     * Onetake (Video)
     */
    public static String nameVideoEn = "Onetake (Video)";

    /**
     * Onetake (GIF)
     */
    public static String nameGifZh = "一闪 (GIF)";

    /**
     * Onetake (GIF)
     */
    public static String nameGifEn = "Onetake (GIF)";

    /**
     * NOMO (照片)
     */
    public static String namePhotoZh = "NOMO (照片)";

    /**
     * NOMO (Photo)
     */
    public static String namePhotoEn = "NOMO (Photo)";


    /**
     * App name followed by the save-video label
     */
    public static String saveVideoTitle = String.format("%1$s (%2$s)", NomoApp.getAppContext().getString(R.string.TEXT_APP_NAME), NomoApp.getAppContext().getString(R.string.BUTTON_SAVE_VIDEO));

    /**
     * App name followed by the save-GIF label
     */
    public static String saveGifTitle = String.format("%1$s (%2$s)", NomoApp.getAppContext().getString(R.string.TEXT_APP_NAME), NomoApp.getAppContext().getString(R.string.BUTTON_SAVE_GIF));

    /**
     * App name followed by the photo media type label
     */
    public static String savePhotoTitle = String.format("%1$s (%2$s)", NomoApp.getAppContext().getString(R.string.nomo_app_name), NomoApp.getAppContext().getString(R.string.MEDIA_TYPE_PHOTO));


    public static String getFiltersDir() {
        return filtersDir;
    }

    public static String getFilterDirById(int id) {
        // For id 7 this gives filtersDir plus "7", created if needed. File drops the trailing
        // separator, so callers such as loadFilters append "/" themselves.
        File dirFile = new File(filtersDir + id + "/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }


    public static String getFilesRoot() {
        File filesRootDirFile = new File(filesRoot);
        if (!filesRootDirFile.exists()) {
            filesRootDirFile.mkdirs();
        }
        return filesRoot;
    }

    public static String getMediaRootDir() {
        String title = "";

        // Reuses an existing folder named namePhotoZh, then one named namePhotoEn, in that order;
        // otherwise it uses savePhotoTitle. The chosen folder is created if missing, and the
        // returned path ends in '/'.
        File tempDoubleNameDir = new File(sdcardRoot + "/" + namePhotoZh);
        if (tempDoubleNameDir.exists()) {
            title = namePhotoZh;
        } else {
            tempDoubleNameDir = new File(sdcardRoot + "/" + namePhotoEn);
            if (tempDoubleNameDir.exists()) {
                title = namePhotoEn;
            } else {
                title = savePhotoTitle;
            }
        }

        String dir = sdcardRoot + "/" + title + "/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dir;
    }

    /**
     * 获取照片的缓存目录
     */
    public static String getPhotoDir() {
        // Unlike filtersDir, this path is built without an extra separator and always ends in '/'.
        String dir = filesRoot + "photo/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dir;
    }

    public static String getCacheFile(String name) {
        // Creates the media root and its .cache folder if needed, then appends name. The file
        // itself is not created.
        String cacheDir = getMediaRootDir() + "/.cache";
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }

        return cacheDir + File.separator + name;
    }

    public static String getCacheDir() {
        // Unlike getCacheFile, this does not create the .cache folder, although getMediaRootDir
        // still creates the media root.
        String cacheDir = getMediaRootDir() + "/.cache";
        return cacheDir;
    }

    public static String getPromotionWavPath() {
        // getFilesRoot creates the files root, but neither the promotion folder nor the file is
        // created.
        String path = getFilesRoot() + "/promotion/oneminute.wav";
        return path;
    }
}
