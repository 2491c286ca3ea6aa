/*
 * Builds a GPS Location with the given position, altitude, speed and accuracy, stamps it with the
 * current wall clock and elapsed-realtime clock, and hands it to Robolectric's LocationManager
 * shadow to simulate as the provider's new fix.
 */
package com.lanredor.academy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

/** The host's part in both apps' location tests: the phone's GPS and its fixes. */
public final class HostLocation {

    private HostLocation() {
    }

    /** The phone's GPS reports a fix, accurate to 10 m, to the platform's location manager. */
    public static void gpsFix(double latitude, double longitude, double altitude, float speed) {
        gpsFix(latitude, longitude, altitude, speed, 10f);
    }

    /** The phone's GPS reports a fix accurate to that many metres. */
    public static void gpsFix(double latitude, double longitude, double altitude, float speed, float accuracy) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The provider is switched on at every call, so a fix still arrives if a test had turned
        // GPS off.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(altitude);
        fix.setSpeed(speed);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        // Both timestamps are taken now, so code that judges a fix by its age sees it as fresh.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
    }
}
