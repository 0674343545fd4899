// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptorFactory,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    // Only keeps the id; needs no Context, so it works in field initializers.
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
