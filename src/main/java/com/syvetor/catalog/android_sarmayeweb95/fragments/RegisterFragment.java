/*
 * Runs the sign-up screen: it checks the full name, username, optional email and password, posts
 * them as JSON to the API's auth/register endpoint and, on success, stores the returned token and
 * user in the application-wide session and tells the host activity. While the request runs, the
 * inputs are locked and the form is swapped for a progress bar. The error and offline callbacks
 * undo both and toast a message. The session object comes from AppController in onCreate, or is a
 * new one if none exists, and it is filled in and handed back to the controller on success.
 */
package com.syvetor.catalog.android_sarmayeweb95.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.LoginRegisterActivity;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterFragment extends Fragment {

    private static final String TAG = "RegisterFragment";

    AppController mAppController;
    /**
     * Reused from AppController when present; success writes the new token and user into it.
     */
    UserSessionModel mUserSession;

    ProgressBar mProgressBar;
    View mRegisterForm;
    TextInputLayout mInputLayoutFullName;
    EditText mInputFullName;
    TextInputLayout mInputLayoutUsername;
    EditText mInputUsername;
    TextInputLayout mInputLayoutEmail;
    EditText mInputEmail;
    TextInputLayout mInputLayoutPassword;
    EditText mInputPassword;
    AppCompatButton mRegisterBtn;

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context must be an AppController, or this cast throws.
        mAppController = (AppController) getContext().getApplicationContext();
        mUserSession = mAppController.getUserSession();

        if (mUserSession == null) {
            mUserSession = new UserSessionModel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar = view.findViewById(R.id.progressBar);
        mRegisterForm = view.findViewById(R.id.registerForm);
        mInputLayoutFullName = view.findViewById(R.id.input_layout_full_name);
        mInputLayoutUsername = view.findViewById(R.id.input_layout_username);
        mInputLayoutEmail = view.findViewById(R.id.input_layout_email);
        mInputLayoutPassword = view.findViewById(R.id.input_layout_password);
        mInputFullName = view.findViewById(R.id.input_full_name);
        mInputUsername = view.findViewById(R.id.input_username);
        mInputEmail = view.findViewById(R.id.input_email);
        mInputPassword = view.findViewById(R.id.input_password);
        mRegisterBtn = view.findViewById(R.id.register_btn);

        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    boolean validateFullName() {
        // Whitespace-only names fail; a passing check hides any error left from an earlier
        // attempt.
        if (mInputFullName.getText().toString().trim().isEmpty()) {
            mInputLayoutFullName.setError(getString(R.string.user_register_full_name_required_error));
            requestFocus(mInputFullName);
            return false;
        } else {
            mInputLayoutFullName.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateUsername() {
        // Whitespace-only usernames fail here; the value actually sent is trimmed and lowercased
        // in submitForm.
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
        // Email is optional: an empty field passes, and only non-empty text must match the address
        // pattern. The trimmed text, which is what gets sent, is what gets matched.
        if (!mInputEmail.getText().toString().trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(mInputEmail.getText().toString().trim()).matches()) {
            mInputLayoutEmail.setError(getString(R.string.user_register_email_not_valid_error));
            requestFocus(mInputEmail);
            return false;
        } else {
            mInputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    boolean validatePassword() {
        // Emptiness is judged after trimming, but the password is sent untrimmed.
        if (mInputPassword.getText().toString().trim().isEmpty()) {
            mInputLayoutPassword.setError(getString(R.string.user_register_password_required_error));
            requestFocus(mInputPassword);
            return false;
        } else {
            mInputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }

    private void submitForm() {
        // Fields are checked top to bottom and the first failure stops the submit, so only that
        // field shows an error and takes focus; fields below it keep whatever error state they
        // already had.
        if (!validateFullName()) {
            return;
        }
        if (!validateUsername()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        // Inputs are locked before the request so another tap can't send a second registration.
        disableInputs();

        // Create the user info object
        JSONObject json = new JSONObject();
        try {
            // Name and password go as typed, while the username is normalised; for example, "
            // Alice " becomes "alice".
            json.put("name", mInputFullName.getText().toString());
            json.put("username", mInputUsername.getText().toString().trim().toLowerCase());
            json.put("password", mInputPassword.getText().toString());

            if (!mInputEmail.getText().toString().trim().isEmpty()) {
                json.put("email", mInputEmail.getText().toString().trim().toLowerCase());
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Build url and make the request
        String url = HttpUrlBuilder.getApiUrlBuilder().appendPath("auth").appendPath("register")
                .appendQueryParameter("locale", mAppController.getLanguage())
                .build().toString();

        // The URL is the API base plus auth/register with the app language as locale, for example
        // .../auth/register?locale=en; the progress bar then hides the form until a callback runs.
        showProgress(true);

        NetworkRequests.postRequest(getContext(), url, json, new NetworkListeners() {
            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                // Expects "token" and "user" keys; the user value is read as text and mapped to a
                // UserModel by the app's object mapper, and a missing key throws out of this
                // callback.
                JSONObject json = new JSONObject(response);
                String token = json.getString("token");

                UserModel user = mAppController.getObjectMapper().readValue(json.getString("user"), UserModel.class);

                mUserSession.setToken(token);
                mUserSession.setUser(user);

                // The filled session goes back to AppController before the activity learns of
                // success.
                mAppController.setUserSession(mUserSession);

                // Wrapped so that a host that isn't LoginRegisterActivity, or no host at all, only
                // logs the failure.
                try {
                    ((LoginRegisterActivity)getActivity()).onLoginOrRegisterSuccess();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // The user may have left the screen while the request was pending.
                if (!isAdded()) {
                    return;
                }
                showProgress(false);
                enableInputs();

                // Falls back to the generic message unless the response body parses as JSON with
                // an "error" string; for example, {"error":"Username taken"} shows that text,
                // while a body without the key throws, is logged and keeps the default.
                String errorMsg = getString(R.string.user_register_unknown_error);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        JSONObject jsonError = new JSONObject(new String(error.networkResponse.data));
                        errorMsg = jsonError.getString("error");
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onOffline(String tag) {
                // Undoes the busy state like onError but always shows the generic message.
                showProgress(false);
                enableInputs();
                Toast.makeText(getActivity(), R.string.user_register_unknown_error, Toast.LENGTH_LONG).show();
            }
        }, TAG);

    }


    private void disableInputs() {
        // The button shows a wait label while locked; enableInputs restores the register label.
        mRegisterBtn.setText(getString(R.string.please_wait));
        mRegisterBtn.setEnabled(false);
        mInputFullName.setEnabled(false);
        mInputUsername.setEnabled(false);
        mInputEmail.setEnabled(false);
        mInputPassword.setEnabled(false);
    }

    private void enableInputs() {
        mRegisterBtn.setText(getString(R.string.user_register));
        mRegisterBtn.setEnabled(true);
        mInputFullName.setEnabled(true);
        mInputUsername.setEnabled(true);
        mInputEmail.setEnabled(true);
        mInputPassword.setEnabled(true);
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the field actually gained focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showProgress(final boolean show) {
        // Exactly one of the progress bar and the form is visible at a time.
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
            mRegisterForm.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mRegisterForm.setVisibility(View.VISIBLE);
        }
    }

}
