/*
 * Defines an empty class with no state, meaningful only through its type.
 */
package com.lanredor.academy.nomo.common.event;

public class PhotoChangedEvent {
}
