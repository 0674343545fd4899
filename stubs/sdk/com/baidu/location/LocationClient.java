// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient,
// written for this project, with only the members the app calls.
// Positions come from Android's LocationManager (last known GPS fix).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    // Hands the last GPS fix, if there is one, to every listener.
    public void start() {
        Location fix;
        try {
            LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            fix = null; // no location permission: same as no fix
        }
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation(fix);
        // Listeners run inside start() on this thread, whereas the Baidu client reports later,
        // from its service.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    // start() reports once and keeps nothing running, so nothing to stop.
    public void stop() {
    }
}
