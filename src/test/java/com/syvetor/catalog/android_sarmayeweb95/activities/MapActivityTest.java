/*
 * Tests MapActivity's markers, built from the spots of a fresh CatalogApiServer. The first test
 * maps every spot, the second maps one spot opened from its detail screen, and the third covers a
 * failed load and its retry. The map helper obtains the GoogleMap through the fragment's
 * getMapAsync, and markers indexes the markers by the id of the SpotModel in each tag. A marker
 * click must open SpotDetailActivity for that tagged spot.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private AppController mApp;

    @Before
    public void setUp() {
        // The server is not kept, since no test here inspects it.
        CatalogApi.fresh();
        mApp = CatalogApi.startedApp("en");
    }

    @Test
    public void everySpotArrivesAsAClusterItemAndAClickOpensIt() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.newIntent(mApp)).setup().get();
        GoogleMap map = map(activity);
        // Twelve markers is every spot, so both pages of six must have been loaded. mUrl is null
        // once loading has ended.
        CatalogApi.waitFor(() -> activity.mUrl == null && map.getMarkers().size() == 12);

        Map<String, Marker> markers = markers(map);
        // Twelve entries in the map means twelve distinct spot ids, since markers with the same id
        // would collapse into one key.
        assertEquals(12, markers.size());
        Marker marker = markers.get("spot-5");
        // The 1e-9 tolerance checks that the coordinates pass through unchanged.
        assertEquals(36.62, marker.getPosition().latitude, 1e-9);
        assertEquals(52.66, marker.getPosition().longitude, 1e-9);

        map.clickMarker(marker);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("spot-5", detail.getStringExtra(SpotDetailActivity.EXTRA_SPOT_ID));
    }

    @Test
    public void fromASpotsDetailTheMapHoldsThatSpotAloneCentred() {
        // Opens the detail of spot-5, with null as newIntent's third argument.
        SpotDetailActivity detail = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.newIntent(mApp, "spot-5", null)).setup().get();
        TextView address = detail.findViewById(R.id.fragment_spot_detail_info_address);
        // The address is tappable only once the detail has loaded and filled it.
        CatalogApi.waitFor(() -> address.getVisibility() == View.VISIBLE && address.getText().length() > 0);
        // Tapping the address starts MapActivity for this spot alone.
        address.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        GoogleMap map = map(activity);
        // The toolbar title is the spot's name.
        assertEquals("Bay View Inn", activity.getSupportActionBar().getTitle().toString());
        assertEquals(1, map.getMarkers().size());
        assertEquals("spot-5", ((SpotModel) map.getMarkers().get(0).getTag()).getId());
        assertEquals(36.62, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(52.66, map.getCameraPosition().target.longitude, 1e-9);
        // The camera is centred on the spot at zoom 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        map.clickMarker(map.getMarkers().get(0));
        assertEquals("spot-5", shadowOf(activity).getNextStartedActivity().getStringExtra(SpotDetailActivity.EXTRA_SPOT_ID));
    }

    @Test
    public void aFailedLoadShowsTheRetrySnackbarAndTryAgainLoads() {
        // With the API stopped, the first load fails.
        CatalogApi.stop();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, MapActivity.newIntent(mApp)).setup().get();
        GoogleMap map = map(activity);

        CatalogApi.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.check_your_internet_connection), text.getText().toString());

        // A new server is running before Try again is tapped, so the retry can succeed.
        CatalogApi.fresh();
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The retry loads all twelve spots, as a first load does.
        CatalogApi.waitFor(() -> activity.mUrl == null && map.getMarkers().size() == 12);
    }

    /** The fragment's map, as its getMapAsync hands it out. */
    private static GoogleMap map(MapActivity activity) {
        // The map fragment is looked up by the R.id.map container it is placed in.
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array holds the result, because the lambda cannot assign to a local
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        // The getMapAsync callback may come later, so the wait lasts until it has stored the map.
        CatalogApi.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static Map<String, Marker> markers(GoogleMap map) {
        // A TreeMap keys the markers by spot id. A repeated id keeps only the last marker with
        // that id.
        Map<String, Marker> markers = new TreeMap<>();
        for (Marker marker : map.getMarkers()) {
            markers.put(((SpotModel) marker.getTag()).getId(), marker);
        }
        return markers;
    }
}
