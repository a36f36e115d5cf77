/*
 * Shows a paged news list for the current language, loading further pages as the user scrolls to
 * the end. mUrl holds the next page to fetch and becomes null after the last page, which ends
 * paging. mLoading allows only one request at a time. A null entry in mNews is a loading footer:
 * it is added before a next page is fetched, and the response removes it before appending the new
 * items. The same scroll listener also slides the toolbar away on downward scrolling and back on
 * upward scrolling or at the top.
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
import com.syvetor.catalog.android_sarmayeweb95.adapters.NewsAdapter;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.NewsModel;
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

public class NewsActivity extends BaseActivity {

  Toolbar mToolbar;
  RecyclerView mRecyclerView;
  StatefulLayout mStatefulLayout;
  /**
   * Page number reported by the server; page 1 is the one that decides between the content and
   * empty states.
   */
  int mCurrentPage = 1;
  /**
   * True from the moment a request starts until its response, error or offline callback runs.
   */
  boolean mLoading = false;
  NewsAdapter mNewsAdapter;
  /**
   * Items shown by the adapter; a trailing null stands for the loading footer.
   */
  List<NewsModel> mNews;
  /**
   * URL of the next page to request; null means there is no further page.
   */
  String mUrl;
  /**
   * Column count; the loading footer always spans all columns.
   */
  int mGridSpanCount;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news);

    mGridSpanCount = 1;

    mToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);

    // Get the ActionBar here to configure the way it behaves.
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setTitle(R.string.news);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });

    mNews = new ArrayList<>();
    mNewsAdapter = new NewsAdapter(this, this, mNews);

    mStatefulLayout = findViewById(R.id.statefulLayout);
    mStatefulLayout.showProgress();



    mRecyclerView = findViewById(R.id.newsRecyclerView);
    mRecyclerView.setAdapter(mNewsAdapter);
    GridLayoutManager layoutManager = new GridLayoutManager(this, mGridSpanCount);
    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(final int position) {
        // A null entry (the footer) takes the whole row, e.g. with 2 columns it spans 2, while
        // each news item takes 1.
        return mNews.get(position) == null ? mGridSpanCount : 1;
      }
    });
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);

    int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_poi_list_recycler_item_padding);
    GridSpacingItemDecoration grid = new GridSpacingItemDecoration(spacing, mLanguage);
    mRecyclerView.addItemDecoration(grid);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Pixels of vertical scroll to accumulate in mCounter before the toolbar is hidden or shown.
      private static final int THRESHOLD = 100;
      private int mCounter = 0;

      @Override
      public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Each new drag starts counting from zero.
          mCounter = 0;
        }
      }

      @Override
      public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

        if (dy > 0) {
          int visibleItemCount = gridLayoutManager.getChildCount();
          int totalItemCount = gridLayoutManager.getItemCount();
          int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
          // Fires on downward scrolls when the end is visible, e.g. 5 visible children from
          // position 15 of 20 items gives 20 >= 20; a null mUrl means the last page is already
          // loaded.
          if (!mLoading && mUrl != null && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
            if (!mLoading && mUrl != null && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
              // Posted so the footer insertion runs after the current scroll callback instead of
              // changing the adapter during it.
              mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                  // A footer is already present, so no second one is added.
                  if (mNews.size() > 0 && mNews.get(mNews.size() - 1) == null) {
                    return;
                  }
                  mNews.add(null);
                  mNewsAdapter.notifyItemInserted(mNews.size() - 1);
                  loadData();
                }
              });
            }
            // This call sets mLoading first, so the loadData in the posted runnable hits the guard
            // and returns without a second request.
            loadData();
          }
        }

        // Positive dy means scrolling down and negative means up; the running total decides the
        // toolbar.
        mCounter += dy;
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
          || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
          // Hides after more than 100 px down once past the first item; shows after more than 100
          // px up or when the first item is at the top, resetting the count either way.
          if (mCounter > THRESHOLD && firstVisibleItemPosition > 0) {
            // The toolbar is disabled while it animates, so a new animation does not start over a
            // running one.
            if (mToolbar.getVisibility() == View.VISIBLE && mToolbar.isEnabled()) {
              showToolbar(false);
            }
            mCounter = 0;
          } else if (mCounter < -THRESHOLD || firstVisibleItemPosition == 0) {
            if (mToolbar.getVisibility() == View.GONE && mToolbar.isEnabled()) {
              showToolbar(true);
            }
            mCounter = 0;
          }
        }
      }
    });

    // First page URL: the news path with a locale query for the current language.
    mUrl = HttpUrlBuilder.getApiUrlBuilder().appendPath("news").appendQueryParameter("locale", mLanguage).build().toString();
    loadData();

  }

  private void loadData() {
    // Guards against overlapping requests; every callback clears the flag again.
    if (mLoading) return;

    mLoading = true;
    NetworkRequests.getRequest(this, mUrl, new NetworkListeners() {
      @Override
      public void onResponse(final String response, final String tag) throws IOException, JSONException {
        // Removes the footer first; after removal the list size equals the index the footer had,
        // e.g. 11 entries with the footer at 10 become 10, and 10 is notified.
        if(mNews.size() > 0 && mNews.get(mNews.size() - 1) == null) {
          mNews.remove(mNews.size() - 1);
          int removedPosition = mNews.size();
          mNewsAdapter.notifyItemRemoved(removedPosition);
        }
        JSONObject responseJsonObject = new JSONObject(response);
        mCurrentPage = responseJsonObject.getInt("current_page");
        // A null next_page_url stores null, which stops further scroll loading.
        mUrl = !responseJsonObject.isNull("next_page_url") ? responseJsonObject.getString("next_page_url") : null;
        JSONArray data = responseJsonObject.getJSONArray("data");
        // Only the first page switches the layout from progress to content or to empty; later
        // pages just append.
        if (mCurrentPage == 1) {
          if (data.length() > 0) {
            mStatefulLayout.showContent();
          } else {
            mStatefulLayout.showEmpty();
          }
        }
        int currentNewsSize = mNews.size();
        for (int i = 0; i < data.length(); i++) {
          mNews.add(mObjectMapper.readValue(data.getString(i), NewsModel.class));
        }
        // Notifies only the appended block, e.g. 10 existing items plus 10 new ones gives an
        // insert at 10 of 10 items.
        mNewsAdapter.notifyItemRangeInserted(currentNewsSize, mNews.size() - currentNewsSize);
        mLoading = false;
      }

      @Override
      public void onError(final VolleyError error, final String tag) {
        // Clears the flag so the Snackbar's retry can start a new request.
        mLoading = false;
        showSnackbar();
      }

      @Override
      public void onOffline(final String tag) {
        mLoading = false;
        showSnackbar();
      }

      private void showSnackbar() {
        // Stays until dismissed; its action retries the same mUrl.
        Snackbar
          .make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
          .setAction(getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              loadData();
            }
          })
          .show();
      }
    }, TAG);
  }

  private void showToolbar(boolean show) {
    if (show) {
      // Slides back to its resting place; visible from the start and disabled until the slide
      // ends.
      mToolbar.animate()
        .translationY(0)
        .setDuration(200)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(final Animator animation) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setEnabled(false);
          }

          @Override
          public void onAnimationEnd(final Animator animation) {
            mToolbar.setEnabled(true);
          }

          @Override
          public void onAnimationCancel(final Animator animation) {
          }

          @Override
          public void onAnimationRepeat(final Animator animation) {
          }
        });
    } else {
      // Moves up by its bottom edge so it leaves the screen, and becomes GONE only when the slide
      // ends.
      mToolbar.animate()
        .translationY(-mToolbar.getBottom())
        .setDuration(200)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new Animator.AnimatorListener() {

          @Override
          public void onAnimationStart(final Animator animation) {
            mToolbar.setEnabled(false);
          }

          @Override
          public void onAnimationEnd(final Animator animation) {
            mToolbar.setVisibility(View.GONE);
            mToolbar.setEnabled(true);
          }

          @Override
          public void onAnimationCancel(final Animator animation) {
          }

          @Override
          public void onAnimationRepeat(final Animator animation) {

          }
        });
    }
  }
}
