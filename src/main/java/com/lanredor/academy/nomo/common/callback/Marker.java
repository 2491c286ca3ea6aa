/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.lanredor.academy.nomo.common.callback;

public interface Marker {
}
