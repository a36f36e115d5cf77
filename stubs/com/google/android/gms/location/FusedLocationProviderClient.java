// Stand-in for Google Play services location's FusedLocationProviderClient
// (com.google.android.gms.location). Play services can't run here, so it reads Android's
// LocationManager: requestLocationUpdates first delivers the newest last known location of the
// enabled providers (without GPS unless the request has PRIORITY_HIGH_ACCURACY), then, until the
// request's number of updates is reached, each new location those providers report. Each update is
// delivered on the given looper, or on the calling thread's looper when it is null.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FusedLocationProviderClient {

    private final Context mContext;

    FusedLocationProviderClient(Context context) {
        mContext = context;
    }

    /**
     * Returns nothing, where Play services returns a Task that tells when the request is
     * registered.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(looper != null ? looper : Looper.myLooper());
        List<String> providers = new ArrayList<>(locationManager.getProviders(true));
        // The passive provider only repeats the others' locations.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }

        Location lastLocation = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        int numUpdates = request.getNumUpdates();
        if (lastLocation != null) {
            final Location location = lastLocation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            });
            numUpdates--;
        }
        if (numUpdates <= 0) {
            return;
        }

        final int remainingUpdates = numUpdates;
        LocationListener listener = new LocationListener() {
            private int mDelivered = 0;

            @Override
            public void onLocationChanged(Location location) {
                if (mDelivered == remainingUpdates) {
                    return;
                }
                mDelivered++;
                if (mDelivered == remainingUpdates) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, handler.getLooper());
        }
    }
}
