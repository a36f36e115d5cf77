/*
 * Tests the spot detail screen against the catalog stub: the fields and links shown, blocks that
 * are switched off, the share text, the image rotation timer stopping on destroy, liking and
 * unliking, the login prompt for guests, the slider opening the gallery, and the distance from a
 * simulated location. fresh is called before each test and its server is kept so tests can read
 * back what the app stored. The static helpers open and logIn are also used by the comment dialog
 * tests, so a change to them affects both classes.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SpotDetailActivityTest {

    /**
     * Kept so assertions can query the stub, for example for liked spot ids or spot JSON.
     */
    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
    }

    /** Opens the spot as a tap on the list does (id and model) once the language is chosen, and waits for the load. */
    public static SpotDetailActivity open(CatalogApiServer server, String spotId) throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.getSharedPreferences().edit().putString("language", "en").commit();
        // The listed model is parsed from the stub's spot JSON with the app's own ObjectMapper.
        // newIntent carries both the id and this model, as a list tap does.
        SpotModel listed = app.getObjectMapper().readValue(server.getSpot(spotId).toString(), SpotModel.class);
        SpotDetailActivity activity = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.newIntent(app, spotId, listed)).setup().get();
        // The floating button being enabled is the signal this helper waits on before it hands the
        // activity back.
        CatalogApi.waitFor(() -> activity.findViewById(R.id.fab).isEnabled());
        return activity;
    }

    /** Stores a session for demo as a login would. */
    public static void logIn(CatalogApiServer server) {
        // The user name "demo" matches the one whose likes getLikedSpotIds("demo") reads in the
        // like test.
        CatalogApi.logIn((AppController) RuntimeEnvironment.getApplication(), "demo");
    }

    private static String text(SpotDetailActivity activity, int id) {
        // The cast fails with ClassCastException if the id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSpotAndSharesItsText() throws Exception {
        SpotDetailActivity activity = open(mServer, "spot-2");

        assertEquals("Harbour Fish House", activity.getSupportActionBar().getTitle());
        assertEquals("1 Pier Lane, Bayport", text(activity, R.id.fragment_spot_detail_info_address));
        assertEquals("hello@fishhouse.example", text(activity, R.id.fragment_spot_detail_info_email));
        assertEquals("+1 555 0123", text(activity, R.id.fragment_spot_detail_info_sms));
        // spot-2 is expected to have no website and no Facebook link, so both rows are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_spot_detail_info_link).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_spot_detail_facebook_link).getVisibility());
        RecyclerView phones = activity.findViewById(R.id.fragment_spot_detail_info_phones_recycler_view);
        // The width is exact and the height unspecified, so every phone row gets laid out.
        // Position 1 is the second phone, which differs from the SMS number shown above.
        phones.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        phones.layout(0, 0, 1080, 1920);
        assertEquals("+1 555 0122", ((TextView) phones.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.fragment_restaurant_detail_info_phone)).getText().toString());
        assertEquals("Fresh fish from the morning boats", text(activity, R.id.fragment_spot_detail_short_description_text));
        assertEquals("Grilled and fried seafood straight from the harbour, with a view of the boats.",
                text(activity, R.id.fragment_spot_detail_description_text));
        assertEquals("from 3 ratings", text(activity, R.id.ratings_count_text_view));
        assertEquals("Photo reviews", text(activity, R.id.commentsHeaderTextView));
        assertEquals("Send a photo review", text(activity, R.id.sendCommentBtn));
        assertEquals("Be the first to write a review", text(activity, R.id.writeFirstReviewText));
        // With no reviews, the "view all" button is hidden and the "write first" prompt is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.commentsViewAllBtn).getVisibility());

        // A RoboMenuItem with the share id is passed straight to onOptionsItemSelected, so no
        // inflated menu is needed.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_spot_detail_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, short description and address, joined by blank lines.
        assertEquals("Harbour Fish House\n\nFresh fish from the morning boats\n\n1 Pier Lane, Bayport",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksShowAndSwitchedOffBlocksHide() throws Exception {
        SpotDetailActivity cafe = open(mServer, "spot-1");
        assertEquals("https://lakeside-cafe.example", text(cafe, R.id.fragment_spot_detail_info_link));
        assertEquals("https://instagram.example/lakesidecafe", text(cafe, R.id.fragment_spot_detail_instagram_link));
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.spot_detail_extra_images_container).getVisibility());

        SpotDetailActivity newest = open(mServer, "spot-12");
        // spot-12 is expected to have the comments and ratings blocks switched off, so both
        // containers are hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.spot_detail_comments_container).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.spot_detail_ratings_container).getVisibility());

        // spot-6's website is stored without a scheme
        SpotDetailActivity bookshop = open(mServer, "spot-6");
        bookshop.findViewById(R.id.fragment_spot_detail_info_link).performClick();
        assertEquals("http://pageturner.example", shadowOf(bookshop).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingASpotWhoseImagesRotateStopsTheRotation() throws Exception {
        // The threads alive before the test are recorded, so only timers started by this activity
        // are counted. java.util.Timer names its threads "Timer-" followed by a number by default.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<SpotDetailActivity> controller = Robolectric.buildActivity(SpotDetailActivity.class,
                SpotDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "spot-4", null)).setup();
        CatalogApi.waitFor(() -> controller.get().findViewById(R.id.fab).isEnabled());
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        // Exactly one new rotation timer is expected.
        assertEquals(1, timers.size());

        // The activity is taken through pause, stop and destroy. join waits up to 2 seconds for
        // the timer thread to end, and a thread still alive after that fails the test.
        controller.pause().stop().destroy();
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void likeIsStoredAndASecondTapUnlikes() throws Exception {
        logIn(mServer);
        SpotDetailActivity activity = open(mServer, "spot-5");
        View fab = activity.findViewById(R.id.fab);

        fab.performClick();
        // The test waits until the stub has stored the like, then reopens the spot to check that
        // the liked state and the checked icon come from the server.
        CatalogApi.waitFor(() -> mServer.getLikedSpotIds("demo").contains("spot-5"));
        SpotDetailActivity reloaded = open(mServer, "spot-5");
        assertTrue(reloaded.mSpot.isLiked());
        assertEquals(R.drawable.ic_menu_favorite_checked,
                shadowOf(((FloatingActionButton) reloaded.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());

        // The second tap goes to the first activity. Its request field returning to null marks the
        // unlike as finished, after which neither the stub nor the local model shows spot-5 as
        // liked.
        fab.performClick();
        CatalogApi.waitFor(() -> activity.mLikeUnlikeRequest == null);
        assertFalse(mServer.getLikedSpotIds("demo").contains("spot-5"));
        assertFalse(activity.mSpot.isLiked());
    }

    @Test
    public void loggedOutLikeOpensLogin() throws Exception {
        SpotDetailActivity activity = open(mServer, "spot-5");
        // No logIn was done here, so the tap is expected to ask for login through
        // startActivityForResult with LOGIN_REQUEST_CODE.
        activity.findViewById(R.id.fab).performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(LoginRegisterActivity.LOGIN_REQUEST_CODE, login.requestCode);
    }

    @Test
    public void sliderImageOpensTheGalleryAtThatImage() throws Exception {
        SpotDetailActivity activity = open(mServer, "spot-1");
        ViewPager slider = activity.findViewById(R.id.imagesSliderViewPager);
        // The pager jumps to page 1 without animation, and idling the main looper lets it settle.
        // ViewPager child order need not match adapter order, so the visible page is the child
        // whose left edge equals the pager's scrollX. If no child matches, page stays null and the
        // click throws.
        slider.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) {
                page = slider.getChildAt(i);
            }
        }
        page.findViewById(R.id.image).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        List<String> large = new ArrayList<>();
        // The expected list is built from each image's large_url in the stub JSON. Three images
        // are expected, and the intent must carry them in the same order.
        mServer.getSpot("spot-1").get("images").forEach(image -> large.add(image.get("large_url").asText()));
        assertEquals(3, large.size());
        assertEquals(large, open.getStringArrayListExtra("images"));

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, open).setup().get();
        assertEquals("Lakeside Caf\u00e9", gallery.getSupportActionBar().getTitle());
        // The gallery is expected to open on the tapped image (index 1), with one indicator child
        // for each of the 3 images.
        assertEquals(1, gallery.mViewPager.getCurrentItem());
        assertEquals(3, gallery.mViewPager.getAdapter().getCount());
        assertEquals(3, gallery.mIndicator.getChildCount());
        boolean shown = false;
        // The test passes if any attached fragment has the second large URL as its image_url
        // argument.
        for (Fragment image : gallery.getSupportFragmentManager().getFragments()) {
            shown |= large.get(1).equals(image.getArguments().getString("image_url"));
        }
        assertTrue(shown);
    }

    @Test
    public void distanceShowsFromTheDeviceLocationAndATapNavigates() throws Exception {
        // The permission is granted and a GPS fix is simulated before the spot opens, so the
        // activity can read a location. Idling the main looper runs the pending location work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.711);
        here.setLongitude(51.401);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(here);

        SpotDetailActivity activity = open(mServer, "spot-1");
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = activity.findViewById(R.id.fragment_spot_detail_info_distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        // The spot sits at 35.701,51.401, according to the navigation URL below. From
        // 35.711,51.401 that is 0.01 degrees of latitude, about 1.11 km, shown as 1.1 km.
        assertEquals("1.1 km", distance.getText().toString());

        distance.performClick();
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The navigation URL uses the spot's coordinates as the maps destination.
        assertEquals("http://maps.google.com/maps?daddr=35.701,51.401", navigate.getDataString());
    }
}
