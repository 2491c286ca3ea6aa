/*
 * Builds GPUImage filters from LUT data files. A name is looked up in OneTakeApp.filterMap, and
 * its FilterInfo gives the file key.dat inside the filter directory of packageId, which
 * LutStreamReader reads as a filter. loadFilter always returns a filter, using a plain
 * GPUImageFilter when nothing can be loaded, while loadFilterFromFile returns null instead.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;
import com.lanredor.academy.onetake.bean.FilterInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterLoader {

    /**
     * path is only a lookup key into filterMap, not a file path; empty or "NONE" gives the plain
     * filter without a lookup.
     */
    public static GPUImageFilter loadFilter(String path) {
        GPUImageFilter gpuImageFilter = null;
        if (StringUtils.isEmpty(path) || "NONE".equals(path)) {
            gpuImageFilter = new GPUImageFilter();
        } else {
            FileInputStream inputStream = null;
            if (OneTakeApp.filterMap.containsKey(path)) {

                FilterInfo info = OneTakeApp.filterMap.get(path);
                String lutFolderPath = StoragePaths.getFilterDir(info.packageId);
                String lutPath = lutFolderPath + "/" + info.key + ".dat";
                try {
                    inputStream = new FileInputStream(lutPath);
                    // The stream is closed in finally right after this constructor returns, so
                    // LutStreamReader has no later access to it.
                    gpuImageFilter = new LutStreamReader(inputStream);
                } catch (FileNotFoundException e) {
                    // A missing file is only logged; gpuImageFilter stays null and the fallback
                    // below applies.
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            // 文件不存在或未登记时使用默认滤镜
            if (gpuImageFilter == null) {
                gpuImageFilter = new GPUImageFilter();
            }
        }
        return gpuImageFilter;
    }

    /**
     * Returns null when path is not registered in filterMap or its .dat file does not exist;
     * otherwise it builds the LutStreamReader and closes the stream just as loadFilter does.
     */
    public static GPUImageFilter loadFilterFromFile(String path) {
        FileInputStream inputStream = null;
        GPUImageFilter gpuImageFilter = null;

        if (OneTakeApp.filterMap.containsKey(path)) {
            FilterInfo info = OneTakeApp.filterMap.get(path);
            String lutFolderPath = StoragePaths.getFilterDir(info.packageId);
            String lutPath = lutFolderPath + "/" + info.key + ".dat";
            try {
                File file = new File(lutPath);
                if (!file.exists()) {
                    return null;
                }
                inputStream = new FileInputStream(lutPath);
                gpuImageFilter = new LutStreamReader(inputStream);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return gpuImageFilter;
    }
}
