/*
 * Carries nothing beyond its type; no fields or constructors are declared.
 */
package com.lanredor.academy.onetake.event;

public class ClearEvent {
}
