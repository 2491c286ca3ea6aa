/* Stands in for the JNI bindings (SWIG wrapper) of the absent native library libtaker, as
 * NativeEncoderHandle calls them. Without the library no native x264 encoder is ever made, so
 * there is nothing to delete. */
package com.lanredor.academy.nomo.VideoTools;

public class VidStab_WrapperJNI {

    public static void delete_X264Encoder(long handle) {
        // no native encoder can have been made
    }
}
