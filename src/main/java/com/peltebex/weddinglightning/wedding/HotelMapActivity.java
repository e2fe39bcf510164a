/*
 * Displays a hotel's position on an AMap 2D map and offers a route button: start() passes
 * latitude, longitude, name and address as string extras, setView parses them, adds one custom
 * marker with its info window already open and moves the camera to it, and the top bar's right
 * title opens the com.autonavi.minimap app at that point, or the market page for that package when
 * it is not installed. The MapView is created in setView and must receive the activity's lifecycle
 * calls, which the overrides below forward.
 */
package com.peltebex.weddinglightning.wedding;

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

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class HotelMapActivity extends HaloBaseHttpAppActivity {
    MapView mapView;
    private double latitude;
    private double longitude;
    private String poiName;
    private String address;
    private View infoWindowView;
    private TextView infoTitleView;
    private TextView infoSnippetView;

    /**
     * lat and lng are passed as strings and parsed into doubles in parseIntentExtras, so they must
     * be numeric text.
     */
    public static void start(Context context, String lat, String lng, String name, String address) {
        Intent intent = new Intent(context, HotelMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Extras are parsed before the map is built because the marker and the camera both use
        // latitude and longitude.
        parseIntentExtras();
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        // clear() removes any existing overlays so the map holds only the hotel marker added next.
        aMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        Marker hotelMarker = aMap.addMarker(new MarkerOptions().position(latLng).title(poiName).snippet(address)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wed_icon_map))));
        // getInfoWindow inflates bg_infowindow once, caches the view and its two TextViews in
        // fields, then refreshes them from the marker's title and snippet on every call;
        // getInfoContents returns null because the whole window comes from getInfoWindow.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindowView == null) {
                    infoWindowView = LayoutInflater.from(HotelMapActivity.this).inflate(R.layout.bg_infowindow, null);
                    infoTitleView = (TextView) infoWindowView.findViewById(R.id.tv_title);
                    infoSnippetView = (TextView) infoWindowView.findViewById(R.id.tv_subtitle);
                }
                infoTitleView.setText(marker.getTitle());
                infoSnippetView.setText(marker.getSnippet());
                return infoWindowView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // showInfoWindow opens the bubble without a tap, and the camera then jumps without
        // animation to zoom 17 with no tilt and no rotation.
        hotelMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 17, 0, 0)));
    }

    @Override
    public void initData() {
        super.initData();
        // The top bar views come from the base class; setting this activity as the click listener
        // routes the right title to onClick below.
        mTopBarCenterTitle.setText(getResources().getString(R.string.map));
        mTopBarRightTitle.setText(getResources().getString(R.string.road));
        mTopBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the right title is handled here; every click first goes through the base
            // class's onClick.
            case R.id.topBarRightTitle:
                openAmapNavigation();
                break;
        }
    }

    /**
     * Both coordinates must be non-empty; otherwise a toast is shown through the application
     * instance and finish() is requested. Non-numeric text makes Double.parseDouble throw a
     * NumberFormatException, which is not caught here, and name and address are read only on the
     * success branch and may be null.
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("lat")) && !TextUtils.isEmpty(intent.getStringExtra("lng"))) {
            latitude = Double.parseDouble(intent.getStringExtra("lat"));
            longitude = Double.parseDouble(intent.getStringExtra("lng"));
            poiName = intent.getStringExtra("name");
            address = intent.getStringExtra("address");
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "地址信息错误");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * With the package installed, builds an androidamap viewMap URI: sourceApplication is the
     * app_name string, poiname is URI-encoded, and the doubles are appended in Java's default
     * format, e.g. 31.23 and 121.47 give &lat=31.23&lon=121.47; setPackage keeps the intent from
     * resolving to any other app.
     */
    public void openAmapNavigation() {
        if (isAppInstalled(this, "com.autonavi.minimap")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("androidamap://viewMap?sourceApplication=" + getResources().getString(R.string.app_name) +
                                    "&poiname=" + Uri.encode(poiName) + "&lat=" + latitude +
                                    "&lon=" + longitude + "&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            openAppMarket(this, "com.autonavi.minimap");
        }
    }

    /**
     * 打开应用市场
     * 做下跳转到应用市场的操作
     */
    public void openAppMarket(Activity context, String aPackage) {
        // startActivity throws when no installed app handles market URIs; the catch turns that
        // into a toast, so the not-installed toast appears only after the market started.
        // FLAG_ACTIVITY_NEW_TASK starts the market in its own task.
        try {
            Uri uri = Uri.parse("market://details?id=" + aPackage);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            ToastUtil.show(context, "您没有安装高德，请前往下载安装。");
        } catch (Exception e) {
            ToastUtil.show(context, "您没有安装应用市场,请先安装应用市场");
        }
    }

    /**
     * 方法描述：判断某一应用是否安装
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @return true 表示已安装，false 表示未安装
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // Collects the name of every installed package and checks membership; flag 0 asks for
        // basic package info only. A null package list leaves the name list empty, so the result
        // is false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
