// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android.clustering): an item that
// ClusterManager puts on the map at its position.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();
}
