// Stand-in for Google Play services maps' OnMapReadyCallback (com.google.android.gms.maps): what
// SupportMapFragment.getMapAsync hands the GoogleMap to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
