// Stand-in for Google Play services location's LocationServices (com.google.android.gms.location):
// Play services can't run here (Robolectric has no Play services app), so the client it gives reads
// the device's locations from Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
