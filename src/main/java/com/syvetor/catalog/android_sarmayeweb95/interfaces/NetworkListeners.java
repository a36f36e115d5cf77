/*
 * Callbacks for the three outcomes of a network call: a string response, a Volley error, or being
 * offline, each passed a tag.
 */
package com.syvetor.catalog.android_sarmayeweb95.interfaces;

import com.android.volley.VolleyError;

import java.io.IOException;

import org.json.JSONException;

public interface NetworkListeners {

    /**
     * Implementations may throw IOException or JSONException while handling the response, so
     * callers must catch them.
     */
    void onResponse(String response, String tag) throws IOException, JSONException;

    void onError(VolleyError error, String tag);

    void onOffline(String tag);

}
