// Stand-in for Google Play services location's LocationRequest (com.google.android.gms.location):
// how many updates FusedLocationProviderClient.requestLocationUpdates delivers, and at which
// priority (only PRIORITY_HIGH_ACCURACY may use GPS).
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int mNumUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /**
     * Zero or less is kept here; Play services throws IllegalArgumentException.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    int getPriority() {
        return mPriority;
    }

    int getNumUpdates() {
        return mNumUpdates;
    }
}
