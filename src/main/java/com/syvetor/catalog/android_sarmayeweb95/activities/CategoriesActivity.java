/*
 * Shows a grid of categories loaded from the API, limited to the children of a parent when the
 * intent gives a category id. When the referer page is "splash", the screen gets a navigation
 * drawer whose items open other screens and whose login, profile and logout entries follow the
 * session. Any other referer gives a toolbar with a back arrow that finishes the activity.
 * onCreate builds the views, shows the progress state and calls loadData. loadData appends the
 * parsed categories to the list the adapter shares, then switches to the content or empty state;
 * failures show a retry snackbar. After the first successful load, a tap-target tour of the search
 * and map toolbar items runs once, and a flag records that it has been shown.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.CategoriesAdapter;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.GridSpacingItemDecoration;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class CategoriesActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    StatefulLayout mStatefulLayout;
    RecyclerView mCategoriesRecyclerView;
    Toolbar mToolbar;
    TextView mTitleTextView;
    /**
     * This is the same list instance passed to the adapter. loadData appends to it and then
     * notifies the adapter, so assigning a new list would leave the adapter showing the old one.
     */
    List<CategoryModel> mCategories;
    CategoriesAdapter mCategoriesAdapter;
    String mCategoryId;
    CategoryModel mCategory;
    int mGridSpanCount;
    /**
     * Only the exact value "splash" selects drawer mode; null or any other value selects
     * back-arrow mode.
     */
    String mRefererPage;
    String mSearchQuery;
    SearchView mSearchView;
    private Menu mNavMenu;
    private NavigationView mNavigationView;
    /**
     * Captured so the anonymous network listener can hand this activity to displayTapTargets.
     */
    final Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Intent intent = getIntent();
        mCategoryId = intent.getStringExtra("category_id");
        mRefererPage = intent.getStringExtra("referer_page");

        // This extra exists only when newIntent received a non-null category; Parceler unwraps it
        // back into a CategoryModel.
        if (intent.hasExtra("category")) {
            mCategory = Parcels.unwrap(intent.getParcelableExtra("category"));
        }

        mCategories = new ArrayList<>();
        mCategoriesAdapter = new CategoriesAdapter(this, mCategories);
        // Computed before the grid layout manager is built below, which takes it as its column
        // count.
        mGridSpanCount = getGridSpanCount();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();

        // Only the splash entry sets up drawer_layout2 and mNavMenu; the other path leaves them
        // null, so drawer code must stay behind the same referer check.
        if (mRefererPage != null && mRefererPage.equals("splash")) {
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);

            }

            drawerLayout = findViewById(R.id.drawer_layout2);

            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(CategoriesActivity.this, drawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    // The getter is checked first so the preference is written only on the first
                    // opening, not on every opening.
                    if (!mAppController.getDrawerTapTargetShown()) {
                        mAppController.setDrawerTapTargetShown(true);
                    }
                }
            };

            setupDrawer(drawerToggle);

            actionBar.setDisplayShowTitleEnabled(true);

            mNavigationView = findViewById(R.id.nv);
            mNavMenu = mNavigationView.getMenu();
            // The categories drawer entry is relabelled with the spots string.
            mNavMenu.findItem(R.id.nav_categories).setTitle(R.string.spots);

            mNavigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) { //item is the selected menuItem

                            // Each handled item opens its screen or changes the session. After the
                            // switch, the drawer is closed and true is returned for every item,
                            // including ones no case matches. Favorites needs a login: logged-out
                            // users are sent to the login screen for a result instead.
                            switch (menuItem.getItemId()) {
                                // Home
                                case R.id.nav_categories: {
                                    startActivity(HomeActivity.newIntent(mActivity, "category"));
                                    break;
                                }

                                // My favorite
                                case R.id.nav_favorites: {
                                    if (mAppController.isUserLoggedIn()) {
                                        Intent intent = new Intent(mActivity, FavoriteSpotsActivity.class);
                                        startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
                                        startActivityForResult(intent, LoginRegisterActivity.LOGIN_REQUEST_CODE);
                                    }
                                    break;
                                }

                                // Support
                                case R.id.nav_support: {
                                    Intent intent = new Intent(mActivity, ContactSupportActivity.class);
                                    startActivity(intent);
                                    break;
                                }

                                // news
                                case R.id.nav_news: {
                                    Intent intent = new Intent(mActivity, NewsActivity.class);
                                    startActivity(intent);
                                    break;
                                }

                                // Change language
                                case R.id.nav_change_language: {
                                    startActivity(SelectLanguageActivity.newIntent(mActivity, true));
                                    break;
                                }

                                // Login/Register
                                case R.id.nav_login_register: {
                                    Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
                                    startActivityForResult(intent, LoginRegisterActivity.LOGIN_REQUEST_CODE);
                                    break;
                                }

                                // Logout
                                case R.id.nav_logout: {
                                    // Clearing the session removes it from memory and preferences.
                                    // updateDrawer then swaps the entries at once, without waiting
                                    // for the next onResume.
                                    mAppController.setUserSession(null);
                                    updateDrawer();
                                    break;
                                }

                                // My Profile
                                case R.id.nav_my_profile: {
                                    startActivity(new Intent(mActivity, MyProfileActivity.class));
                                    break;
                                }
                            }

                            DrawerLayout drawer = findViewById(R.id.drawer_layout2);
                            drawer.closeDrawer(GravityCompat.START);

                            return true;
                        }
                    });
        } else {
            if (actionBar != null) {
                if(mCategory != null) {
                    actionBar.setTitle(mCategory.getName());
                }

                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // The up arrow closes this screen directly rather than navigating to a parent
            // activity.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mTitleTextView = findViewById(R.id.titleTextView);

        // When no category was passed, the title view keeps the text the layout gives it.
        if(mCategory != null) {
            mTitleTextView.setText(mCategory.getName());
        }

        mStatefulLayout = findViewById(R.id.statefulLayout);
        mCategoriesRecyclerView = findViewById(R.id.categoriesRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, mGridSpanCount);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mCategoriesRecyclerView.setLayoutManager(layoutManager);
        mCategoriesRecyclerView.setHasFixedSize(true);
        mCategoriesRecyclerView.setAdapter(mCategoriesAdapter);

        int spacing = getResources().getDimensionPixelSize(R.dimen.global_spacing_xxs);
        // The decoration receives the current language as well as the spacing.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, mLanguage);
        mCategoriesRecyclerView.addItemDecoration(decoration);

        mCategoriesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Progress stays visible until loadData's callback switches to content or empty. On error
        // the snackbar is shown over it instead.
        mStatefulLayout.showProgress();

        loadData();
    }

    /**
     * Does not set referer_page, so screens opened this way use back-arrow mode. A null categoryId
     * makes loadData leave out parent_id and request top-level categories.
     */
    public static Intent newIntent(Context context, String categoryId, CategoryModel category) {
        Intent intent = new Intent(context, CategoriesActivity.class);
        intent.putExtra("category_id", categoryId);

        if (category != null) {
            intent.putExtra("category", Parcels.wrap(category));
        }

        return intent;
    }

    /**
     * drawerLayout must already be assigned. Turning the slide animation off keeps the toggle icon
     * from morphing as the drawer moves, and syncState matches the icon to the drawer's current
     * state.
     */
    void setupDrawer(ActionBarDrawerToggle drawerToggle) {
        drawerToggle.setDrawerSlideAnimationEnabled(false);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here makes the drawer show the right entries after returning from login or
        // profile. It runs only in drawer mode, the only mode where mNavMenu is set.
        if (mRefererPage != null && mRefererPage.equals("splash")) {
            updateDrawer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateDrawer() {
        // When logged in, the login/register entry is hidden and profile and logout are shown;
        // when logged out, the reverse.
        if (mAppController.isUserLoggedIn()) {
            mNavMenu.findItem(R.id.nav_login_register).setVisible(false);
            mNavMenu.findItem(R.id.nav_my_profile).setVisible(true);
            mNavMenu.findItem(R.id.nav_logout).setVisible(true);
        } else {
            mNavMenu.findItem(R.id.nav_login_register).setVisible(true);
            mNavMenu.findItem(R.id.nav_my_profile).setVisible(false);
            mNavMenu.findItem(R.id.nav_logout).setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout2);

        // An open drawer is closed first, so back leaves the screen only when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void displayTapTargets(final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper delays the sequence until after the current work finishes, so
        // the toolbar menu items it points at can exist. Any exception while building or starting
        // the tour is logged and the tour is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new TapTargetSequence(activity)
                            .targets(
                                    TapTarget.forToolbarMenuItem(mToolbar, R.id.search, getString(R.string.search), getString(R.string.search_description)),
                                    TapTarget.forToolbarMenuItem(mToolbar, R.id.menu_list_map, getString(R.string.map), getString(R.string.map_description))
                            )
                            .continueOnCancel(true)
                            .start();

                } catch (Exception e) {
                    Log.d("TapTargetViewError", e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_home_main, menu);
        MenuItem item = menu.findItem(R.id.search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view is wired to this activity's searchable configuration, so
        // submitted queries go through the system search intent.
        mSearchView = (SearchView) item.getActionView();
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        mSearchView.setSearchableInfo(searchableInfo);

        // An intent with open_search set to true opens the search field expanded.
        if (getIntent() != null && getIntent().getBooleanExtra("open_search", false)) {
            mSearchView.setIconified(false);
        }

        if (mSearchQuery != null) {
            item.setVisible(false);
            menu.findItem(R.id.menu_list_map).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returning false leaves the item unconsumed, so the SearchView action view handles
            // its own expansion.
            case R.id.search: {
                return false;
            }

            // After starting the map screen, control falls through to the superclass handler.
            case R.id.menu_list_map: {
                startActivity(MapActivity.newIntent(this));
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // Build request url
        Uri.Builder urlBuilder = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("categories")
                .appendQueryParameter("locale", mLanguage);

        if (mCategoryId != null) {
            urlBuilder.appendQueryParameter("parent_id", mCategoryId);
        }

        // Make request for JSONObject
        NetworkRequests.getRequest(this, urlBuilder.build().toString(), new NetworkListeners() {
            @Override
            public void onResponse(String response, @Nullable String tag) throws IOException, JSONException {
                // The response must be a JSON object with a "data" array. Each element is turned
                // back into a string and mapped by Jackson into a CategoryModel.
                JSONObject responseObject = new JSONObject(response);
                JSONArray itemArray = responseObject.getJSONArray("data");

                for (int i = 0; i < itemArray.length(); i++) {
                    mCategories.add(mObjectMapper.readValue(itemArray.getString(i), CategoryModel.class));
                }

                mCategoriesAdapter.notifyDataSetChanged();

                // An empty "data" array leads to the empty state rather than an empty grid.
                if (mCategories.size() > 0) {
                    mStatefulLayout.showContent();

                } else {
                    mStatefulLayout.showEmpty();
                }

                // The flag is set right after the tour is posted, so the tour appears on only one
                // successful load across activity instances.
                if (!mAppController.getHomeTapTargetShown()) {
                    displayTapTargets(activity);
                    mAppController.setHomeTapTargetShown(true);
                }
            }

            @Override
            public void onError(VolleyError error, @Nullable String tag) {
                // Errors and offline both produce the same snackbar, so the user sees one retry
                // path.
                showSnackbar();
            }

            @Override
            public void onOffline(@Nullable String tag) {
                showSnackbar();
            }

            // The indefinite snackbar stays until Try again is pressed. That calls loadData again
            // with the same URL, and the layout is not put back into its progress state.
            private void showSnackbar() {
                Snackbar.make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        })
                        .show();
            }

        }, TAG);
    }

    /**
     * The grid uses two columns, or four when the isTablet boolean resource is true.
     */
    private int getGridSpanCount() {
        int spanCount = 2;

        if (getResources().getBoolean(R.bool.isTablet)) {
            spanCount = 4;
        }

        return spanCount;
    }
}
