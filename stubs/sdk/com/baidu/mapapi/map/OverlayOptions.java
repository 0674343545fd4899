// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions,
// written for this project, with only the members the app calls.
package com.baidu.mapapi.map;

// Base of everything that can be added to a BaiduMap.
public abstract class OverlayOptions {
}
