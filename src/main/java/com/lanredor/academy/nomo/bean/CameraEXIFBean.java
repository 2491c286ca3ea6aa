/*
 * Plain holder of aperture values, pixel dimensions and a flash flag.
 */
package com.lanredor.academy.nomo.bean;

/**
 * Camera EXIF camera parameters
 */

public class CameraEXIFBean {

    public float[] maxApertureAndFNumber;

    public int pixelXDimension;
    public int pixelYDimension;

    public boolean flashIsOn;

}
