/*
 * Marker type with no data; its class alone is the whole message.
 */
package com.lanredor.academy.onetake.event;

public class BackEvent {
}
