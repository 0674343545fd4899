// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap,
// written for this project, with only the members the app calls.
// Keeps the map state; nothing is drawn except the info window's view.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mapView;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private float zoom = 12.0f;
    private LatLng target;
    private boolean myLocationEnabled;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // Applies the zoom and/or centre the update carries.
    public void setMapStatus(MapStatusUpdate update) {
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
    }

    public void addOverlay(OverlayOptions options) {
        // Overlays are only kept and never drawn, unlike the SDK, which shows markers on the map.
        overlays.add(options);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // Shows the window's view inside the MapView, replacing any earlier one.
    // Windows made from a resource id have no view and show nothing.
    public void showInfoWindow(InfoWindow window) {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
        View view = window.bitmap.view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // No projection: the window sits at the centre, moved by yOffset.
        view.setTranslationY(window.yOffset);
        mapView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        infoWindowView = view;
    }
}
