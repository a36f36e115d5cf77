/*
 * Robolectric tests of the spot rating dialog, run against a catalog API server that setUp builds
 * anew before each test. The first test opens spot-1's detail screen, taps rate, sets one rating
 * bar per subject in the dialog's list and sends. It then checks the thanks toast, the ratings
 * count text, the server's per-subject averages and the screen's average bar. The second test
 * opens spot-2 as a guest and checks that tapping rate starts LoginRegisterActivity for a result
 * instead of showing the dialog.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.LoginRegisterActivity;
import com.syvetor.catalog.android_sarmayeweb95.activities.SpotDetailActivity;
import com.syvetor.catalog.android_sarmayeweb95.activities.SpotDetailActivityTest;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpotRateDialogTest {

    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
    }

    @Test
    public void sendsEachSubjectsRateAndTheSpotShowsTheNewTotals() throws Exception {
        // spot-1 lets guests rate; its two ratings give quality 5, 4; service 4, 4; price 4, 3.
        SpotDetailActivity activity = SpotDetailActivityTest.open(mServer, "spot-1");
        activity.findViewById(R.id.rate_btn).performClick();
        // Runs the pending main-looper work so the dialog fragment is added before it is looked up
        // by its "RATE" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SpotRateDialog dialog = (SpotRateDialog) activity.getSupportFragmentManager().findFragmentByTag("RATE");
        RecyclerView bars = dialog.mRatingBarsRecyclerView;
        // A RecyclerView creates its view holders only once it is measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition gives null and the loop below fails.
        bars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bars.layout(0, 0, 1080, 1920);
        // These are the rates for adapter positions 0 to 2. With spot-1's two earlier ratings, the
        // subject averages become (5+4+3)/3 = 4, (4+4+1)/3 = 3 and (4+3+2)/3 = 3, as asserted
        // below.
        float[] rates = {3, 1, 2};
        for (int i = 0; i < rates.length; i++) {
            ((RatingBar) bars.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ratingBar)).setRating(rates[i]);
        }

        dialog.mRateBtn.performClick();
        assertEquals(activity.getString(R.string.thanks_for_your_rate), ShadowToast.getTextOfLatestToast());
        TextView count = activity.findViewById(R.id.ratings_count_text_view);
        // The count text changes only after the rate call is answered, so the test waits on that
        // text instead of checking it at once.
        CatalogApi.waitFor(() -> count.getText().toString().equals("from 3 ratings"));

        JsonNode spot = mServer.getSpot("spot-1");
        JsonNode subjects = spot.get("rating_subjects");
        assertEquals(4.0, subjects.get(0).get("rating_avg").asDouble(), 0.01);
        assertEquals(3.0, subjects.get(1).get("rating_avg").asDouble(), 0.01);
        assertEquals(3.0, subjects.get(2).get("rating_avg").asDouble(), 0.01);
        RatingBar average = activity.findViewById(R.id.rating_avg_rating_bar);
        // The test compares against the overall average the server itself reports, not a fixed
        // number.
        assertEquals(spot.get("rating_avg").asDouble(), average.getRating(), 0.05);
    }

    @Test
    public void guestOnASpotWithoutGuestRatingsGoesToLogin() throws Exception {
        SpotDetailActivity activity = SpotDetailActivityTest.open(mServer, "spot-2");
        activity.findViewById(R.id.rate_btn).performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the login screen is started; no rate dialog is added.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("RATE"));
    }
}
