package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.net.Uri;

public class HttpUrlBuilder {

    public static Uri.Builder getApiUrlBuilder(){
        // Callers append paths and query parameters to this base through the returned builder.
        final String BASE_URL =  "https://api.catalog.example/api/v1/client";
        return Uri.parse(BASE_URL).buildUpon();
    }

}
