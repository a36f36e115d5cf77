/*
 * Robolectric tests that drive HomeActivity against the CatalogApiServer that CatalogApi.fresh
 * returns for each test, covering paging, sorting, nearest-first ordering with and without
 * location, region and city filters, search, and the offline retry. Each test opens the screen
 * through start, which returns only after the first load has finished with spots, and then works
 * the UI through helpers. pickSort uses the sort dialog, dialog finds the shown DialogFragment,
 * pick taps a ListView row by its text, and layOut measures the RecyclerView so that view holders
 * exist. Assertions read HomeActivity's mSpots, mLoading and mUrl fields directly, and server
 * answers are awaited with CatalogApi.waitFor.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.CityFilterDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.RegionFilterDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotFiltersDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotSortDialog;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AppController mApp;
    /**
     * Kept so that a test can hold this object's monitor around several UI actions.
     */
    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        // fresh runs before startedApp, so each test starts from a new server, and the sort test
        // locks that same instance.
        mServer = CatalogApi.fresh();
        mApp = CatalogApi.startedApp("en");
    }

    @Test
    public void firstPageListsScrollingLoadsTheNextAndATapOpensTheSpot() {
        // With null as newIntent's second argument, the first page holds the six ids below, in the
        // server's default order.
        HomeActivity activity = start(HomeActivity.newIntent(mApp, null)).get();
        assertEquals(asList("spot-12", "spot-10", "spot-6", "spot-2", "spot-1", "spot-11"), ids(activity));

        // At only 300 px tall, the list shows a few cards, so scrolling by 10000 px reaches its
        // end, which is what asks for the next page.
        RecyclerView list = layOut(activity, 300);
        list.scrollBy(0, 10000);
        // Twelve is both pages of six. The wait also needs mLoading false so that the second page
        // has been fully appended before it is read.
        CatalogApi.waitFor(() -> activity.mSpots.size() == 12 && !activity.mLoading);
        // The second page's ids sit after the first six, at indexes 6 to 11.
        assertEquals(asList("spot-3", "spot-5", "spot-4", "spot-7", "spot-8", "spot-9"), ids(activity).subList(6, 12));
        // Once both pages are in, mUrl must be null.
        assertNull(activity.mUrl);

        // card lays the list out 1920 px tall so that position 0 has a view holder to read.
        View card = card(activity, 0);
        assertEquals("Pizza Corner", ((TextView) card.findViewById(R.id.nameTextView)).getText().toString());
        // The click goes to the cv view inside the card, not to the card's root view.
        card.findViewById(R.id.cv).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id of the first card, spot-12, which matches the first id
        // of the list.
        assertEquals("spot-12", detail.getStringExtra(SpotDetailActivity.EXTRA_SPOT_ID));
    }

    @Test
    public void theSortDialogsLastChoiceAloneReloadsInThatOrder() {
        HomeActivity activity = start(HomeActivity.newIntent(mApp, null)).get();
        // The stand-in answers nothing while it is held: both choices are made before an answer.
        synchronized (mServer) {
            pickSort(activity, "Featured");
            pickSort(activity, "Rating");
        }
        // Only the Rating order may show: the reply to the earlier Featured choice must not end up
        // in mSpots.
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        assertEquals(asList("spot-8", "spot-10", "spot-4", "spot-2", "spot-7", "spot-1"), ids(activity));
    }

    @Test
    public void nearestAsksForTheLocationAndSendsItSoTheCardsShowDistances() {
        HomeActivity activity = start(HomeActivity.newIntent(mApp, null)).get();

        // Refused: the list loads without a location.
        pickSort(activity, "Nearest");
        // With no permission granted, picking Nearest first asks for ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric delivers no permission answer on its own, so the denial is passed in by hand
        // with request code 2.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        assertEquals("Location permission not granted, restart the app if you want the feature", ShadowToast.getTextOfLatestToast());
        // Without a location, the card hides its distance view rather than showing an empty one.
        assertEquals(View.GONE, card(activity, 0).findViewById(R.id.distanceTextView).getVisibility());

        // Granted, with the device at the harbour of Bayport.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is stamped with the current time so that it reads as recent. simulateLocation
        // then hands it to the shadow LocationManager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.61);
        location.setLongitude(52.64);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Picking Nearest again, now that permission is granted, reloads the list ordered by
        // distance from the simulated fix.
        pickSort(activity, "Nearest");
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        assertEquals(asList("spot-2", "spot-10", "spot-7", "spot-5"), ids(activity).subList(0, 4));
        // distance first checks that the view is visible, so these two lines also prove that the
        // first and the fourth card both show a distance.
        assertEquals("0 m", distance(activity, 0));
        assertEquals("2 km", distance(activity, 3));
    }

    @Test
    public void aRegionThenACityReloadOnlyTheirSpotsAndTheFiltersDialogShowsThem() {
        HomeActivity activity = start(HomeActivity.newIntent(mApp, null)).get();

        // filterBtn opens SpotFiltersDialog, and its region button opens RegionFilterDialog on top
        // of it.
        activity.findViewById(R.id.filterBtn).performClick();
        dialog(activity, SpotFiltersDialog.class).getView().findViewById(R.id.region_filter_btn).performClick();
        RegionFilterDialog regions = dialog(activity, RegionFilterDialog.class);
        pick(regions.getView().findViewById(R.id.regions_list), "Lake Region");
        // Applying closes the dialog and reloads, so the wait below sees the filtered list.
        regions.getView().findViewById(R.id.apply_btn).performClick();
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        // Lake Region keeps these six spots, in the same relative order as the unfiltered list.
        assertEquals(asList("spot-12", "spot-6", "spot-1", "spot-11", "spot-3", "spot-4"), ids(activity));

        activity.findViewById(R.id.filterBtn).performClick();
        View filters = dialog(activity, SpotFiltersDialog.class).getView();
        // Reopening the filters dialog must show the region chosen earlier.
        assertEquals("Lake Region", ((TextView) filters.findViewById(R.id.selected_region_text)).getText().toString());
        filters.findViewById(R.id.city_filter_btn).performClick();
        CityFilterDialog cities = dialog(activity, CityFilterDialog.class);
        pick(cities.getView().findViewById(R.id.cities_list), "Hillview");
        cities.getView().findViewById(R.id.apply_btn).performClick();
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        // Hillview within Lake Region leaves three spots.
        assertEquals(asList("spot-6", "spot-3", "spot-9"), ids(activity));

        activity.findViewById(R.id.filterBtn).performClick();
        filters = dialog(activity, SpotFiltersDialog.class).getView();
        assertEquals("Lake Region", ((TextView) filters.findViewById(R.id.selected_region_text)).getText().toString());
        // Both the region and the city survive a reopening of the dialog.
        assertEquals("Hillview", ((TextView) filters.findViewById(R.id.selected_city_text)).getText().toString());

        // A city belongs to its region: a new region drops it.
        filters.findViewById(R.id.region_filter_btn).performClick();
        // Changing the region while a city is selected must clear that city.
        regions = dialog(activity, RegionFilterDialog.class);
        pick(regions.getView().findViewById(R.id.regions_list), "Coast Region");
        regions.getView().findViewById(R.id.apply_btn).performClick();
        // The wait is only on mLoading, since emptiness is checked by the exact list below.
        CatalogApi.waitFor(() -> !activity.mLoading);
        // The Coast Region result is filtered by the region alone, with no leftover Hillview
        // filter.
        assertEquals(asList("spot-10", "spot-2", "spot-5", "spot-7"), ids(activity));

        activity.findViewById(R.id.filterBtn).performClick();
        filters = dialog(activity, SpotFiltersDialog.class).getView();
        assertEquals("Coast Region", ((TextView) filters.findViewById(R.id.selected_region_text)).getText().toString());
        // The city text is empty, not the old name, once the region has changed.
        assertEquals("", ((TextView) filters.findViewById(R.id.selected_city_text)).getText().toString());
    }

    @Test
    public void aQueryFromTheSearchViewListsTheMatchesAndHidesSearchAndMap() {
        // The controller is kept so that the search intent can be delivered later to this same
        // running activity.
        ActivityController<HomeActivity> controller = start(HomeActivity.newIntent(mApp, null));
        HomeActivity activity = controller.get();

        // Robolectric's SearchManager knows no searchable activity: read the manifest's as Android does.
        SearchableInfo searchable = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, mApp),
                ClassParameter.from(XmlPullParser.class, mApp.getResources().getXml(R.xml.searchable)),
                ClassParameter.from(ComponentName.class, new ComponentName(mApp, HomeActivity.class)));
        // Without this SearchableInfo, setQuery with submit set to true would start no search
        // activity.
        activity.mSearchView.setSearchableInfo(searchable);
        // The true argument submits the query, which starts an ACTION_SEARCH intent instead of
        // only filling the field.
        activity.mSearchView.setQuery("fish", true);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("fish", search.getStringExtra(SearchManager.QUERY));
        // The search targets HomeActivity itself.
        assertEquals(HomeActivity.class.getName(), search.getComponent().getClassName());

        // singleTop: the search comes back to this screen.
        controller.newIntent(search);
        // controller.newIntent hands the intent to the running activity, which must reload with
        // the query.
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        assertListsTheMatches(activity);

        // From another screen (CategoriesActivity) the search starts a new one.
        assertListsTheMatches(start(search).get());
    }

    /**
     * Shared by both search paths, so a reused screen and a new one must end in the same state.
     */
    private static void assertListsTheMatches(HomeActivity activity) {
        // Idling the main looper lets pending work run, such as the toolbar menu rebuild, before
        // the items' visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // "fish" matches only spot-2 and spot-7.
        assertEquals(asList("spot-2", "spot-7"), ids(activity));
        assertEquals("fish", activity.getSupportActionBar().getTitle().toString());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // In search results, both the search item and the map item are hidden.
        assertFalse(menu.findItem(R.id.search).isVisible());
        assertFalse(menu.findItem(R.id.menu_list_map).isVisible());
    }

    @Test
    public void offlineShowsTheRetrySnackbarAndTryAgainLoadsOnceOnline() {
        // The online NetworkInfo is saved first so that it can be put back before the retry.
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The activity is built directly rather than through start, because start waits for spots
        // that never arrive while offline.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, HomeActivity.newIntent(mApp, null)).setup().get();

        // The snackbar is looked up by the design library's own ids for its text and its action
        // button.
        CatalogApi.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.check_your_internet_connection), text.getText().toString());

        // Connectivity is restored before Try again is tapped, so the retry finds a network.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        // Six is one full first page.
        assertEquals(6, activity.mSpots.size());
    }

    /**
     * Builds HomeActivity through setup, then waits until a load has finished with at least one
     * spot. The controller is returned, not the activity, so that a caller can deliver new
     * intents.
     */
    private static ActivityController<HomeActivity> start(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = controller.get();
        CatalogApi.waitFor(() -> !activity.mLoading && !activity.mSpots.isEmpty());
        return controller;
    }

    /**
     * Copies the spot ids in list order, so that tests compare order as well as membership.
     */
    private static List<String> ids(HomeActivity activity) {
        List<String> ids = new ArrayList<>();
        for (SpotModel spot : activity.mSpots) {
            ids.add(spot.getId());
        }
        return ids;
    }

    /**
     * Opens the sort dialog, taps the row that shows the name, and applies it. The reload is not
     * awaited here.
     */
    private static void pickSort(HomeActivity activity, String name) {
        activity.findViewById(R.id.sortBtn).performClick();
        SpotSortDialog dialog = dialog(activity, SpotSortDialog.class);
        pick(dialog.getView().findViewById(R.id.sorts_list), name);
        dialog.getView().findViewById(R.id.apply_btn).performClick();
    }

    /**
     * Returns the first fragment of the given type that is added. A dialog already dismissed can
     * still sit in the fragment list, and the isAdded check skips it.
     */
    private static <T extends DialogFragment> T dialog(HomeActivity activity, Class<T> type) {
        // The dialog's show is a fragment transaction that the main looper has not run yet, so
        // idling makes it visible in getFragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Taps the row that shows the name. */
    private static void pick(ListView list, String name) {
        // Rows are built with the adapter's getView rather than read from the list's children,
        // since the ListView may never have been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text contained in the row without regard to case, so the
            // first row that contains the name is the one tapped.
            row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The position is passed both as the position and as the row id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing here names the missing row instead of failing later on a wrong list.
        throw new AssertionError("no row " + name);
    }

    /**
     * Measures and lays the RecyclerView out at an exact 1080 px wide and the given height, so
     * that it creates view holders, or scrolls, as a real screen would.
     */
    private static RecyclerView layOut(HomeActivity activity, int height) {
        RecyclerView list = activity.findViewById(R.id.spotsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    private static View card(HomeActivity activity, int position) {
        // At 1920 px tall, the first few positions are bound. For a position that is not laid out,
        // findViewHolderForAdapterPosition gives null, and reading itemView then throws
        // NullPointerException.
        return layOut(activity, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String distance(HomeActivity activity, int position) {
        TextView distance = card(activity, position).findViewById(R.id.distanceTextView);
        assertEquals(View.VISIBLE, distance.getVisibility());
        return distance.getText().toString();
    }
}
