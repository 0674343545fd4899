// Stand-in for the Baidu location SDK class com.baidu.location.BDLocationListener,
// written for this project, with only the members the app calls.
package com.baidu.location;

public interface BDLocationListener {

    // Called with the device's position.
    void onReceiveLocation(BDLocation location);
}
