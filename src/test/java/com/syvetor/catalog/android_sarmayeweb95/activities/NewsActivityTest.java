/*
 * A Robolectric test of the news list against the catalog stub. It waits for the first page,
 * scrolls to load the next one, then taps a row and builds the detail screen from the intent that
 * the tap started.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void pagesTheNewsAndATapOpensTheDetailWithItsContent() {
        CatalogApi.fresh();
        ((AppController) RuntimeEnvironment.getApplication()).getSharedPreferences().edit().putString("language", "en").commit();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.newsRecyclerView);

        // The first page is expected to hold 3 items before any scrolling.
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Scrolling far past the end reaches the last row, and the next page is expected to be
        // asked for.
        list.scrollBy(0, 10000);
        // Five items with mLoading false means the second page has arrived. The test then expects
        // mUrl to be cleared.
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() == 5 && !activity.mLoading);
        assertNull(activity.mUrl);
        assertEquals("Welcome to the catalog", activity.mNews.get(4).getTitle());

        list.scrollToPosition(0);
        // The list is measured and laid out by hand at 1080x1920 after scrolling back, so a view
        // holder exists for position 1 before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        holder.itemView.performClick();

        // The intent the click started is passed to a new NewsDetailActivity, so the detail screen
        // gets the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("New trails in Hillview", detail.getSupportActionBar().getTitle().toString());
        TextView content = detail.findViewById(R.id.contentTextView);
        // The content text fills in after setup, so the test waits for it to be non-empty, while
        // the title is checked right away.
        CatalogApi.waitFor(() -> content.getText().length() > 0);
        assertEquals("Two new marked trails lead from Hill Trail Park to the lookout above the valley.", content.getText().toString());
    }
}
