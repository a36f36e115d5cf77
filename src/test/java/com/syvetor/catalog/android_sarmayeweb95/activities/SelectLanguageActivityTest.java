/*
 * Tests the language picker. Tapping a language row stores that language on the AppController,
 * opens the start page and finishes the picker. When the stub lists only one language, the picker
 * chooses it during setup without any tap.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {

    @Test
    public void tappingALanguageStoresItAndOpensTheStartPage() {
        CatalogApi.fresh();
        AppController app = CatalogApi.startedApp(null);
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();

        RecyclerView languages = activity.findViewById(R.id.languagesRecyclerView);
        // Row 1 is the second language the stub lists, and its button label is checked before the
        // tap.
        TextView second = CatalogApi.itemAt(languages, 1).findViewById(R.id.btn);
        assertEquals("فارسی", second.getText().toString());
        second.performClick();

        assertEquals("fa", app.getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With the stub's default options, the start page is CategoriesActivity.
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        // The picker finishes itself, so it is not left behind the start page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOnlyLanguageIsChosenAtOnce() {
        CatalogApiServer server = CatalogApi.fresh();
        // Removing entry 1 leaves a single language. Setting homepage_default_page to "home" makes
        // the expected start page HomeActivity rather than CategoriesActivity.
        server.app().withArray("languages").remove(1);
        server.app().with("options").put("homepage_default_page", "home");
        AppController app = CatalogApi.startedApp(null);

        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();

        // Setup alone has already stored "en", with no tap at all.
        assertEquals("en", app.getLanguage());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
