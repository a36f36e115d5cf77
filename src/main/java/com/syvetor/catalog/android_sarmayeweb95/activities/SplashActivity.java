/*
 * Loads the app configuration from the API "app" endpoint at start. If a user is logged in, it
 * also loads the current user from "me" before moving on. Once loading is done, it stores the app
 * model in the shared controller. It then routes to language selection when no language is set, or
 * else to the categories or home screen per the homepage default option, and finishes. Errors and
 * offline states show an indefinite snackbar whose retry action repeats only the request that
 * failed.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.AppModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;

import java.io.IOException;

import org.json.JSONException;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the parsed configuration between the first response and onGetAppInfoFinished, which
     * hands it to the app controller; it must be set before getMe's path reaches that method.
     */
    AppModel mAppModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getAppInfo();
    }

    private void getAppInfo() {
        NetworkRequests.getRequest(this, HttpUrlBuilder.getApiUrlBuilder().appendPath("app").build().toString(), new NetworkListeners() {

            private void showSnackbar() {
                Snackbar.make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAppInfo();
                    }
                }).show();
            }

            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                // The response body is mapped straight into AppModel by the shared object mapper.
                mAppModel = mObjectMapper.readValue(response, AppModel.class);
                // A stored session means the user profile has to be fetched before leaving this
                // screen.
                if (mAppController.isUserLoggedIn()) {
                    getMe();
                } else {
                    onGetAppInfoFinished();
                }
            }

            @Override
            public void onError(VolleyError error, String tag) {
                showSnackbar();
            }

            @Override
            public void onOffline(String tag) {
                showSnackbar();
            }
        }, TAG);
    }

    /**
     * Common final step of every successful path, including the one where the session is dropped.
     */
    private void onGetAppInfoFinished() {
        mAppController.setAppModel(mAppModel);
        // No stored language yet: language selection comes first, and that screen continues on to
        // home or categories. This intent sets no up-arrow extra, so the arrow stays hidden.
        if (mAppController.getLanguage() == null) {
            Intent intent = new Intent(SplashActivity.this, SelectLanguageActivity.class);
            startActivity(intent);
        } else if (mAppModel.getOptions().getHomepageDefaultPage().equals("categories")){
            Intent intent = new Intent(SplashActivity.this, CategoriesActivity.class);
            intent.putExtra("referer_page", "splash");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Fetches the logged-in user's profile; on success it stores it on the controller and
     * continues startup.
     */
    private void getMe() {
        NetworkRequests.getRequest(this, HttpUrlBuilder.getApiUrlBuilder().appendPath("me").build().toString(), new NetworkListeners() {

            private void showSnackbar() {
                Snackbar.make(findViewById(R.id.root), R.string.check_your_internet_connection, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMe();
                    }
                }).show();
            }

            @Override
            public void onResponse(String response, String tag) throws IOException, JSONException {
                UserModel userModel = mObjectMapper.readValue(response, UserModel.class);
                mAppController.setUser(userModel);
                onGetAppInfoFinished();
            }

            @Override
            public void onError(VolleyError error, String tag) {
                // A client error means the stored session is no longer valid
                if (error.networkResponse != null && error.networkResponse.statusCode >= 400 && error.networkResponse.statusCode < 500) {
                    // For example, a 401 or 403 clears the stored session and startup continues as
                    // a logged-out user, while a 500, or a failure with no network response, shows
                    // the retry snackbar instead.
                    mAppController.setUserSession(null);
                    onGetAppInfoFinished();
                } else {
                    showSnackbar();
                }
            }

            @Override
            public void onOffline(String tag) {
                showSnackbar();
            }
        }, TAG);
    }

}
