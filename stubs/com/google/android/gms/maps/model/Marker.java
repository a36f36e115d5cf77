// Stand-in for Google Play services maps' Marker (com.google.android.gms.maps.model): a marker on
// the stand-in GoogleMap, which keeps its markers in a list (there is no map renderer here). Made
// by GoogleMap.addMarker with that list; remove() takes the marker off it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mMapMarkers;
    private final LatLng mPosition;
    private final String mTitle;
    private Object mTag;

    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        mMapMarkers = mapMarkers;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
