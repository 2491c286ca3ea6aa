/*
 * Probes vendor-specific notch APIs: the Huawei and vivo checks load platform classes by name and
 * call them through reflection, while the OPPO check asks the package manager for a system
 * feature. The reflective methods return from finally, so any failure, including a class missing
 * on other vendors' phones, is logged and yields the default (false or {0, 0}) instead of
 * throwing.
 */
package com.lanredor.academy.nomo.notch;

import android.content.Context;

import com.lanredor.academy.nomo.common.log.Logger2;

import java.lang.reflect.Method;

public class NotchUtil {
    private static final String TAG = NotchUtil.class.getSimpleName();

    /**
     * 判断是否是华为的刘海屏
     */
    public static boolean hasHuaweiNotch(Context context){
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver; invoke ignores the receiver for a static
            // method.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger2.warn(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Logger2.warn(TAG, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取华为 耳朵高度
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // Whatever array the vendor method returns replaces the default, so a null result
            // reaches the caller as null; NotchHelper checks for that and reads index 1 as the
            // height.
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger2.warn(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Logger2.warn(TAG, "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否是OPPO 刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        // Needs no try block like the reflective probes: hasSystemFeature simply returns false
        // when the feature name is not declared.
        return context.getPackageManager().hasSystemFeature(
                "com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断是否是vivo 刘海屏
     */
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeatureUtil = cl.loadClass("android.util.FtFeature");
            Method get = ftFeatureUtil.getMethod("isFeatureSupport", int.class);
            // getMethod above names the int parameter type, which must match or
            // NoSuchMethodException lands in the catch and false is returned.
            ret = (boolean) get.invoke(ftFeatureUtil, 0x00000020);
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger2.warn(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Logger2.warn(TAG, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
}
