/*
 * Empty class with no state, so every instance is interchangeable with any other.
 */
package com.lanredor.academy.onetake.event;

public class DiscoverAlertEvent {
}
