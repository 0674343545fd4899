// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption,
// written for this project, with only the members the app calls.
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType;

    /**
     * Kept but never read. Unlike in the SDK, GPS use does not depend on it.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // Coordinate system name, e.g. "bd09ll"; positions are not converted.
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
