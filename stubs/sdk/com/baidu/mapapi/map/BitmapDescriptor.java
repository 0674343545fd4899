// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    // Either a drawable resource id (view is null) or a view (resId is 0).
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
