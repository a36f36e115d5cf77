// Stand-in for Google Play services maps' CameraUpdate (com.google.android.gms.maps): a camera move
// made by CameraUpdateFactory, to a target and, unless the zoom is NaN, to a zoom level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
