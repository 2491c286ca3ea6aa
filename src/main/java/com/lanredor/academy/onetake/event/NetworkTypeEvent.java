/*
 * Exposes a network type string through a getter; the field starts as null.
 */
package com.lanredor.academy.onetake.event;

public class NetworkTypeEvent {
    private String networkType;

    public NetworkTypeEvent() {
    }

    public String getNetworkType() {
        return networkType;
    }
}
