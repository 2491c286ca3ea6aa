/*
 * Declares no fields, so receivers act on its class alone.
 */
package com.lanredor.academy.onetake.event;

public class ShowTabEvent {
}
