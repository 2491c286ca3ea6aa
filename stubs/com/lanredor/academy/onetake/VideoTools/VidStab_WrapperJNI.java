/* Stands in for the JNI bindings (SWIG wrapper) of the absent native library libtaker, as
 * PhaseVocoder calls them. Without the library there is no native phase vocoder: making one throws,
 * so no handle ever exists for the other calls to take. */
package com.lanredor.academy.onetake.VideoTools;

import java.nio.ByteBuffer;

public class VidStab_WrapperJNI {

    private static final String ABSENT = "libtaker is absent: no native phase vocoder";

    public static long new_PhaseVocoderAndroid(int windowSize) {
        throw new UnsupportedOperationException(ABSENT);
    }

    public static void delete_PhaseVocoderAndroid(long ptr) {
        // no native object can have been made
    }

    public static void PhaseVocoderAndroid_setSpeed(long ptr, PhaseVocoder self, int displayRate, int dilation) {
        throw new UnsupportedOperationException(ABSENT);
    }

    public static int PhaseVocoderAndroid_getSynthesisSize(long ptr, PhaseVocoder self) {
        throw new UnsupportedOperationException(ABSENT);
    }

    public static boolean PhaseVocoderAndroid_needNewAnalysis(long ptr, PhaseVocoder self) {
        throw new UnsupportedOperationException(ABSENT);
    }

    public static int PhaseVocoderAndroid_fill(long ptr, PhaseVocoder self, int channels, ByteBuffer synthesizeIn, int offset, int amount) {
        throw new UnsupportedOperationException(ABSENT);
    }

    public static void PhaseVocoderAndroid_synthesis(long ptr, PhaseVocoder self, int outBytesPerSample, ByteBuffer out) {
        throw new UnsupportedOperationException(ABSENT);
    }
}
