/*
 * Static helpers for filter data and images: deleting files and directory trees, copying a file,
 * writing a Bitmap as JPEG, and keeping the local series.json filter list. extractAssetFilters
 * copies series.json, each listed filter's JSON and each of its patches' .dat files from the app
 * assets into the filters directory, then sets the "is_need_read_filter" preference to false so
 * later calls skip the copy. updateAssetFilters proceeds only while that preference reads false.
 * It compares the asset list with the local list returned by readSeriesFile, replaces entries
 * whose filter_id matches a differing asset entry, and saves the result through writeSeriesFile.
 */
package com.lanredor.academy.nomo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.bean.FilterInfo;
import com.lanredor.academy.nomo.bean.utils.JsonParserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FilterFileUtil {
    /**
     * Used by saveBitmap as the encoding for every saved bitmap.
     */
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;//图片格式为JPEG

    /**
     * Returns true only when a non-empty path names an existing file that File.delete removes; a
     * missing file gives false.
     */
    public static boolean deleteFile(String filepath) {
        if (StringUtil.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        } else {
            return file.delete();
        }
    }

    public static boolean deleteDirectory(String dirPath) {
        // The separator is appended so the path always names the directory itself, whether or not
        // the caller ended it with one.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;
        boolean flag = true;
        // The tree is removed depth first: files directly, subdirectories through recursion.
        // File.delete fails on a non-empty directory, so children must go before their parent.
        File[] files = dirFile.listFiles();
        // A null listing returns true at once, and the directory itself is left in place.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                // The first failure stops the loop, so the remaining entries and this directory
                // stay on disk and false is returned.
                if (!flag) break;
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }

    /**
     * Copies in 1024-byte chunks, creating or overwriting targetFile. Nothing is returned: a
     * failure is only logged, and a missing source does nothing.
     */
    public static void copyFile(File sourceFile, String targetFile) {
        if (sourceFile.exists()) {
            try {
                int bytesum = 0;
                int byteread = 0;
                if (sourceFile.exists()) {
                    InputStream inStream = new FileInputStream(sourceFile.getPath());
                    FileOutputStream fs = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        fs.write(buffer, 0, byteread);
                    }
                    inStream.close();
                    fs.close();
                }
            } catch (Exception e) {
                Log.d("file", "复制单个文件操作出错");
            }
        }
    }

    /**
     * Does nothing when path or bitmap is null. quality goes straight to Bitmap.compress; for JPEG
     * this is the 0–100 quality setting.
     */
    public static void saveBitmap(String path, Bitmap bitmap, int quality, boolean recycle) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        if (path != null && bitmap != null) {
            try {
                fos = new FileOutputStream(path);
                bos = new BufferedOutputStream(fos);
                bitmap.compress(compressFormat, quality, bos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in the finally block, so when recycle is set the bitmap is recycled even if
                // compress threw. Callers must not use it afterwards.
                if (recycle) {
                    BitmapUtil.recycle(bitmap);
                }

                try {
                    // the buffer is closed first so its remaining bytes reach the file
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }

                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    // ignored
                }
            }

        }
    }


    /**
     * 读取已购滤镜的json文件
     */
    public static String readSeriesFile() {
        // Returns "" when the file is absent. Callers such as updateAssetFilters test the length
        // to tell "no local list" from "a list".
        String result = "";
        // The path is built by plain concatenation, so the filters directory string must end with
        // a separator for the file to sit inside it.
        File seriesFile = new File(StoragePaths.getFiltersDir() + "series.json");
        if (!seriesFile.exists()) {
            return result;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(seriesFile));
                String line = null;
                while (true) {
                    if ((line = bufferedReader.readLine()) == null) break;
                    // Lines are joined with no newline between them. This is enough for JSON, but
                    // line breaks inside string values would be lost.
                    stringBuilder.append(line);
                    Logger2.log("FileUtil", "line : " + line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If reading failed part way, the text read so far is still returned rather than an
            // empty string.
            result = stringBuilder.toString();
            return result;
        }
    }

    /**
     * 写入已购滤镜的json文件
     */
    private static void writeSeriesFile(List<FilterInfo> purchaseFilterInfoLists) {
        FileWriter fileWriter = null;
        try {
            File seriesFile = new File(StoragePaths.getFiltersDir() + "series.json");
            // Any old file is removed first, so the new content fully replaces it.
            if(seriesFile.exists()){
                seriesFile.delete();
            }
            fileWriter = new FileWriter(StoragePaths.getFiltersDir() + "series.json");
            String json = JsonParserUtil.fromList(purchaseFilterInfoLists,null);
            // When serialization yields null, an empty file is written. readSeriesFile then
            // returns "", which updateAssetFilters treats as having no local list.
            if (json == null){
                json = "";
            }
            fileWriter.write(json);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新assets中滤镜版本信息
     */
    @SuppressWarnings("resource")
    public static void updateAssetFilters(Context context) {
        // The default false lets this run when the preference was never set. Once
        // extractAssetFilters has finished and stored false, this also runs. A stored true makes
        // it return at once.
        boolean isNeed = PreferenceUtil.getBoolean("is_need_read_filter", false);
        // 控制是否读取assets中的新版本滤镜文件
        Logger2.log("updateAssetsFilterFileToLocalFile", "isNeed : " + isNeed);
        if (isNeed) {
            return;
        }

        InputStream inOne = null;
        List<FilterInfo> updateFilterInfoLists = new ArrayList<>();
        try {
            inOne = new BufferedInputStream(context.getAssets().open("filters/series.json"));
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(inOne));
                String line = null;
                while (true) {
                    if ((line = bufferedReader.readLine()) == null) break;
                    stringBuilder.append(line);
                    Logger2.log("updateAssetsFilterFileToLocalFile", "line : " + line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            String filterInfoJson = stringBuilder.toString();
            // An empty asset file ends the update with nothing changed.
            if (!StringUtil.isNotEmpty(filterInfoJson)) {
                return;
            }
            updateFilterInfoLists = JsonParserUtil.parseList(filterInfoJson, new TypeToken<ArrayList<FilterInfo>>() {
            }.getType(),null);
            Logger2.log("updateAssetsFilterFileToLocalFile", "updateFilterInfoLists : " + updateFilterInfoLists);
            SparseArray<FilterInfo> groupFilterMap = new SparseArray<>();
            // The asset entries are indexed by filter_id; when two entries share an id, the later
            // one wins.
            for (FilterInfo updateFilterInfo : updateFilterInfoLists) {
                groupFilterMap.put(updateFilterInfo.filter_id, updateFilterInfo);
            }
            Logger2.log("updateAssetsFilterFileToLocalFile", "groupFilterMap : " + groupFilterMap);

            String purchaseFilterInfo = FilterFileUtil.readSeriesFile();
            Logger2.log("updateAssetsFilterFileToLocalFile", "purchaseFilterInfo : " + purchaseFilterInfo);
            // With no local list there is nothing to update, and no file is created here.
            if (purchaseFilterInfo.length() > 0) {
                List<FilterInfo> purchaseFilterInfoLists = JsonParserUtil.parseList(purchaseFilterInfo,
                        new TypeToken<ArrayList<FilterInfo>>() {
                        }.getType(),null);
                if (purchaseFilterInfoLists != null && updateFilterInfoLists != null) {
                    boolean changed = false;
                    int size = purchaseFilterInfoLists.size();
                    // Each local entry is replaced in place at the same index, so the order is
                    // kept. Entries with no asset counterpart stay as they are. Example: local ids
                    // [3, 7] with only 7 present in the assets and differing leaves 3 alone, puts
                    // the asset entry for 7 at index 1, and sets changed.
                    for (int i = 0; i < size; i++) {
                        FilterInfo tmp = purchaseFilterInfoLists.get(i);
                        FilterInfo result = groupFilterMap.get(tmp.filter_id);
                        if (result != null && !result.equailFilterGroup(tmp)) {
                            purchaseFilterInfoLists.set(i, result);
                            if (!changed) {
                                changed = true;
                            }
                        }
                    }
                    Logger2.log("updateAssetsFilterFileToLocalFile",
                            "changed : " + changed + " purchaseFilterInfoLists : " + purchaseFilterInfoLists);
                    // The file is rewritten only when at least one entry was replaced, so an
                    // unchanged list costs no write.
                    if (changed) {
                        writeSeriesFile(purchaseFilterInfoLists);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inOne != null) {
                try {
                    inOne.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 将assets中的文件读取到sdcard中
     */
    @SuppressWarnings("resource")
    public static void extractAssetFilters(Context context) {
        // The default true makes the first call on a fresh install do the copy. The flag is
        // cleared only after everything succeeds.
        boolean isNeed = PreferenceUtil.getBoolean("is_need_read_filter", true);
        // 控制是否读取assets中的新版本滤镜文件
        if (!isNeed) {
            return;
        }
        InputStream inOne = null;
        OutputStream out = null;
        List<FilterInfo> filterInfoLists = new ArrayList<>();
        List<FilterInfo> filterPatchs = new ArrayList<>();
        try {
            inOne = new BufferedInputStream(context.getAssets().open("filters/series.json"));
            File filtersDir = new File(StoragePaths.getFiltersDir());
            if (!filtersDir.exists()) {
                filtersDir.mkdirs();
            }
            // series.json is copied byte for byte before parsing, so the local list starts
            // identical to the asset list.
            out = new BufferedOutputStream(new FileOutputStream(StoragePaths.getFiltersDir() + "series.json"));
            byte[] buffer = new byte[4 * 1024];
            int read = 0;
            while ((read = inOne.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            if (inOne != null) {
                inOne.close();
            }
            if (out != null) {
                out.close();
            }
            // The asset is opened again here because the stream used for the copy has already been
            // read to its end.
            filterInfoLists.addAll(new Gson()
                    .fromJson(new InputStreamReader(context.getAssets().open("filters/series.json")), new TypeToken<ArrayList<FilterInfo>>() {
                    }.getType()));
            int size = filterInfoLists.size();
            for (int i = 0; i < size; i++) {
                FilterInfo filterInfo = filterInfoLists.get(i);
                inOne = new BufferedInputStream(context.getAssets().open("filters/" + filterInfo.filename + ".json"));
                // Each filter gets its own folder named by filter_id. For example, filter_id 5
                // with filename "warm" lands at filtersDir + "5/warm.json".
                File filterDire = new File(StoragePaths.getFiltersDir() + filterInfo.filter_id + "/");
                if (!filterDire.exists()) {
                    filterDire.mkdirs();
                }
                out = new BufferedOutputStream(new FileOutputStream(StoragePaths.getFiltersDir() + filterInfo.filter_id + "/" + filterInfo.filename + ".json"));
                while ((read = inOne.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                if (inOne != null) {
                    inOne.close();
                }
                if (out != null) {
                    out.close();
                }
                filterPatchs.clear();
                // The filter's own JSON is parsed as a list of FilterInfo patches. Each patch's
                // filename selects an asset "dat/<filename>.dat", which is copied into the same
                // filter_id folder.
                filterPatchs.addAll(new Gson()
                        .fromJson(new InputStreamReader(context.getAssets().open("filters/" + filterInfo.filename + ".json")), new TypeToken<ArrayList<FilterInfo>>() {
                        }.getType()));
                for (int j = 0; j < filterPatchs.size(); j++) {
                    FilterInfo filterPatch = filterPatchs.get(j);
                    inOne = new BufferedInputStream(context.getAssets().open("dat/" + filterPatch.filename + ".dat"));
                    File filterPatchDir = new File(StoragePaths.getFiltersDir() + filterInfo.filter_id + "/");
                    if (!filterPatchDir.exists()) {
                        filterPatchDir.mkdirs();
                    }
                    out = new BufferedOutputStream(new FileOutputStream(StoragePaths.getFiltersDir() + filterInfo.filter_id + "/" + filterPatch.filename + ".dat"));
                    while ((read = inOne.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    inOne.close();
                    out.close();
                }
            }

            // This is reached only when every copy succeeded. An IOException on any asset skips
            // it, so the next call retries the whole extraction.
            PreferenceUtil.putBoolean("is_need_read_filter",false);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes whichever streams were open when an exception interrupted a
            // copy.
            if (inOne != null) {
                try {
                    inOne.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
