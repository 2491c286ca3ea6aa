/*
 * Holds a public selection count that stays 0 until assigned.
 */
package com.lanredor.academy.onetake.event;

public class SelectionCountEvent {
    public int count;
}
