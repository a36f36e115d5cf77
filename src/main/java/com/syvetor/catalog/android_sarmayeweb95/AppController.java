/*
 * Sets up process-wide services when the app starts and acts as a shared store that activities
 * reach for session, flags and formatting. At startup it installs MultiDex, starts crash reporting
 * and push notifications, builds one Jackson mapper, and restores the saved user session from
 * default SharedPreferences. The session, the app model and three tap-target flags are each kept
 * in those preferences. Callers must wait until onCreate has run, because the mapper and
 * preferences are only assigned there.
 */
package com.syvetor.catalog.android_sarmayeweb95;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.syvetor.catalog.android_sarmayeweb95.models.AppModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;
import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class AppController extends Application {
    /**
     * Assigned in onCreate, so it is null before the Application has been created.
     */
    public static Context applicationContext;
    /**
     * Each of these keys is used as a presence flag: the setters add or remove the key, and the
     * getters only test whether it exists.
     */
    public static final String HOME_TAP_TARGET_SHOWN = "HOME_TAP_TARGET_SHOWN";
    public static final String HOME_DRAWER_TAP_TARGET_SHOWN = "HOME_DRAWER_TAP_TARGET_SHOWN";
    public static final String SPOT_TAP_TARGET_SHOWN = "SPOT_TAP_TARGET_SHOWN";

    private static final String TAG = AppController.class.getSimpleName();
    /**
     * Created once in onCreate and shared: it serializes the session and app model here and is
     * handed out through getObjectMapper.
     */
    private ObjectMapper mObjectMapper;
    private UserSessionModel mUserSession;
    private SharedPreferences mSharedPreferences;
    /**
     * Built lazily on the first getPriceNumberFormat call and reused after that.
     */
    private NumberFormat mPriceNumberFormat;
    private AppModel mAppModel;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before anything that may load classes from secondary dex
        // files, content providers included, which start before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // One Signal
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        applicationContext = getApplicationContext();
        mObjectMapper = new ObjectMapper();
        // Unknown JSON fields are ignored, so stored or server JSON with extra properties still
        // maps onto the models.
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Must be assigned before the session restore below and before any flag getter or setter
        // is called.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppController.this);

        // The session is restored only when a saved entry exists; otherwise mUserSession stays
        // null and isUserLoggedIn reports false.
        if (mSharedPreferences.contains("user_session")) {
            try {
                mUserSession = mObjectMapper.readValue(mSharedPreferences.getString("user_session", "{}"), UserSessionModel.class);
            } catch (IOException e) {
                // If parsing fails, the session is left null rather than partly filled, so the
                // user is treated as logged out.
                Log.e("APP", e.getMessage(), e);
            }
        }
    }

    /**
     * Passing true writes the key and passing false removes it. For example, after
     * setHomeTapTargetShown(false), getHomeTapTargetShown returns false whatever boolean was
     * stored before.
     */
    public void setHomeTapTargetShown(boolean b) {
        if (b) {
            mSharedPreferences.edit().putBoolean(HOME_TAP_TARGET_SHOWN, true).apply();
        } else {
            mSharedPreferences.edit().remove(HOME_TAP_TARGET_SHOWN).apply();
        }
    }

    public boolean getHomeTapTargetShown() {
        return mSharedPreferences.contains(HOME_TAP_TARGET_SHOWN);
    }

    public void setDrawerTapTargetShown(boolean b) {
        if (b) {
            mSharedPreferences.edit().putBoolean(HOME_DRAWER_TAP_TARGET_SHOWN, true).apply();
        } else {
            mSharedPreferences.edit().remove(HOME_DRAWER_TAP_TARGET_SHOWN).apply();
        }
    }

    public boolean getDrawerTapTargetShown() {
        return mSharedPreferences.contains(HOME_DRAWER_TAP_TARGET_SHOWN);
    }

    public void setSpotTapTargetShown(boolean b) {
        if (b) {
            mSharedPreferences.edit().putBoolean(SPOT_TAP_TARGET_SHOWN, true).apply();
        } else {
            mSharedPreferences.edit().remove(SPOT_TAP_TARGET_SHOWN).apply();
        }
    }

    public boolean getSpotTapTargetShown() {
        return mSharedPreferences.contains(SPOT_TAP_TARGET_SHOWN);
    }

    /**
     * The format uses English grouping and no decimals. For example, 1234567.8 formats as
     * "1,234,568".
     */
    public NumberFormat getPriceNumberFormat() {
        if (mPriceNumberFormat == null) {
            mPriceNumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
            mPriceNumberFormat.setMaximumFractionDigits(0);
        }

        return mPriceNumberFormat;
    }

    public ObjectMapper getObjectMapper() {
        return mObjectMapper;
    }

    public UserSessionModel getUserSession() {
        return mUserSession;
    }

    /**
     * Keeps memory and storage in step: a non-null session is written as JSON under
     * "user_session", and null removes that key. If serialization fails, the new session is kept
     * in memory but not saved.
     */
    public void setUserSession(UserSessionModel userSessionModel) {
        mUserSession = userSessionModel;

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (userSessionModel != null) {
            try {
                editor.putString("user_session", mObjectMapper.writeValueAsString(mUserSession));
                editor.apply();
            } catch (JsonProcessingException e) {
                Log.e("App", e.getMessage(), e);
            }

        } else {
            editor.remove("user_session");
            editor.apply();
        }
    }

    /**
     * Replaces only the user inside the current session, so a session must already exist. It then
     * rewrites the whole session JSON under the same key.
     */
    public void setUser(UserModel userModel) {
        mUserSession.setUser(userModel);

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        try {
            editor.putString("user_session", mObjectMapper.writeValueAsString(mUserSession));
            editor.apply();
        } catch (JsonProcessingException e) {
            Log.e("App", e.getMessage(), e);
        }
    }

    /**
     * Both a session and its token are needed. A restored session whose token is null counts as
     * logged out.
     */
    public boolean isUserLoggedIn() {
        return (mUserSession != null && mUserSession.getToken() != null);
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Updates the in-memory model and stores it as JSON under "app". A serialization failure is
     * only logged, and the in-memory value still changes.
     */
    public void setAppModel(@NonNull AppModel appModel) {
        mAppModel = appModel;

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        try {
            editor.putString("app", mObjectMapper.writeValueAsString(mAppModel));
            editor.apply();
        } catch (JsonProcessingException e) {
            Log.e("App", e.getMessage(), e);
        }
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    public String getLanguage() {
        // Returns null when no language has been stored yet.
        return mSharedPreferences.getString("language", null);
    }

    /**
     * Reads versionCode for this package, and falls back to 0 if the package lookup throws.
     */
    public int getAppVersionCode() {
        try {
            PackageInfo appInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return appInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("App", e.getMessage(), e);
        }

        return 0;
    }
}
