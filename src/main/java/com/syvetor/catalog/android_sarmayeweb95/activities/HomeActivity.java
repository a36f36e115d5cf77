/*
 * Shows spots from the API in a paged grid. The request URL is rebuilt from the current sort,
 * search query, category, location filters and device location. Every change of sort, filter or
 * search goes through reloadData, which cancels the request in flight, clears the list and fetches
 * page 1. Scrolling to the end appends a null placeholder row and calls loadData with the
 * next_page_url the server last returned, and the mLoading flag keeps page requests from
 * overlapping. The nearest sort first waits for one location fix, asking for permission if needed,
 * and its callback reloads the list with lat and lng.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.SpotsListAdapter;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotFiltersDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.SpotSortDialog;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotsFilterDialogListener;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotsSortDialogListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.AppOptionsModel;
import com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel;
import com.syvetor.catalog.android_sarmayeweb95.models.FilterModel;
import com.syvetor.catalog.android_sarmayeweb95.models.Sort;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.GridSpacingItemDecoration;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * The spots list: a paged grid with sort, filters and search. Opened as the start page it has the
 * drawer; opened with a referer, a category or a search it has the up arrow instead.
 */
public class HomeActivity extends BaseActivity implements SpotsSortDialogListeners, SpotsFilterDialogListener {
    /**
     * Request code that ties the permission answer in onRequestPermissionsResult back to the
     * request made in startLocationUpdates.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;

    DrawerLayout mDrawerLayout;
    Toolbar mToolbar;
    StatefulLayout mStatefulLayout;
    RecyclerView mSpotsRecyclerView;
    /**
     * Backing list shared with the adapter. A null entry at the end stands for the loading row, so
     * any code that reads the last element checks it for null first.
     */
    List<SpotModel> mSpots;
    SpotsListAdapter mSpotsListAdapter;
    /**
     * Number of grid columns, taken from app options by device type; the null loading row spans
     * all of them.
     */
    int mGridSpanCount;
    String mRefererPage;
    CategoryModel mCategory;
    String mSearchQuery;
    SearchView mSearchView;
    Sort mSort;
    /**
     * Choices made in the filter dialog. The ids go into the URL built by getFirstPageUrl, while
     * the names are only handed back to the dialog through showFiltersDialog.
     */
    String mSelectedCountryId;
    String mSelectedCountryName;
    String mSelectedRegionId;
    String mSelectedRegionName;
    String mSelectedCityId;
    String mSelectedCityName;
    /**
     * Filter models from the last page-1 response that carried filters, matched by slug. A
     * response without a filters array leaves them as they were.
     */
    FilterModel mCountryFilter;
    FilterModel mRegionFilter;
    FilterModel mCityFilter;
    /**
     * URL of the next page to load: the first-page URL after reloadData, then next_page_url from
     * each response, and null once the server reports no further page.
     */
    String mUrl;
    /**
     * Last request issued, kept so that reloadData can cancel it.
     */
    StringRequest mSpotsRequest;
    /**
     * Page number reported by the last response; a value of 1 triggers the filter and empty-state
     * handling in loadData.
     */
    int mCurrentPage = 1;
    /**
     * True from the start of loadData until its response or error arrives, so scroll events and
     * retries cannot start a second page request.
     */
    boolean mLoading = false;
    boolean mHasDrawer;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    /**
     * First fix from the location callback. Once it is set, every later URL carries lat and lng
     * whatever the sort, and reloadData no longer waits for a fix.
     */
    private Location mCurrentLocation;

    /**
     * refererPage may be null; with a referer the toolbar has the up arrow instead of the drawer.
     */
    public static Intent newIntent(Context context, String refererPage) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("referer_page", refererPage);
        return intent;
    }

    /**
     * Lists the spots of the category, titled with its name.
     */
    public static Intent newIntent(Context context, CategoryModel category, String refererPage) {
        // Builds on the one-argument form, so referer_page is always put, even when it is null.
        Intent intent = newIntent(context, refererPage);

        if (category != null) {
            // Wrapped with Parceler so that onCreate can unwrap it. Without this extra mCategory
            // stays null, which, together with a null referer, keeps the drawer.
            intent.putExtra("category", Parcels.wrap(category));
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first because BaseActivity applies the locale and sets mAppController,
        // mObjectMapper and mLanguage, all of which are used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mRefererPage = intent.getStringExtra("referer_page");

        if (intent.hasExtra("category")) {
            mCategory = Parcels.unwrap(intent.getParcelableExtra("category"));
        }

        AppOptionsModel options = mAppController.getAppModel().getOptions();
        // Default sort from app options, matched case-insensitively, so "nearest" gives
        // Sort.NEAREST. valueOf throws IllegalArgumentException if the option names no Sort
        // constant.
        mSort = Sort.valueOf(options.getSpotsListDefaultSort().toUpperCase(Locale.ENGLISH));

        // A launch with ACTION_SEARCH replaces the default sort with RELEVANCE. Because
        // mSearchQuery is then set, the screen also opens without the drawer.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mSearchQuery = intent.getStringExtra(SearchManager.QUERY);
            mSort = Sort.RELEVANCE;
        }

        // Read before the layout manager and the span lookup below, which both use it.
        mGridSpanCount = getGridSpanCount();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        mDrawerLayout = findViewById(R.id.drawer_layout2);

        // Only the plain start page gets the drawer, with no referer, category or query. For
        // example, a category launch sets mCategory, so mHasDrawer is false.
        mHasDrawer = mRefererPage == null && mCategory == null && mSearchQuery == null;
        if (mHasDrawer) {
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(HomeActivity.this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    // Marks the drawer hint as seen the first time the drawer opens. The guide
                    // entry clears this flag again.
                    if (!mAppController.getDrawerTapTargetShown()) {
                        mAppController.setDrawerTapTargetShown(true);
                    }
                }
            };
            drawerToggle.setDrawerSlideAnimationEnabled(false);
            mDrawerLayout.addDrawerListener(drawerToggle);
            // Makes the toolbar icon match the drawer's current open or closed state.
            drawerToggle.syncState();
        } else {
            // Locked closed so a swipe cannot open the drawer on sub-screens, where the navigation
            // icon finishes the activity instead.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        updateTitle();

        findViewById(R.id.sortBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFiltersDialog();
            }
        });

        mSpots = new ArrayList<>();
        // The adapter holds this same list instance, so every change to mSpots below is followed
        // by a matching notify call.
        mSpotsListAdapter = new SpotsListAdapter(HomeActivity.this, this, mSpots, false);

        mStatefulLayout = findViewById(R.id.statefulLayout);

        mSpotsRecyclerView = findViewById(R.id.spotsRecyclerView);
        mSpotsRecyclerView.setAdapter(mSpotsListAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, mGridSpanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the null loading item spans the whole row
                return mSpots.get(position) == null ? mGridSpanCount : 1;
            }
        });

        mSpotsRecyclerView.setLayoutManager(layoutManager);
        mSpotsRecyclerView.setHasFixedSize(true);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.fragment_poi_list_recycler_item_padding), mLanguage);
        mSpotsRecyclerView.addItemDecoration(itemDecoration);
        mSpotsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSpotsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first drag turns item animation off in the adapter; this screen never turns
                // it back on.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mSpotsListAdapter.setAnimationEnabled(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end of the list, so upward ones skip the
                // check.
                if (dy > 0) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // For example, 6 visible children starting at position 14 with 20 items gives
                    // 14 + 6 = 20 ≥ 20, so the next page is requested.
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Loads when the last item is on screen; a null mUrl means no next page.
                    if (!mLoading && mUrl != null && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // Posted because RecyclerView rejects adapter changes during a scroll
                        // callback. The checks are repeated inside run because state can change
                        // before it runs, and the last-null test stops a second loading row from
                        // being added.
                        mSpotsRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoading || mUrl == null || (mSpots.size() > 0 && mSpots.get(mSpots.size() - 1) == null)) {
                                    return;
                                }

                                // null entry shows the loading item at the end of the list
                                mSpots.add(null);
                                mSpotsListAdapter.notifyItemInserted(mSpots.size() - 1);
                                loadData();
                            }
                        });
                    }
                }
            }
        });

        // Called when the device location arrives for the nearest sort
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only one update is requested, so the first location is used. The reloadData call
                // that follows now finds a location, builds the URL with it and stops waiting.
                mCurrentLocation = locationResult.getLocations().get(0);
                Log.d(TAG, "mCurrentLocation, lat: " + mCurrentLocation.getLatitude() + ", lng: " + mCurrentLocation.getLongitude());
                reloadData();
            }
        };

        // First load; with the nearest sort and no fix yet, this only starts the location request.
        reloadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this search intent rather than the launching
        // one.
        setIntent(intent);

        // A search delivered to this existing screen replaces the query but keeps the category and
        // filters. invalidateOptionsMenu rebuilds the menu so that the search and map items are
        // hidden.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mSearchQuery = intent.getStringExtra(SearchManager.QUERY);
            mSort = Sort.RELEVANCE;
            updateTitle();
            invalidateOptionsMenu();
            reloadData();
        }
    }

    /**
     * The title follows this priority: search query first, then category name, then the generic
     * spots string.
     */
    private void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);

            if (mSearchQuery != null) {
                actionBar.setTitle(mSearchQuery);
            } else if (mCategory != null) {
                actionBar.setTitle(mCategory.getName());
            } else {
                actionBar.setTitle(R.string.spots);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login or logout done in another screen shows in the drawer when the user comes back.
        updateDrawer();
    }

    /**
     * Shows either the register entry or the exit entry, depending on login state, never both at
     * once.
     */
    private void updateDrawer() {
        if (mAppController.isUserLoggedIn()) {
            findViewById(R.id.registerClickable).setVisibility(View.GONE);
            findViewById(R.id.exitClickable).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.registerClickable).setVisibility(View.VISIBLE);
            findViewById(R.id.exitClickable).setVisibility(View.GONE);
        }
    }

    /**
     * Bound by HomeActivity_ViewBinding to the eight drawer entries.
     */
    public void handleDrawerClicks(View view) {
        switch (view.getId()) {
            case R.id.categoriesClickable: {
                startActivity(new Intent(mActivity, CategoriesActivity.class));
                break;
            }

            case R.id.favoritesClickable: {
                startActivity(new Intent(mActivity, FavoriteSpotsActivity.class));
                break;
            }

            case R.id.newsClickable: {
                startActivity(new Intent(mActivity, NewsActivity.class));
                break;
            }

            case R.id.registerClickable: {
                Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
                // When this screen comes back, the drawer reflects the new login state through
                // updateDrawer in onResume.
                startActivityForResult(intent, LoginRegisterActivity.LOGIN_REQUEST_CODE);
                break;
            }

            case R.id.exitClickable: {
                // Clearing the session logs the user out, and updateDrawer swaps the exit entry
                // for the register entry straight away.
                mAppController.setUserSession(null);
                updateDrawer();
                break;
            }

            case R.id.supportClickable: {
                startActivity(new Intent(mActivity, ContactSupportActivity.class));
                break;
            }

            case R.id.languageClickable: {
                startActivity(SelectLanguageActivity.newIntent(mActivity, true));
                break;
            }

            case R.id.guideClickable: {
                // Clearing all three hint flags replays the guide. The toolbar hints are shown now
                // and the home flag is set again right after, while the drawer flag is set again
                // on the next drawer open.
                mAppController.setHomeTapTargetShown(false);
                mAppController.setDrawerTapTargetShown(false);
                mAppController.setSpotTapTargetShown(false);

                displayTapTargets(this);
                mAppController.setHomeTapTargetShown(true);
                break;
            }
        }

        // Runs after every case, including any view id not listed above.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void displayTapTargets(final Activity activity) {
        // Queued on the main thread's looper, so the sequence starts after the current call has
        // returned.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Two hints, on the search and map toolbar items. continueOnCancel moves on to
                    // the second hint when the first is dismissed.
                    new TapTargetSequence(activity)
                            .targets(
                                    TapTarget.forToolbarMenuItem(mToolbar, R.id.search, getString(R.string.search), getString(R.string.search_description)),
                                    TapTarget.forToolbarMenuItem(mToolbar, R.id.menu_list_map, getString(R.string.map), getString(R.string.map_description))
                            )
                            .continueOnCancel(true)
                            .start();

                } catch (Exception e) {
                    // Any exception while building or starting the sequence is logged, and the
                    // hints are skipped.
                    Log.d("TapTargetViewError", e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_home_main, menu);
        // getSearchableInfo(getComponentName()) reads this activity's searchable configuration,
        // and submitted queries come back as ACTION_SEARCH intents.
        MenuItem item = menu.findItem(R.id.search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) item.getActionView();
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(searchableInfo);

        // On a search-results screen both the search item and the map item are hidden.
        if (mSearchQuery != null) {
            item.setVisible(false);
            menu.findItem(R.id.menu_list_map).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search: {
                // Returning false leaves the tap to the menu's default handling, which expands the
                // search action view.
                return false;
            }

            case R.id.menu_list_map: {
                // After starting the map screen, it falls through to the superclass handling.
                startActivity(MapActivity.newIntent(this));
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void showSortDialog() {
        SpotSortDialog spotSortDialog = new SpotSortDialog();
        spotSortDialog.setSpotsSortDialogListeners(this);
        Bundle args = new Bundle();
        // The current sort is preselected, and the hide flag from app options is passed through
        // unchanged.
        args.putSerializable("selected_sort", mSort);
        args.putSerializable("hide_featured", mAppController.getAppModel().getOptions().getHideSpecialInSort());
        spotSortDialog.setArguments(args);
        spotSortDialog.show(getSupportFragmentManager(), SpotSortDialog.TAG);
    }

    private void showFiltersDialog() {
        // Every current choice and the latest filter models go to the dialog in one map wrapped
        // with Parceler. Values are null when nothing is chosen or no filters have arrived yet.
        Map<String, Object> allFilters = new HashMap<>();
        allFilters.put("selected_category_id", mCategory != null ? mCategory.getId() : null);
        allFilters.put("selected_category_name", mCategory != null ? mCategory.getName() : null);
        allFilters.put("selected_country_id", mSelectedCountryId);
        allFilters.put("selected_country_name", mSelectedCountryName);
        allFilters.put("selected_region_id", mSelectedRegionId);
        allFilters.put("selected_region_name", mSelectedRegionName);
        allFilters.put("selected_city_id", mSelectedCityId);
        allFilters.put("selected_city_name", mSelectedCityName);
        allFilters.put("country_filter", mCountryFilter);
        allFilters.put("region_filter", mRegionFilter);
        allFilters.put("city_filter", mCityFilter);

        SpotFiltersDialog spotFiltersDialog = new SpotFiltersDialog();
        spotFiltersDialog.setSpotsFilterDialogListener(this);
        Bundle args = new Bundle();
        args.putParcelable("all_filters", Parcels.wrap(allFilters));
        spotFiltersDialog.setArguments(args);
        spotFiltersDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onSortSelected(Sort sort) {
        // mCurrentLocation is left as it is, so switching to nearest after an earlier fix reloads
        // at once with the old position.
        mSort = sort;
        reloadData();
    }

    @Override
    public void onCityFilterApplied(String cityId, String name) {
        // Only the city changes; the country and region choices stay.
        mSelectedCityId = cityId;
        mSelectedCityName = name;
        reloadData();
    }

    @Override
    public void onRegionFilterApplied(String regionId, String name) {
        mSelectedRegionId = regionId;
        mSelectedRegionName = name;
        // Clears the city choice so that an old city is not sent together with the new region.
        mSelectedCityId = null;
        mSelectedCityName = null;
        reloadData();
    }

    /**
     * Empties the list and loads page 1 with the current sort, filters and query. The nearest sort
     * waits for the device location, whose callback reloads. A request still in flight is
     * cancelled, so that only the answer to the last choice fills the list.
     */
    private void reloadData() {
        if (mSpotsRequest != null)
            mSpotsRequest.cancel();
        // Reset here because a cancelled Volley request delivers no callback that would clear the
        // flag.
        mLoading = false;
        mSpots.clear();
        mSpotsListAdapter.notifyDataSetChanged();
        // The progress view stays until the page-1 response switches to content or the empty view.
        mStatefulLayout.showProgress();

        // With the nearest sort and no fix, this stops with the list empty and progress shown. The
        // location callback, or a permission denial, loads the list later.
        if (mSort == Sort.NEAREST && mCurrentLocation == null) {
            startLocationUpdates();
            return;
        }

        mUrl = getFirstPageUrl();
        loadData();
    }

    private String getFirstPageUrl() {
        // Parameters are added in a fixed order: locale, page=1, then sort in lower case, so
        // Sort.NEAREST becomes sort=nearest. q, category_id, country_id, region_id, city_id, lat
        // and lng follow, each only when set.
        Uri.Builder urlBuilder = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("spots")
                .appendQueryParameter("locale", mLanguage)
                .appendQueryParameter("page", "1")
                .appendQueryParameter("sort", mSort.name().toLowerCase(Locale.ENGLISH));

        if (mSearchQuery != null) {
            urlBuilder.appendQueryParameter("q", mSearchQuery);
        }

        if (mCategory != null) {
            urlBuilder.appendQueryParameter("category_id", mCategory.getId());
        }

        if (mSelectedCountryId != null) {
            urlBuilder.appendQueryParameter("country_id", mSelectedCountryId);
        }

        if (mSelectedRegionId != null) {
            urlBuilder.appendQueryParameter("region_id", mSelectedRegionId);
        }

        if (mSelectedCityId != null) {
            urlBuilder.appendQueryParameter("city_id", mSelectedCityId);
        }

        if (mCurrentLocation != null) {
            urlBuilder.appendQueryParameter("lat", String.valueOf(mCurrentLocation.getLatitude()));
            urlBuilder.appendQueryParameter("lng", String.valueOf(mCurrentLocation.getLongitude()));
        }

        return urlBuilder.build().toString();
    }

    private void loadData() {
        // A call made while a request is in flight returns at once; both the scroll listener and
        // the retry button rely on this.
        if (mLoading) {
            return;
        }
        mLoading = true;

        mSpotsRequest = NetworkRequests.getRequest(HomeActivity.this, mUrl, new NetworkListeners() {
            @Override
            public void onResponse(String content, String tag) throws IOException, JSONException {
                // Drops the loading row before appending
                if (mSpots.size() > 0 && mSpots.get(mSpots.size() - 1) == null) {
                    int index = mSpots.size() - 1;
                    mSpots.remove(index);
                    mSpotsListAdapter.notifyItemRemoved(index);
                }

                JSONObject jsonObject = new JSONObject(content);
                // A JSON null in next_page_url sets mUrl to null, which stops paging because the
                // scroll listener requires a non-null mUrl.
                mCurrentPage = jsonObject.getInt("current_page");
                mUrl = jsonObject.isNull("next_page_url") ? null : jsonObject.getString("next_page_url");

                JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                // Filters and the empty view are handled only on page 1; later pages just append.
                if (mCurrentPage == 1) {
                    if (jsonObject.has("filters")) {
                        JSONArray filtersJsonArray = jsonObject.getJSONArray("filters");
                        for (int i = 0; i < filtersJsonArray.length(); i++) {
                            FilterModel filterModel = mObjectMapper.readValue(filtersJsonArray.getString(i), FilterModel.class);
                            // Slugs other than country, region and city are ignored.
                            switch (filterModel.getSlug()) {
                                case "country":
                                    mCountryFilter = filterModel;
                                    break;
                                case "region":
                                    mRegionFilter = filterModel;
                                    break;
                                case "city":
                                    mCityFilter = filterModel;
                                    break;
                            }
                        }
                    }

                    // For example, zero items on page 1 shows the empty state, while an empty
                    // later page changes nothing visible.
                    if (dataJsonArray.length() > 0) {
                        mStatefulLayout.showContent();
                    } else {
                        mStatefulLayout.showEmpty();
                    }
                }

                // Taken after the loading row is dropped, so the inserted range starts where the
                // new items go. For example, 20 existing items and 10 new ones give
                // notifyItemRangeInserted(20, 10).
                int startIndex = mSpots.size();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    SpotModel spotModel = mObjectMapper.readValue(dataJsonArray.getString(i), SpotModel.class);
                    mSpots.add(spotModel);
                }
                mSpotsListAdapter.notifyItemRangeInserted(startIndex, mSpots.size() - startIndex);

                mLoading = false;

                // The toolbar hints are shown only once per install
                if (!mAppController.getHomeTapTargetShown()) {
                    displayTapTargets(HomeActivity.this);
                    mAppController.setHomeTapTargetShown(true);
                }
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // Both failures clear mLoading, so that the snackbar's retry can call loadData
                // again.
                mLoading = false;
                showSnackbar();
            }

            @Override
            public void onOffline(String tag) {
                mLoading = false;
                showSnackbar();
            }

            private void showSnackbar() {
                // The snackbar stays until it is dismissed or replaced. Its retry reuses the
                // current mUrl, which is the failed page rather than page 1.
                Snackbar.make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        }).show();
            }
        }, TAG);
    }

    /**
     * Without permission, this asks for it; the grant comes back through
     * onRequestPermissionsResult, which calls this method again. With permission, it requests one
     * high-accuracy fix.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            // setNumUpdates(1) makes the callback fire once. The null looper delivers it on the
            // calling thread's looper, here the main thread.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setNumUpdates(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                // Without the location the list loads with the nearest sort alone.
                Toast.makeText(this, "Location permission not granted, restart the app if you want the feature", Toast.LENGTH_SHORT).show();
                // mLoading is already false because reloadData cleared it before returning. The
                // URL therefore has sort=nearest with no lat or lng, since mCurrentLocation is
                // still null.
                mUrl = getFirstPageUrl();
                loadData();
            }
        }
    }

    private int getGridSpanCount() {
        // The isTablet resource picks between the tablet and phone span counts in app options.
        if (getResources().getBoolean(R.bool.isTablet)) {
            return mAppController.getAppModel().getOptions().getSpotsGridLayoutSpanCountTablet();
        } else {
            return mAppController.getAppModel().getOptions().getSpotsGridLayoutSpanCount();
        }
    }
}
