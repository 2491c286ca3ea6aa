/*
 * Computes a centered square crop inside a video frame, moved by the given offsets, and returns it
 * both in pixels and as fractions of the frame size.
 */
package com.lanredor.academy.onetake.media;

public class AspectFitUtil {
    /**
     * Note offsetY comes before offsetX. The result holds left, top, width, height, then the same
     * four normalized; normalized x and y subtract the offsets again, so offsets never change
     * them. Example 1920x1080: the wide branch gives a 1080 square, left 420, normalized x
     * 0.21875, width 0.5625, height 1.
     */
    public static float[] computeAspectFitRect(float videoWidth, float videoHeight, float offsetY, float offsetX) {
        //左上 ，右下点
        float l, t, r, b;
        float mvideoWidth, mvideoHeight;
        float da = videoWidth / videoHeight;
        // 目标比例 1:1，居中裁剪
        float db = 1.0f;
        if (da < db) {
            mvideoWidth = videoWidth;
            mvideoHeight = mvideoWidth / db;
        } else {
            mvideoHeight = videoHeight;
            mvideoWidth = db * mvideoHeight;
        }
        //计算左、右、上、下边界
        l = videoWidth / 2 - mvideoWidth / 2 + offsetX;
        r = videoWidth / 2 + mvideoWidth / 2 + offsetX;
        t = videoHeight / 2 - mvideoHeight / 2 + offsetY;
        b = videoHeight / 2 + mvideoHeight / 2 + offsetY;

        float normalX = (l-offsetX)/videoWidth;
        float normalY = (t-offsetY)/videoHeight;
        float normalW = (r-l)/videoWidth;
        float normalH = (b-t)/videoHeight;

        float[] rect = new float[]{l,t,r-l,b-t,normalX,normalY,normalW,normalH};
        return rect;
    }
}
