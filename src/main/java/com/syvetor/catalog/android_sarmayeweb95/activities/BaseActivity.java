package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvetor.catalog.android_sarmayeweb95.AppController;

import java.util.Locale;

/**
 * Gives every screen the app controller, its JSON mapper, the stored language and a log tag, and
 * lays the screen out in the stored language (locale and layout direction).
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected AppController mAppController;
    protected ObjectMapper mObjectMapper;
    /**
     * The language code stored by SelectLanguageActivity, read once in onCreate; null until one
     * is chosen.
     */
    protected String mLanguage;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        mAppController = (AppController) getApplication();
        mObjectMapper = mAppController.getObjectMapper();
        mLanguage = mAppController.getLanguage();

        // With no stored language, the device locale and layout direction are left as they are.
        if (mLanguage != null) {
            Locale locale = new Locale(mLanguage);
            Locale.setDefault(locale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            config.setLayoutDirection(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        // Subclasses call super.onCreate before setContentView, so their layouts inflate after the
        // stored language has been applied.
        super.onCreate(savedInstanceState);
    }
}
