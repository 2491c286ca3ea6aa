/*
 * Contains nothing; every instance is equivalent apart from identity.
 */
package com.lanredor.academy.onetake.event;

public class ResetEvent {

}
