/*
 * Lets the user pick a served city and stores the choice in AddressPrefs. requestNetData starts
 * two flows. The city-list request builds rows from a location header, the city items and an
 * optional tips footer. The device location, once found, leads to a request asking whether that
 * city is open. The header's tips text and the cityOpen and locationFailed flags are shared by
 * these callbacks and the click listeners. A pick writes the region code into both HTTP clients
 * and the prefs, posts CityChangeEvent and closes the screen. Leaving is blocked with a toast
 * while no region code is stored.
 */
package com.peltebex.weddinglightning.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.LocationManager;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.eventbus.CityChangeEvent;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityBean;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityEndAdapter;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityEndItem;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityItem;
import com.peltebex.weddinglightning.homepage.bean.ChooseCityTopAdapter;
import com.peltebex.weddinglightning.homepage.bean.CityOpenBean;
import com.peltebex.weddinglightning.homepage.bean.CityTipsBean;
import com.peltebex.weddinglightning.homepage.binder.ChooseCityBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.http.RequestManager;
import library.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：切换城市
 */
public class ChooseCityActivity extends HaloBaseRecyclerActivity {
    /**
     * Routes the city-list response in onRequestSuccess.
     */
    private static final String CITY_DATA_TAG = "REQUEST_CITY_DATA";
    /**
     * Routes the open-city check in both onRequestSuccess and onRequestFailed.
     */
    private static final String CITY_OPEN_TAG = "CD_CITY_ISOPEN";
    private ChooseCityBean cityBean;
    private CityOpenBean cityOpenBean;
    /**
     * Its tips text is changed in place by the location and open-check callbacks, and each change
     * is followed by notifyAdapterChanged.
     */
    private CityTipsBean cityHeader;// 定位顶部
    /**
     * This gates the header's retry. It becomes true after a location failure, a failed open
     * check, or any finished open check. locateCity sets it back to false, so taps during a
     * pending attempt do nothing.
     */
    private boolean locationFailed = false;
    /**
     * True only after an open check that reported is_open == 1. Only then does tapping the header
     * select the located city.
     */
    private boolean cityOpen = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(CityTipsBean.class, new ChooseCityTopAdapter().setListener(new ChooseCityTopAdapter.CityTopListener() {
            @Override
            public void onLocationClick() {
                if (locationFailed) {
                    if (cityHeader != null) {
                        // "定位中" is shown before locateCity starts so the header reflects the retry
                        // at once.
                        cityHeader.tips = "定位中";
                        notifyAdapterChanged();
                    }
                    locateCity();
                }
            }

            @Override
            public void onCityClick() {
                if (cityOpen && cityOpenBean != null && cityOpenBean.data != null) {
                    // 当前城市有门店
                    HttpRequestClient.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    RequestManager.getInstance(getContext()).setLocationCode(cityOpenBean.data.region_code);
                    AddressPrefs.putAddressValue("halo_name", cityOpenBean.data.city);
                    AddressPrefs.putAddressValue("hladcode", cityOpenBean.data.region_code);
                    AddressPrefs.putAddressValue("shop_id", cityOpenBean.data.shop_id);
                    // Setting "has_checked" makes showCityData mark the stored city on later
                    // loads.
                    AddressPrefs.putAddressValue("has_checked", "1");
                    // Selection flags are updated before the redraw so the list shows the new
                    // choice.
                    markSelectedCity();
                    notifyAdapterChanged();
                    EventBus.getDefault().post(new CityChangeEvent());
                    finish();
                }
            }
        }));
        adapter.register(ChooseCityItem.class, new ChooseCityBinder().setListener(new ChooseCityBinder.OnCityClickListener() {
            @Override
            public void onCityClick(ChooseCityItem cityItem) {
                // Picking the city already stored only closes the screen, so no change event is
                // posted. region_code must be non-null here.
                if (cityItem.region_code.equals(AddressPrefs.getAddressValue("hladcode"))) {
                    finish();
                } else {
                    HttpRequestClient.getInstance(getContext()).setLocationCode(cityItem.region_code);
                    RequestManager.getInstance(getContext()).setLocationCode(cityItem.region_code);
                    AddressPrefs.putAddressValue("halo_name", cityItem.city);
                    AddressPrefs.putAddressValue("hladcode", cityItem.region_code);
                    AddressPrefs.putAddressValue("shop_id", cityItem.shop_id);
                    AddressPrefs.putAddressValue("has_checked", "1");
                    markSelectedCity();
                    notifyAdapterChanged();
                    EventBus.getDefault().post(new CityChangeEvent());
                    finish();
                }
            }
        }));
        adapter.register(ChooseCityEndItem.class, new ChooseCityEndAdapter());
    }

    @Override
    public void initView() {
        super.initView();
        // With refresh and load-more off, the empty refreshData and onLoadMore are left unused
        // here. Rows come from requestNetData's responses.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mTopBarCenterTitle.setText("城市选择");
        mTopBarBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The title-bar back button and the system back both go through hasSelectedShop.
                if (hasSelectedShop()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (hasSelectedShop()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, code, msg, baseHaloBean);
        // Only a failed open check enables a header retry. A failed city-list request changes
        // nothing here.
        if (CITY_OPEN_TAG.equals(tag)) {
            locationFailed = true;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        if (CITY_DATA_TAG.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                cityBean = (ChooseCityBean) baseHaloBean;
                showCityData();
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        } else if (CITY_OPEN_TAG.equals(tag)) {
            // 获取当前地址开通信息
            if ("1".equals(baseHaloBean.iRet)) {
                cityOpenBean = (CityOpenBean) baseHaloBean;
                handleCityOpen();
            } else {
                if (cityHeader != null) {
                    // The name comes from prefs "city_name", not from the response.
                    cityHeader.tips = AddressPrefs.getAddressValue("city_name") + "(未开通)";
                    cityOpen = false;
                    notifyAdapterChanged();
                }
                locationFailed = true;
            }
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onLoadMore() {
    }

    public boolean hasSelectedShop() {
        // TextUtils.isEmpty treats null as empty, so a missing code blocks leaving just as ""
        // does.
        if (TextUtils.isEmpty(AddressPrefs.getAddressValue("hladcode"))) {
            ToastUtil.showToast(PelteBexApplication.getInstance(), "请选择门店");
            return false;
        }
        return true;
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestCityData();
        locateCity();
        // The header is created after both requests are started, and showCityData adds it as the
        // first row.
        cityHeader = new CityTipsBean();
        cityHeader.tips = "定位中";
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_choose_city);
    }

    /**
     * 请求城市数据
     */
    private void requestCityData() {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                3002,
                5002,
                CITY_DATA_TAG,
                requestEntity,
                ApiConstants.CITY_DATA_URL,
                ChooseCityBean.class,
                this
        );
    }

    private void showCityData() {
        showContentView();
        // The list is rebuilt in a fixed order: header, then city items, then a footer only when
        // tips is non-empty. For example, tips "" gives header plus cities only.
        clearData();
        addItem(cityHeader);
        addItems(cityBean.data.shop);
        if (!TextUtils.isEmpty(cityBean.data.tips)) {
            addItem(new ChooseCityEndItem(cityBean.data.tips));
        }
        if (!TextUtils.isEmpty(AddressPrefs.getAddressValue("has_checked"))) {
            markSelectedCity();
        }
        notifyAdapterChanged();
    }

    /**
     * 标记已经选择的城市
     */
    private void markSelectedCity() {
        // Before the city list arrives this does nothing. Afterwards exactly the items whose
        // region_code equals the stored code are selected and all others are cleared. A null
        // stored code matches none.
        if (cityBean != null) {
            String hladcode = AddressPrefs.getAddressValue("hladcode");
            for (ChooseCityItem item : cityBean.data.shop) {
                if (item.region_code.equals(hladcode)) {
                    item.is_selected = true;
                } else {
                    item.is_selected = false;
                }
            }
        }
    }

    /**
     * 定位当前城市
     */
    private void locateCity() {
        // Cleared at the start so a header tap cannot launch a second attempt while this one runs.
        locationFailed = false;
        LocationManager.getInstance().startLocation(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess() {
                Logger.e("location", "location:定位成功");
                // The located code is read back from AddressPrefs under "adCode" rather than
                // passed to the callback.
                String code = AddressPrefs.getAddressValue("adCode");
                requestCityOpen(code);
            }

            @Override
            public void onFailure() {
                Logger.e("location", "location:定位失败");
                locationFailed = true;
                cityHeader.tips = "定位失败";
                ToastUtil.show(getContext(), "定位失败");
                notifyAdapterChanged();
            }
        });
    }

    /**
     * 请求当前城市是否开通
     */
    private void requestCityOpen(String adcode) {
        // The located code is sent as "city_id".
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().add("city_id", adcode).build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                3002,
                5002,
                CITY_OPEN_TAG,
                requestEntity,
                ApiConstants.REGION_OPEN_URL,
                CityOpenBean.class,
                this
        );
    }

    /**
     * 根据开通信息修改顶部item内容。
     */
    private void handleCityOpen() {
        if (cityOpenBean != null) {
            // is_open 1 shows the city name and sets cityOpen. Any other value shows the name with
            // "(未开通)" and clears cityOpen.
            if (cityOpenBean.data.is_open == 1) {
                if (cityHeader != null) {
                    cityHeader.tips = cityOpenBean.data.city;
                    cityOpen = true;
                    notifyAdapterChanged();
                }
            } else {
                if (cityHeader != null) {
                    cityHeader.tips = cityOpenBean.data.city + "(未开通)";
                    cityOpen = false;
                    notifyAdapterChanged();
                }
            }
            // Set in both branches, so after any completed check a header tap runs location again.
            locationFailed = true;
        }
    }
}
