/*
 * No fields or methods; only the class conveys anything.
 */
package com.lanredor.academy.onetake.event;

public class TabResetEvent {
}
