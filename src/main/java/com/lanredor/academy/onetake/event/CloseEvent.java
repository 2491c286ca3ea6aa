/*
 * Fieldless signal type; receivers can tell it apart only by its class.
 */
package com.lanredor.academy.onetake.event;

public class CloseEvent {
}
