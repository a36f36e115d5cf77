/*
 * Lets the signed-in user edit their full name, username and optional email, and saves the changes
 * to the server. onCreate takes the current user from the application's session, and onViewCreated
 * fills the form from it. Apply runs the three validators in order. When they all pass, the form
 * is locked, a JSON body is built and a PUT goes to the "me" endpoint. On success the reply
 * replaces the stored user, the optional MyProfileListeners is told and the dialog closes. On
 * error or offline the form is unlocked and a toast shows the reason.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.MyProfileListeners;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileDialog extends AppCompatDialogFragment {
    public static final String TAG = "EditProfileDialog";

    EditText mInputFullName;
    EditText mInputUsername;
    EditText mInputEmail;
    TextInputLayout mInputLayoutUserFullName;
    TextInputLayout mInputLayoutUsername;
    TextInputLayout mInputLayoutUserEmail;
    Button mApplyBtn;
    Button mCancelBtn;
    View mProgressContainer;

    /**
     * Shared application objects, fetched once in onCreate. mCurrentUser is the user the form is
     * prefilled from.
     */
    ObjectMapper mObjectMapper;
    AppController mApplication;
    /**
     * Optional callback that stays null unless setMyProfileListeners is called. When it is null, a
     * successful save is not reported to anyone.
     */
    MyProfileListeners mMyProfileListeners;
    UserSessionModel mUserSession;
    UserModel mCurrentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        // Retaining the instance keeps these fields and the listener across configuration changes
        // instead of rebuilding the fragment.
        setRetainInstance(true);

        // Requires the host activity's Application to be AppController. getActivity() is attached
        // by the time onCreate runs.
        mApplication = (AppController) getActivity().getApplication();
        mObjectMapper = mApplication.getObjectMapper();
        mUserSession = mApplication.getUserSession();
        mCurrentUser = mUserSession.getUser();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a plain Dialog with the app's dialog style. Its content is the view returned from
        // onCreateView.
        return new Dialog(getActivity(), R.style.DialogFragmentStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // Tapping outside closes the dialog. disableInputs turns cancelling off while a save
            // is pending.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_profile_dialog, container, false);

        mApplyBtn = rootView.findViewById(R.id.apply_btn);
        mCancelBtn = rootView.findViewById(R.id.cancel_btn);

        mInputLayoutUserFullName = rootView.findViewById(R.id.input_layout_user_full_name);
        mInputFullName = rootView.findViewById(R.id.input_full_name);

        mInputLayoutUsername = rootView.findViewById(R.id.input_layout_username);
        mInputUsername = rootView.findViewById(R.id.input_username);

        mInputLayoutUserEmail = rootView.findViewById(R.id.input_layout_user_email);
        mInputEmail = rootView.findViewById(R.id.input_email);

        mProgressContainer = rootView.findViewById(R.id.progress_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drops the dialog title bar so only the inflated layout is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mInputFullName.setText(mCurrentUser.getName());
        mInputUsername.setText(mCurrentUser.getUsername());
        // Email is optional on the user, so the field stays empty when none is stored.
        if (mCurrentUser.getEmail() != null) {
            mInputEmail.setText(mCurrentUser.getEmail());
        }

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Progress stays hidden until submitForm shows it for a request.
        mProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // After super.onStart the dialog window exists. It is stretched to full width, with a
            // height that fits the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fails when the trimmed name is empty, so "   " is rejected. It then shows the error under
     * the field and focuses it. On success it clears any error left from an earlier attempt.
     */
    boolean validateFullName() {
        if (mInputFullName.getText().toString().trim().isEmpty()) {
            mInputLayoutUserFullName.setError(getString(R.string.user_register_full_name_required_error));
            requestFocus(mInputFullName);
            return false;
        } else {
            mInputLayoutUserFullName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same rule as the full name: a username made only of spaces is rejected and focused.
     */
    boolean validateUsername() {
        if (mInputUsername.getText().toString().trim().isEmpty()) {
            mInputLayoutUsername.setError(getString(R.string.user_register_username_required_error));
            requestFocus(mInputUsername);
            return false;
        } else {
            mInputLayoutUsername.setErrorEnabled(false);
        }
        return true;
    }

    boolean validateEmail() {
        if (!mInputEmail.getText().toString().trim().isEmpty() &&
                !Patterns.EMAIL_ADDRESS.matcher(mInputEmail.getText().toString()).matches()) {
            mInputLayoutUserEmail.setError(getString(R.string.user_register_email_not_valid_error));
            requestFocus(mInputEmail);
            return false;
        } else {
            mInputLayoutUserEmail.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Forces the keyboard visible only when the view actually took focus. The soft-input mode is
     * set on the host activity's window, not the dialog's.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Locks the form while a request is pending. Back and outside taps no longer cancel, and both
     * buttons and all fields are off, so the same form can't be submitted twice.
     */
    private void disableInputs() {
        getDialog().setCancelable(false);
        mApplyBtn.setEnabled(false);
        mCancelBtn.setEnabled(false);
        mInputFullName.setEnabled(false);
        mInputUsername.setEnabled(false);
        mInputEmail.setEnabled(false);
    }

    /**
     * Undoes disableInputs after a failed request so the user can correct the form and retry.
     */
    private void enableInputs() {
        getDialog().setCancelable(true);
        mApplyBtn.setEnabled(true);
        mCancelBtn.setEnabled(true);
        mInputFullName.setEnabled(true);
        mInputUsername.setEnabled(true);
        mInputEmail.setEnabled(true);
    }

    /**
     * Stops at the first failing validator, leaving later fields unchecked this round. Nothing is
     * sent unless all three pass.
     */
    private void submitForm() {
        if (!validateFullName()) {
            return;
        }

        if (!validateUsername()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        // disable inputs
        disableInputs();

        mProgressContainer.setVisibility(View.VISIBLE);
        JSONObject requestBody = new JSONObject();
        try {
            // Username and email are sent trimmed and lowercased, the name only trimmed, so "
            // JDoe " goes out as "jdoe". The email key is left out of the body when the field is
            // blank.
            requestBody.put("username", mInputUsername.getText().toString().trim().toLowerCase());
            requestBody.put("name", mInputFullName.getText().toString().trim());
            if (!mInputEmail.getText().toString().trim().isEmpty()) {
                requestBody.put("email", mInputEmail.getText().toString().trim().toLowerCase());
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, jsonException.getMessage(), jsonException);
        }

        // The URL is the API base plus the path segment "me", with the app's language as the
        // "locale" query parameter.
        String requestUrl = HttpUrlBuilder.getApiUrlBuilder().appendPath("me")
                .appendQueryParameter("locale", mApplication.getLanguage())
                .build().toString();

        // The callbacks below run when the PUT completes. TAG is passed as the request tag.
        NetworkRequests.putRequest(getContext(), requestUrl, requestBody, new NetworkListeners() {

            // Failure path shared by onError and onOffline. It unlocks the form, hides progress
            // and shows a long toast when there is text.
            private void onFailed(String errorText) {
                // enable inputs
                enableInputs();

                // hide progress
                mProgressContainer.setVisibility(View.GONE);

                if (errorText != null) {
                    Toast.makeText(EditProfileDialog.this.getActivity(), errorText, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                // The reply is parsed as the updated user and stored on the application, where
                // other screens read it. A parse failure throws out of this callback before the
                // listener or dismiss run.
                UserModel userModel = mObjectMapper.readValue(response, UserModel.class);
                mApplication.setUser(userModel);

                if (mMyProfileListeners != null) {
                    mMyProfileListeners.onUserProfileUpdated();
                }

                EditProfileDialog.this.dismiss();
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // Starts from the generic message and replaces it with the "error" string of a
                // JSON error body. For example, a body of {"error":"Username taken"} shows that
                // text. A body that isn't JSON or lacks the key keeps the generic message.
                String errorText = getString(R.string.user_register_unknown_error);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        errorText = new JSONObject(new String(error.networkResponse.data)).getString("error");
                    } catch (JSONException jsonException) {
                        Log.e(TAG, jsonException.getMessage(), jsonException);
                    }
                }
                onFailed(errorText);
            }

            @Override
            public void onOffline(String tag) {
                // Going offline shows the same generic message as an unknown error.
                onFailed(getString(R.string.user_register_unknown_error));
            }
        }, TAG);
    }

    /**
     * Call this after creating the dialog. Because the instance is retained, the reference
     * survives configuration changes.
     */
    public void setMyProfileListeners(MyProfileListeners myProfileListeners) {
        this.mMyProfileListeners = myProfileListeners;
    }
}
