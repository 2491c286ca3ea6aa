/*
 * Empty declaration; its class is the entire meaning of each instance.
 */
package com.lanredor.academy.onetake.event;

public class ReadyEvent {

}
