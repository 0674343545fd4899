// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.InfoWindow,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    // Told when the window is clicked.
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset,
            OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        // BaiduMap here never calls this listener, whereas the SDK calls it on a click.
        this.listener = listener;
    }
}
