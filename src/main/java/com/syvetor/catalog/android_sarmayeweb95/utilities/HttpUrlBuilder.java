/*
 * Starts API URLs from Config.API_BASE_URL, returning a new builder each call for callers to
 * extend.
 */
package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.net.Uri;

import com.syvetor.catalog.android_sarmayeweb95.Config;

public class HttpUrlBuilder {

    public static Uri.Builder getApiUrlBuilder(){
        return Uri.parse(Config.API_BASE_URL).buildUpon();
    }

}
