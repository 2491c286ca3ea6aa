/*
 * Wraps a single int outcome as an event object; the value is fixed when the event is built.
 */
package com.lanredor.academy.nomo.common.event;

/**
 * Posted by LocationHelper with the outcome of a location request.
 */
public class LocationResultEvent {
    private int result;

    public LocationResultEvent(int result) {
        this.result = result;
    }
}
