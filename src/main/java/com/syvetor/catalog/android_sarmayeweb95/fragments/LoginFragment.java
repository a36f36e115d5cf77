/*
 * Runs the username-and-password login screen: it validates the two fields, posts them as JSON to
 * the API's auth/login endpoint and, on success, stores the returned token and user in the
 * application-wide session before telling the host activity. While the request runs, the form is
 * locked and swapped for a progress bar. The error and offline callbacks restore the form and show
 * a toast. mUserSession comes from AppController in onCreate, or is a new empty session if none
 * exists, and it is the object filled in and handed back to the controller.
 */
package com.syvetor.catalog.android_sarmayeweb95.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";

    AppController mAppController;
    /**
     * Reused from AppController when present, so a successful login writes the new token and user
     * into it.
     */
    UserSessionModel mUserSession;

    ProgressBar mProgressBar;
    View mLoginForm;
    TextInputLayout mInputLayoutUsername;
    EditText mInputUsername;
    TextInputLayout mInputLayoutPassword;
    EditText mInputPassword;
    Button mLoginBtn;


    public LoginFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity's Application must be AppController, or this cast throws.
        mAppController = (AppController) getActivity().getApplication();
        mUserSession = mAppController.getUserSession();

        if (mUserSession == null) {
            mUserSession = new UserSessionModel();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar = view.findViewById(R.id.progressBar);
        mLoginForm = view.findViewById(R.id.loginForm);
        mInputLayoutUsername = view.findViewById(R.id.input_layout_username);
        mInputUsername = view.findViewById(R.id.input_username);
        mInputLayoutPassword = view.findViewById(R.id.input_layout_password);
        mInputPassword = view.findViewById(R.id.input_password);
        mLoginBtn = view.findViewById(R.id.login_btn);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus, so the user can
        // correct it straight away.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    boolean validateUsername() {
        // Whitespace-only input counts as empty; a passing check hides any error left from an
        // earlier attempt.
        if (mInputUsername.getText().toString().trim().isEmpty()) {
            mInputLayoutUsername.setError(getString(R.string.user_login_username_required_error));
            requestFocus(mInputUsername);
            return false;
        } else {
            mInputLayoutUsername.setErrorEnabled(false);
        }

        return true;
    }

    boolean validatePassword() {
        if (mInputPassword.getText().toString().trim().isEmpty()) {
            mInputLayoutPassword.setError(getString(R.string.user_login_password_required_error));
            requestFocus(mInputPassword);
            return false;
        } else {
            mInputLayoutPassword.setErrorEnabled(false);
        }
        return true;
    }

    private void submitForm() {
        // Stops at the first failing field, so each tap shows only one error and one focus
        // request; the password is checked only once the username passes.
        if (!validateUsername()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        // Inputs are locked before the request so another tap can't send a second login while this
        // one runs.
        disableInputs();

        // Create the user info object
        JSONObject json = new JSONObject();
        try {
            // Sent as typed; the trim in validation only decides whether a field is empty.
            json.put("username", mInputUsername.getText().toString());
            json.put("password", mInputPassword.getText().toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Build url and make the request
        String url = HttpUrlBuilder.getApiUrlBuilder().appendPath("auth").appendPath("login")
                .appendQueryParameter("locale", mAppController.getLanguage())
                .build().toString();

        // The URL is the API base plus auth/login with the app language as locale, for example
        // .../auth/login?locale=en; from here the progress bar replaces the form until a callback
        // runs.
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

                // Starts with the generic message and swaps in the server's text only if the
                // response body parses as JSON with an "error" string; for example,
                // {"error":"Wrong password"} shows Wrong password, while a body without that key
                // throws, is logged and keeps the default.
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
        // The button label doubles as a busy indicator while locked; enableInputs puts the login
        // label back.
        mLoginBtn.setText(getString(R.string.please_wait));
        mLoginBtn.setEnabled(false);
        mInputUsername.setEnabled(false);
        mInputPassword.setEnabled(false);
    }

    private void enableInputs() {
        mLoginBtn.setText(getString(R.string.login));
        mLoginBtn.setEnabled(true);
        mInputUsername.setEnabled(true);
        mInputPassword.setEnabled(true);
    }

    private void showProgress(final boolean show) {
        // The progress bar and the form are always opposite: one VISIBLE, the other GONE.
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);
            mLoginForm.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLoginForm.setVisibility(View.VISIBLE);
        }
    }

}
