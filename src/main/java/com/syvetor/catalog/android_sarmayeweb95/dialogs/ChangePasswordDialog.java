/*
 * Lets a signed-in user change their password from a dialog with three fields: current password,
 * new password and its confirmation. Apply runs the three validators in order and stops at the
 * first failure, which shows an error on that field and focuses it. Only when all pass are the
 * inputs locked, the progress view shown and a PUT sent to the me/change-password API endpoint
 * with the field values as JSON. A successful response closes the dialog, while an error or
 * offline callback unlocks the inputs, hides the progress view and shows a toast.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordDialog extends AppCompatDialogFragment {
    public static final String TAG = ChangePasswordDialog.class.getSimpleName();
    Button mApplyBtn, mCancelBtn;
    View mProgressContainer;
    TextInputLayout mInputLayoutCurrentPassword, mInputLayoutNewPassword, mInputLayoutNewPasswordConfirmation;
    EditText mInputCurrentPassword, mInputNewPassword, mInputNewPasswordConfirmation;
    AppController mApplication;
    UserSessionModel mUserSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        // The application object supplies the user session and the language sent as the locale
        // query parameter.
        mApplication = (AppController) getActivity().getApplication();
        mUserSession = mApplication.getUserSession();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the app's dialog style; its content comes from onCreateView.
        return new Dialog(getActivity(), R.style.DialogFragmentStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password_dialog, container, false);
        mApplyBtn = view.findViewById(R.id.apply_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mProgressContainer = view.findViewById(R.id.progress_container);
        mInputLayoutCurrentPassword = view.findViewById(R.id.input_layout_current_password);
        mInputLayoutNewPassword = view.findViewById(R.id.input_layout_new_password);
        mInputLayoutNewPasswordConfirmation = view.findViewById(R.id.input_layout_new_password_confirmation);
        mInputCurrentPassword = view.findViewById(R.id.input_current_password);
        mInputNewPassword = view.findViewById(R.id.input_new_password);
        mInputNewPasswordConfirmation = view.findViewById(R.id.input_new_password_confirmation);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the dialog's title bar so only the inflated layout is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // The progress view stays hidden until a request is sent.
        mProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widens the dialog to the full screen width and lets its height follow the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns false and flags the field when it is empty; on success it clears any earlier error
     * with setErrorEnabled(false).
     */
    boolean validateCurrentPassword() {
        if (mInputCurrentPassword.getText().toString().isEmpty()) {
            mInputLayoutCurrentPassword.setError(getString(R.string.please_enter_your_current_password));
            requestFocus(mInputCurrentPassword);
            return false;
        } else {
            mInputLayoutCurrentPassword.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateNewPassword() {
        if (mInputNewPassword.getText().toString().isEmpty()) {
            mInputLayoutNewPassword.setError(getString(R.string.please_enter_your_new_password));
            requestFocus(mInputNewPassword);
            return false;
        } else if (mInputNewPassword.getText().toString().length() < 4) {
            mInputLayoutNewPassword.setError(getString(R.string.password_min_length_error));
            requestFocus(mInputNewPassword);
            return false;
        } else {
            mInputLayoutNewPassword.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateNewPasswordConfirmation() {
        if (mInputNewPasswordConfirmation.getText().toString().isEmpty()) {
            mInputLayoutNewPasswordConfirmation.setError(getString(R.string.please_enter_new_password_confirmation));
            requestFocus(mInputNewPasswordConfirmation);
            return false;
        } else if (!mInputNewPassword.getText().toString().equals(mInputNewPasswordConfirmation.getText().toString())) {
            mInputLayoutNewPasswordConfirmation.setError(getString(R.string.new_password_confirmation_does_not_match));
            requestFocus(mInputNewPasswordConfirmation);
            return false;
        } else {
            mInputLayoutNewPasswordConfirmation.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        view.requestFocus();
    }

    /**
     * Locks every input and the dialog's cancelability while the request is in flight, so the form
     * cannot be resubmitted or dismissed before a callback arrives; enableInputs undoes each of
     * these.
     */
    private void disableInputs() {
        getDialog().setCancelable(false);
        mApplyBtn.setEnabled(false);
        mCancelBtn.setEnabled(false);
        mInputCurrentPassword.setEnabled(false);
        mInputNewPassword.setEnabled(false);
        mInputNewPasswordConfirmation.setEnabled(false);
    }

    private void enableInputs() {
        getDialog().setCancelable(true);
        mApplyBtn.setEnabled(true);
        mCancelBtn.setEnabled(true);
        mInputCurrentPassword.setEnabled(true);
        mInputNewPassword.setEnabled(true);
        mInputNewPasswordConfirmation.setEnabled(true);
    }

    private void submitForm() {
        // The checks run one at a time, so only the first invalid field gets an error and focus,
        // and later fields keep whatever error state they had.
        if (!validateCurrentPassword()) {
            return;
        }
        if (!validateNewPassword()) {
            return;
        }
        if (!validateNewPasswordConfirmation()) {
            return;
        }

        disableInputs();
        mProgressContainer.setVisibility(View.VISIBLE);

        // Body keys are current_password, new_password and new_password_confirmation; a
        // JSONException is only logged, and the request is still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("current_password", mInputCurrentPassword.getText().toString());
            data.put("new_password", mInputNewPassword.getText().toString());
            data.put("new_password_confirmation", mInputNewPasswordConfirmation.getText().toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Builds the API base URL plus /me/change-password, with the app language as the locale
        // query parameter.
        Uri changePasswordUri = HttpUrlBuilder
                .getApiUrlBuilder()
                .appendPath("me")
                .appendPath("change-password")
                .appendQueryParameter("locale", mApplication.getLanguage())
                .build();

        String url = changePasswordUri.toString();

        // TAG is passed as the request tag.
        NetworkRequests.putRequest(getContext(), url, data, new NetworkListeners() {
            // Shared by the error and offline paths: returns the form to its editable state and
            // shows the message when one is given.
            private void onFailed(String errorMessage) {
                enableInputs();
                mProgressContainer.setVisibility(View.GONE);
                if (errorMessage != null)
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                // Any successful response closes the dialog; its body is not read.
                dismiss();
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // Falls back to the generic error text unless the server sent a body. If that body
                // is JSON with an "error" string, that text is shown instead, and a parse failure
                // keeps the fallback.
                String errorMessage = getString(R.string.user_register_unknown_error);
                if (error != null &&
                        error.networkResponse != null &&
                        error.networkResponse.data != null) {
                    try {
                        JSONObject result = new JSONObject(new String(error.networkResponse.data));
                        errorMessage = result.getString("error");
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                onFailed(errorMessage);
            }

            @Override
            public void onOffline(String tag) {
                // Offline uses the same generic message as an unreadable error.
                onFailed(getString(R.string.user_register_unknown_error));
            }
        }, TAG);
    }
}
