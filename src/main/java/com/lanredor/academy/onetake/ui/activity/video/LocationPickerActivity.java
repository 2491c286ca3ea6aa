/*
 * Builds a single-choice list from LocationService's cached state: a row that hides the location,
 * an address or coordinates row when a last point exists, the cached places, and a trailing row
 * that fetches more. Row indexes map back to data through firstPlaceRow, which showRows resets on
 * every rebuild. Picking a data row posts an event and finishes; the trailing row instead appends
 * the next page and redraws, keeping the screen open.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.api.PoiSearcher;
import com.lanredor.academy.onetake.common.callback.LookupCallback;
import com.lanredor.academy.onetake.common.event.LocationChangeEvent;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.place.model.AddressInfo;
import com.lanredor.academy.onetake.place.model.PoiList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The publish screen's location picker (ActivityNavigator.openLocationPicker): the location
 * hidden, the coordinates of LocationService's point, or one of its nearby places, with a row
 * that asks for the places' next page. A choice is posted as the LocationChangeEvent that
 * PublishActivity reads (mode 0, 1 or 2), then the screen closes. The publish screen's current
 * choice is checked.
 */
public class LocationPickerActivity extends Activity {

    public static final String EXTRA_LOCATION_NAME = "location_name";
    public static final String EXTRA_POI = "location_poi";

    /**
     * The picker's own list of shown places; next pages are appended here, so place row r maps to
     * places.get(r - firstPlaceRow).
     */
    private final List<PoiList.Poi> places = new ArrayList<>();
    /**
     * The latest page, given to searchPoisWithDistance as the starting point for the following
     * page and checked by showRows for more results.
     */
    private PoiList lastPage;
    private ArrayAdapter<String> rows;
    /**
     * Row index of the first place: 1 without a last point, 2 with one.
     */
    private int firstPlaceRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        LocationService location = LocationService.getInstance();
        lastPage = location.getPoiResult();
        if (location.getPoiList() != null) {
            places.addAll(location.getPoiList());
        }
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        ListView list = findViewById(R.id.location_picker_lv);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        showRows();
        // Must follow showRows, because currentRow relies on the firstPlaceRow that showRows sets.
        list.setItemChecked(currentRow(), true);
    }

    private void showRows() {
        rows.clear();
        rows.add(getString(R.string.BUTTON_INVISIBLE_LOCATION));
        LatLonPoint point = LocationService.getInstance().getLastPoint();
        if (point != null) {
            rows.add(coordinatesName(point));
        }
        firstPlaceRow = rows.getCount();
        for (PoiList.Poi poi : places) {
            rows.add(poi.title);
        }
        // Both providers set hasMore on a list's last page (GMapPoiList with fewer than a full page
        // or no next-page mark, AmapPoiSearcher from the page count), so a next page is there
        // while it is unset.
        if (lastPage != null && !lastPage.isHasMore()) {
            rows.add(getString(R.string.BUTTON_MORE_PLACES));
        }
    }

    /** The point's address when it has one, else its coordinates. */
    private static String coordinatesName(LatLonPoint point) {
        AddressInfo.AddressDetail address = LocationService.getInstance().getRegeoResult();
        if (address != null && StringUtils.isNotEmpty(address.getAddress())) {
            return address.getAddress();
        }
        // Locale.US keeps a dot as the decimal separator on every device; for example 31.23041,
        // 121.4737 becomes "31.2304, 121.4737".
        return String.format(Locale.US, "%.4f, %.4f", point.getLatitude(), point.getLongitude());
    }

    private int currentRow() {
        PoiList.Poi poi = (PoiList.Poi) getIntent().getSerializableExtra(EXTRA_POI);
        if (poi != null) {
            for (int i = 0; i < places.size(); i++) {
                if (StringUtils.isNotEmpty(poi.poiId) && poi.poiId.equals(places.get(i).poiId)) {
                    return firstPlaceRow + i;
                }
            }
        }
        String name = getIntent().getStringExtra(EXTRA_LOCATION_NAME);
        // With no matching place, row 1 is checked when the coordinates row exists and the name is
        // not the hidden label, else row 0; a missing name therefore also checks row 1 when it
        // exists.
        return firstPlaceRow > 1 && !getString(R.string.BUTTON_INVISIBLE_LOCATION).equals(name) ? 1 : 0;
    }

    /**
     * Example with a last point, three places and a more row: rows are 0 hidden, 1 coordinates, 2
     * to 4 places, 5 more; row 4 picks places.get(2), while row 5 gives 5 - 2 = 3, not below 3, so
     * it loads the next page.
     */
    private void choose(int row) {
        if (row == 0) {
            post(new LocationChangeEvent(rows.getItem(row), 0, 0, 0, null));
        } else if (row < firstPlaceRow) {
            LatLonPoint point = LocationService.getInstance().getLastPoint();
            post(new LocationChangeEvent(rows.getItem(row), 1, point.getLatitude(), point.getLongitude(), null));
        } else if (row - firstPlaceRow < places.size()) {
            PoiList.Poi poi = places.get(row - firstPlaceRow);
            post(new LocationChangeEvent(poi.title, 2, poi.latitude, poi.longitude, poi));
        } else {
            loadNextPage();
        }
    }

    private void post(LocationChangeEvent event) {
        EventBus.getDefault().post(event);
        // Only a chosen location closes the screen; the load-more row leaves it open.
        finish();
    }

    private void loadNextPage() {
        LocationService location = LocationService.getInstance();
        // Only onPoiResult acts; a geocode result or an error leaves the list as it is.
        new PoiSearcher().searchPoisWithDistance(location.getLatestPoint(), location.getAccuracyLevel(), lastPage, new LookupCallback() {
            @Override
            public void onGeocodeResult(AddressInfo.AddressDetail regeoResult) {
            }

            @Override
            public void onPoiResult(PoiList page) {
                lastPage = page;
                if (page.getPois() != null) {
                    places.addAll(page.getPois());
                }
                // Rebuilding keeps rows aligned with places, and the next fetch starts from the
                // page just stored.
                showRows();
            }

            @Override
            public void onError() {
            }
        });
    }
}
