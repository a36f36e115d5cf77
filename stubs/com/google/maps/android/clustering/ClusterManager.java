// Stand-in for android-maps-utils' ClusterManager (com.google.maps.android.clustering), over the
// stand-in GoogleMap. It keeps the items; cluster() puts one marker per item on the map, at once,
// and does not group nearby items into cluster markers. Set as the map's marker click listener, it
// turns a click on one of its markers into a click on that marker's item; set as its camera idle
// listener, it clusters again when the zoom changes, as the real one does.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private float mZoom = Float.NaN;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        // The context goes unused; the library builds its default marker renderer from it.
        mMap = map;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * The library clusters on a background thread and updates the markers later.
     */
    public void cluster() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (T item : mItems) {
            Marker marker = mMap.addMarker(new MarkerOptions().position(item.getPosition()));
            marker.setTag(item);
            mMarkers.add(marker);
        }
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    @Override
    public void onCameraIdle() {
        float zoom = mMap.getCameraPosition().zoom;
        if (zoom != mZoom) {
            mZoom = zoom;
            cluster();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        return mMarkers.contains(marker) && mOnClusterItemClickListener != null
                && mOnClusterItemClickListener.onClusterItemClick((T) marker.getTag());
    }
}
