/*
 * Empty type with no fields, so nothing but its class is delivered.
 */
package com.lanredor.academy.onetake.event;

public class XgTokenEvent {
}
