/*
 * Shows a paged grid of spots fetched from the API's spots/likes endpoint. onCreate builds the
 * toolbar, the grid and a scroll listener, then calls loadData for the first page. Each response
 * appends parsed SpotModel items to mSpots, which the adapter shares, and stores the next page URL
 * in mUrl. The scroll listener does two jobs: it fetches the next page when the end of the list
 * comes into view, first adding a null entry as a loading row, and it slides the toolbar out or
 * back in through showToolbar as the user scrolls. mLoading keeps a second request from starting
 * while one is in flight.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.SpotsListAdapter;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.GridSpacingItemDecoration;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteSpotsActivity extends ProtectedActivity {

    Toolbar mToolbar;
    StatefulLayout mStatefulLayout;
    RecyclerView mSpotsRecyclerView;
    /**
     * Shared with the adapter; a null entry at the end stands for the loading row, so any code
     * that reads items must allow for null.
     */
    List<SpotModel> mSpots;
    SpotsListAdapter mSpotsListAdapter;
    /**
     * Column count of the grid, read once in onCreate; the span lookup also gives a full-width row
     * this many spans.
     */
    int mGridSpanCount;
    /**
     * URL of the next page to request; it becomes null once a response has no next_page_url, which
     * stops further loads from scrolling.
     */
    String mUrl;
    /**
     * Page number from the last response; page 1 is the one that decides between the content and
     * empty states.
     */
    int mCurrentPage = 1;
    /**
     * True while a request is in flight; loadData and the scroll listener both check it so
     * requests do not overlap.
     */
    boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_spots);
        // Must be set before the layout manager and span lookup below use it.
        mGridSpanCount = getGridSpanCount();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.favorite_spots);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow closes the activity instead of navigating to a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSpots = new ArrayList<>();
        // The adapter holds this same list object, so every change to mSpots must be followed by a
        // matching notify call.
        mSpotsListAdapter = new SpotsListAdapter(FavoriteSpotsActivity.this, this, mSpots, false);

        mStatefulLayout = findViewById(R.id.statefulLayout);
        // The progress view stays until the first page answers and picks content or empty.
        mStatefulLayout.showProgress();

        mSpotsRecyclerView = findViewById(R.id.spotsRecyclerView);
        mSpotsRecyclerView.setAdapter(mSpotsListAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(FavoriteSpotsActivity.this, mGridSpanCount);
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

            // Pixels of accumulated vertical scroll needed before the toolbar is hidden or shown.
            private static final int THRESHOLD = 100;
            private int mCounter = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new drag restarts the distance count, so only scrolling within the current
                // gesture counts toward the threshold.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mCounter = 0;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mSpotsListAdapter.setAnimationEnabled(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Loads when the last item is on screen. With the first visible item at 8, 4
                    // children and 12 items, 4 + 8 >= 12 triggers a load. A null mUrl means there
                    // are no more pages.
                    if (!mLoading && mUrl != null && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // The list change is posted to run after this callback, because
                        // RecyclerView does not allow adapter changes while it is handling a
                        // scroll.
                        mSpotsRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Returns early if a loading row is already at the end, so
                                // repeated scroll events add at most one.
                                if (mSpots.size() > 0 && mSpots.get(mSpots.size() - 1) == null) {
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


                // dy is positive when scrolling down, so the counter grows toward hiding the
                // toolbar and falls toward showing it. For example, moves of 40, 40 and 30 reach
                // 110 and hide the toolbar.
                mCounter += dy;
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Hiding also needs the first row scrolled off. The enabled check skips this
                    // while a toolbar animation runs, because showToolbar disables the toolbar for
                    // the whole animation.
                    if (mCounter > THRESHOLD && firstVisibleItemPosition > 0) {
                        if (mToolbar.getVisibility() == View.VISIBLE && mToolbar.isEnabled()) {
                            showToolbar(false);
                        }
                        mCounter = 0;

                    } else if ((mCounter < -THRESHOLD) || firstVisibleItemPosition == 0) {
                        // Scrolling back up past the threshold, or reaching the first item, brings
                        // the toolbar back if it is hidden and not animating.
                        if (mToolbar.getVisibility() == View.GONE && mToolbar.isEnabled()) {
                            showToolbar(true);
                        }
                        mCounter = 0;

                    }
                }
            }
        });

        // URL for the first page, carrying the current locale; later pages use the next_page_url
        // the server returns.
        mUrl = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("spots")
                .appendPath("likes")
                .appendQueryParameter("locale", mLanguage)
                .build()
                .toString();
        loadData();
    }

    /**
     * Returns at once while a request is pending. Otherwise it sets mLoading and requests mUrl,
     * and each of the three callbacks below clears the flag again.
     */
    private void loadData() {
        if (mLoading) {
            return;
        }
        mLoading = true;

        NetworkRequests.getRequest(FavoriteSpotsActivity.this, mUrl, new NetworkListeners() {
            @Override
            public void onResponse(String content, String tag) throws IOException, JSONException {
                // Reset first, so that an answer that fails to parse does not block later loads.
                mLoading = false;
                // Removes the loading row added by the scroll listener before the new items are
                // appended.
                if (mSpots.size() > 0 && mSpots.get(mSpots.size() - 1) == null) {
                    int index = mSpots.size() - 1;
                    mSpots.remove(index);
                    mSpotsListAdapter.notifyItemRemoved(index);
                }

                JSONObject jsonObject = new JSONObject(content);
                mCurrentPage = jsonObject.getInt("current_page");
                // A null next_page_url ends pagination.
                mUrl = jsonObject.isNull("next_page_url") ? null : jsonObject.getString("next_page_url");

                JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                // Only the first page sets the overall state, and an empty first page shows the
                // empty view; later pages just append.
                if (mCurrentPage == 1) {
                    if (dataJsonArray.length() > 0) {
                        mStatefulLayout.showContent();
                    } else {
                        mStatefulLayout.showEmpty();
                    }
                }

                // Items are appended after the current end and announced as one range; an empty
                // data array gives a range of zero items.
                int startIndex = mSpots.size();
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    // Each element is turned back into a JSON string and read into a SpotModel by
                    // the inherited mObjectMapper; a parse failure propagates out of onResponse.
                    SpotModel spotModel = mObjectMapper.readValue(dataJsonArray.getString(i), SpotModel.class);
                    mSpots.add(spotModel);
                }
                mSpotsListAdapter.notifyItemRangeInserted(startIndex, mSpots.size() - startIndex);
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // Clears the flag so a retry or a later scroll can start a new request.
                mLoading = false;
                showSnackbar();
            }

            @Override
            public void onOffline(String tag) {
                mLoading = false;
                showSnackbar();
            }

            private void showSnackbar() {
                // The indefinite snackbar stays until the user acts on it; its action calls
                // loadData again with the unchanged mUrl.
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
     * Slides the toolbar in or out over 200 ms. The toolbar is disabled while it moves, and the
     * scroll listener reads that as busy.
     */
    private void showToolbar(boolean show) {
        if (show) {
            mToolbar.animate().translationY(0).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start so the slide-in can be seen.
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mToolbar.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // Moves the toolbar up by its bottom edge so it leaves the screen completely, then
            // sets it GONE when the animation ends.
            mToolbar.animate().translationY(-mToolbar.getBottom()).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mToolbar.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mToolbar.setVisibility(View.GONE);
                    mToolbar.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Chooses the tablet or phone column count from the app options, using the isTablet boolean
     * resource.
     */
    private int getGridSpanCount() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            return mAppController.getAppModel().getOptions().getSpotsGridLayoutSpanCountTablet();
        } else {
            return mAppController.getAppModel().getOptions().getSpotsGridLayoutSpanCount();
        }
    }
}
