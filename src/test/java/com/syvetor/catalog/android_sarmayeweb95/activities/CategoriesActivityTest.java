/*
 * Checks CategoriesActivity against the seeded local catalog API: walking from top-level
 * categories into their children and then to a leaf's spots, taking the layout direction from the
 * stored language, and the drawer menu's targets and visibility as the session changes. Each test
 * starts a fresh server and stores the app model and language as the splash screen would. It then
 * builds the activity with a referer_page of splash. The open helpers wait until the categories
 * list has items, so item views exist for the asserts.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private static CategoriesActivity open(Intent intent) {
        return open(Robolectric.buildActivity(CategoriesActivity.class, intent).setup());
    }

    /**
     * Takes a controller so a test can keep it and drive later lifecycle steps such as pause and
     * resume.
     */
    private static CategoriesActivity open(ActivityController<CategoriesActivity> controller) {
        CategoriesActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.categoriesRecyclerView);
        CatalogApi.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * itemAt lays the list out first, so the view holder at the position exists before its name is
     * read.
     */
    private static String nameAt(CategoriesActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.categoriesRecyclerView);
        return ((TextView) CatalogApi.itemAt(list, position).findViewById(R.id.nameTextView)).getText().toString();
    }

    /**
     * Each call consumes the next intent from the shadow's queue of started activities, so
     * successive calls read successive starts in order.
     */
    private static String started(CategoriesActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aCategoryWithChildrenOpensThemAndALeafOpensItsSpots() {
        CatalogApi.fresh();
        CatalogApi.startedApp("en");
        CategoriesActivity top = open(new Intent().putExtra("referer_page", "splash"));
        RecyclerView list = top.findViewById(R.id.categoriesRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Food & Drink", nameAt(top, 0));

        // Clicking the card of a category with children starts another categories screen for it,
        // identified only by the category_id extra.
        CatalogApi.itemAt(list, 0).findViewById(R.id.cv).performClick();
        Intent children = shadowOf(top).getNextStartedActivity();
        assertEquals("cat-food", children.getStringExtra("category_id"));

        // The child screen is built from that exact intent. Its title shows the parent category,
        // and its list holds that category's children, two in this seed.
        CategoriesActivity food = open(children);
        assertEquals(2, ((RecyclerView) food.findViewById(R.id.categoriesRecyclerView)).getAdapter().getItemCount());
        assertEquals("Food & Drink", ((TextView) food.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Cafés", nameAt(food, 0));

        // A leaf category starts HomeActivity instead. It passes the whole category as a
        // Parcels-wrapped extra rather than just its id.
        CatalogApi.itemAt((RecyclerView) food.findViewById(R.id.categoriesRecyclerView), 0).findViewById(R.id.cv).performClick();
        Intent spots = shadowOf(food).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), spots.getComponent().getClassName());
        CategoryModel category = Parcels.unwrap(spots.getParcelableExtra("category"));
        assertEquals("cat-cafes", category.getId());
    }

    @Test
    public void aScreenStartedAnewLaysOutInTheStoredLanguagesDirection() {
        CatalogApi.fresh();
        CatalogApi.startedApp("fa");
        // The language is read when the activity is created, so changing the stored language
        // between builds changes the direction of the next screen built.
        CategoriesActivity persian = open(new Intent().putExtra("referer_page", "splash"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, persian.findViewById(R.id.categoriesRecyclerView).getLayoutDirection());

        // startedApp here only rewrites the stored language. The Persian activity stays built, and
        // the new one must lay out left to right.
        CatalogApi.startedApp("en");
        CategoriesActivity english = open(new Intent().putExtra("referer_page", "splash"));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.findViewById(R.id.categoriesRecyclerView).getLayoutDirection());
    }

    @Test
    public void theDrawerOpensItsScreensAndFollowsTheSession() {
        CatalogApi.fresh();
        AppController app = CatalogApi.startedApp("en");
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class,
                new Intent().putExtra("referer_page", "splash")).setup();
        CategoriesActivity activity = open(controller);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nv)).getMenu();

        // Logged out, the login entry shows while profile and logout stay hidden.
        assertTrue(menu.findItem(R.id.nav_login_register).isVisible());
        assertFalse(menu.findItem(R.id.nav_my_profile).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());

        // The two arrays are paired by index. Favorites leads to LoginRegisterActivity here
        // because no one is logged in, just as the login entry does.
        int[] items = {R.id.nav_categories, R.id.nav_news, R.id.nav_support, R.id.nav_change_language, R.id.nav_favorites, R.id.nav_login_register};
        Class<?>[] screens = {HomeActivity.class, NewsActivity.class, ContactSupportActivity.class, SelectLanguageActivity.class, LoginRegisterActivity.class, LoginRegisterActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer's item handler directly, without the drawer
            // being opened.
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(activity));
        }

        // The session is stored outside the activity, so the pause and resume are what make it
        // recompute the menu visibility.
        CatalogApi.logIn(app, "demo");
        controller.pause().resume();
        assertFalse(menu.findItem(R.id.nav_login_register).isVisible());
        menu.performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals(FavoriteSpotsActivity.class.getName(), started(activity));
        menu.performIdentifierAction(R.id.nav_my_profile, 0);
        assertEquals(MyProfileActivity.class.getName(), started(activity));

        // Logout takes effect in place, with no resume: the session is cleared and the menu
        // switches back at once.
        menu.performIdentifierAction(R.id.nav_logout, 0);
        assertFalse(app.isUserLoggedIn());
        assertTrue(menu.findItem(R.id.nav_login_register).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
    }
}
