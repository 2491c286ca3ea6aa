/*
 * Wraps a native phase vocoder that is reached through JNI by a raw pointer, and every call passes
 * that pointer along with the wrapper itself. The public constructor creates the native object and
 * owns it, while the protected one can wrap a pointer without owning it. release frees the native
 * object only when it is owned, and it always zeroes the pointer afterwards.
 */
package com.lanredor.academy.onetake.VideoTools;

import java.nio.ByteBuffer;

public class PhaseVocoder {
    private transient long nativePtr;
    protected transient boolean owned;

    protected PhaseVocoder(long ptr, boolean own) {
        this.owned = own;
        this.nativePtr = ptr;
    }

    @Override
    protected void finalize() {
        release();
    }

    /**
     * Synchronized, and owned is cleared before the delete, so an explicit release and the
     * finalizer never delete the same pointer twice.
     */
    public synchronized void release() {
        if (this.nativePtr != 0) {
            if (this.owned) {
                this.owned = false;
                VidStab_WrapperJNI.delete_PhaseVocoderAndroid(this.nativePtr);
            }
            this.nativePtr = 0;
        }
    }

    public PhaseVocoder(int windowSize) {
        this(VidStab_WrapperJNI.new_PhaseVocoderAndroid(windowSize), true);
    }

    public void setSpeed(int displayRate, int dilation) {
        VidStab_WrapperJNI.PhaseVocoderAndroid_setSpeed(this.nativePtr, this, displayRate, dilation);
    }

    public int getSynthesisSize() {
        return VidStab_WrapperJNI.PhaseVocoderAndroid_getSynthesisSize(this.nativePtr, this);
    }

    public boolean needNewAnalysis() {
        return VidStab_WrapperJNI.PhaseVocoderAndroid_needNewAnalysis(this.nativePtr, this);
    }

    public int fill(int channels, ByteBuffer synthesizeIn, int offset, int amount) {
        return VidStab_WrapperJNI.PhaseVocoderAndroid_fill(this.nativePtr, this, channels, synthesizeIn, offset, amount);
    }

    public void synthesis(int outBytesPerSample, ByteBuffer out) {
        VidStab_WrapperJNI.PhaseVocoderAndroid_synthesis(this.nativePtr, this, outBytesPerSample, out);
    }
}
