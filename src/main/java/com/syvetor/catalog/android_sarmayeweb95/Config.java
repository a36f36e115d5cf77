/*
 * Holds app-wide constants: an API base URL that a system property can override, an app slug and a
 * request timeout.
 */
package com.syvetor.catalog.android_sarmayeweb95;

public class Config {
    public static final String API_BASE_URL = System.getProperty("catalog.api.base_url", "https://catalog-api.example/api/v1/client");
    public static final String APP_SLUG = "YOUR_APP_SLUG";
    public static final int VOLLEY_TIME_OUT = 40000;
}
