/*
 * Lets the user pick a place by typing into a search box. Each change sends an async AMap
 * input-tips query, replies for text that is no longer current are dropped by comparing with
 * lastQuery, and the usable tips fill a list. Picking a tip hides the list and keyboard, centres
 * the 2D map on it with a marker, and stores its coordinates, address and POI id. The tv_road
 * button returns these with result code 8193 to a caller that started this screen with request
 * code 4103. A hotel name passed in the intent prefills the box and so starts the first search,
 * and the activity forwards its lifecycle calls to the MapView.
 */
package com.peltebex.weddinglightning.invitationcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.invitationcard.adapter.TipAdapter;
import com.peltebex.weddinglightning.config.AddressPrefs;

import java.util.ArrayList;
import java.util.List;

import library.util.ListUtils;

/**
 * 高德地图相关的Activity
 */

public class V3InvitationCardMapActivity extends HaloBaseHttpAppActivity implements Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    MapView mapView;
    /**
     * Coordinates of the picked tip. They are set to 0 in setView, so a result sent before any
     * pick carries "0.0" for both.
     */
    private double latitude, longitude;
    private ListView tipListView;
    private String poiName;
    private String haloName;
    /**
     * This is the list shared with tipAdapter. onGetInputtips refills it in place, so the adapter
     * shows the change after notifyDataSetChanged.
     */
    private ArrayList<Tip> tips;
    private TipAdapter tipAdapter;
    /**
     * Text of the most recent query sent. A tips reply is used only if its own text equals this
     * value.
     */
    private String lastQuery = "";
    private String address;
    private EditText searchEdit;
    private String poiId;

    /**
     * The caller gets the result under request code 4103, and the screen slides in from the right.
     */
    public static void start(Activity activity, String name) {
        Intent intent = new Intent(activity, V3InvitationCardMapActivity.class);
        intent.putExtra(HOTEL_NAME_KEY, name);
        activity.startActivityForResult(intent, 4103);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Extra key written by start and read back in initData.
     */
    private static final String HOTEL_NAME_KEY = "hotel_name";


    @Override
    public void setView(Bundle savedInstanceState) {
        readIntent();
        setContentView(R.layout.activity_invitation_map);
        tips = new ArrayList<>();
        haloName = AddressPrefs.getAddressValue("halo_name");
        latitude = 0;
        longitude = 0;
        findViewById(R.id.tv_road).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        tipListView = (ListView) findViewById(R.id.lv_address);
        // onCreate is passed the saved state before getMap is called on the view.
        mapView.onCreate(savedInstanceState);
        final AMap aMap = mapView.getMap();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
                final String searchContent = charSequence.toString().trim();
                Log.e("searchContent", searchContent);
                // Each non-empty change sends its own query, with city limiting on and an empty
                // city string.
                if (!TextUtils.isEmpty(searchContent)) {
                    InputtipsQuery inputquery = new InputtipsQuery(searchContent, "");
                    inputquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(V3InvitationCardMapActivity.this, inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                            // Drops replies that arrive after the text has changed. For example,
                            // if "ab" is followed by "abc", the reply for "ab" arrives when
                            // lastQuery is already "abc" and is ignored.
                            if (searchContent.equals(lastQuery)) {
                                V3InvitationCardMapActivity.this.onGetInputtips(list, rCode);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                    // lastQuery is set right after the request goes out. The reply comes back
                    // asynchronously, so it is compared against this value.
                    lastQuery = searchContent;
                } else {
                    // Clearing the box swaps lastQuery for a marker string so that replies for
                    // earlier text no longer match. The tip list is hidden.
                    lastQuery = "####";
                    tipListView.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tipListView.setAdapter(tipAdapter = new TipAdapter(this, tips));
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same tips list the adapter shows, so the values stored
                // here belong to the tapped row.
                latitude = tips.get(i).getPoint().getLatitude();
                longitude = tips.get(i).getPoint().getLongitude();
                // address is the district text followed directly by the street address, with no
                // separator.
                address = tips.get(i).getDistrict() + tips.get(i).getAddress();
                poiId = tips.get(i).getPoiID();
                tipListView.setVisibility(View.GONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                // Because the map is cleared before adding, only the latest pick's marker stays on
                // it.
                aMap.clear();
                // Uses zoom level 17 with no tilt and no bearing.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(tips.get(i).getPoint().getLatitude(), tips.get(i).getPoint().getLongitude()),
                        17, 0, 0)));
                LatLng latLng = new LatLng(tips.get(i).getPoint().getLatitude(), tips.get(i).getPoint().getLongitude());
                aMap.addMarker(new MarkerOptions().position(latLng).title(tips.get(i).getName()).snippet(tips.get(i).getDistrict() + tips.get(i).getAddress()).icon(
                        BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_coordinate))));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String hotelName = intent.getStringExtra(HOTEL_NAME_KEY);
        if (!TextUtils.isEmpty(hotelName)) {
            // setText fires onTextChanged, so the hotel name starts a search straight away.
            searchEdit.setText(hotelName);
            searchEdit.requestFocus();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Keeps only tips that have both a point and a POI id. The item click calls getPoint, so a
        // tip without a point is never listed.
        List<Tip> tips = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPoint() != null && list.get(j).getPoiID() != null) {
                tips.add(list.get(j));
            }
        }
        this.tips.clear();
        // The list stays hidden if no usable tip came back or if the box was cleared in the
        // meantime.
        if (ListUtils.count(tips) > 0 && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            tipListView.setVisibility(View.VISIBLE);
            this.tips.addAll(tips);
        } else {
            tipListView.setVisibility(View.GONE);
        }
        tipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_road:
                Intent intent = new Intent();
                // The coordinates are sent as strings built from the doubles, for example 31.23
                // becomes "31.23". address and poiid stay null until a tip is picked.
                intent.putExtra("lat", latitude + "");
                intent.putExtra("lng", longitude + "");
                intent.putExtra("address", address);
                intent.putExtra("poiid", poiId);
                setResult(8193, intent);
                finish();
                break;
        }
    }

    private void readIntent() {
        Intent intent = getIntent();

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own onDestroy. onResume, onPause and
        // onSaveInstanceState below forward to the map view in the same way.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the same bundle that a recreated activity later passes to
        // mapView.onCreate in setView.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 打开高德
     */
    public void openAmap() {
        // If the AMap app is installed, a viewMap URI with the app name, the encoded poiName and
        // the stored coordinates is opened in that app only. Otherwise its store page is opened.
        boolean installed = isPackageInstalled(this, "com.autonavi.minimap");
        if (installed) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://viewMap?sourceApplication=" + getResources().getString(R.string.app_name)
                            + "&poiname=" + Uri.encode(poiName) + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            //跳转应用市场
            openAppStore(this, "com.autonavi.minimap");
        }
    }

    /**
     * 跳转应用市场
     *
     * @param activity
     * @param packageName
     */
    public void openAppStore(Activity activity, String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            // NEW_TASK lets the store open in its own task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can open the market URI, startActivity throws. The catch below then shows
            // its own message instead of the first toast.
            activity.startActivity(localIntent);
            ToastUtil.show(activity, "您没有安装高德，请前往下载安装。");
        } catch (Exception anfe) {

            ToastUtil.show(activity, "您没有安装应用市场,请先安装应用市场");

        }
    }


    /**
     * 判断手机是否安装了某个应用
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Collects the names of all installed packages and checks whether the given one is among
        // them. A null list gives false.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

}
