/*
 * Tests splash start-up. With the API unreachable, a snackbar offers a retry. With a stored
 * language, the splash goes to the start page named by the server options. A stored session is
 * either reloaded from the server or dropped when its token is refused. The start helper builds a
 * splash, waits until it is finishing and returns the intent it launched, so each test can call it
 * several times.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The next started intent is read only after isFinishing turns true, which is when the splash
     * is expected to have launched the next screen.
     */
    private static Intent start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CatalogApi.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void unreachableApiShowsTheSnackbarAndTryAgainAsksAgain() {
        CatalogApi.fresh();
        // The stub is stopped before setup, so the first request from the splash fails and the
        // snackbar appears.
        CatalogApi.stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        CatalogApi.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.check_your_internet_connection), text.getText().toString());

        // fresh is called again before Try again is tapped, so the retry is expected to succeed.
        // With no language stored, the splash then goes to the language picker.
        CatalogApi.fresh();
        View tryAgain = activity.findViewById(android.support.design.R.id.snackbar_action);
        tryAgain.performClick();

        CatalogApi.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedLanguageOpensTheStartPageThatTheOptionsName() {
        CatalogApiServer server = CatalogApi.fresh();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.getSharedPreferences().edit().putString("language", "en").apply();

        Intent categories = start();
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        // The referer_page extra tells the start page that it was opened from the splash.
        assertEquals("splash", categories.getStringExtra("referer_page"));

        // The options are changed on the same stub and a second splash is started, which shows
        // that the start page follows the options read at each start.
        server.app().with("options").put("homepage_default_page", "home");
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void storedSessionIsRefreshedOrClearedWhenTheTokenIsRefused() {
        CatalogApi.fresh();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        CatalogApi.logIn(app, "demo");
        // The local name is changed first, so the later "Demo User" assertion can only pass if the
        // user was reloaded from the server.
        app.getUserSession().getUser().setName("Old name");

        start();
        assertEquals("Demo User", app.getUserSession().getUser().getName());

        UserSessionModel refused = new UserSessionModel();
        refused.setToken("no-such-token");
        refused.setUser(new UserModel());
        // A session whose token the stub does not know is expected to be removed from memory and
        // from the "user_session" preference. The splash then falls back to the language picker,
        // since no language is stored.
        app.setUserSession(refused);

        assertEquals(SelectLanguageActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(app.isUserLoggedIn());
        assertFalse(app.getSharedPreferences().contains("user_session"));
    }
}
