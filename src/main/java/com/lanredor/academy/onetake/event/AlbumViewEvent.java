/*
 * Empty type with no fields, so only its class tells receivers anything.
 */
package com.lanredor.academy.onetake.event;

public class AlbumViewEvent {
}
