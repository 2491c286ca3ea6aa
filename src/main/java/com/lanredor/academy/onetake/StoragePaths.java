/*
 * Builds the app's file-system locations: private folders under the app files directory and public
 * album folders under the external storage root. Most getters create their folder with mkdirs on
 * demand, ignoring its result, and return the path. All static fields are computed when the class
 * first loads, so OneTakeApp.getAppContext() must already return a context then, and the localized
 * album names keep the locale of that moment.
 */
package com.lanredor.academy.onetake;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Ends with a separator, so getAppFilesDir() + "FilterPreview.jpg" lands directly inside the
     * files folder.
     */
    private static String appFilesDir = OneTakeApp.getAppContext().getFilesDir().getAbsolutePath() + "/";

    /** 草稿 */
    private static String draftsDir = OneTakeApp.getAppContext().getFilesDir().getAbsolutePath()+"/drafts/";

    // 滤镜目录
    private static String filtersDir = appFilesDir +"/filters/";

    private static String audiosDir = appFilesDir + "/audios/";

    private static String longVideoDir = appFilesDir + "/longvideo/";

    /**
     * The fixed Chinese and English folder names are checked before the localized name, so an
     * existing folder with either name is reused.
     */
    public static String videoFolderNameZh = "\u4e00\u95ea (\u89c6\u9891)";

    public static String videoFolderNameEn = "Onetake (Video)";

    public static String gifFolderNameZh = "\u4e00\u95ea (GIF)";

    public static String gifFolderNameEn = "Onetake (GIF)";

    public static String photoFolderNameZh = "\u4e00\u95ea (\u7167\u7247)";

    public static String photoFolderNameEn = "Onetake (Photo)";

    /**
     * If the app name string is "A" and the save-video string is "B", the format gives "A (B)",
     * the folder used when neither fixed folder exists.
     */
    public static String videoAlbumName = String
            .format("%1$s (%2$s)", OneTakeApp.getAppContext().getString(R.string.TEXT_APP_NAME),
                    OneTakeApp.getAppContext().getString(R.string.BUTTON_SAVE_VIDEO));

    public static String gifAlbumName = String
            .format("%1$s (%2$s)", OneTakeApp.getAppContext().getString(R.string.TEXT_APP_NAME),
                    OneTakeApp.getAppContext().getString(R.string.BUTTON_SAVE_GIF));

    public static String photoAlbumName = String
            .format("%1$s (%2$s)", OneTakeApp.getAppContext().getString(R.string.TEXT_APP_NAME),
                    OneTakeApp.getAppContext().getString(R.string.MEDIA_TYPE_PHOTO));

    public static String seriesFile = "filters/series.json";

    /**
     * Unlike the other folder getters, it does not create the folder.
     */
    public static String getFiltersDir() {
        return filtersDir;
    }

    public static String getLongVideoDir() {
        // Returned through File.getAbsolutePath, which drops the trailing separator, so callers
        // must add "/" before a file name; getAppFilesDir and getDraftsDir keep theirs.
        File videoDir = new File(longVideoDir);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir.getAbsolutePath();
    }

    /**
     * For example, filterSetId 7 gives a folder named "7" inside the filters folder, created if
     * missing.
     */
    public static String getFilterDir(int filterSetId) {
        File filterDir = new File(filtersDir + filterSetId + "/");
        if (!filterDir.exists()) {
            filterDir.mkdirs();
        }
        return filterDir.getAbsolutePath();
    }

    public static String getAudiosDir() {
        File audioDir = new File(audiosDir);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        return audioDir.getAbsolutePath();
    }

    /**
     * 滤镜预览图路径
     */
    public static String getFilterPreviewPath() {
        // Calls getAppFilesDir, so the files folder exists, but the image file itself is not
        // created here.
        return getAppFilesDir() + "FilterPreview.jpg";
    }

    /**
     * app 文件目录路径
     */
    public static String getAppFilesDir() {
        File appFilesDir = new File(StoragePaths.appFilesDir);
        if (!appFilesDir.exists()) {
            appFilesDir.mkdirs();
        }
        return StoragePaths.appFilesDir;
    }

    /**
     * 草稿箱文件路径
     */
    public static String getDraftsDir() {
        File drafts = new File(StoragePaths.draftsDir);
        if (!drafts.exists()) {
            drafts.mkdirs();
        }
        return StoragePaths.draftsDir;
    }


    /***
     * 字体路径为：fonts/fonts-embed/cn/字体 或 fonts/fonts-embed/en/字体
     */
    public static String fontsDir = "fonts/fonts-embed/";

    public static String fontsJsonFile = fontsDir + "fonts.json";


    public static String combinationsFile = "SpecificCombinations.json";

    /**
     * Creates both the cn and en folders whatever is asked, then builds the path without checking
     * the file; ("en", "Title", "ttf") ends in "fonts/fonts-embed/en/Title.ttf". Any other
     * language value names a folder that is not created.
     */
    public static String getFontFilePath(String cn_or_en, String fileName, String fileSuffix) {
        String fontsRoot = getAppFilesDir() + fontsDir;
        File cnFile = new File(fontsRoot + "cn");
        File enFile = new File(fontsRoot + "en");
        if (!cnFile.exists()) {
            cnFile.mkdirs();
        }
        if (!enFile.exists()) {
            enFile.mkdirs();
        }
        return fontsRoot + cn_or_en + "/" + fileName + "." + fileSuffix;
    }

    /**
     * Same folder creation as getFontFilePath, without returning a path.
     */
    public static void ensureFontDirs() {
        String fontsRoot = getAppFilesDir() + fontsDir;
        File cnFile = new File(fontsRoot + "cn");
        File enFile = new File(fontsRoot + "en");
        if (!cnFile.exists()) {
            cnFile.mkdirs();
        }
        if (!enFile.exists()) {
            enFile.mkdirs();
        }
    }

    public static String getFontDir(String cn_ot_en) {

        String fontsRoot = getAppFilesDir() + fontsDir;
        File cnFile = new File(fontsRoot + "cn");
        File enFile = new File(fontsRoot + "en");
        if (!cnFile.exists()) {
            cnFile.mkdirs();
        }
        if (!enFile.exists()) {
            enFile.mkdirs();
        }
        // Keeps a trailing "/" so a file name can be appended directly.
        return fontsRoot + cn_ot_en + "/";

    }

    public static String getVideoAlbumDir() {
        String aliasName = videoAlbumName;
        File fileZh = new File(externalStorageRoot + "/" + videoFolderNameZh);
        File fileEn = new File(externalStorageRoot + "/" + videoFolderNameEn);
        // The Chinese-named folder wins when both exist, then the English one; otherwise the
        // localized album name is used and created.
        if (fileZh.exists()) {
            aliasName = videoFolderNameZh;
        }else if (fileEn.exists()) {
            aliasName = videoFolderNameEn;
        }

        String albumPath = externalStorageRoot + "/" + aliasName + "/";
        File albumDir = new File(albumPath);
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        return albumPath;
    }

    public static String getGifAlbumDir() {
        String aliasName = gifAlbumName;
        File fileZh = new File(externalStorageRoot + "/" + gifFolderNameZh);
        File fileEn = new File(externalStorageRoot + "/" + gifFolderNameEn);
        if (fileZh.exists()) {
            aliasName = gifFolderNameZh;
        }else if (fileEn.exists()) {
            aliasName = gifFolderNameEn;
        }

        String gifPath = externalStorageRoot + "/" + aliasName + "/";
        File gifDir = new File(gifPath);
        if (!gifDir.exists()) {
            gifDir.mkdirs();
        }
        return gifPath;
    }

    public static String getPhotoAlbumDir() {
        String aliasName = photoAlbumName;
        File fileZh = new File(externalStorageRoot + "/" + photoFolderNameZh);
        File fileEn = new File(externalStorageRoot + "/" + photoFolderNameEn);
        if (fileZh.exists()) {
            aliasName = photoFolderNameZh;
        }else if (fileEn.exists()) {
            aliasName = photoFolderNameEn;
        }

        String gifPath = externalStorageRoot + "/" + aliasName + "/";
        File gifDir = new File(gifPath);
        if (!gifDir.exists()) {
            gifDir.mkdirs();
        }
        return gifPath;
    }

    public static String getCacheDir() {
        // A hidden ".cache" folder inside whichever video album folder getVideoAlbumDir picks,
        // created if missing.
        String cacheDir = getVideoAlbumDir() + "/.cache";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir;
    }

    public static String getThumbnailDir() {
        // Inside the GIF album folder; the trailing "/" lets VideoScanTask append "thumbnail_…"
        // names directly.
        String thumbnailDir = getGifAlbumDir() + "/.thumbail/";
        File gifDir = new File(thumbnailDir);
        if (!gifDir.exists()) {
            gifDir.mkdirs();
        }
        return thumbnailDir;
    }

    /**
     * Where the bundled one-minute silent track is copied at start-up.
     */
    public static String getPromotionWavPath() {
        return getAppFilesDir() + "promotion/oneminute.wav";
    }

    public static String getFilterTempImgDir() {
        // The folder is created, and the returned string keeps its trailing "/".
        String filterTempImgParentDir = getAppFilesDir() + "/filtertempimg/";
        File filterTempImgParent = new File(filterTempImgParentDir);
        if (!filterTempImgParent.exists()) {
            filterTempImgParent.mkdirs();
        }
        return filterTempImgParentDir;
    }
}
