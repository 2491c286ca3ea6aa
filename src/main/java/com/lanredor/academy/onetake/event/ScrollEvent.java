/*
 * No state or behavior is declared; only the type carries meaning.
 */
package com.lanredor.academy.onetake.event;

public class ScrollEvent {
}
