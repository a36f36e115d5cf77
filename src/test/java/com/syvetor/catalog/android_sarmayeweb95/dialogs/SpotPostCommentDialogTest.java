/*
 * Tests the photo review dialog opened from a spot's detail screen. A guest must give a name, a
 * spot that requires an image refuses a comment without one, and a photo picked through the
 * chooser is uploaded and its id is sent with the comment. Spots are opened with
 * SpotDetailActivityTest.open, so these tests share its language and load setup.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.syvetor.catalog.android_sarmayeweb95.CatalogApi;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.SpotDetailActivity;
import com.syvetor.catalog.android_sarmayeweb95.activities.SpotDetailActivityTest;
import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpotPostCommentDialogTest {

    private CatalogApiServer mServer;

    @Before
    public void setUp() {
        mServer = CatalogApi.fresh();
    }

    /**
     * openDialog taps the send-review button and idles the main looper so the fragment transaction
     * commits. It then finds the dialog by the tag "Comments", which gives null if the dialog was
     * not shown.
     */
    private static SpotPostCommentDialog openDialog(SpotDetailActivity activity) {
        activity.findViewById(R.id.sendCommentBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SpotPostCommentDialog) activity.getSupportFragmentManager().findFragmentByTag("Comments");
    }

    @Test
    public void guestMustGiveANameAndAnImageMandatorySpotRefusesNone() throws Exception {
        // On spot-5, a comment with no name is refused with the full-name error on the name field.
        SpotPostCommentDialog dialog = openDialog(SpotDetailActivityTest.open(mServer, "spot-5"));
        dialog.mInputComment.setText("Lovely");
        dialog.mSendBtn.performClick();
        assertEquals(dialog.getString(R.string.user_register_full_name_required_error), dialog.mInputLayoutName.getError().toString());

        // On spot-2, which is expected to require an image, a name and a comment without a photo
        // show the image-required text instead.
        dialog = openDialog(SpotDetailActivityTest.open(mServer, "spot-2"));
        dialog.mInputName.setText("Sam");
        dialog.mInputComment.setText("Lovely");
        dialog.mSendBtn.performClick();
        assertEquals(View.VISIBLE, dialog.mImageIsRequiredTextView.getVisibility());
        assertEquals(dialog.getString(R.string.image_is_required), dialog.mImageIsRequiredTextView.getText().toString());

        // Idling first lets any pending request run, so the empty comment lists show that neither
        // refused form reached the stub.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mServer.getComments("spot-5").isEmpty());
        assertTrue(mServer.getComments("spot-2").isEmpty());
    }

    @Test
    public void aPickedPhotoIsUploadedAndSentWithTheComment() throws Exception {
        // Camera and storage permissions are granted up front, as the add-photo tap is expected to
        // open a chooser straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpotDetailActivity activity = SpotDetailActivityTest.open(mServer, "spot-2");
        SpotPostCommentDialog dialog = openDialog(activity);

        dialog.mAddPhotoBtn.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A real 640x480 JPEG is written to the app's files directory, then its file Uri is
        // delivered as the chooser's result, as a pick would deliver it.
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // mImage is expected to be set once the upload returns, and the stub must hold an image
        // under that id.
        CatalogApi.waitFor(() -> dialog.mImage != null);
        assertNotNull(mServer.getUploadedImage(dialog.mImage.getId()));

        dialog.mInputName.setText("Sam");
        dialog.mInputComment.setText("Great fish");
        dialog.mSendBtn.performClick();
        // The test waits for the stub to store the comment, then idles so the response is handled
        // on the main thread before the stored fields and the thank-you toast are checked.
        CatalogApi.waitFor(() -> !mServer.getComments("spot-2").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        List<JsonNode> comments = mServer.getComments("spot-2");
        assertEquals("Sam", comments.get(0).get("sender_name").asText());
        assertEquals("Great fish", comments.get(0).get("comment").asText());
        // The comment carries the id of the uploaded image, which links the two requests.
        assertEquals(dialog.mImage.getId(), comments.get(0).get("image_id").asText());
        CatalogApi.waitFor(() -> activity.getString(R.string.thanks_for_your_comment).equals(ShadowToast.getTextOfLatestToast()));
    }
}
