/*
 * Wraps Volley for the app's JSON API. The public get, post and put methods all go through
 * sendRequest. It checks connectivity, builds a StringRequest with the app's headers and an
 * optional JSON body, and queues it on one shared queue created on first use. Answers are decoded
 * as text, UTF-8 unless the server names another charset, and handed to the listener. Volley
 * errors go to onError and a missing network goes to onOffline, each with the caller's tag.
 */
package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.Config;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the API requests through one Volley queue. Every request carries the app slug and, when a
 * user is logged in, the session token; the answer goes to the listener with the caller's tag.
 */
public class NetworkRequests {

    private static final String TAG = NetworkRequests.class.getSimpleName();
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String APP_SLUG_HEADER = "App-Slug";

    /**
     * Created lazily by getRequestQueue and shared by every request after that.
     */
    private static RequestQueue sRequestQueue;

    public static StringRequest getRequest(Context context, String url, NetworkListeners listener, String tag) {
        // GET passes a null body, so getBody sends nothing.
        return sendRequest(context, Request.Method.GET, url, null, listener, tag);
    }

    public static StringRequest postRequest(Context context, String url, JSONObject body, NetworkListeners listener, String tag) {
        return sendRequest(context, Request.Method.POST, url, body, listener, tag);
    }

    public static StringRequest putRequest(Context context, String url, JSONObject body, NetworkListeners listener, String tag) {
        return sendRequest(context, Request.Method.PUT, url, body, listener, tag);
    }

    /**
     * Offline, the listener hears onOffline at once, nothing is sent and null is returned.
     * Otherwise the queued request is returned, so that the caller can cancel it.
     */
    private static StringRequest sendRequest(Context context, int method, String url, final JSONObject body, final NetworkListeners listener, final String tag) {
        if (!isOnline(context)) {
            listener.onOffline(tag);
            return null;
        }

        // The application object must be an AppController, or this cast fails. It is kept for
        // getHeaders, which reads the login state when the request goes out.
        final AppController appController = (AppController) context.getApplicationContext();

        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onResponse(response, tag);
                } catch (IOException | JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, failed connections and HTTP error statuses all arrive here alike; the
                // listener tells them apart from the VolleyError.
                listener.onError(error, tag);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map is built fresh on each call, so a login or logout after queuing is
                // reflected in the headers actually sent.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put(APP_SLUG_HEADER, Config.APP_SLUG);
                // Only when logged in does the request carry an Authorization header; otherwise it
                // has just Accept and App-Slug.
                if (appController.isUserLoggedIn()) {
                    headers.put(AUTHORIZATION_HEADER, "Bearer " + appController.getUserSession().getToken());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // This content type is declared for every method, including GET, where there is no
                // body to describe.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (body == null) {
                    // Returning null makes Volley send no body.
                    return null;
                }
                try {
                    // These are the UTF-8 bytes of the JSON text, matching the charset named in
                    // getBodyContentType.
                    return body.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage(), e);
                    return null;
                }
            }

            /**
             * JSON is UTF-8 when the answer names no charset (Volley would take ISO-8859-1).
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    // Taken only when the named charset is unknown to the platform; the bytes are
                    // then decoded with the platform default.
                    parsed = new String(response.data);
                }
                // Cache headers come from the answer, so Volley's cache follows what the server
                // allows.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // No retries: a request that times out is reported as an error once.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.VOLLEY_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding to the queue sends the request later. The answer comes back through the listeners
        // above, on the main thread.
        getRequestQueue(context).add(request);
        return request;
    }

    private static RequestQueue getRequestQueue(Context context) {
        // Using the application context keeps the queue from holding on to the calling activity.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
