/*
 * Checks the TapTargetView hints. They show once on the first list screen and on the first spot
 * detail, stay hidden on a later start, and come back from the drawer's guide entry. Each test
 * starts a fresh server and stores English. start runs SplashActivity until it finishes and builds
 * whatever page it opened, so the page follows the server's app options. Hints are found as
 * TapTargetView children of the decor view, and their title is read from the first text view
 * inside.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
        ((AppController) RuntimeEnvironment.getApplication()).getSharedPreferences().edit().putString("language", "en").commit();
    }

    /** Runs the launcher as a start does and builds the page it opens. */
    private Activity start() throws ClassNotFoundException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CatalogApi.waitFor(splash::isFinishing);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Returns the first TapTargetView directly under the decor view, or null when no hint is
     * showing.
     */
    private static TapTargetView hint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(TapTargetView hint) {
        // Relies on the hint's layout: its first child is a group whose first child is the title
        // text.
        return ((TextView) ((ViewGroup) hint.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static void settle() {
        // idleFor also moves the looper clock forward a second, so posts delayed up to that long
        // run too, which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void loaded(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Waits for items from the server, then settles so any delayed hint has had time to
        // appear.
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
    }

    private SpotDetailActivity openSpot(Activity from, String spotId) {
        SpotDetailActivity spot = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.newIntent(from, spotId, null)).setup().get();
        // mSpot is set once the spot detail has arrived from the server.
        CatalogApi.waitFor(() -> spot.mSpot != null);
        settle();
        return spot;
    }

    /** Scrolls down step by step, as a user does, until a hint shows or the end is reached. */
    private static TapTargetView scrollForHint(SpotDetailActivity spot) {
        NestedScrollView scrollView = spot.findViewById(R.id.nestedScrollView);
        // Scrolls in steps of 40 pixels, at most 100 of them, so a hint tied to a view scrolling
        // into sight can show on the way. The limit stops the loop after 4000 pixels if none
        // appears.
        for (int i = 0; i < 100 && hint(spot) == null; i++) {
            scrollView.scrollBy(0, 40);
            settle();
        }
        return hint(spot);
    }

    @Test
    public void hintsShowOnceOnTheFirstListAndTheFirstSpot() throws Exception {
        Activity categories = start();
        loaded(categories, R.id.categoriesRecyclerView);
        TapTargetView hint = hint(categories);
        assertEquals(categories.getString(R.string.search), title(hint));
        // Clicking a hint dismisses it and brings up the next one: search, then map, then none.
        hint.performClick();
        assertEquals(categories.getString(R.string.map), title(hint(categories)));
        hint(categories).performClick();
        assertNull(hint(categories));

        SpotDetailActivity spot = openSpot(categories, "spot-1");
        assertEquals(spot.getString(R.string.fragment_poi_detail_map_navigate), title(scrollForHint(spot)));
        hint(spot).performClick();
        assertEquals(spot.getString(R.string.send_invoice), title(scrollForHint(spot)));

        // A second start must show no hints, since the shown flags persist from the first run; the
        // spot hints also stay hidden.
        Activity next = start();
        loaded(next, R.id.categoriesRecyclerView);
        assertNull(hint(next));
        assertNull(scrollForHint(openSpot(next, "spot-1")));
    }

    @Test
    public void theDrawersGuideEntryShowsTheHintsAgain() throws Exception {
        ((ObjectNode) mServer.app().get("options")).put("homepage_default_page", "spots");
        AppController appController = (AppController) RuntimeEnvironment.getApplication();
        // Marks both sets of hints as already shown, so only the guide entry can bring them back.
        appController.setHomeTapTargetShown(true);
        appController.setSpotTapTargetShown(true);
        Activity home = start();
        loaded(home, R.id.spotsRecyclerView);
        assertNull(hint(home));

        // The guide entry shows the home hints again, and the spot hints return on the next spot
        // opened.
        home.findViewById(R.id.guideClickable).performClick();
        settle();
        assertEquals(home.getString(R.string.search), title(hint(home)));

        SpotDetailActivity spot = openSpot(home, "spot-1");
        assertEquals(spot.getString(R.string.fragment_poi_detail_map_navigate), title(scrollForHint(spot)));
    }
}
