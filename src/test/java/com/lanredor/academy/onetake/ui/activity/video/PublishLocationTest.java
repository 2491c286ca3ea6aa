/*
 * Runs the publish screen's location row against the app's LocationService singleton. A test
 * grants the fine-location permission, opens home and feeds a GPS fix through HostLocation. The
 * service then fills in its reverse-geocode result and its place list, which the picker shows.
 * pick drives the LocationPickerActivity that the row starts, and each choice is checked in the
 * row's text and in the published story's location type. The singleton and the official tags are
 * reset around each test, so no fix carries over.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.lanredor.academy.HostLocation;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.model.OfficialTagManager;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The publish screen's location: the phone's fix through the app's location service and the
 * stand-in backend's address and places, the picker's three choices, and a refused permission.
 */
public class PublishLocationTest extends PublishTestBase {

    /** The location service as a fresh process has it, on this test's application. */
    @Before
    public void freshLocationService() throws Exception {
        // Setting the static field to null makes getInstance build a new service on this test's
        // application.
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Neither the fix nor the place tags its address brought stay for a later test. */
    @After
    public void forgetTheFix() throws Exception {
        freshLocationService();
        // OfficialTagManager, also a singleton, holds the place tags that an address brings.
        OfficialTagManager.getInstance().clearAll();
    }

    @Test
    public void thePhonesFixGivesTheAddressAndPlacesAndEachPickedLocationIsPublished() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHome();
        HostLocation.gpsFix(31.2304, 121.4737, 0, 0f);
        LocationService location = LocationService.getInstance();
        // Waits for both the address and a non-empty place list, since the row reads them when the
        // screen opens.
        settleUntil("the fix's address and nearby places",
                () -> location.getRegeoResult() != null && location.getPoiList() != null && !location.getPoiList().isEmpty());
        String address = location.getRegeoResult().getAddress();

        PublishActivity screen = open(PHOTO);
        TextView row = screen.findViewById(R.id.location_label_anrtv);
        assertEquals(address, row.getText().toString());
        // The invisible choice shows its label in the row and is published with type 1.
        pick(screen, screen.getString(R.string.BUTTON_INVISIBLE_LOCATION));
        assertEquals(screen.getString(R.string.BUTTON_INVISIBLE_LOCATION), row.getText().toString());
        assertEquals(1, publish(screen).getJSONObject("location").getInt("type"));

        screen = open(PHOTO);
        // Picking the address publishes type 2 with the fix's coordinates.
        pick(screen, address);
        assertEquals(address, ((TextView) screen.findViewById(R.id.location_label_anrtv)).getText().toString());
        JSONObject coordinates = publish(screen).getJSONObject("location");
        assertEquals(2, coordinates.getInt("type"));
        assertEquals(31.2304, coordinates.getDouble("latitude"), 1e-6);

        screen = open(PHOTO);
        // A listed place publishes type 3 with its name and its own coordinates: longitude
        // 121.4757, not the fix's 121.4737.
        pick(screen, "Shanghai Museum");
        assertEquals("Shanghai Museum", ((TextView) screen.findViewById(R.id.location_label_anrtv)).getText().toString());
        JSONObject place = publish(screen).getJSONObject("location");
        assertEquals(3, place.getInt("type"));
        assertEquals("Shanghai Museum", place.getString("name"));
        assertEquals(121.4757, place.getDouble("longitude"), 1e-6);
    }

    @Test
    public void aRoughFixListsThePlacesAsFarAsItsAccuracyReaches() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHome();
        // accurate to 800 m, so places are searched within 1000 m: Nanjing Road is 825 m away
        HostLocation.gpsFix(31.2304, 121.4737, 0, 0f, 800f);
        LocationService location = LocationService.getInstance();
        settleUntil("the fix's nearby places", () -> location.getPoiList() != null && !location.getPoiList().isEmpty());

        PublishActivity screen = open(PHOTO);
        pick(screen, "Nanjing Road Pedestrian Street");
        assertEquals("Nanjing Road Pedestrian Street",
                ((TextView) screen.findViewById(R.id.location_label_anrtv)).getText().toString());
    }

    @Test
    public void aRoughFixWithNoPlaceWithinReachEndsTheSearchEmpty() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHome();
        // the nearest place, Shanghai Museum, is 1.5 km away
        HostLocation.gpsFix(31.2150, 121.4737, 0, 0f, 800f);
        LocationService location = LocationService.getInstance();
        // The wait ends when the service's state reads 2; the place list is then empty rather than
        // null.
        settleUntil("the search's end", () -> location.getState() == 2);
        assertTrue(location.getPoiList().isEmpty());
    }

    @Test
    public void withLocationRefusedTheRowOffersTheSettingsInsteadOfThePicker() throws Exception {
        // This test grants no permission.
        PublishActivity screen = open(PHOTO);
        tap(screen, R.id.location_layout_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.POPUP_TITLE_AUTHORIZATION_LOCATION),
                ((TextView) dialog.findViewById(R.id.txt_title_ltv)).getText().toString());
        // Only the dialog shows; no picker activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Taps the location row, and in the picker it starts, the row with the given text. */
    private static void pick(PublishActivity screen, String choice) {
        tap(screen, R.id.location_layout_rl);
        // The picker is built from the intent that the row started, so it gets the same extras.
        ActivityController<LocationPickerActivity> picker =
                Robolectric.buildActivity(LocationPickerActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        ListView rows = picker.get().findViewById(R.id.location_picker_lv);
        int position = 0;
        // Each adapter item is compared with the text, so the list's items are strings.
        while (position < rows.getCount() && !choice.equals(rows.getAdapter().getItem(position))) {
            position++;
        }
        // Fails with the choice's name if no row matched.
        assertTrue(choice + " is listed", position < rows.getCount());
        rows.performItemClick(rows.getChildAt(position), position, position);
        // Picking a row finishes the picker.
        assertTrue(picker.get().isFinishing());
        // Runs the picker down so it does not outlive the test.
        picker.pause().stop().destroy();
    }
}
