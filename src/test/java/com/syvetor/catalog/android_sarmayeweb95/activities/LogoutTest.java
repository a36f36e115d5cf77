/*
 * Checks the three ways to log out, from MyProfileActivity's button, from the CategoriesActivity
 * drawer, and from HomeActivity's exit clickable, starting from a demo login made in setUp. After
 * each path, assertLoggedOut requires both that the app reports no user and that the
 * "user_session" preference is gone. Before each later path, startApp logs demo in again.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private CatalogApiServer mServer;
    private AppController mApp;

    @Before
    public void setUp() throws Exception {
        mServer = CatalogApi.fresh();
        mApp = LoginRegisterActivityTest.startApp(mServer, "demo");
    }

    private void assertLoggedOut() {
        // Both the in-memory state and the stored preference are checked, so a logout that cleared
        // only one of them fails here.
        assertFalse(mApp.isUserLoggedIn());
        assertNull(mApp.getSharedPreferences().getString("user_session", null));
    }

    @Test
    public void logoutFromMyProfileAndFromBothDrawersClearsTheSession() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The profile screen's logout also finishes the screen.
        profile.findViewById(R.id.logout_btn).performClick();
        assertTrue(profile.isFinishing());
        assertLoggedOut();

        // Logs demo back in before the drawer path.
        LoginRegisterActivityTest.startApp(mServer, "demo");
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class).putExtra("referer_page", "splash");
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, fromSplash).setup().get();
        Menu menu = ((NavigationView) categories.findViewById(R.id.nv)).getMenu();
        // While logged in, the drawer shows the logout item.
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        // performIdentifierAction runs the item's action as a tap on it would.
        menu.performIdentifierAction(R.id.nav_logout, 0);
        assertLoggedOut();
        // After logout, the drawer swaps the logout item for the login/register item.
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertTrue(menu.findItem(R.id.nav_login_register).isVisible());

        LoginRegisterActivityTest.startApp(mServer, "demo");
        // Built without an intent, after a fresh login, so the exit clickable is shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View exit = home.findViewById(R.id.exitClickable);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertLoggedOut();
        // HomeActivity hides the exit clickable and shows the register clickable in its place.
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.registerClickable).getVisibility());
        // lets ButterKnife's debouncer take clicks again
        CatalogApi.waitFor(() -> true);
    }
}
