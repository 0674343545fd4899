// Stand-in for the Baidu location SDK class com.baidu.location.BDLocation,
// written for this project, with only the members the app calls.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    // Built by LocationClient from the device's fix.
    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
