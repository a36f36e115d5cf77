/*
 * Tests for LoginRegisterActivity's login and register forms against a fresh CatalogApiServer,
 * together with helpers that LogoutTest and MyProfileActivityTest reuse. page finds a form by its
 * fragment class, submit fills fields and taps the button, and error reads a TextInputLayout's
 * message. Because submit only sets the fields it is given, each test's later submits build on the
 * fields of the earlier ones. Server replies are awaited with CatalogApi.waitFor until the button
 * is enabled again or the activity is finishing.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.fragments.LoginFragment;
import com.syvetor.catalog.android_sarmayeweb95.fragments.RegisterFragment;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    private CatalogApiServer mServer;
    private AppController mApp;

    /**
     * The app as after a start: language "en", the app model of GET app, and, for a username, that
     * user's session as login stores it.
     */
    static AppController startApp(CatalogApiServer server, String username) {
        // Always starts with language "en". CatalogApi.logIn then adds the session only when a
        // username is given.
        AppController app = CatalogApi.startedApp("en");
        if (username != null) {
            CatalogApi.logIn(app, username);
        }
        return app;
    }

    /** Fills the form's fields (by id, in pairs) and clicks its button. */
    static void submit(View form, int buttonId, Object... idsAndTexts) {
        // idsAndTexts alternates an Integer view id with a String text. An odd count throws
        // ArrayIndexOutOfBoundsException, and swapped types throw ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // With no pairs, the button is tapped with whatever the fields already hold.
        form.findViewById(buttonId).performClick();
    }

    static CharSequence error(View form, int layoutId) {
        // When the layout shows no error, getError gives null.
        return ((TextInputLayout) form.findViewById(layoutId)).getError();
    }

    /**
     * Returns the view of the first fragment of that class, added or not, and throws
     * AssertionError when there is none.
     */
    static View page(LoginRegisterActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Before
    public void setUp() throws Exception {
        mServer = CatalogApi.fresh();
        mApp = startApp(mServer, null);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServerError() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        View form = page(activity, LoginFragment.class);

        // With every field empty, the username check is the one that fails.
        submit(form, R.id.login_btn);
        assertEquals(activity.getString(R.string.user_login_username_required_error), error(form, R.id.input_layout_username));

        submit(form, R.id.login_btn, R.id.input_username, "demo");
        // With a username filled in, the password check fails next.
        assertEquals(activity.getString(R.string.user_login_password_required_error), error(form, R.id.input_layout_password));

        // The username "demo" stays from the previous submit, so this request reaches the server
        // with a wrong password.
        submit(form, R.id.login_btn, R.id.input_password, "wrong");
        // The button is enabled again once the answer has been handled, which is what makes the
        // toast below readable.
        CatalogApi.waitFor(() -> form.findViewById(R.id.login_btn).isEnabled());
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertNull(mApp.getUserSession());
        // A refused login keeps the screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void loginStoresTheSessionAndReturnsOk() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();

        // With correct credentials, login stores the session and finishes with RESULT_OK.
        submit(page(activity, LoginFragment.class), R.id.login_btn, R.id.input_username, "demo", R.id.input_password, "secret123");

        CatalogApi.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(mApp.isUserLoggedIn());
        assertEquals("user-1", mApp.getUserSession().getUser().getId());
        // The session is also kept in the shared preferences under the key "user_session".
        assertNotNull(mApp.getSharedPreferences().getString("user_session", null));
    }

    @Test
    public void registerChecksItsFieldsAndShowsTheServerError() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        View form = page(activity, RegisterFragment.class);

        submit(form, R.id.register_btn);
        // An empty form fails on the full name first.
        assertEquals(activity.getString(R.string.user_register_full_name_required_error), error(form, R.id.input_layout_full_name));

        // A name and a username are set, so the email check is the one that fails on
        // "not-an-email".
        submit(form, R.id.register_btn, R.id.input_full_name, "Dana", R.id.input_username, "Demo", R.id.input_email, "not-an-email");
        assertEquals(activity.getString(R.string.user_register_email_not_valid_error), error(form, R.id.input_layout_email));

        // Clearing the email lets the checks pass, so the request goes out with the username
        // "Demo" from the earlier submit, and the server refuses it as taken.
        submit(form, R.id.register_btn, R.id.input_email, "", R.id.input_password, "pass1234");
        CatalogApi.waitFor(() -> form.findViewById(R.id.register_btn).isEnabled());
        assertEquals("The username has already been taken.", ShadowToast.getTextOfLatestToast());
        // A refused registration leaves the app without a session.
        assertNull(mApp.getUserSession());
    }

    @Test
    public void aRefusalThatArrivesAfterTheScreenIsLeftIsDropped() throws Exception {
        // The same late-refusal path is run once for each form.
        for (Class<? extends Fragment> form : Arrays.asList(LoginFragment.class, RegisterFragment.class)) {
            ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class).setup();
            View page = page(controller.get(), form);
            // the stand-in answers only once the screen is gone
            synchronized (mServer) {
                if (form == LoginFragment.class) {
                    submit(page, R.id.login_btn, R.id.input_username, "demo", R.id.input_password, "wrong");
                } else {
                    submit(page, R.id.register_btn, R.id.input_full_name, "Dana", R.id.input_username, "demo", R.id.input_password, "pass1234");
                }
                // The activity is destroyed while the monitor is still held, so the refusal can
                // only arrive after the screen is gone.
                controller.pause().stop().destroy();
            }
            // Runs the main looper for about two seconds, in 10 ms steps, so that the late
            // answer's callback is handled on the destroyed screen. The test passes only if no
            // exception escapes.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void registerLogsTheNewUserIn() {
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();

        // The username has spaces around it, and the email is in mixed case.
        submit(page(activity, RegisterFragment.class), R.id.register_btn, R.id.input_full_name, "Dana Doe",
                R.id.input_username, " Dana ", R.id.input_email, "Dana@Example.com", R.id.input_password, "pass1234");

        CatalogApi.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server stores the email in lowercase.
        assertEquals("dana@example.com", mServer.getUser("dana").get("email").asText());
        // The stored username is trimmed and in lowercase, so " Dana " becomes "dana".
        assertEquals("dana", mApp.getUserSession().getUser().getUsername());
        assertEquals(mServer.getUser("dana").get("_id").asText(), mApp.getUserSession().getUser().getId());
        assertTrue(mApp.isUserLoggedIn());
    }
}
