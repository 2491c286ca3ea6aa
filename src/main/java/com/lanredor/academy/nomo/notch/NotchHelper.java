/*
 * Works out the notch height once and caches it in a lazily created singleton. A fixed device
 * model is checked first, then the Huawei, OPPO and vivo probes in NotchUtil in that order. The
 * first match sets the height, and 0 means none was found.
 */
package com.lanredor.academy.nomo.notch;

import android.content.Context;
import android.os.Build;

import com.lanredor.academy.nomo.common.util.DensityUtil;

public class NotchHelper {
    private NotchHelper(){

    }

    public static NotchHelper getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        private static final NotchHelper instance = new NotchHelper();
    }

    /**
     * -1 marks not yet measured; once set, even to 0, the probes never run again.
     */
    int notchHeight = -1; //刘海屏的高度

    // 获取刘海高度，无法获取时为 0
    public int getNotchHeight(Context context){
        // A null context returns 0 without caching, so a later call with a real context still
        // measures.
        if(context == null)
            return 0;

        if(notchHeight != -1)
            return notchHeight;

        if (Build.MODEL.equals("DE106")) {
            notchHeight = DensityUtil.dp2px(27.0F);
            return notchHeight;
        }

        if (NotchUtil.hasHuaweiNotch(context)) {
            int[] notchSize = NotchUtil.getHuaweiNotchSize(context);
            if (notchSize != null && notchSize.length > 1)
                notchHeight = notchSize[1];

        } else if (NotchUtil.hasOppoNotch(context)) {

            // Stored as the raw value 80, unlike the other branches, which convert 27 dp through
            // dp2px.
            notchHeight = 80;

        } else if (NotchUtil.hasVivoNotch(context)){
            notchHeight = DensityUtil.dp2px(27.0F);

         }

        if(notchHeight == -1)
            notchHeight = 0;

        return notchHeight;
    }

    /**
     * Measures the notch once the screen is up, so later screens (the album lays its top bar out
     * below it) read the cached height.
     */
    public void adjustForNotch(Context context) {
        getNotchHeight(context);
    }
}
