package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void unreachableApiShowsTheSnackbarAndTryAgainAsksAgain() {
        CatalogApi.fresh();
        CatalogApi.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        CatalogApi.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.check_your_internet_connection), text.getText().toString());

        CatalogApi.fresh();
        View tryAgain = activity.findViewById(android.support.design.R.id.snackbar_action);
        tryAgain.performClick();

        CatalogApi.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
