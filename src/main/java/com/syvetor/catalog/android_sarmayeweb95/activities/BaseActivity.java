package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvetor.catalog.android_sarmayeweb95.AppController;

/**
 * Gives every screen the app controller, its JSON mapper, the stored language and a log tag.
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

        super.onCreate(savedInstanceState);
    }
}
