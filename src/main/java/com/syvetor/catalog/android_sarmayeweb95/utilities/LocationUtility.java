package com.syvetor.catalog.android_sarmayeweb95.utilities;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.NumberFormat;
import java.util.Locale;

public class LocationUtility {

    /**
     * The distance between the two points in metres, along the WGS84 ellipsoid.
     */
    public static double getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0]. One slot is enough because bearings
        // are not wanted.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * With metric true the distance reads in metres below 1000 m and in kilometres from there on,
     * e.g. "850 m" or "1.2 km"; with metric false it reads in feet below a mile, else in miles.
     * Latin digits whatever the locale, as the spots list shows them.
     */
    public static String getDistanceString(Context context, double distance, boolean metric) {
        // Locale.ENGLISH also groups thousands with commas, e.g. 1234567 m gives "1,234.6 km".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

        if (metric) {
            if (distance < 1000) {
                numberFormat.setMaximumFractionDigits(0);
                return numberFormat.format(distance) + " m";
            }
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(distance / 1000) + " km";
        }

        // One foot is 0.3048 m and a mile is 5280 ft. For example, 2000 m is about 6562 ft, which
        // reads "1.2 mi".
        double feet = distance / 0.3048;
        if (feet < 5280) {
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format(feet) + " ft";
        }
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(feet / 5280) + " mi";
    }
}
