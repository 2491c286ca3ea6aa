/*
 * Receives cover alpha from CoverImageLoader for the photo its tag identifies.
 */
package com.lanredor.academy.nomo.shake;

public  interface AlphaShakeTarget {
    public Object getShakeTag();
    public void applyAlpha(float alpha);
}
