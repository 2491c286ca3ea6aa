/*
 * Data-free type; only its class separates it from other signals.
 */
package com.lanredor.academy.onetake.event;

public class ListRefreshEvent {
}
