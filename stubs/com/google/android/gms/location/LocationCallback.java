// Stand-in for Google Play services location's LocationCallback (com.google.android.gms.location):
// what FusedLocationProviderClient.requestLocationUpdates delivers each location to.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
