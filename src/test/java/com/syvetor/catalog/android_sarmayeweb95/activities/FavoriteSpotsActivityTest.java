/*
 * Checks FavoriteSpotsActivity in three cases. Logged out, it finishes and opens login. With liked
 * spots, it loads them a page at a time as the list scrolls. With none, it shows the
 * StatefulLayout's empty text. Likes are posted straight to the local server with the user's
 * token, so the list's content comes only from what the server stores.
 * LoginRegisterActivityTest.startApp prepares the app and, when given a username, its session.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSpotsActivityTest {

    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
    }

    /**
     * Posts an empty JSON body to the spot's like endpoint with a bearer token; any status other
     * than 200 fails the test at once.
     */
    private void like(String token, String spotId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.baseUrl() + "/spots/" + spotId + "/like").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes());
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        LoginRegisterActivityTest.startApp(mServer, null);

        FavoriteSpotsActivity activity = Robolectric.buildActivity(FavoriteSpotsActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pagesTheLikedSpots() throws Exception {
        AppController app = LoginRegisterActivityTest.startApp(mServer, "demo");
        // Seven likes, one more than the first page of six, so exactly one further page must be
        // fetched.
        for (int i = 1; i <= 7; i++) {
            like(app.getUserSession().getToken(), "spot-" + i);
        }

        FavoriteSpotsActivity activity = Robolectric.buildActivity(FavoriteSpotsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.spotsRecyclerView);
        // The first page holds six spots. The list must be visible, not hidden behind the progress
        // or empty state.
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, list.getVisibility());

        // a short list, so that the last spot is reached by scrolling down
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Scrolling far past the end of a 400-pixel-high list brings the last item into view,
        // which is what triggers the next page.
        list.scrollBy(0, 5000);
        // mUrl is null once the last page is in, as it is in the empty case, so seven items with a
        // null mUrl mark the end of paging.
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() == 7 && activity.mUrl == null);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            names.add(activity.mSpots.get(i).getName());
        }
        List<String> expected = new ArrayList<>();
        // Expected order is newest like first, spot-7 down to spot-1.
        for (int i = 7; i >= 1; i--) {
            expected.add(mServer.getSpot("spot-" + i).get("name").asText());
        }
        assertEquals(expected, names);
    }

    @Test
    public void noLikedSpotsShowsTheEmptyState() throws Exception {
        LoginRegisterActivityTest.startApp(mServer, "demo");

        FavoriteSpotsActivity activity = Robolectric.buildActivity(FavoriteSpotsActivity.class).setup().get();

        // The empty text is found as the last child because StatefulLayout adds it after the XML
        // content and the spinner.
        ViewGroup stateful = activity.findViewById(R.id.statefulLayout);
        CatalogApi.waitFor(() -> activity.findViewById(R.id.spotsRecyclerView).getVisibility() == View.GONE
                && stateful.getChildAt(stateful.getChildCount() - 1).getVisibility() == View.VISIBLE);
        TextView empty = (TextView) stateful.getChildAt(stateful.getChildCount() - 1);
        assertEquals(activity.getString(R.string.no_items), empty.getText().toString());
        assertNull(activity.mUrl);
        // Unlike the logged-out case, an empty list keeps the screen open.
        assertTrue(!activity.isFinishing());
    }
}
