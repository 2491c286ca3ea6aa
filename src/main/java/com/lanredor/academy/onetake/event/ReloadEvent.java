/*
 * Stateless type with no fields, so no data travels with it.
 */
package com.lanredor.academy.onetake.event;

public class ReloadEvent {
}
