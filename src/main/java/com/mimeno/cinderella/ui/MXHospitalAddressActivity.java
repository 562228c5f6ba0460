/*
 * Shows one organization's location on a map. The caller passes an Organization through start();
 * onCreate reads it back from the intent and parses its latitude and longitude strings into a
 * LatLng. It then places a marker, centres the camera on that point and opens an info window with
 * the name and address. The map view follows the activity lifecycle because onResume, onPause and
 * onDestroy are forwarded to it. A BroadcastReceiver registered in onCreate and unregistered in
 * onDestroy logs the SDK's key-check and network failure actions, and it only logs.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.util.LogUtil;
import android.content.BroadcastReceiver;

public class MXHospitalAddressActivity extends MXBaseActivity implements View.OnClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Coordinate shared by addMarker, the camera update and showInfoWindow. It is assigned only
     * when an organization was passed, so those three calls run only in that branch; otherwise it
     * stays null.
     */
    private LatLng latLng;
    private GeoCoder geoCoder;
    private Organization organization;

    /**
     * Intent extra key written by start() and read back in onCreate; its value is the Organization
     * as a Serializable.
     */
    public static final String HOSPITAL_EXTRA = "hospital_extra";

    /**
     * A null organization is accepted: onCreate then shows the bare map with no marker, camera
     * move or info window.
     */
    public static void start(Context context, Organization organization) {
        Intent intent = new Intent(context, MXHospitalAddressActivity.class);
        intent.putExtra(HOSPITAL_EXTRA, organization);
        context.startActivity(intent);
    }

    private SDKReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before initSdk runs, so it is already listening for these two
        // action strings when the SDK starts; onDestroy unregisters it to balance this call.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        receiver = new SDKReceiver(this);
        registerReceiver(receiver, iFilter);
        initSdk();
        setContentView(R.layout.layout_activity_hospital_address);

        organization = (Organization) getIntent().getSerializableExtra(HOSPITAL_EXTRA);

        findViewById(R.id.iv_hospital_address_return).setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);
        // Without an organization the map still appears, but latLng stays null and nothing is
        // drawn on it.
        if (organization != null) {
            LogUtil.info("latlng","lat:" + organization.getLat() + "lng:" + organization.getLng());
            // Coordinates arrive as strings. A value that does not parse falls back to (0, 0) for
            // both axes, so the marker is still drawn instead of the screen failing. For example,
            // lat "31.2" with lng "abc" gives (0, 0), not (31.2, 0).
            try {
                latLng = new LatLng(Float.valueOf(organization.getLat()), Float.valueOf(organization.getLng()));
            } catch (NumberFormatException e) {
                latLng = new LatLng(0, 0);
            }
            // The marker must be added after latLng is set, because addMarker reads it; the camera
            // then centres on the same point at zoom 18.
            addMarker();
            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(update);
            showHospitalInfoWindow();
        }

    }



    private void initSdk() {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要在setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Fills the info-window layout with the name and address and anchors it at latLng, so it must
     * run after latLng has been assigned.
     */
    private void showHospitalInfoWindow() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_map_infowindow, null);
        setViewText(v, R.id.tv_hospital_address_hospital_name, organization.getName());
        setViewText(v,  R.id.tv_hospital_address, organization.getAddress());
        showInfoWindow(v);
    }

    /**
     * Assumes the id exists under root and is a TextView; otherwise the cast or the setText call
     * throws.
     */
    private static void setViewText(View root, int id, String content) {
        TextView tv = (TextView) root.findViewById(id);
        tv.setText(content);
    }

    private void addMarker() {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_address);
        //构建MarkerOption,用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * The window is tied to the same coordinate as the marker, and the fixed offset shifts it
     * vertically from that point.
     */
    private void showInfoWindow(View view) {
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(view, latLng, -110);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registerReceiver call in onCreate; if it were left
        // registered, the receiver would outlive the activity.
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        unregisterReceiver(receiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hospital_address_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class that holds the activity only through its explicit field. onReceive does
     * not use that field; it only logs which of the two registered actions arrived.
     */
    public static class SDKReceiver extends BroadcastReceiver {

        final MXHospitalAddressActivity activity;

        public SDKReceiver(MXHospitalAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            LogUtil.debug("onReceive","action: " + s);
            if (s.equals("permission check error")) {
                LogUtil.info("onReceive","key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s
                    .equals("network error")) {
                LogUtil.info("onReceive","网络出错");
            }
        }
    }
}
