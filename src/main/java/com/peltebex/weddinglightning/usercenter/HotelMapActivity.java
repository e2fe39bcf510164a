/*
 * Shows one hotel as a marker on a 2D AMap map with a custom info window, and lets the top-bar
 * right text hand off to the Amap app, or to an app market when that app is not installed. start
 * passes coordinates as strings plus name and address; setView parses them first, then builds the
 * map, adds the marker, opens its info window and centers the camera on it at zoom 17. The MapView
 * receives each lifecycle callback (create, resume, pause, save state, destroy) from the matching
 * activity method.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Marker;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店地图界面
 */
public class HotelMapActivity extends HaloBaseHttpAppActivity {
    /**
     * Parsed from the "lat" extra by readIntentExtras; left at 0.0 when the extras are missing.
     */
    private double latitude;
    private double longitude;//经度

    private String poiName;
    private String address;
    private View infoWindowView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * lat and lng must be numeric text, because readIntentExtras passes them to
     * Double.parseDouble, which throws NumberFormatException otherwise.
     */
    public static void start(Context context, String lat, String lng, String hotel_name, String hotel_address) {
        Intent it = new Intent(context, HotelMapActivity.class);
        it.putExtra("lat", lat);
        it.putExtra("lng", lng);
        it.putExtra("name", hotel_name);
        it.putExtra("address", hotel_address);
        ActivityLauncher.startActivity(context, it, false);
    }

    /**
     * Collects every installed package name into a list and checks whether the given one is in it;
     * a null package list yields false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> getAppName = new ArrayList<String>();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                getAppName.add(info.get(i).packageName);
            }
        }
        return getAppName.contains(packagename);
    }

    private void readIntentExtras() {
        Intent it = getIntent();
        // Both coordinates must be non-empty; otherwise a toast is shown through the application
        // context and the activity is finished.
        if (!TextUtils.isEmpty(it.getStringExtra("lat")) && !TextUtils.isEmpty(it.getStringExtra("lng"))) {
            latitude = Double.parseDouble(it.getStringExtra("lat"));
            longitude = Double.parseDouble(it.getStringExtra("lng"));
            poiName = it.getStringExtra("name");
            address = it.getStringExtra("address");
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "地址信息错误");
            finish();
        }
    }

    /**
     * 跳转到高德地图
     */
    public void openAmap() {
        if (isAppInstalled(HotelMapActivity.this, "com.autonavi.minimap")) {
            // The POI name is URL-encoded so spaces or "&" in it cannot break the query; latitude
            // and longitude go in as the parsed doubles.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("androidamap://viewMap?sourceApplication="
                            + getResources().getString(R.string.app_name) + "&poiname=" + Uri.encode(poiName) + "&lat=" + latitude
                            + "&lon=" + longitude + "&dev=0"));
            // Restricts the intent to the Amap app, whose presence was just checked.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openMarket(this, "com.autonavi.minimap");
        }
    }

    MapView mapView;

    @Override
    public void setView(Bundle savedInstanceState) {
        // Must run before the map is built, since the marker and the camera read the parsed
        // fields.
        readIntentExtras();
        setContentView(R.layout.activity_map);
        mapView = (MapView) this.findViewById(R.id.map);
        // 地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // clear leaves the map with just the hotel marker added below.
        com.amap.api.maps2d.AMap aMap = mapView.getMap();
        aMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        // Title and snippet carry the hotel name and address, which the info window adapter reads
        // back from the marker.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(poiName).snippet(
                address).icon(
                com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.wed_icon_map)));

        Marker hotelMarker = aMap.addMarker(markerOptions);
        // getInfoWindow supplies the whole window view, so getInfoContents returning null has no
        // effect here.
        aMap.setInfoWindowAdapter(new com.amap.api.maps2d.AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                //展示自定义的InfoWindow
                if (infoWindowView == null) {
                    // Inflated once and reused; later calls only update the two texts.
                    infoWindowView = LayoutInflater.from(HotelMapActivity.this).inflate(R.layout.layout_map_infowindow,
                            null);
                    titleView = (TextView) infoWindowView.findViewById(R.id.tv_title);
                    subtitleView = (TextView) infoWindowView.findViewById(R.id.tv_subtitle);
                }

                titleView.setText(marker.getTitle());
                subtitleView.setText(marker.getSnippet());

                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });
        // Called after the adapter is set, so the custom window appears at once.
        hotelMarker.showInfoWindow();

        //设置中心点和缩放比例
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0f, 0f)));
    }

    public void openMarket(Activity activity, String id) {
        try {
            Uri uri = Uri.parse("market://details?id=" + id);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market start from any Activity passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle after the activity's own state.
        super.onSaveInstanceState(outState);
        // 地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.map));
        mTopBarRightTitle.setText(getResources().getString(R.string.road));
        // Routes the tap to onClick, which opens Amap for the right-title id.
        mTopBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                openAmap();
                break;
        }
    }
}
