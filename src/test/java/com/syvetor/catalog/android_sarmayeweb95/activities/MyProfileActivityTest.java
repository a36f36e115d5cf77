/*
 * Tests MyProfileActivity as opened by the demo user logged in during setUp: the shown profile,
 * the edit dialog's checks and save, the change-password dialog, and the avatar's way through the
 * picker, the crop and the upload. Dialogs are opened by open, and forms are filled with submit,
 * error and page from LoginRegisterActivityTest. Because submit only sets the fields it is given,
 * each later submit keeps the earlier text in the other fields. Results are checked on the server,
 * in the app's session and in the stored "user_session" preference.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import static com.syvetor.catalog.android_sarmayeweb95.activities.LoginRegisterActivityTest.error;
import static com.syvetor.catalog.android_sarmayeweb95.activities.LoginRegisterActivityTest.page;
import static com.syvetor.catalog.android_sarmayeweb95.activities.LoginRegisterActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.ChangePasswordDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.EditProfileDialog;
import com.syvetor.catalog.android_sarmayeweb95.fragments.LoginFragment;
import com.syvetor.catalog.stubs.api.CatalogApiServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    private CatalogApiServer mServer;
    private AppController mApp;
    /**
     * Built after the login, so the screen shows the demo user.
     */
    private MyProfileActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = CatalogApi.fresh();
        mApp = LoginRegisterActivityTest.startApp(mServer, "demo");
        mActivity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /** Clicks the button and gives the dialog that it shows. */
    private DialogFragment open(int buttonId, Class<? extends DialogFragment> dialog) {
        // Unlike HomeActivityTest's dialog helper, this does not check isAdded. It returns the
        // first fragment of the class that it finds.
        mActivity.findViewById(buttonId).performClick();
        // Runs the pending fragment transaction so that the dialog appears among the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        throw new AssertionError("no " + dialog.getSimpleName());
    }

    @Test
    public void showsTheUserAndEditsTheProfile() {
        assertEquals("Demo User", text(R.id.user_full_name_text_view));
        assertEquals("demo", text(R.id.user_username_text_view));
        assertEquals("demo@example.com", text(R.id.user_email_text_view));

        DialogFragment dialog = open(R.id.edit_btn, EditProfileDialog.class);
        View form = dialog.getView();
        // A single space counts as an empty full name.
        submit(form, R.id.apply_btn, R.id.input_full_name, " ");
        assertEquals(mActivity.getString(R.string.user_register_full_name_required_error), error(form, R.id.input_layout_user_full_name));
        // With the name fixed, an empty username fails next.
        submit(form, R.id.apply_btn, R.id.input_full_name, "Dana Demo", R.id.input_username, "");
        assertEquals(mActivity.getString(R.string.user_register_username_required_error), error(form, R.id.input_layout_username));
        // "dana@" is not a valid email.
        submit(form, R.id.apply_btn, R.id.input_username, "Dana", R.id.input_email, "dana@");
        assertEquals(mActivity.getString(R.string.user_register_email_not_valid_error), error(form, R.id.input_layout_user_email));

        // The username "Dana" stays from the previous submit, and the form now passes the checks.
        submit(form, R.id.apply_btn, R.id.input_email, "Dana@Example.com");
        // The dialog is dismissed only after the server has accepted the change.
        CatalogApi.waitFor(() -> !dialog.isAdded());

        // The server holds the user under the lowercase username "dana".
        JsonNode user = mServer.getUser("dana");
        assertEquals("Dana Demo", user.get("name").asText());
        assertEquals("dana@example.com", user.get("email").asText());
        assertEquals("dana", mApp.getUserSession().getUser().getUsername());
        // The stored session carries the lowercased email.
        assertTrue(mApp.getSharedPreferences().getString("user_session", "").contains("dana@example.com"));
        assertEquals("Dana Demo", text(R.id.user_full_name_text_view));
        assertEquals("dana", text(R.id.user_username_text_view));
        // The screen's texts are refreshed without reopening it.
        assertEquals("dana@example.com", text(R.id.user_email_text_view));
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongPasswordThenTheNewOneLogsIn() {
        DialogFragment dialog = open(R.id.change_password_btn, ChangePasswordDialog.class);
        View form = dialog.getView();

        submit(form, R.id.apply_btn, R.id.input_current_password, "secret123",
                R.id.input_new_password, "newpass1", R.id.input_new_password_confirmation, "newpass2");
        // The mismatch is caught in the form, before any request, so no wait is needed.
        assertEquals(mActivity.getString(R.string.new_password_confirmation_does_not_match),
                error(form, R.id.input_layout_new_password_confirmation));

        // The confirmation now matches "newpass1", so the request reaches the server, which
        // refuses the wrong current password.
        submit(form, R.id.apply_btn, R.id.input_current_password, "wrong", R.id.input_new_password_confirmation, "newpass1");
        CatalogApi.waitFor(() -> form.findViewById(R.id.apply_btn).isEnabled());
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        // A refused change keeps the dialog open.
        assertTrue(dialog.isAdded());

        // Only the current password changes; the new password and its confirmation stay
        // "newpass1".
        submit(form, R.id.apply_btn, R.id.input_current_password, "secret123");
        CatalogApi.waitFor(() -> !dialog.isAdded());

        // The session is cleared so that login starts logged out and must accept "newpass1".
        mApp.setUserSession(null);
        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        submit(page(login, LoginFragment.class), R.id.login_btn, R.id.input_username, "demo", R.id.input_password, "newpass1");
        CatalogApi.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(mApp.isUserLoggedIn());
    }

    @Test
    public void theAvatarGoesThroughPickerAndCropAndIsUploaded() throws Exception {
        // The old avatar URL is kept to detect when the upload has changed it.
        String oldAvatarUrl = mApp.getUserSession().getUser().getAvatarUrl();
        File picked = new File(mActivity.getCacheDir(), "picked.png");
        // A non-square 300 x 200 image, so that the square crop below can be told apart from the
        // pick.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picked);
        // The avatar flow checks WRITE_EXTERNAL_STORAGE, so it is granted first.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Tapping the avatar starts a chooser for result.
        mActivity.findViewById(R.id.avatar_image_view).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // Feeds the picked file's URI back as the chooser's result.
        shadowOf(mActivity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A picked image leads to CropImageActivity.
        ShadowActivity.IntentForResult crop = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Once set up with its intent, CropImageActivity has already set RESULT_OK, and its result
        // intent is passed back to the profile.
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        shadowOf(mActivity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());

        // The upload is done when the session's avatar URL differs from the old one.
        CatalogApi.waitFor(() -> !oldAvatarUrl.equals(mApp.getUserSession().getUser().getAvatarUrl()));
        String newAvatarUrl = mServer.getUser("demo").get("avatar_url").asText();
        assertNotEquals(oldAvatarUrl, newAvatarUrl);
        assertEquals(newAvatarUrl, mApp.getUserSession().getUser().getAvatarUrl());
        assertTrue(mApp.getSharedPreferences().getString("user_session", "").contains(newAvatarUrl));
        // The upload id is the last path segment, cut at its first dot, so ".../abc.png" gives
        // "abc".
        String uploadId = newAvatarUrl.substring(newAvatarUrl.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        // the 300x200 pick comes up cropped square
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(mServer.getUploadedImage(uploadId)));
        // Equal sides show that the crop made the image square.
        assertEquals(uploaded.getHeight(), uploaded.getWidth());
        // the decode of the cropped file leaves it closed
        CatalogApi.waitFor(() -> !isOpen("cropped_"));
    }

    /** Whether the process holds a file open whose path contains the text, as Linux's /proc tells. */
    private static boolean isOpen(String text) {
        // On a system without /proc/self/fd, listFiles gives null and the loop throws
        // NullPointerException.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The canonical path follows the descriptor's link to the file it is open on.
                if (fd.getCanonicalPath().contains(text)) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // the descriptor was closed while the list was read
            }
        }
        return false;
    }
}
