/*
 * Shows spots on a Google map as clustered markers and opens a spot's detail screen when its
 * marker is tapped. onCreate reads an optional spot from the intent, sets up the toolbar and asks
 * for the map. onMapReady runs later and builds the ClusterManager that every later step uses.
 * With a spot, the map shows just that one. Without one, onMapReady sets mUrl to the first page
 * and loadData fetches pages one after another, each answer naming the next, until next_page_url
 * is null.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.maps.android.clustering.ClusterManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Shows spots as clustered markers: the one spot it is given, centred, or else every spot, loaded
 * page by page. A tap on a spot's marker opens the spot.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * The presence of this extra, not its content, is what selects single-spot mode in onCreate.
     */
    public static final String EXTRA_SPOT_MODEL = "spot_model";
    /**
     * Zoom level passed to newLatLngZoom when the camera centres on the single spot.
     */
    private static final int SPOT_ZOOM = 15;

    Toolbar mToolbar;
    SpotModel mSpot;
    /**
     * Null until onMapReady. loadData is first called from there, so no page is added before the
     * map exists.
     */
    ClusterManager<SpotModel> mClusterManager;
    /**
     * URL of the next page to fetch; null once the last page is in.
     */
    String mUrl;

    public static Intent newIntent(Context context) {
        return new Intent(context, MapActivity.class);
    }

    /**
     * Shows only this spot, which must have both coordinates.
     */
    public static Intent newIntent(Context context, SpotModel spot) {
        Intent intent = newIntent(context);
        intent.putExtra(EXTRA_SPOT_MODEL, Parcels.wrap(spot));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        // Without the extra, mSpot stays null, and onMapReady takes that as the signal to load
        // every spot.
        if (intent.hasExtra(EXTRA_SPOT_MODEL)) {
            mSpot = Parcels.unwrap(intent.getParcelableExtra(EXTRA_SPOT_MODEL));
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            if (mSpot != null) {
                actionBar.setTitle(mSpot.getName());
            } else {
                actionBar.setTitle(R.string.map);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow simply finishes this screen instead of navigating to a parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously through onMapReady, so nothing that touches the map can
        // run before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mClusterManager = new ClusterManager<>(this, googleMap);
        // The ClusterManager needs camera-idle events to regroup markers after a zoom or pan. It
        // needs marker clicks to tell a tap on one spot from a tap on a cluster.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<SpotModel>() {
            @Override
            public boolean onClusterItemClick(SpotModel spot) {
                startActivity(SpotDetailActivity.newIntent(mActivity, spot.getId(), spot));
                // Returning true marks the tap as handled, so the map does not also run its
                // default marker behaviour.
                return true;
            }
        });

        if (mSpot != null) {
            mClusterManager.addItem(mSpot);
            // addItem only records the spot; cluster() is what actually draws it.
            mClusterManager.cluster();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSpot.getPosition(), SPOT_ZOOM));
        } else {
            // Paging starts at page 1 in the current language. Later pages come only from
            // next_page_url in each answer.
            mUrl = HttpUrlBuilder.getApiUrlBuilder()
                    .appendPath("spots")
                    .appendQueryParameter("locale", mLanguage)
                    .appendQueryParameter("page", "1")
                    .build()
                    .toString();
            loadData();
        }
    }

    /**
     * Fetches the page at mUrl, puts its spots that have both coordinates on the map, and goes on
     * with next_page_url until the last page.
     */
    private void loadData() {
        NetworkRequests.getRequest(MapActivity.this, mUrl, new NetworkListeners() {
            @Override
            public void onResponse(String content, String tag) throws IOException, JSONException {
                JSONObject jsonObject = new JSONObject(content);
                // isNull is true for both a missing key and a JSON null, so either one ends the
                // paging. With three pages, for example, pages 1 and 2 name the next URL and page
                // 3 gives null, so loadData runs three times.
                mUrl = jsonObject.isNull("next_page_url") ? null : jsonObject.getString("next_page_url");

                JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    // Each element is taken back as JSON text and mapped to a SpotModel by the
                    // object mapper.
                    SpotModel spotModel = mObjectMapper.readValue(dataJsonArray.getString(i), SpotModel.class);
                    // getPosition unboxes both coordinates
                    if (spotModel.getLat() != null && spotModel.getLng() != null) {
                        mClusterManager.addItem(spotModel);
                    }
                }
                // Clustering once per page rather than once per spot keeps redraws to one per
                // answer. Spots from earlier pages stay on the map.
                mClusterManager.cluster();

                if (mUrl != null) {
                    // The next page is requested only after this one is in, so pages arrive in
                    // order and never overlap.
                    loadData();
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

            // "try again" asks for the same page again.
            private void showSnackbar() {
                Snackbar.make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mUrl changes only on a successful answer, so after a failure it
                                // still names the failed page. The retry resumes there without
                                // re-adding earlier pages.
                                loadData();
                            }
                        }).show();
            }
        }, TAG);
    }
}
