/*
 * Answers device questions used when sizing and filtering media: a brand check, total RAM from
 * /proc/meminfo, the GL maximum texture size, structural equality of GPUImage filters, and a
 * memory-dependent pixel cap for images. computeScaledSize calls hasEnoughMemory on every call, so
 * each scaling rereads /proc/meminfo.
 */
package com.lanredor.academy.onetake.media;

import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;
import android.util.Log;

import com.lanredor.academy.onetake.common.log.AppLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class DeviceUtils {

    /**
     * Case-sensitive substring test on Build.BRAND.
     */
    public static boolean isMeizu() {
        String brand = Build.BRAND;
        return brand.contains("Meizu");
    }

    // 读取 /proc/meminfo 首行（MemTotal，kB），换算为 MB 后与 2000 比较
    public static boolean hasEnoughMemory() {
        long statTime1 = System.currentTimeMillis();
        long mTotal = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String outputStr = br.readLine();
            // A line such as "MemTotal: 3882356 kB" splits into three tokens; token 1 divided by
            // 1024 truncates to 3791 MB, which passes the 2000 threshold.
            String[] outputList = outputStr.split("\\s+");
            for (int i = 0, n = outputList.length; i < n; i++) {
                Log.i(outputStr, outputList[i] + "\t");
            }
            mTotal = (long) (Integer.valueOf(outputList[1]) * 1f / 1024);
            br.close();
        } catch (IOException e) {
        }
        AppLogger.info("devuser", "memory time : " + (System.currentTimeMillis() - statTime1));
        // A read failure leaves mTotal at 0, so the device then counts as not having enough
        // memory.
        return mTotal >= 2000;
    }

    /**
     * Needs a current GL context on the calling thread; the query is retried through each GLES
     * binding while it still reads 0, and 2048 is returned when every attempt leaves 0.
     */
    public static int getMaxTextureSize() {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        if (maxTextureSize[0] == 0) {
            GLES11.glGetIntegerv(GLES11.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
            if (maxTextureSize[0] == 0) {
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
                if (maxTextureSize[0] == 0) {
                    GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
                }
            }
        }
        return maxTextureSize[0] == 0 ? 2048 : maxTextureSize[0];
    }

    /**
     * Equal only when both are the same object, or both are groups whose lists from field a have
     * the same size and pairwise equal entries by this same test; a null first filter, mixed types
     * or two distinct non-group filters give false, and two empty groups give true.
     */
    public static boolean areFiltersEqual(GPUImageFilter firstFilter, GPUImageFilter secondFilter) {
        boolean arefilterquals = true;
        if (firstFilter == null) {
            return false;
        } else if (firstFilter == secondFilter) {
            return true;
        } else if (firstFilter instanceof GPUImageFilterGroup &&
                secondFilter instanceof GPUImageFilterGroup) {
            GPUImageFilterGroup g1 = (GPUImageFilterGroup) firstFilter;
            GPUImageFilterGroup g2 = (GPUImageFilterGroup) secondFilter;
            List<GPUImageFilter> list1 = g1.a;
            List<GPUImageFilter> list2 = g2.a;
            if (list1.size() == list2.size()) {
                int size = list1.size();
                for (int i = 0; i < size; i++) {
                    if (!areFiltersEqual(list1.get(i), list2.get(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return arefilterquals;
    }

    // 按内存大小限制总像素数，等比缩小宽高
    public static int[] computeScaledSize(int width, int height) {
        double scale;
        int[] sizes = {width, height};
        if (DeviceUtils.hasEnoughMemory()) {
            // 4000x3000 is 12,000,000 pixels; scale = sqrt(2e6 / 12e6) ≈ 0.408 gives 1632x1224,
            // keeping the aspect ratio while truncation keeps the product at or under the cap.
            if (width * height > 2000000) {
                scale = Math.sqrt(2E06F / width /
                        height);
                width = (int) (width * scale);
                height = (int) (height * scale);
            }
        } else {
            // Devices without enough memory get the smaller cap of 1,500,000 pixels.
            if (width * height > 1500000) {
                scale = Math.sqrt(1.5E06F / width
                        / height);
                width = (int) (width * scale);
                height = (int) (height * scale);
            }
        }
        sizes[0] = width;
        sizes[1] = height;
        return sizes;
    }
}
