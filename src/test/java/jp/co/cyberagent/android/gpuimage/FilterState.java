/*
 * Reads field r of a GPUImageFilter from within the filter's package, through a static helper that
 * the private constructor keeps from being instantiated.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * What a filter's GL state is, for tests of the screens that draw with it: a filter draws nothing
 * until it is initialised (its program made) on the GL thread.
 */
public final class FilterState {

    private FilterState() {
    }

    public static boolean initialized(GPUImageFilter filter) {
        return filter.r;
    }
}
