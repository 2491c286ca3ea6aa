/*
 * Builds the transforms the capture filters hand to GL: a 4x4 rotation matrix about the z axis and
 * texture coordinate pairs turned by quarter turns and then mirrored. Both methods write into a
 * fresh array, so callers can keep reusing their template arrays.
 */
package com.lanredor.academy.nomo.common;

import android.opengl.Matrix;

/**
 * Small helpers for the GL matrices and texture coordinates of the capture filters.
 */
public class MatrixUtils {

    /**
     * Static helpers only, so no instances are made.
     */
    private MatrixUtils() {
    }

    /**
     * A 4x4 (column-major) rotation by degrees about the z axis, applied after the given matrix;
     * a matrix that is not 4x4 counts as the identity. The given array is left as it is.
     */
    public static float[] getRotationMatrix(float[] matrix, int degrees) {
        float[] result = new float[16];
        if (matrix != null && matrix.length >= 16) {
            System.arraycopy(matrix, 0, result, 0, 16);
        } else {
            Matrix.setIdentityM(result, 0);
        }
        Matrix.rotateM(result, 0, degrees, 0f, 0f, 1f);
        return result;
    }

    /**
     * Texture coordinates (x, y pairs) turned by rotation degrees (a multiple of 90) about the
     * centre of the texture, then flipped: flip bit 1 mirrors x, bit 2 mirrors y. Returns a new
     * array; 0, 0 gives a copy.
     */
    public static float[] adjust(float[] coordinates, int rotation, int flip) {
        float[] result = new float[coordinates.length];
        // Reduces any multiple of 90 to 0..3 quarter turns, negatives included. For example, -90
        // gives (-1 % 4 + 4) % 4 = 3 and 450 gives 1. Rotations that are not multiples of 90 are
        // truncated toward zero by the division.
        int turns = ((rotation / 90) % 4 + 4) % 4;
        // Works pair by pair; an odd trailing value is skipped and stays 0 in the result.
        for (int i = 0; i + 1 < coordinates.length; i += 2) {
            float x = coordinates[i];
            float y = coordinates[i + 1];
            for (int t = 0; t < turns; t++) {
                // Each quarter turn maps (x, y) to (1 - y, x), which turns about the centre (0.5,
                // 0.5). For example, the corner (0, 0) goes to (1, 0) on the first turn and to (1,
                // 1) on the second.
                float turned = 1f - y;
                y = x;
                x = turned;
            }
            if ((flip & 1) != 0) {
                x = 1f - x;
            }
            if ((flip & 2) != 0) {
                y = 1f - y;
            }
            result[i] = x;
            result[i + 1] = y;
        }
        return result;
    }
}
