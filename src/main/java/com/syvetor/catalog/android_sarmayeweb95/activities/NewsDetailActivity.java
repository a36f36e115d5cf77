/*
 * Shows one news item. The model passed in the starting intent supplies the title, id and
 * thumbnail at once, and a request by id then fills in the content text. Start it through
 * newIntent so the Parceler-wrapped extra is present, since onCreate unwraps it under the same
 * key. While the request runs a progress state is shown, and a network failure offers a retry.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.NewsModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.json.JSONException;
import org.parceler.Parcels;

public class NewsDetailActivity extends BaseActivity {


  public static final String EXTRA_NEWS_MODEL = "news_model";

  private NewsModel mNews;

  StatefulLayout mStatefulLayout;
  ImageView mMainBackdrop;
  TextView mContentTextView;

  /**
   * Wraps the model with Parceler under EXTRA_NEWS_MODEL, the key onCreate unwraps.
   */
  public static Intent newIntent(Context context, NewsModel newsModel) {
    Intent intent = new Intent(context, NewsDetailActivity.class);
    intent.putExtra(EXTRA_NEWS_MODEL, Parcels.wrap(newsModel));
    return intent;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_detail);
    // The model must be present; its title, id and thumbnail URL are read right after.
    mNews = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_NEWS_MODEL));

    DisplayMetrics displayMetrics = new DisplayMetrics();

    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int screenWidth = displayMetrics.widthPixels;

    mStatefulLayout = findViewById(R.id.statefulLayout);
    mMainBackdrop = findViewById(R.id.mainBackdrop);
    // Backdrop height is two thirds of the screen width, e.g. 1080 px wide gives 720 px.
    mMainBackdrop.getLayoutParams().height = 2 * screenWidth / 3;
    mMainBackdrop.requestLayout();
    mContentTextView = findViewById(R.id.contentTextView);
    // Also starts the network load, so it must run after the stateful layout and content view are
    // found.
    setupActionBar();

    if (mNews.getThumbnailUrl() != null) {
      Picasso.with(this).load(mNews.getThumbnailUrl()).into(mMainBackdrop);
    }
  }

  private void setupActionBar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });

    // Get the ActionBar here to configure the way it behaves.
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayUseLogoEnabled(false);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(mNews.getTitle());

    // Progress stays up until a response arrives; errors leave it and add a Snackbar.
    mStatefulLayout.showProgress();
    loadData();
  }

  private void loadData() {
    // Requests the news path plus the item's id, with a locale query for the current language.
    NetworkRequests.getRequest(this, HttpUrlBuilder.getApiUrlBuilder()
      .appendPath("news")
      .appendPath(mNews.getId())
      .appendQueryParameter("locale", mLanguage)
      .build().toString(), new NetworkListeners() {
      @Override
      public void onResponse(final String response, final String tag) throws IOException, JSONException {
        // Replaces the passed-in model with the fetched one; only the content text is updated from
        // it, so the title and backdrop stay as first shown.
        mNews = mObjectMapper.readValue(response, NewsModel.class);
        mContentTextView.setText(mNews.getContent());
        mStatefulLayout.showContent();
      }

      @Override
      public void onError(final VolleyError error, final String tag) {
        showSnackbar();
      }

      @Override
      public void onOffline(final String tag) {
        showSnackbar();
      }

      private void showSnackbar() {
        Snackbar
          .make(findViewById(R.id.coordinatorLayout), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE)
          .setAction(getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
              // Retries with the id of the current mNews, which is unchanged when the earlier
              // request failed.
              loadData();
            }
          })
          .show();
      }
    }, TAG);
  }

}
