/*
 * Shows a dialog where the user posts a comment on a spot, optionally with a photo, and sends both
 * to the server. newInstance puts the spot into the arguments, onCreate reads it back,
 * onCreateView binds the views and onViewCreated wires the buttons. Tapping the photo button
 * checks camera and storage permissions and then opens the image picker. onActivityResult shrinks
 * the picked image, encodes it and uploads it at once; the server's reply is kept in mImage.
 * submitForm validates the fields, reads mImage to decide whether an image id goes into the
 * comment post, and closes the dialog on success.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.ImageModel;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class SpotPostCommentDialog extends DialogFragment {

    /**
     * Used both as the log tag and as the request tag passed to NetworkRequests.
     */
    public static final String TAG = SpotPostCommentDialog.class.getSimpleName();

    TextInputLayout mInputLayoutName;
    TextInputLayout mInputLayoutComment;
    TextView mImageIsRequiredTextView;

    EditText mInputName;
    EditText mInputComment;

    UserSessionModel mUserSession;
    /**
     * Server-side image from the last successful upload; null when no photo was picked, the upload
     * failed or the photo was removed. validateImage and submitForm both read it.
     */
    ImageModel mImage;

    Button mSendBtn;
    Button mRemovePhotoBtn;

    AppController mApplication;

    /**
     * Created in onViewCreated and not cancelable, so it blocks the dialog while an upload or a
     * comment post is running.
     */
    ProgressDialog mProgressDialog;

    View mCloseBtn;
    TextView mTitleTextView;
    AppCompatImageView mAddPhotoBtn;

    SpotModel mSpotModel;

    /**
     * Passed with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_AND_STORAGE_PERMISSION = 1;

    /**
     * The spot is wrapped with Parceler under the key "spot", which onCreate unwraps, so the
     * dialog depends on being created through this method.
     */
    public static SpotPostCommentDialog newInstance(SpotModel spotModel) {
        Bundle args = new Bundle();
        args.putParcelable("spot", Parcels.wrap(spotModel));
        SpotPostCommentDialog f = new SpotPostCommentDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // A retained instance keeps fields such as mImage when the activity is recreated;
        // onDestroyView pairs with this.
        setRetainInstance(true);

        mSpotModel = Parcels.unwrap(getArguments().getParcelable("spot"));

        // The cast requires the application class to be AppController.
        mApplication  = (AppController) getActivity().getApplication();
        mUserSession = mApplication.getUserSession();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.DialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_spot_comment_dialog, container, false);

        mCloseBtn = rootView.findViewById(R.id.close_btn);

        mSendBtn = rootView.findViewById(R.id.send_btn);

        mInputLayoutName = rootView.findViewById(R.id.input_layout_name);
        mInputName = rootView.findViewById(R.id.input_name);

        mInputLayoutComment = rootView.findViewById(R.id.input_layout_comment);
        mInputComment = rootView.findViewById(R.id.input_comment);

        mAddPhotoBtn = rootView.findViewById(R.id.add_photo_btn);
        mRemovePhotoBtn = rootView.findViewById(R.id.remove_photo_btn);

        mTitleTextView = rootView.findViewById(R.id.titleTextView);
        mImageIsRequiredTextView = rootView.findViewById(R.id.imageIsRequiredTextView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Hidden until validateImage finds a mandatory image missing.
        mImageIsRequiredTextView.setVisibility(View.GONE);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        mTitleTextView.setText(mSpotModel.getCommentsOptions().getTitle());

        mProgressDialog = new ProgressDialog(getActivity(), R.style.AppCompatLightAlertDialogStyle);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.please_wait));

        // Logged-in users never see the name field, and submitForm then skips validateName;
        // sender_name is still sent with whatever the hidden field holds.
        if (mApplication.isUserLoggedIn()) {
            mInputLayoutName.setVisibility(View.GONE);
        }

        mSendBtn.setText(mSpotModel.getCommentsOptions().getPostBtnText());

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        mAddPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Tag", "CAMERA_PERMISSION: " + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA));

                // The picker opens only when both storage and camera are granted; if either is
                // missing, both are requested.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    requestCameraAndStoragePermissions();
                }
            }
        });

        // Stays hidden until an upload succeeds for a spot whose image is optional.
        mRemovePhotoBtn.setVisibility(View.GONE);
        mRemovePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored image and puts the placeholder icon back; the upload error and
                // offline handlers repeat the same steps.
                mImage = null;
                mAddPhotoBtn.setImageURI(null);
                mAddPhotoBtn.setImageDrawable(null);
                mAddPhotoBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mAddPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_a_photo_black_24dp));
                mRemovePhotoBtn.setVisibility(View.GONE);
            }
        });
    }

    private void requestCameraAndStoragePermissions() {
        String[] permissions = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The request code is what onRequestPermissionsResult matches to reopen the picker.
        ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CAMERA_AND_STORAGE_PERMISSION);
    }

    private void openImagePicker() {
        EasyImage.openChooserWithDocuments(this, getString(R.string.choose_image), 0);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when only
        // its view is torn down.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists by onStart, so the dialog is stretched to full width while its
            // height follows its content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * disableInputs and enableInputs must stay in step; enableInputs restores the spot's own button
     * text set in onViewCreated.
     */
    private void disableInputs() {
        // Cancelling is blocked while a request runs; enableInputs turns it back on.
        getDialog().setCancelable(false);
        mSendBtn.setText(getString(R.string.please_wait));
        mSendBtn.setEnabled(false);
        mInputName.setEnabled(false);
        mInputComment.setEnabled(false);
        mAddPhotoBtn.setEnabled(false);
        mRemovePhotoBtn.setEnabled(false);
    }

    private void enableInputs() {
        getDialog().setCancelable(true);
        mSendBtn.setText(mSpotModel.getCommentsOptions().getPostBtnText());
        mSendBtn.setEnabled(true);
        mInputName.setEnabled(true);
        mInputComment.setEnabled(true);
        mAddPhotoBtn.setEnabled(true);
        mRemovePhotoBtn.setEnabled(true);
    }

    /**
     * Fails only when the spot's options make the image mandatory and no upload has succeeded; the
     * warning text is shown or hidden to match.
     */
    boolean validateImage() {
        boolean result = true;
        if (mSpotModel.getCommentsOptions().isImageIsMandatory() && mImage == null) result = false;

        if (result) {
            mImageIsRequiredTextView.setVisibility(View.GONE);
        } else {
            mImageIsRequiredTextView.setVisibility(View.VISIBLE);
        }

        return result;
    }

    boolean validateComment() {
        // Trimming makes a comment of only spaces count as empty; on failure the field gets focus
        // and the keyboard.
        if (mInputComment.getText().toString().trim().isEmpty()) {
            mInputLayoutComment.setError(getString(R.string.please_enter_your_comment));
            requestFocus(mInputComment);
            return false;
        } else {
            // Disabling the error also removes a message left by an earlier failed attempt.
            mInputLayoutComment.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateName() {
        // Same rule as validateComment, applied to the sender name.
        if (mInputName.getText().toString().trim().isEmpty()) {
            mInputLayoutName.setError(getString(R.string.user_register_full_name_required_error));
            requestFocus(mInputName);
            return false;
        } else {
            mInputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_AND_STORAGE_PERMISSION: {
                // Only the first result, the camera in the order requested, is checked; when it is
                // denied nothing more happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // EasyImage decodes the picker result; only the picked-images case is handled here, and
        // the other callbacks keep their defaults.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {

            @Override
            public void onImagesPicked(@NonNull List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                // When several files come back, only the first is used.
                Uri imageUri = Uri.parse(imagesFiles.get(0).toURI().toString());

                // Shows a preview from the local file while the image is prepared and uploaded.
                displaySelectedImage(imageUri);

                // Target length in pixels for the longer side of the uploaded image.
                int imageMaxSize = 1920;

                // The bounds are read first, then the image is decoded at the largest power-of-two
                // reduction that keeps its longer side at imageMaxSize or more, e.g. 4000x3000 as
                // 2000x1500, before scaling.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are loaded.
                BitmapFactory.decodeFile(imageUri.getEncodedPath(), options);
                options.inSampleSize = 1;
                // For a 1000x800 image, 1000/2 = 500 is below 1920, so inSampleSize stays 1 and
                // the image is decoded at full size.
                while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= imageMaxSize) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap sourceBitmap = BitmapFactory.decodeFile(imageUri.getEncodedPath(), options);

                int newImageHeight;
                int newImageWidth;

                int sourceWidth = sourceBitmap.getWidth();
                int sourceHeight = sourceBitmap.getHeight();

                // Scale the longer side down to imageMaxSize, keeping the aspect ratio
                if ( sourceWidth >= sourceHeight) {
                    // Images smaller than 1920 are scaled up too: 1000x800 becomes 1920x1536.
                    newImageWidth = imageMaxSize;
                    // For 2000x1500, the height is (1920 / 2000) * 1500 = 1440, so the result is
                    // 1920x1440.
                    newImageHeight = (int) ( ((float) imageMaxSize / (float) sourceBitmap.getWidth()) * (float) sourceBitmap.getHeight());
                } else {
                    newImageHeight = imageMaxSize;
                    newImageWidth = (int) ( ((float) imageMaxSize / (float) sourceBitmap.getHeight()) * (float) sourceBitmap.getWidth());
                }
                Log.d(TAG, "Width: " + newImageWidth + ", Height: " + newImageHeight);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, newImageWidth, newImageHeight, true);
                // createScaledBitmap can return the same bitmap when no resize is needed, so the
                // source is recycled only when a new one was made.
                if (scaledBitmap != sourceBitmap) {
                    sourceBitmap.recycle();
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 80; these bytes are what gets uploaded.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                // The scaled bitmap replaces the Picasso preview until the server's medium image
                // loads.
                mAddPhotoBtn.setImageBitmap(scaledBitmap);

                byte[] byteArray = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                uploadImage(encodedImage);

            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String encodedImage) {
        // Shown until one of the three callbacks dismisses it.
        mProgressDialog.show();

        JSONObject postBody = new JSONObject();

        try {
            postBody.put("image", encodedImage);

            String url = HttpUrlBuilder.getApiUrlBuilder()
                    .appendPath("comments")
                    .appendPath("upload-image")
                    .build().toString();

            NetworkRequests.postRequest(getContext(), url, postBody, new NetworkListeners() {
                @Override
                public void onResponse(String response, String tag) throws IOException, JSONException {
                    // The parsed server image becomes mImage, whose id submitForm later sends as
                    // image_id.
                    mImage = mApplication.getObjectMapper().readValue(response, ImageModel.class);

                    Picasso.with(getContext())
                            .load(mImage.getMediumUrl())
                            .into(mAddPhotoBtn);

                    mProgressDialog.dismiss();

                    // The remove button is offered only when the image is optional; for a
                    // mandatory image the user can only pick another.
                    if (!mSpotModel.getCommentsOptions().isImageIsMandatory()) {
                        mRemovePhotoBtn.setVisibility(View.VISIBLE);
                    } else {
                        mRemovePhotoBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error, String tag) {

                    mProgressDialog.dismiss();

                    String message = getString(R.string.user_register_unknown_error);

                    // The server's "error" field is shown when the body parses as JSON; otherwise
                    // the generic message stays.
                    if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data));
                            message = jsonObject.getString("error");
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                    // Resetting mImage makes validateImage fail for a mandatory image and keeps a
                    // stale image id out of the comment.
                    mImage = null;
                    mAddPhotoBtn.setImageURI(null);
                    mAddPhotoBtn.setImageDrawable(null);
                    mAddPhotoBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mAddPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_a_photo_black_24dp));
                    mRemovePhotoBtn.setVisibility(View.GONE);
                }

                @Override
                public void onOffline(String tag) {
                    mProgressDialog.dismiss();

                    // Offline has no server message, so the generic text is shown.
                    Toast.makeText(getActivity(), R.string.user_register_unknown_error, Toast.LENGTH_LONG).show();

                    mImage = null;
                    mAddPhotoBtn.setImageURI(null);
                    mAddPhotoBtn.setImageDrawable(null);
                    mAddPhotoBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    mAddPhotoBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_a_photo_black_24dp));
                    mRemovePhotoBtn.setVisibility(View.GONE);
                }
            }, TAG);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void displaySelectedImage(Uri imageUri) {
        Picasso.with(getContext()).load(imageUri)
                .into(mAddPhotoBtn);
    }

    private void submitForm() {

        // The checks run in order and stop at the first failure, so only one error shows at a
        // time; the name is checked only for guests.
        if (!mApplication.isUserLoggedIn() && !validateName()) {
            return;
        }

        if (!validateComment()) {
            return;
        }

        if (!validateImage()) {
            return;
        }

        // Posting starts only after all three checks pass.
        mProgressDialog.show();

        JSONObject postBody = new JSONObject();
        try {
            // sender_name and comment are always sent; image_id only when an upload succeeded.
            postBody.put("sender_name", mInputName.getText().toString());
            postBody.put("comment", mInputComment.getText().toString());
            if (mImage != null) {
                postBody.put("image_id", mImage.getId());
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Builds a URL like spots/<id>/comments with the app language as the locale query
        // parameter.
        String url = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("spots")
                .appendPath(mSpotModel.getId())
                .appendPath("comments")
                .appendQueryParameter("locale", mApplication.getLanguage())
                .build().toString();

        NetworkRequests.postRequest(getContext(), url, postBody, new NetworkListeners() {
            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {

                // On success both the progress dialog and this dialog close before the thanks
                // message.
                mProgressDialog.dismiss();
                dismiss();

                Toast.makeText(getActivity(), getString(R.string.thanks_for_your_comment), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(VolleyError error, String tag) {
                mProgressDialog.dismiss();
                // Restores the controls and the spot's own button text so the user can retry.
                enableInputs();

                String message = getString(R.string.user_register_unknown_error);

                // Same server error extraction as the image upload.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data));
                        message = jsonObject.getString("error");
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOffline(String tag) {
                mProgressDialog.dismiss();
                enableInputs();

                Toast.makeText(getActivity(), R.string.user_register_unknown_error, Toast.LENGTH_LONG).show();
            }
        }, TAG);
    }

}
