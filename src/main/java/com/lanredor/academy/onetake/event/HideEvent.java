/*
 * No fields or methods; the type itself is the only information carried.
 */
package com.lanredor.academy.onetake.event;

public class HideEvent {
}
