/*
 * Static factory, never instantiated because its constructor is private, returning a new filter
 * object on every call so no two callers share an instance. GrainFilter, PrismFilter and
 * DateFilter are from this package; the others come from the gpuimage library.
 */
package com.lanredor.academy.nomo.VideoTools;

import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.n;

/**
 * Makes the filters of the capture chain, each with its default settings.
 */
public class FilterFactory {

    private FilterFactory() {
    }

    public static c_2 createBeautifyFilter() {
        return new c_2();
    }

    public static n createToneCurveFilter() {
        return new n();
    }

    public static l createSaturationFilter() {
        return new l();
    }

    public static GrainFilter createGrainFilter() {
        return new GrainFilter();
    }

    public static PrismFilter createPrismFilter() {
        return new PrismFilter();
    }

    public static DateFilter createDateFilter() {
        return new DateFilter();
    }
}
