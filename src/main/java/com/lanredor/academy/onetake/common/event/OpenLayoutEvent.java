package com.lanredor.academy.onetake.common.event;

/**
 * The location can be shown again (after the location permission was given): the publish screen
 * reads the current place into its location row.
 */
public class OpenLayoutEvent {
}
