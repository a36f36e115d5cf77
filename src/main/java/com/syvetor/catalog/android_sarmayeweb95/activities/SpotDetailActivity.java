/*
 * Shows one catalog spot: the activity starts from a spot id and an optional pre-built SpotModel,
 * fetches the full spot from the API and fills the header slider, contact info, static map,
 * descriptions, ratings, comments and extra gallery. A model passed in the Intent fills the title,
 * backdrop and like icon at once, and the server response later replaces mSpot and rebinds
 * everything. After each successful load it asks for one fine location fix, which shows the
 * distance to the spot. Likes, ratings and comments are sent through dialogs or POST requests; the
 * like icon changes before the server answers and flips back on failure.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.SpotRatingsAvgAdapter;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotPostCommentDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotRateDialog;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotRateListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel;
import com.syvetor.catalog.android_sarmayeweb95.models.ImageModel;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.LocationUtility;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Implements SpotRateListeners so that the SpotRateDialog opened from showRateDialog can hand the
 * new rating totals back through onRate.
 */
public class SpotDetailActivity extends BaseActivity implements SpotRateListeners {
    /**
     * Intent extra key for the spot id string; loadData and likeUnlikeSpot put this id into their
     * API paths.
     */
    public static final String EXTRA_SPOT_ID = "spot_id";
    /**
     * Intent extra key for a SpotModel wrapped with Parceler; it is optional and only lets the
     * screen draw a first version before loadData returns.
     */
    public static final String EXTRA_SPOT_MODEL = "spot_model";
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult matches it to
     * retry startLocationUpdates.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    private static final int MAP_ZOOM = 14;
    /**
     * Created in bindRatings; onRate calls notifyDataSetChanged on it after it refills the rating
     * subject list.
     */
    SpotRatingsAvgAdapter mSpotRatingsAvgAdapter;
    /**
     * Taken from EXTRA_SPOT_ID in onCreate and used in every API path and in the rate dialog.
     */
    String mSpotId;
    /**
     * Null until the Intent model is unwrapped or the first response is parsed; each successful
     * loadData response replaces it.
     */
    SpotModel mSpot;
    FloatingActionButton mFloatingActionButton;
    /**
     * The like or unlike request still in flight. A new tap cancels it first, and each listener
     * outcome sets it back to null.
     */
    StringRequest mLikeUnlikeRequest;
    /**
     * Set only by bindImageSlider when automatic rotation is on; onDestroy cancels it.
     */
    Timer mImagesRotationTimer;
    /**
     * The Application cast to AppController; it stores the flag that limits the tap-target tour to
     * one showing.
     */
    AppController appController;
    /**
     * The last comment dialog opened; onRequestPermissionsResult forwards permission results to
     * it.
     */
    SpotPostCommentDialog mSpotPostCommentDialog;

    /**
     * Switches between the progress state set in onCreate and the content state set after a
     * successful load.
     */
    StatefulLayout mStatefulLayout;

    /**
     * Bound by ButterKnife.bind in onCreate; displayTapTargets puts its scroll listeners on this
     * view.
     */
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * The header has two forms: the single backdrop image shown from the Intent model, and the
     * image slider that bindImageSlider swaps in once full data arrives.
     */
    View mImagesSliderContainer;
    ViewPager mImagesSliderViewPager;
    CircleIndicator mImagesSliderIndicator;
    ImageView mMainBackdrop;
    RecyclerView mRatingsAvgRecyclerView;
    TextView mWriteFirstReviewText;


    /**
     * The fused client and callback are built in onCreate; startLocationUpdates joins them, and
     * the callback writes mCurrentLocation.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;


    /**
     * Builds the launch Intent. The spot id is required. The model is added only when it is
     * non-null, wrapped with Parcels.wrap so onCreate can unwrap it.
     */
    public static Intent newIntent(Context packageContext, String spotId, SpotModel spotModel) {
        Intent i = new Intent(packageContext, SpotDetailActivity.class);
        i.putExtra(EXTRA_SPOT_ID, spotId);
        if (spotModel != null)
            i.putExtra(EXTRA_SPOT_MODEL, Parcels.wrap(spotModel));
        return i;
    }

    /**
     * Runs a guided tour as the user scrolls, using three scroll listeners in turn. Each listener
     * replaces the one before it, so each target is shown once for each call.
     */
    private void displayTapTargets(NestedScrollView nestedScrollView){


        // Both views are looked up once here, and the nested listeners use these references.
        View navigateClickable = findViewById(R.id.fragment_spot_detail_map_navigate);
        View sendCommentBtn = findViewById(R.id.sendCommentBtn);

        final Activity activity = this;

        // Stage one waits until the navigate button is fully on screen.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


                Rect scrollBounds = new Rect();
                // getGlobalVisibleRect gives only the visible part of the view, so it matches the
                // view's own width and height only when no part is clipped. For example, a 200x48
                // button with only 20 rows showing gives a 200x20 rect and does not count yet.
                if (navigateClickable.getGlobalVisibleRect(scrollBounds)) {
                    if (navigateClickable.getHeight() == scrollBounds.height() && navigateClickable.getWidth() == scrollBounds.width()) {
                        TapTarget target = TapTarget.forView(navigateClickable, getString(R.string.fragment_poi_detail_map_navigate), getString(R.string.navigation_description));
                        TapTargetView.showFor(activity, target);

                        // Scrolls the content a little after the first target appears, so a scroll
                        // event fires and the stage-two listener can check the comment button.
                        nestedScrollView.smoothScrollBy(128, 128);
                        // Stage two uses the same full-visibility test on the send-comment button.
                        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                Rect scrollBounds2 = new Rect();
                                if (sendCommentBtn.getGlobalVisibleRect(scrollBounds2)) {
                                    if (sendCommentBtn.getHeight() == scrollBounds2.height() && sendCommentBtn.getWidth() == scrollBounds2.width()) {
                                        TapTarget target = TapTarget.forView(sendCommentBtn, getString(R.string.send_invoice), getString(R.string.send_invoice_description)).tintTarget(false);
                                        TapTargetView.showFor(activity, target);

                                        // Swaps in an empty listener after the last target so
                                        // later scrolling shows nothing more.
                                        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                            @Override
                                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                            }
                                        });
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sets up the header sizes, FAB, toolbar and location callback, draws any model passed in the
     * Intent, then starts the network load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_detail);
        ButterKnife.bind(this);
        appController = (AppController) getApplication();
        // set image size
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The screen width in pixels gives the header height below.
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        Intent intent = getIntent();
        mSpotId = intent.getStringExtra(EXTRA_SPOT_ID);

        setupActionBar();

        mImagesSliderContainer = findViewById(R.id.imagesSliderContainer);
        mImagesSliderContainer.setVisibility(View.GONE);
        mImagesSliderViewPager = findViewById(R.id.imagesSliderViewPager);
        mImagesSliderIndicator = findViewById(R.id.imagesSliderIndicator);
        mMainBackdrop = findViewById(R.id.mainBackdrop);

        // The header takes a 3:2 shape: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px. The
        // backdrop and the slider container both get this height, so swapping them does not move
        // the page.
        int backdropHeight = width * 2 / 3;

        mMainBackdrop.getLayoutParams().height = backdropHeight;
        mMainBackdrop.requestLayout();
        mImagesSliderContainer.getLayoutParams().height = backdropHeight;
        mImagesSliderContainer.requestLayout();

        mFloatingActionButton = findViewById(R.id.fab);
        // The FAB likes or unlikes the spot. It acts only when a spot is present, and guests are
        // sent to the login screen for a result.
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpot != null) {
                    if (mAppController.isUserLoggedIn()) {
                        // Any earlier request still pending is cancelled so that only the latest
                        // state is sent.
                        if (mLikeUnlikeRequest != null)
                            mLikeUnlikeRequest.cancel();
                        // Changes the state and icon before the server answers; likeUnlikeSpot's
                        // error and offline callbacks undo this change.
                        mSpot.setLiked(!mSpot.isLiked());
                        bindFab();
                        likeUnlikeSpot(mSpot.isLiked());
                    } else {
                        startActivityForResult(new Intent(mActivity, LoginRegisterActivity.class), LoginRegisterActivity.LOGIN_REQUEST_CODE);
                    }
                }
            }
        });
        // Stays off until loadData succeeds, even when the Intent model has already set the icon.
        mFloatingActionButton.setEnabled(false);

        mStatefulLayout = findViewById(R.id.statefulLayout);

        // With a passed model, the title, backdrop and like icon appear at once, while the
        // progress state below still covers the content until loadData finishes.
        if (intent.hasExtra(EXTRA_SPOT_MODEL)) {
            mSpot = Parcels.unwrap(intent.getParcelableExtra(EXTRA_SPOT_MODEL));
            initView();
        }
        // Content stays hidden until the first successful response calls showContent.
        mStatefulLayout.showProgress();

        // Called when a new location update is available
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Handles the single location fix from startLocationUpdates. It stores the first location
        // in the result and, when the spot has coordinates, shows a tappable distance line.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                //get the location and save it in mCurrentLocation
                mCurrentLocation = locationResult.getLocations().get(0);
                Log.d(TAG, "mCurrentLocation, lat: " + mCurrentLocation.getLatitude() + ", lng: " + mCurrentLocation.getLongitude());

                // Both coordinates must be greater than zero to show distance; a spot at lat 0 and
                // lng 0 gets no distance line.
                if (mSpot.getLat() > 0 && mSpot.getLng() > 0) {
                    LatLng currentLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    LatLng spotLatLng = new LatLng(mSpot.getLat(), mSpot.getLng());
                    // LocationUtility turns the two points into a distance, then into display text
                    // for this activity.
                    double distance = LocationUtility.getDistance(currentLatLng, spotLatLng);
                    String result = LocationUtility.getDistanceString(mActivity, distance, true);
                    TextView textView = findViewById(R.id.fragment_spot_detail_info_distance);
                    textView.setText(result);
                    textView.setVisibility(View.VISIBLE);
                    // Tapping the distance opens turn-by-turn navigation to the spot.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNavigateActivity(mSpot.getLat(), mSpot.getLng());
                        }
                    });
                }
            }
        };
        mWriteFirstReviewText = findViewById(R.id.writeFirstReviewText);
        // Runs after every view reference is set, since the response handler binds all of them.
        loadData();

    }

    /**
     * Handles the share menu item. It consumes the event even while the spot is not loaded;
     * nothing is shared then.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_spot_detail_share) {
            if (mSpot != null) {
                // The shared text comes from getSpotText: the name, then the short description and
                // address when they are not blank.
                startShareActivity(getString(R.string.fragment_poi_detail_share_subject), getSpotText());
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The server path is spots/{mSpotId}/like when like is true and spots/{mSpotId}/unlike when it
     * is false. The request is kept in mLikeUnlikeRequest so that a later tap can cancel it, and
     * it is cleared on every outcome.
     */
    private void likeUnlikeSpot(boolean like) {
        Uri.Builder uriBuilder = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("spots")
                .appendPath(mSpotId);
        if(like){
            uriBuilder.appendPath("like");
        }else {
            uriBuilder.appendPath("unlike");
        }
        // The body is an empty JSON object; the path alone tells like from unlike. A success needs
        // no further work because the icon already shows the new state.
        mLikeUnlikeRequest = NetworkRequests.postRequest(this, uriBuilder.build().toString(), new JSONObject(), new NetworkListeners() {
            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                mLikeUnlikeRequest = null;
            }

            @Override
            public void onError(VolleyError error, String tag) {
                mLikeUnlikeRequest = null;
                // Undoes the early toggle from the FAB click: a failed "like" turns liked from
                // true back to false and redraws the icon.
                if (mSpot != null){
                    mSpot.setLiked(!mSpot.isLiked());
                    bindFab();
                }

            }

            @Override
            public void onOffline(String tag) {
                mLikeUnlikeRequest = null;
                // Offline is handled like an error: the like state is reverted and the icon
                // redrawn.
                if (mSpot != null){
                    mSpot.setLiked(!mSpot.isLiked());
                    bindFab();
                }
            }
        }, TAG);

    }

    /**
     * Starts a location fix when fine location is granted. Otherwise it asks for the permission,
     * and onRequestPermissionsResult calls this method again if the user grants it.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // request permission if not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            // permission granted: request a single high accuracy location update
            LocationRequest locationRequest = new LocationRequest();
            // Asks for exactly one update at high accuracy, so the callback runs once and the
            // request then ends.
            locationRequest.setNumUpdates(1);
            locationRequest
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // A null Looper sends the callback to the calling thread's Looper; here that is the
            // main thread, because loadData's response handler calls this method.
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */);
        }
    }


    /**
     * Passes every permission result to the comment dialog if one was opened, then handles the
     * location request itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (mSpotPostCommentDialog != null) {
            // Only the low eight bits of the request code go to the dialog; for example 0x102
            // arrives as 2.
            mSpotPostCommentDialog.onRequestPermissionsResult(requestCode & 0xff, permissions, grantResults);

        }
        // Only the location code is handled here; all other codes fall through to default and do
        // nothing.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                /*
                Note: If the request is cancelled, the result arrays are empty.
                 */
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling startLocationUpdates again now passes the permission check and
                    // requests the fix.
                    startLocationUpdates();
                } else {
                    //Resource permission is not there
                    Toast.makeText(this, "Location permission not granted, restart the app if you want the feature", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }


    /**
     * Inflates the menu that holds the share item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_spot_detail_main, menu);
        return true;
    }

    /**
     * Draws the early header from a model passed in the Intent: title, thumbnail backdrop and like
     * icon.
     */
    private void initView(){
        getSupportActionBar().setTitle(mSpot.getName());

        // The backdrop loads only when a thumbnail URL is present; otherwise it stays as laid out.
        if (mSpot.getThumbnailUrl() != null) {
            Picasso.with(this)
                    .load(mSpot.getThumbnailUrl())
                    .into(mMainBackdrop);
        }
        bindFab();
    }

    /**
     * Uses the toolbar as the action bar, with an up arrow that closes the activity.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Starts with no title; initView or the load response sets the spot name later.
        actionBar.setTitle(null);
    }

    /**
     * The rotation Timer runs on its own thread, so it is cancelled here to stop slide changes
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mImagesRotationTimer != null) {
            mImagesRotationTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Fetches the full spot in the user's language and, on success, binds all sections. Failures
     * show a snackbar that retries this same method.
     */
    private void loadData() {

        Uri.Builder uriBuilder = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("spots")
                .appendPath(mSpotId)
                .appendQueryParameter("locale", mLanguage);

        // Coordinates are added only if a fix is already known, as on a retry after a location
        // result.
        if (mCurrentLocation != null) {
            uriBuilder.appendQueryParameter("lat", String.valueOf(mCurrentLocation.getLatitude()));
            uriBuilder.appendQueryParameter("lng", String.valueOf(mCurrentLocation.getLongitude()));
        }

        // Builds the GET path spots/{mSpotId} with locale and optional lat and lng query
        // parameters.
        NetworkRequests.getRequest(this, uriBuilder.build().toString(), new NetworkListeners() {
            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {

                // The body is a JSON object whose "spot" member is read as a string and mapped
                // into a SpotModel.
                JSONObject parent = new JSONObject(response);
                mSpot = mObjectMapper.readValue(parent.getString("spot"), SpotModel.class);


                getSupportActionBar().setTitle(mSpot.getName());
                // Likes are possible only from this point, now that mSpot holds server data.
                mFloatingActionButton.setEnabled(true);
                // All sections are bound before location updates start, because bindData hides the
                // distance line and the location callback must be able to show it afterwards.
                bindData();

                startLocationUpdates();
                mStatefulLayout.showContent();

                // The AppController flag limits the tour to one showing; it is set right after the
                // tour starts.
                if (!appController.getSpotTapTargetShown()) {
                    displayTapTargets(nestedScrollView);
                    appController.setSpotTapTargetShown(true);
                }

            }

            @Override
            public void onError(VolleyError error, String tag) {
                showSnackbar();
            }

            @Override
            public void onOffline(String tag) {
                showSnackbar();
            }

            // The snackbar stays until the user acts; its retry action calls loadData again.
            private void showSnackbar() {
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.coordinatorLayout), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                snackbar.show();
            }
        }, TAG);
    }

    /**
     * Binds each section from mSpot. The extra gallery's adapters read mSpot when they run, not a
     * copy made here.
     */
    private void bindData() {
        bindImageSlider();
        bindDataInfo();
        bindDataMap();
        bindDataDescription();
        bindDataShortDescription();

        // Hides the distance line until a new location fix shows it again.
        findViewById(R.id.fragment_spot_detail_info_distance).setVisibility(View.GONE);
        bindFab();
        bindRatings();
        bindComments();
        bindExtraImages();
    }

    /**
     * The extra gallery appears only when the spot enables it and has at least one extra image;
     * otherwise its container is hidden.
     */
    private void bindExtraImages() {
        if (mSpot.isHasExtraGallery() && mSpot.getExtraImages() != null && mSpot.getExtraImages().size() > 0) {
            findViewById(R.id.spot_detail_extra_images_container).setVisibility(View.VISIBLE);
            TextView extraImagesTitleTextView = findViewById(R.id.extraImagesTitleTextView);
            extraImagesTitleTextView.setText(mSpot.getExtraGalleryTitle());

            SliderExtraImagesAdapter sliderExtraImagesAdapter = new SliderExtraImagesAdapter();
            ViewPager imagesSliderViewPager = findViewById(R.id.extraImagesSliderViewPager);
            imagesSliderViewPager.setAdapter(sliderExtraImagesAdapter);
            CircleIndicator imagesSliderIndicator = findViewById(R.id.extraImagesSliderIndicator);
            imagesSliderIndicator.setViewPager(imagesSliderViewPager);
            // Registers the indicator as an observer so its dots follow any change in the
            // adapter's page count.
            sliderExtraImagesAdapter.registerDataSetObserver(imagesSliderIndicator.getDataSetObserver());

        } else {
            findViewById(R.id.spot_detail_extra_images_container).setVisibility(View.GONE);

        }
    }

    /**
     * Pages through mSpot's extra images; each page shows a thumbnail, and a tap opens the full
     * gallery at that image.
     */
    class SliderExtraImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSpot.getExtraImages().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key object, so a page matches
            // its key only when they are the same view.
            return view.equals(o);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflates without attaching and adds the view to the container itself, which the
            // PagerAdapter contract requires before returning the key.
            View itemView = getLayoutInflater().inflate(R.layout.item_spot_slider_extra_image, container, false);

            AppCompatImageView image = itemView.findViewById(R.id.image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the large-image URL list when tapped, so the gallery gets the list as
                    // it is then, opened at this page's index.
                    ArrayList<String> imagesUrl = new ArrayList<>();
                    for (ImageModel imageModel : mSpot.getExtraImages()) {
                        imagesUrl.add(imageModel.getLargeUrl());
                    }
                    ImageGalleryActivity.open(mActivity, mSpot.getExtraGalleryTitle(), imagesUrl, position);
                }
            });

            ImageModel imageModel = mSpot.getExtraImages().get(position);
            // Adds the page at child index 0; the ViewPager places pages by their position in the
            // adapter, not by child order.
            container.addView(itemView, 0);
            Picasso.with(mActivity)
                    .load(imageModel.getThumbnailUrl())
                    .into(image);

            return itemView;
        }
    }

    /**
     * When comments are enabled, sets the section title, last-comments area, view-all button and
     * post button from the spot's comment options. Otherwise it hides the whole section.
     */
    private void bindComments() {
        if (mSpot.getCommentsOptions().isEnable()) {
            findViewById(R.id.spot_detail_comments_container).setVisibility(View.VISIBLE);

            TextView commentsHeaderTextView = findViewById(R.id.commentsHeaderTextView);
            commentsHeaderTextView.setText(mSpot.getCommentsOptions().getTitle());

            // The empty-comments text is set only when the last comments are displayed.
            if (mSpot.getCommentsOptions().isDisplayLastComments()) {
                findViewById(R.id.lastCommentsContainer).setVisibility(View.VISIBLE);
                mWriteFirstReviewText.setText(mSpot.getCommentsOptions().getEmptyCommentsText());
            } else {
                findViewById(R.id.lastCommentsContainer).setVisibility(View.GONE);
            }

            View commentsViewAllBtn = findViewById(R.id.commentsViewAllBtn);
            if (mSpot.getCommentsOptions().isUsersCanViewAllComments())
                commentsViewAllBtn.setVisibility(View.VISIBLE);
            else
                commentsViewAllBtn.setVisibility(View.GONE);

            AppCompatButton sendCommentBtn = findViewById(R.id.sendCommentBtn);
            sendCommentBtn.setText(mSpot.getCommentsOptions().getPostBtnText());
            sendCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Guests go to login only if guest comments are off. A logged-in user, or a
                    // guest when guests may comment, gets the comment dialog.
                    if (!mAppController.isUserLoggedIn() && !mSpot.getCommentsOptions().isGuestsCanPostComment()) {
                        startActivity(new Intent(mActivity, LoginRegisterActivity.class));
                    } else {
                        // The dialog is kept so that permission results can reach it later.
                        mSpotPostCommentDialog = SpotPostCommentDialog.newInstance(mSpot);
                        mSpotPostCommentDialog.show(getSupportFragmentManager(), "Comments");
                    }
                }
            });

        } else {
            findViewById(R.id.spot_detail_comments_container).setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the ratings section by the spot's flag. The per-subject list, count text and
     * rate button are set up in either case.
     */
    private void bindRatings() {
        if (mSpot.isRatingIsEnable()) {
            findViewById(R.id.spot_detail_ratings_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.spot_detail_ratings_container).setVisibility(View.GONE);
        }

        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of by itself.
        mRatingsAvgRecyclerView = findViewById(R.id.ratingsAvgRecyclerView);
        mRatingsAvgRecyclerView.setNestedScrollingEnabled(false);
        mRatingsAvgRecyclerView.setHasFixedSize(true);
        mSpotRatingsAvgAdapter = new SpotRatingsAvgAdapter(mSpot.getRatingSubjects());
        mRatingsAvgRecyclerView.setAdapter(mSpotRatingsAvgAdapter);
        mRatingsAvgRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        TextView ratingsCountTextView = findViewById(R.id.ratings_count_text_view);
        // Shows the total number of ratings through the from_n_ratings format string; onRate sets
        // the same text again after a new rating.
        ratingsCountTextView.setText(getString(R.string.from_n_ratings, mSpot.getRatingsCount()));
        findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateDialog();
            }
        });

    }

    /**
     * Guests may rate only when the spot allows it; in any other case a logged-out user is sent to
     * login for a result.
     */
    private void showRateDialog() {
        if ((mSpot.isGuestsCanRate() || mAppController.isUserLoggedIn())) {

            SpotRateDialog spotRateDialog = SpotRateDialog.newInstance(mSpotId, mSpot.getRatingSubjects());
            // Registers this activity so the dialog can report new totals through onRate.
            spotRateDialog.setSpotRateListeners(this);
            spotRateDialog.show(getSupportFragmentManager(), "RATE");
        } else {
            startActivityForResult(new Intent(this, LoginRegisterActivity.class), LoginRegisterActivity.LOGIN_REQUEST_CODE);
        }
    }

    /**
     * Swaps the single backdrop for the image slider and, when rotation is set, advances it on a
     * timer.
     */
    private void bindImageSlider() {
        mMainBackdrop.setVisibility(View.GONE);
        mImagesSliderContainer.setVisibility(View.VISIBLE);
        SliderImagesAdapter sliderImagesAdapter = new SliderImagesAdapter();
        mImagesSliderViewPager.setAdapter(sliderImagesAdapter);
        mImagesSliderIndicator.setViewPager(mImagesSliderViewPager);
        sliderImagesAdapter.registerDataSetObserver(mImagesSliderIndicator.getDataSetObserver());

        // Rotation needs the flag, an interval of at least 500 ms and two or more images; with one
        // image there is nothing to rotate.
        if (mSpot.isImagesRotation()
                && mSpot.getImagesRotationDurations() >= 500
                && mSpot.getImages().size() > 1) {
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    int nextItem;
                    // Wraps around at the end: with 3 images, index 2 moves to 0, and indexes 0
                    // and 1 move forward by one.
                    if (mImagesSliderViewPager.getCurrentItem() == mSpot.getImages().size() - 1) {
                        nextItem = 0;
                    } else {
                        nextItem = mImagesSliderViewPager.getCurrentItem() + 1;
                    }
                    mImagesSliderViewPager.setCurrentItem(nextItem, true);
                }
            };

            // The Timer runs on its own thread, so each tick is posted to the main-thread Handler
            // before it changes the ViewPager. The interval is used both as the first delay and as
            // the period. The Timer is kept so that onDestroy can cancel it.
            mImagesRotationTimer = new Timer();
            mImagesRotationTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(update);
                }
            }, mSpot.getImagesRotationDurations(), mSpot.getImagesRotationDurations());
        }

    }

    /**
     * Redraws the FAB from mSpot.isLiked(); it is called after every like-state change, including
     * reverts.
     */
    private void bindFab() {
        mFloatingActionButton.setImageResource(mSpot.isLiked() ? R.drawable.ic_menu_favorite_checked : R.drawable.ic_menu_favorite_unchecked);
    }

    /**
     * Fills the info rows. Each row shows only when its value is present, and most rows get a
     * click action.
     */
    private void bindDataInfo() {
        TextView address = findViewById(R.id.fragment_spot_detail_info_address);
        RecyclerView phoneRecyclerView = findViewById(R.id.fragment_spot_detail_info_phones_recycler_view);
        TextView website = findViewById(R.id.fragment_spot_detail_info_link);
        TextView email = findViewById(R.id.fragment_spot_detail_info_email);
        TextView sms = findViewById(R.id.fragment_spot_detail_info_sms);
        RatingBar ratingBar = findViewById(R.id.rating_avg_rating_bar);
        TextView telegramUrl = findViewById(R.id.fragment_spot_detail_telegram_link);
        TextView facebookUrl = findViewById(R.id.fragment_spot_detail_facebook_link);
        TextView instagramUrl = findViewById(R.id.fragment_spot_detail_instagram_link);

        //Address
        if (mSpot.getAddress() != null && !mSpot.getAddress().trim().equals("")) {
            // An address counts as present only if it is non-null and not blank after trimming;
            // tapping it opens the map screen.
            address.setText(mSpot.getAddress());
            address.setVisibility(View.VISIBLE);
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMapActivity();
                }
            });
        } else {
            address.setVisibility(View.GONE);
        }

        // Phones
        if (mSpot.getTells() != null && mSpot.getTells().size() > 0) {
            // The phone list is built only when at least one number exists; PhonesAdapter reads
            // mSpot.getTells() directly.
            phoneRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            PhonesAdapter phonesAdapter = new PhonesAdapter();
            phoneRecyclerView.setLayoutManager(layoutManager);
            phoneRecyclerView.setAdapter(phonesAdapter);
        } else {
            phoneRecyclerView.setVisibility(View.GONE);
        }

        //Website
        if (mSpot.getWebsite() != null && mSpot.getWebsite().length() > 0) {
            website.setVisibility(View.VISIBLE);
            website.setText(mSpot.getWebsite());
            website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebActivity(mSpot.getWebsite());
                }
            });
        } else {
            website.setVisibility(View.GONE);
        }

        //Email
        if (mSpot.getEmail() != null && !mSpot.getEmail().trim().equals("")) {
            // An email counts only if it is not blank after trimming; a tap opens a mailto:
            // compose screen.
            email.setText(mSpot.getEmail());
            email.setVisibility(View.VISIBLE);
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEmailActivity(mSpot.getEmail());
                }
            });
        } else {
            email.setVisibility(View.GONE);
        }

        //SMS
        if (mSpot.getSMSNumber() != null && mSpot.getSMSNumber().length() > 0) {
            // A tap opens a new text message to this number.
            sms.setText(mSpot.getSMSNumber());
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SENDTO with an smsto: URI opens a messaging app with the recipient filled
                    // in.
                    Uri uri = Uri.parse("smsto:" + mSpot.getSMSNumber());
                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(i);
                }
            });
        } else {
            sms.setVisibility(View.GONE);
        }

        //Rating avg
        if (mSpot.getRatingsCount() > 0) {
            // The average stars show only when at least one rating exists, so a count of 0 hides
            // the bar.
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(mSpot.getRatingAvg());
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        //Telegram
        if (mSpot.getTelegramUrl() != null && mSpot.getTelegramUrl().length() > 0) {
            // Telegram, Facebook and Instagram links each show when non-null and non-empty, and
            // open in a Custom Tab.
            telegramUrl.setVisibility(View.VISIBLE);
            telegramUrl.setText(mSpot.getTelegramUrl());
            telegramUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebActivity(mSpot.getTelegramUrl());
                }
            });
        } else {
            telegramUrl.setVisibility(View.GONE);
        }

        //Facebook
        if (mSpot.getFacebookUrl() != null && mSpot.getFacebookUrl().length() > 0) {
            facebookUrl.setVisibility(View.VISIBLE);
            facebookUrl.setText(mSpot.getFacebookUrl());
            facebookUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebActivity(mSpot.getFacebookUrl());
                }
            });
        } else {
            facebookUrl.setVisibility(View.GONE);
        }

        //Instagram
        if (mSpot.getInstagramUrl() != null && mSpot.getInstagramUrl().length() > 0) {
            instagramUrl.setVisibility(View.VISIBLE);
            instagramUrl.setText(mSpot.getInstagramUrl());
            instagramUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebActivity(mSpot.getInstagramUrl());
                }
            });
        } else {
            instagramUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a static map image for the spot's coordinates and sets the map, explore and navigate
     * taps.
     */
    private void bindDataMap() {
        ImageView mapImage = findViewById(R.id.fragment_spot_detail_map_image);
        ViewGroup mapImageWrap = findViewById(R.id.fragment_spot_detail_map_image_wrap);
        Button mapExplore = findViewById(R.id.fragment_spot_detail_map_explore);
        Button mapNavigate = findViewById(R.id.fragment_spot_detail_map_navigate);

        String apiKey = getString(R.string.google_maps_api_key);
        Log.d(TAG, "Lat: " + mSpot.getLat() + ", Lng: " + mSpot.getLng());
        // Builds the Static Maps URL at MAP_ZOOM (14) with the app's key from resources.
        String mapUrl = getStaticMapUrl(apiKey, mSpot.getLat(), mSpot.getLng(), MAP_ZOOM);

        // The placeholder shows while the image loads and stays if the load fails.
        Picasso.with(this).load(mapUrl).placeholder(R.drawable.placeholder_photo)
                .error(R.drawable.placeholder_photo).into(mapImage);

        // The map image and the explore button both open the same in-app map screen.
        mapImageWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMapActivity();
            }
        });

        mapExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMapActivity();
            }
        });

        mapNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavigateActivity(mSpot.getLat(), mSpot.getLng());
            }
        });
    }

    /**
     * Hides the whole description container when the text is null or blank after trimming.
     */
    private void bindDataDescription() {
        TextView text = findViewById(R.id.fragment_spot_detail_description_text);

        if (mSpot.getDescription() != null && !mSpot.getDescription().trim().equals("")) {
            text.setText(mSpot.getDescription());

        } else {
            findViewById(R.id.fragment_spot_detail_description_container).setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as the long description: null or blank hides the short-description container.
     */
    private void bindDataShortDescription() {
        TextView textView = findViewById(R.id.fragment_spot_detail_short_description_text);
        if (mSpot.getShortDescription() != null && mSpot.getShortDescription().trim().length() > 0) {
            textView.setText(mSpot.getShortDescription());
        } else {
            findViewById(R.id.fragment_spot_detail_short_description_container).setVisibility(View.GONE);
        }
    }


    /**
     * Opens an external maps app with the spot as the destination; if no app can handle the
     * Intent, nothing happens.
     */
    private void startNavigateActivity(double lat, double lng) {
        try {
            // daddr holds the destination as "lat,lng", built with Double.toString, for example
            // "35.7,51.4".
            String uri = String.format("http://maps.google.com/maps?daddr=%s,%s", Double.toString(lat), Double.toString(lng));
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Opens a compose screen addressed to the given email; if no mail app is installed, the
     * exception is swallowed.
     */
    private void startEmailActivity(String email) {
        try {
            startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + email)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * ACTION_DIAL fills in the number in the dialer and lets the user place the call.
     */
    private void startCallActivity(String phoneNumber) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Builds a Static Maps request for a 320x320 roadmap at scale 2, centered on the spot, with a
     * marker in the theme's accent color.
     */
    private String getStaticMapUrl(String apiKey, double lat, double lng, int zoom) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        // Masking with 0xFFFFFF drops the alpha byte, and %06x pads to six hex digits: for example
        // 0xFF3F51B5 becomes "0x3f51b5".
        String color = String.format("0x%06x", (value.data & 0xFFFFFF));

        StringBuilder result = new StringBuilder();
        result.append("https://maps.googleapis.com/maps/api/staticmap");
        result.append("?key=");
        result.append(apiKey);
        result.append("&size=320x320");
        result.append("&scale=2");
        result.append("&maptype=roadmap");
        result.append("&zoom=");
        result.append(zoom);
        //Center
        result.append("&center=");
        result.append(lat);
        result.append(",");
        result.append(lng);
        //Marker 1
        result.append("&markers=color:");
        result.append(color);
        // %7C is the URL-encoded '|' that separates the marker style from its location.
        result.append("%7C");
        result.append(lat);
        result.append(",");
        result.append(lng);

        Log.d(TAG, "MapUrl: " + result.toString());
        return result.toString();
    }

    /**
     * A link stored without a scheme, such as "example.com", is opened as http://example.com.
     */
    private void startWebActivity(String url) {
        if (Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        // Opens the link in a Custom Tab with the app's primary color on the toolbar.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(mActivity, Uri.parse(url));
    }


    /**
     * Called by SpotRateDialog after a rating is submitted. It updates the subject averages, count
     * and average stars in place, without a reload.
     */
    @Override
    public void onRate(List<CodenameNameModel> ratingSubjects, float ratingAvg, int ratingsCount) {
        // The list is cleared and refilled rather than replaced, so it is the same list object
        // that bindRatings passed to the adapter before it is notified.
        mSpot.getRatingSubjects().clear();
        mSpot.getRatingSubjects().addAll(ratingSubjects);
        mSpotRatingsAvgAdapter.notifyDataSetChanged();
        mSpot.setRatingAvg(ratingAvg);
        mSpot.setRatingsCount(ratingsCount);
        TextView ratingsCountTextView = findViewById(R.id.ratings_count_text_view);
        ratingsCountTextView.setText(getString(R.string.from_n_ratings, mSpot.getRatingsCount()));

        RatingBar ratingBar = findViewById(R.id.rating_avg_rating_bar);
        //Rating avg
        if (mSpot.getRatingsCount() > 0) {
            // The same rule as bindDataInfo: the stars show only when the count is above zero.
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(mSpot.getRatingAvg());
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pages through mSpot's header images like SliderExtraImagesAdapter; a tap opens the gallery
     * titled with the spot name.
     */
    class SliderImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSpot.getImages().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view.equals(o);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View itemView = getLayoutInflater().inflate(R.layout.item_spot_slider_image, container, false);

            AppCompatImageView image = itemView.findViewById(R.id.image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> imagesUrl = new ArrayList<>();
                    for (ImageModel imageModel : mSpot.getImages()) {
                        imagesUrl.add(imageModel.getLargeUrl());
                    }
                    // The gallery opens at the tapped page with the large URLs of all header
                    // images.
                    ImageGalleryActivity.open(mActivity, mSpot.getName(), imagesUrl, position);
                }
            });

            ImageModel imageModel = mSpot.getImages().get(position);
            container.addView(itemView, 0);
            Picasso.with(mActivity)
                    .load(imageModel.getThumbnailUrl())
                    .into(image);

            return itemView;
        }
    }

    /**
     * Lists the spot's phone numbers; a tap on a number opens the dialer.
     */
    class PhonesAdapter extends RecyclerView.Adapter<PhonesAdapter.PhoneViewHolder> {

        @Override
        public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_spot_detail_phone_item, parent, false);
            return new PhoneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PhoneViewHolder viewHolder, int position) {
            viewHolder.mFragmentRestaurantDetailInfoPhone.setText(mSpot.getTells().get(position));
            viewHolder.mFragmentRestaurantDetailInfoPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position when tapped, not the position at bind time, so a
                    // recycled holder dials the number it shows now.
                    startCallActivity(mSpot.getTells().get(viewHolder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSpot.getTells().size();
        }

        /**
         * Holds the phone TextView so onBindViewHolder can set its text and click action.
         */
        class PhoneViewHolder extends RecyclerView.ViewHolder {
            TextView mFragmentRestaurantDetailInfoPhone;

            PhoneViewHolder(View itemView) {
                super(itemView);
                mFragmentRestaurantDetailInfoPhone = itemView.findViewById(R.id.fragment_restaurant_detail_info_phone);
            }
        }
    }

    /**
     * Sends plain text to any app that accepts it; if none does, the error is logged and nothing
     * else happens.
     */
    private void startShareActivity(String subject, String extraText) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, extraText);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds the share text. For example, name "Cafe", short description "Fresh bread" and a blank
     * address give "Cafe\n\nFresh bread"; a blank part adds no separator.
     */
    private String getSpotText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mSpot.getName());

        if (mSpot.getShortDescription() != null && !mSpot.getShortDescription().trim().equals("")) {
            //Append line break
            stringBuilder.append("\n\n");

            //Append text
            stringBuilder.append(mSpot.getShortDescription());
        }

        if (mSpot.getAddress() != null && !mSpot.getAddress().trim().equals("")) {
            //Append line break
            stringBuilder.append("\n\n");

            //Append text
            stringBuilder.append(mSpot.getAddress());
        }

        return stringBuilder.toString();
    }

    /**
     * Opens the in-app map screen for the current spot.
     */
    private void startMapActivity() {
        startActivity(MapActivity.newIntent(mActivity, mSpot));
    }

}
