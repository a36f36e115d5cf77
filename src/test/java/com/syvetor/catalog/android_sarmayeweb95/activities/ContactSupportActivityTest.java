/*
 * Checks ContactSupportActivity against the local catalog API: which contact fields appear for the
 * seeded contact data, the order in which the form reports empty fields, and a logged-in send that
 * reaches the server. setUp starts a fresh server and stores English as the language before any
 * activity is built. Sent messages are read back from the server's record of received contacts, so
 * an empty record shows that nothing was sent.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportActivityTest {

    private CatalogApiServer mServer;
    private AppController mAppController;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
        mAppController = (AppController) RuntimeEnvironment.getApplication();
        mAppController.getSharedPreferences().edit().putString("language", "en").commit();
    }

    @Test
    public void contactsShowOnlyTheFieldsThatHaveContent() {
        ContactSupportActivity activity = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        View container = activity.findViewById(R.id.contactInfoContainer);

        // The container turns visible once the contacts have loaded from the server. Waiting on it
        // keeps the checks below from running against the unloaded screen.
        CatalogApi.waitFor(() -> container.getVisibility() == View.VISIBLE);
        int[] shown = {R.id.addressTextView, R.id.mapImageView, R.id.tellsRecyclerView, R.id.websiteTextView,
                R.id.instagramTextView, R.id.emailTextView};
        for (int id : shown) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Telegram and Facebook are the fields this seed leaves empty, so their views are hidden
        // rather than shown blank.
        assertEquals(View.GONE, activity.findViewById(R.id.telegramTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.facebookTextView).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.tellsRecyclerView)).getAdapter().getItemCount());

        // the website is stored without a scheme
        activity.findViewById(R.id.websiteTextView).performClick();
        assertEquals("http://catalog.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFormShowsTheFirstEmptyFieldsError() {
        ContactSupportActivity activity = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        TextInputLayout name = activity.findViewById(R.id.inputLayoutUserFullName);
        TextInputLayout mobile = activity.findViewById(R.id.inputLayoutMobile);
        TextInputLayout description = activity.findViewById(R.id.inputLayoutDescription);
        View send = activity.findViewById(R.id.sendBtn);

        // Only the first failing field gets an error: with everything empty, name fails and mobile
        // is left without one.
        send.performClick();
        assertEquals(activity.getString(R.string.user_register_full_name_required_error), name.getError().toString());
        assertNull(mobile.getError());

        ((EditText) activity.findViewById(R.id.inputFullName)).setText("Guest");
        // With the name filled, its error is cleared and the check moves on to mobile, leaving
        // description untouched.
        send.performClick();
        assertNull(name.getError());
        assertEquals(activity.getString(R.string.mobile_required_error), mobile.getError().toString());
        assertNull(description.getError());

        ((EditText) activity.findViewById(R.id.inputMobile)).setText("0912");
        ((EditText) activity.findViewById(R.id.inputDescription)).setText("   ");
        // A description of only spaces counts as empty, and with an error shown, no message
        // reaches the server.
        send.performClick();
        assertEquals(activity.getString(R.string.contact_us_description_required_error), description.getError().toString());
        assertEquals(0, mServer.getContactMessages().size());
    }

    @Test
    public void aLoggedInUserSendsAMessageWithTheirNameAndMobile() throws Exception {
        // The session is stored before the activity is built, so the form is prefilled at creation
        // from the session's user.
        UserSessionModel session = new UserSessionModel();
        session.setToken(mServer.issueToken("demo"));
        session.setUser(mAppController.getObjectMapper().treeToValue(mServer.getUser("demo"), UserModel.class));
        mAppController.setUserSession(session);
        ContactSupportActivity activity = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.inputFullName);
        EditText mobile = activity.findViewById(R.id.inputMobile);
        EditText description = activity.findViewById(R.id.inputDescription);
        assertEquals("Demo User", name.getText().toString());
        assertEquals("09121234567", mobile.getText().toString());

        description.setText("The map does not open.");
        activity.findViewById(R.id.sendBtn).performClick();

        // Waits for both the stored message and the thanks toast, so the assertions below see the
        // finished exchange rather than a request still in flight.
        CatalogApi.waitFor(() -> mServer.getContactMessages().size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        List<JsonNode> messages = mServer.getContactMessages();
        assertEquals("Demo User", messages.get(0).get("name").asText());
        assertEquals("09121234567", messages.get(0).get("mobile").asText());
        assertEquals("The map does not open.", messages.get(0).get("description").asText());
        // The user id does not come from any form field; it comes from the session, tying the
        // message to the logged-in account.
        assertEquals("user-1", messages.get(0).get("user_id").asText());
        assertEquals(activity.getString(R.string.thanks_for_contact_us), ShadowToast.getTextOfLatestToast());
        // After a successful send only the description is cleared; the prefilled name stays.
        assertEquals("", description.getText().toString());
        assertEquals("Demo User", name.getText().toString());
    }
}
