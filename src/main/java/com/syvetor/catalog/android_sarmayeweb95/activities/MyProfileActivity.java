/*
 * Shows the signed-in user's profile and lets them edit details, change the password, log out or
 * replace the avatar, reading every value from the user stored in mAppController's session.
 * Replacing the avatar is a chain of calls. A tap on the avatar checks or requests storage
 * permission, then opens the EasyImage chooser. The picked file goes to a square crop screen, and
 * the cropped file is shrunk, Base64-encoded and posted to the me/avatar endpoint. The returned
 * user is then stored and the avatar reloaded. The edit dialog reports back through
 * onUserProfileUpdated, which rebinds the text views.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.ChangePasswordDialog;
import com.syvetor.catalog.android_sarmayeweb95.dialogs.EditProfileDialog;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.MyProfileListeners;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.BitmapHelper;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.ImageBase64;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class MyProfileActivity extends ProtectedActivity implements MyProfileListeners {

  /**
   * Request code that ties the storage permission result back to the avatar picker.
   */
  public static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_AVATAR = 1;

  TextView mUserFullNameTextView;
  TextView mUserUsernameTextView;
  TextView mUserEmailTextView;
  /**
   * Shows the avatar and is also the tap target that starts the avatar replacement; it is reloaded
   * from the session user after every upload outcome.
   */
  ImageView mAvatarImageView;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_profile);
    mUserFullNameTextView = findViewById(R.id.user_full_name_text_view);
    mUserUsernameTextView = findViewById(R.id.user_username_text_view);
    mUserEmailTextView = findViewById(R.id.user_email_text_view);
    mAvatarImageView = findViewById(R.id.avatar_image_view);
    // Initial avatar comes from the session user's URL; the same load is repeated after an upload
    // succeeds, fails or finds no network.
    Picasso.with(this).load(mAppController.getUserSession().getUser().getAvatarUrl()).into(mAvatarImageView);


    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getString(R.string.my_account));
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });

    // Fills the name, username and email views once here; later refreshes come through
    // onUserProfileUpdated.
    bindUserInfo();


    findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        EditProfileDialog editProfileDialog = new EditProfileDialog();
        // Gives the dialog this activity as its MyProfileListeners, the path by which
        // onUserProfileUpdated and so bindUserInfo are reached.
        editProfileDialog.setMyProfileListeners(MyProfileActivity.this);
        editProfileDialog.show(getSupportFragmentManager(), null);
      }
    });

    findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Clears the stored session before closing, so the session user this screen reads is gone
        // once it finishes.
        mAppController.setUserSession(null);
        finish();
      }
    });

    findViewById(R.id.change_password_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
        changePasswordDialog.show(getSupportFragmentManager(), null);
      }
    });


    // Single pick only, which is why onImagesPicked uses just the first file of the list.
    EasyImage.configuration(this).setAllowMultiplePickInGallery(false);
    mAvatarImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        // With permission already granted the chooser opens at once; otherwise the request result
        // arrives in onRequestPermissionsResult, which opens the chooser if the user grants it.
        if (ContextCompat.checkSelfPermission(mActivity,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          openImagePicker();
        } else {
          checkWriteExternalStoragePermissionForAvatar();
        }
      }
    });
  }


  /**
   * Reads each value from the session user on every call, so a rebind after an edit shows the
   * stored values. The email row is hidden only when the email is null; an empty string keeps it
   * visible.
   */
  private void bindUserInfo() {
    mUserFullNameTextView.setText(mAppController.getUserSession().getUser().getName());
    mUserUsernameTextView.setText(mAppController.getUserSession().getUser().getUsername());
    if (mAppController.getUserSession().getUser().getEmail() != null) {
      mUserEmailTextView.setText(mAppController.getUserSession().getUser().getEmail());
      mUserEmailTextView.setVisibility(View.VISIBLE);
    } else {
      mUserEmailTextView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onUserProfileUpdated() {
    bindUserInfo();
  }


  /**
   * Does nothing when the permission is already granted. When Android says a rationale should be
   * shown, the request is sent only after the user taps OK in the explanation dialog; otherwise it
   * is sent at once. Both paths use the same request code, so the answer is routed to the avatar
   * case.
   */
  private void checkWriteExternalStoragePermissionForAvatar() {
    if (ContextCompat.checkSelfPermission(this,
      Manifest.permission.WRITE_EXTERNAL_STORAGE)
      != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        new AlertDialog.Builder(this)
          .setTitle("Write External Storage Permission Needed")
          .setMessage("This app needs the Write External Storage permission, please accept to use this functionality")
          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
              //Prompt the user once explanation has been shown
              ActivityCompat.requestPermissions(mActivity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_AVATAR);
            }
          })
          .create()
          .show();
      } else {
        ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_AVATAR);
      }
    }
  }

  private void openImagePicker() {
    // The chooser also offers documents; the picked file comes back through onActivityResult via
    // EasyImage.handleActivityResult.
    EasyImage.openChooserWithDocuments(this, getString(R.string.choose_image), 0);
  }

  private void openCropAvatarImageActivity(final Uri uri) {
    // Square crop with guidelines; the cropped result returns to onActivityResult under
    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    CropImage.activity(uri)
      .setGuidelines(CropImageView.Guidelines.ON)
      .setAspectRatio(1, 1)
      .start(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
    // Only the avatar request code is handled; any other code is ignored.
    switch (requestCode) {

      case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_FOR_AVATAR: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          //Write External Storage permission granted
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
          }
        }
        break;
      }
    }
  }


  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Every result goes through EasyImage first. When it reports a pick, the first file is sent to
    // the cropper, whose result comes back to this same method and is handled by the block below.
    EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
      @Override
      public void onImagesPicked(@NonNull final List<File> list, final EasyImage.ImageSource imageSource, final int type) {
        Log.d(TAG, "ImageURI: " + list.get(0).toURI().toString());
        // Converts the File's URI string, a file: URI, into an android Uri for the crop activity.
        openCropAvatarImageActivity(Uri.parse(list.get(0).toURI().toString()));
      }
    });

    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        Uri croppedAvatarImageUri = CropImage.getActivityResult(data).getUri();
        // Shows the crop at once as a preview; any later network outcome replaces it with the
        // session user's avatar URL.
        displaySelectedImageInAvatar(croppedAvatarImageUri);
        // Decodes the cropped file from the URI's path, bounded to 512 by 512, before encoding, so
        // the upload body stays limited in size.
        Bitmap croppedBitmap = BitmapHelper.decodeFile(croppedAvatarImageUri.getEncodedPath(), 512, 512, true);
        String croppedAvatarImageBase64 = ImageBase64.encodeTobase64(croppedBitmap);
        uploadAvatar(croppedAvatarImageBase64);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void displaySelectedImageInAvatar(final Uri croppedAvatarImageUri) {
    Picasso.with(mActivity).load(croppedAvatarImageUri).into(mAvatarImageView);
  }

  private void uploadAvatar(final String encodedAvatarImageBase64) {
    // Body is a single field, {"avatar": "<Base64 text>"}.
    JSONObject requestBodyObject = new JSONObject();
    try {
      requestBodyObject.put("avatar", encodedAvatarImageBase64);
      // Posts to the API base URL with the path segments me and avatar.
      NetworkRequests.postRequest(this, HttpUrlBuilder.getApiUrlBuilder()
        .appendPath("me")
        .appendPath("avatar")
        .build().toString(), requestBodyObject, new NetworkListeners() {
        @Override
        public void onResponse(final String response, final String tag) throws IOException, JSONException {
          JSONObject responseJsonObject = new JSONObject(response);
          // The response must hold a "user" field; its string form is mapped to UserModel and
          // replaces the stored user, so the new avatar URL comes from the server.
          UserModel userModel = mObjectMapper.readValue(responseJsonObject.getString("user"), UserModel.class);
          mAppController.setUser(userModel);
          Picasso.with(mActivity).load(mAppController.getUserSession().getUser().getAvatarUrl()).into(mAvatarImageView);
        }

        @Override
        public void onError(final VolleyError error, final String tag) {
          // On failure the preview is reverted to the avatar URL still held in the session.
          Picasso.with(mActivity).load(mAppController.getUserSession().getUser().getAvatarUrl()).into(mAvatarImageView);
        }

        @Override
        public void onOffline(final String tag) {
          Picasso.with(mActivity).load(mAppController.getUserSession().getUser().getAvatarUrl()).into(mAvatarImageView);
        }
      }, TAG);
    } catch (JSONException e) {
      // If building the body fails, nothing is posted and the preview stays on screen.
      Log.e(TAG, e.getMessage(), e);
    }
  }
}
