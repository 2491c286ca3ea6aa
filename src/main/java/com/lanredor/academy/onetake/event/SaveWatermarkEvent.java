/*
 * Fieldless type whose class alone identifies the request it stands for.
 */
package com.lanredor.academy.onetake.event;

public class SaveWatermarkEvent {
}
