// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView,
// written for this project, with only the members the app calls.
// A plain view: no map tiles, just a background colour and the info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8); // plain land colour in place of tiles
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    // Nothing renders, so there is nothing to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
