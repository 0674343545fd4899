// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    // What to change: a zoom level (NaN = keep) and/or a centre (null = keep).
    final float zoom;
    final LatLng target;

    MapStatusUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
