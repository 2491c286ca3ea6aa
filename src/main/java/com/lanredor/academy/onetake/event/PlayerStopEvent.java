/*
 * Signal with no payload; receivers tell it apart only by its class.
 */
package com.lanredor.academy.onetake.event;

public class PlayerStopEvent {
}
