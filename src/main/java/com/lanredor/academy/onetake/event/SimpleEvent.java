/*
 * Bare type with no members and no data of any kind.
 */
package com.lanredor.academy.onetake.event;

public class SimpleEvent {
}
