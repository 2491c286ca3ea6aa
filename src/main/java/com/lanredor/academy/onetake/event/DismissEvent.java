/*
 * Declares no members; a new instance differs from others only by identity.
 */
package com.lanredor.academy.onetake.event;

public class DismissEvent {

}
