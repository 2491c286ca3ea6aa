/*
 * Holds a native encoder pointer and frees it through VidStab_WrapperJNI.delete_X264Encoder at
 * most once, and only when owned, from dispose() or finalization.
 */
package com.lanredor.academy.nomo.VideoTools;

public class NativeEncoderHandle {
    private transient long nativeHandle;
    protected transient boolean owned;

    protected NativeEncoderHandle(long handle, boolean owned) {
        this.owned = owned;
        nativeHandle = handle;
    }

    @Override
    protected void finalize() {
        dispose();
    }

    /**
     * Zeroing the handle makes later calls no-ops.
     */
    public synchronized void dispose() {
        if (nativeHandle != 0) {
            if (owned) {
                owned = false;
                VidStab_WrapperJNI.delete_X264Encoder(nativeHandle);
            }
            nativeHandle = 0;
        }
    }
}
