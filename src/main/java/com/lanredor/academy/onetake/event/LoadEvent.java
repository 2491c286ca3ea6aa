/*
 * Declares nothing; each instance carries only its type and identity.
 */
package com.lanredor.academy.onetake.event;

public class LoadEvent {

}
