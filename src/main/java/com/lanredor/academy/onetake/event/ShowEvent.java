/*
 * Empty marker class; it carries no values for receivers to read.
 */
package com.lanredor.academy.onetake.event;

public class ShowEvent {
}
