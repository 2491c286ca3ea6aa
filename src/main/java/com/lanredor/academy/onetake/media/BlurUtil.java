/*
 * Blurs bitmaps with RenderScript's intrinsic Gaussian blur, writing each result into a new
 * ARGB_8888 bitmap of the same size and leaving the source bitmap untouched. blurBitmaps shares
 * one RenderScript context and script across a whole list, while blurBitmap builds and destroys
 * its own for a single image.
 */
package com.lanredor.academy.onetake.media;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.lanredor.academy.onetake.OneTakeApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊（高斯模糊）工具
 */

public class BlurUtil {

    /**
     * Results keep the input order; an empty list returns an empty list after the context has been
     * created and destroyed.
     */
    public static List<Bitmap> blurBitmaps(List<Bitmap> bitmaps, float radius) {
        List<Bitmap> outBitmaps = new ArrayList<>();
        Bitmap result;
        RenderScript rs = RenderScript.create(OneTakeApp.getInstance());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        for (Bitmap bitmap : bitmaps) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation input = Allocation.createFromBitmap(rs, bitmap); //分配内存
            Allocation output = Allocation.createFromBitmap(rs, result);//分配内存
            // ScriptIntrinsicBlur rejects a radius outside (0, 25] with an exception, so 0 itself
            // is not accepted.
            script.setRadius(radius); /*取值0-25*/
            script.setInput(input);
            script.forEach(output);
            output.copyTo(result);
            outBitmaps.add(result);
        }

        // Destroyed only after every copyTo has filled its result bitmap, so the returned bitmaps
        // stay valid.
        rs.destroy();
        return outBitmaps;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap result = bitmap;
        // Below API 17 no blur happens and the original bitmap itself is returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(OneTakeApp.getInstance());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, bitmap); //分配内存
            Allocation output = Allocation.createFromBitmap(rs, result);//分配内存
            script.setRadius(radius); /*取值0-25*/
            script.setInput(input);
            script.forEach(output);
            output.copyTo(result);
            rs.destroy();
        }
        return result;
    }

}
