// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdateFactory,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom, null);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(Float.NaN, target);
    }
}
