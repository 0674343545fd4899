package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fentafen.ixichong.util.PBLog;
import com.fentafen.ixichong.util.Utils;

import java.util.Locale;

public class MapActivity extends BaseActivity {

    MapView mMapView;
    BaiduMap mBaiduMap;

    private InfoWindow mInfoWindow;
    private LatLng mLatLng;
    public static final String INTENT_LNG = "lng";
    public static final String INTENT_LAT = "lat";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_ADDRESS = "add";
    private TextView locDistance;

    private LinearLayout bubbleLayout;

    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    BitmapDescriptor needle = BitmapDescriptorFactory
            .fromResource(R.drawable.needle);
    boolean isFirstLoc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initView();
        Intent intent = getIntent();
        String lng = intent.getStringExtra(INTENT_LNG);
        String lat = intent.getStringExtra(INTENT_LAT);
        mLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        initLocation();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("地图浏览");

        Intent intent = getIntent();
        String sceneryTitle = intent.getStringExtra(INTENT_TITLE);
        String sceneryAdd = intent.getStringExtra(INTENT_ADDRESS);

        bubbleLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_map_info, null);
        locDistance = (TextView) bubbleLayout.findViewById(R.id.locDistance);
        TextView locTitle = (TextView) bubbleLayout.findViewById(R.id.locTitle);
        TextView locAddress = (TextView) bubbleLayout
                .findViewById(R.id.locAddress);
        locTitle.setText("" + sceneryTitle);
        locAddress.setText("" + sceneryAdd);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
    }

    private void initLocation() {

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                double distance = DistanceUtil.getDistance(mLatLng, new LatLng(
                        location.getLatitude(), location.getLongitude()));
                String distanceStr = new StringBuilder(String.format(
                        Locale.CHINA, "%.2f", distance / 1000)).append("km")
                        .toString();
                locDistance.setText(distanceStr);
                initOverlay(mLatLng);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            PBLog.e("onReceivePoi", "" + poiLocation);
        }
    }

    public void initOverlay(LatLng target) {

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target);
        mBaiduMap.setMapStatus(u);

        // 自定义图标
        OverlayOptions ooA = new MarkerOptions().position(target)
                .icon(needle).zIndex(9).draggable(true);
        mBaiduMap.addOverlay(ooA);

        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(bubbleLayout),
                target, -Utils.dip2px(this, 39.0f), null);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

        super.onDestroy();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

}
