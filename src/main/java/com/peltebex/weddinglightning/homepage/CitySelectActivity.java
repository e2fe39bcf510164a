/*
 * Lets the user pick a city, either from the located position or from a three-column grid loaded
 * from the server. requestNetData starts two independent chains: location, which on success
 * triggers a city-open lookup, and the city list request. Both responses arrive in
 * onRequestSuccess and are routed by tag. Picking a city, from the located label or from the grid,
 * writes the region code into both HTTP clients and the address preferences, posts a
 * CityChangeEvent and closes the screen. The canRelocate flag blocks a new location attempt until
 * the previous chain has ended.
 */
package com.peltebex.weddinglightning.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddinglightning.eventbusbean.CityChangeEvent;
import com.peltebex.weddinglightning.homepage.binder.CityItemBinder;
import com.peltebex.weddinglightning.homepage.bean.CityBean;
import com.peltebex.weddinglightning.homepage.bean.CityOpenBean;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LocationManager;
import com.peltebex.weddinglightning.config.AddressPrefs;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class CitySelectActivity extends HaloBaseHttpAppActivity {

    /**
     * These tags tell the two responses apart in the shared request callbacks.
     */
    private static final String CITY_OPEN_TAG = "CD_CITY_ISOPEN";
    private static final String CITY_DATA_TAG = "REQUEST_CITY_DATA";

    private TextView curCityView;

    private LinearLayout locationLayout;

    private RecyclerView recyclerView;
    private ImageView backView;

    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * This flag is false while a location attempt or city-open lookup is running. Each end of that
     * chain sets it back to true, and the location row re-locates only while it is true.
     */
    private boolean canRelocate = false;

    /**
     * Set only by a successful city-open response. The current-city click does nothing while this
     * or its data is null.
     */
    private CityOpenBean cityOpenBean;
    private CityBean cityBean;

    /**
     * Uses a plain startActivity with no extras, so any Context can launch this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CitySelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_select);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until the city list arrives; the location chain never clears
        // it.
        showLoadingView();
        locate();
        requestCityData();
    }

    private void locate() {
        // Cleared before starting, so taps on the location row cannot launch overlapping location
        // requests.
        canRelocate = false;
        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess() {
                // The callback carries no arguments, so the code is read back from address
                // preferences under adCode.
                String adCode = AddressPrefs.getAddressValue("adCode");
                loadCityOpen(adCode);
            }

            @Override
            public void onFailure() {
                // Re-enables the location row so the user can try again.
                canRelocate = true;
                ToastUtil.show(getContext(),"定位失败");
            }
        });
    }

    private void loadCityOpen(String adCode) {
        // Sends the located code as city_id. The four numeric arguments are passed to the shared
        // client as given, and this activity receives the callback.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("city_id", adCode).build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4001,
                3002,
                5002, CITY_OPEN_TAG, entity, ApiConstants.CITY_OPEN_URL,
                CityOpenBean.class, this);
    }

    private void requestCityData() {
        // Takes no parameters, so the list does not depend on the located city.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4001,
                3002,
                5002, CITY_DATA_TAG, entity, ApiConstants.CITY_LIST_URL,
                CityBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, statusCode, msg, baseBean);
        // Both requests report here, and the tag picks the branch. An iRet of "1" means success;
        // any other value shows the server's info text.
        if (CITY_DATA_TAG.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                // This cast holds because the request for this tag asked for CityBean.
                cityBean = (CityBean) baseBean;
                showCityList();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        } else if (CITY_OPEN_TAG.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                cityOpenBean = (CityOpenBean) baseBean;
                updateCurrentCity();
            } else {
                // A rejected lookup still ends the location chain, so retrying is enabled again.
                canRelocate = true;
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, statusCode, msg, baseBean);
        // Only a failed city-open request resets the flag; a failed list request leaves the grid
        // empty.
        if (CITY_OPEN_TAG.equals(tag)) {
            canRelocate = true;
        }
    }

    private void updateCurrentCity() {
        if (cityOpenBean == null) {
            return;
        }
        // An is_open of 1 shows the plain city name and leaves the label tappable. Any other value
        // appends the not-open suffix and disables the label, so for is_open 0 the text is the
        // city name plus that suffix. A disabled view gets no click from touch.
        if (cityOpenBean.data.is_open == 1) {
            curCityView.setText(cityOpenBean.data.city);
            curCityView.setEnabled(true);
        } else {
            curCityView.setText(cityOpenBean.data.city + "(未开通)");
            curCityView.setEnabled(false);
        }
        // Reached in both branches because this is the end of a successful lookup.
        canRelocate = true;
    }

    private void showCityList() {
        showContentView();
        // Appends to the existing items, so a second successful list response would add the
        // entries again.
        items.addAll(cityBean.data.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while a lookup is still running are ignored.
                if (canRelocate) {
                    curCityView.setText("定位中");
                    locate();
                }
            }
        });

        curCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityOpenBean == null || cityOpenBean.data == null) {
                    return;
                } else {
                    // Makes the same four writes as a grid click. Both clients get the region
                    // code, and the preferences keep the name and code beyond this screen.
                    HttpRequestClient.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    RequestManager.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    AddressPrefs.putAddressValue("halo_name", cityOpenBean.data.city);
                    AddressPrefs.putAddressValue("hladcode", cityOpenBean.data.region_code);
                    // The event carries no fields, so receivers must read the new city from where
                    // it was just stored.
                    EventBus.getDefault().post(new CityChangeEvent());
                    finish();
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        curCityView = (TextView) findViewById(R.id.tv_cur_city);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        recyclerView = (RecyclerView) findViewById(R.id.city_recycler);
        backView = (ImageView) findViewById(R.id.iv_back);
        // initAdapter uses recyclerView, so it must run after the view lookups above.
        initAdapter();
    }

    private void initAdapter() {
        // Lays out three cities per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        CityItemBinder binder = new CityItemBinder();
        binder.setOnCityClickListener(new CityItemBinder.CityClickListener() {
            @Override
            public void onCityClick(CityBean.CityItemBean cityItemBean) {
                HttpRequestClient.getInstance(getContext()).setLocationCode(cityItemBean.region_code);
                RequestManager.getInstance(getContext()).setLocationCode(cityItemBean.region_code);
                AddressPrefs.putAddressValue("halo_name", cityItemBean.city);
                AddressPrefs.putAddressValue("hladcode", cityItemBean.region_code);
                EventBus.getDefault().post(new CityChangeEvent());
                finish();
            }
        });
        // Only CityItemBean is registered, so items must contain nothing else.
        adapter.register(CityBean.CityItemBean.class, binder);
        // showCityList later adds to this same list and then notifies the adapter.
        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }
}
