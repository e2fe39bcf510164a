/*
 * Lists marriage registration offices for the location saved in AddressPrefs, with pull-to-refresh
 * and load-more switched off. As a result, the one request sent from requestNetData is the only
 * load. requestOfficeList sends the region and coordinates through HttpRequestClient under
 * REQUEST_MARRY_OFFICE_TAG, with this activity as the callback. onRequestSuccess matches that tag
 * and, on iRet "1", replaces the adapter data with the returned list, whose MarryOfficeItem rows
 * are drawn by MarryOfficeItemBinder. Any other iRet shows the server's info text and the
 * no-network view.
 */
package com.peltebex.weddinglightning.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.weddingtool.adapter.MarryOfficeItemBinder;
import com.peltebex.weddinglightning.weddingtool.bean.MarryOfficeBean;
import com.peltebex.weddinglightning.weddingtool.bean.MarryOfficeItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class MarryOfficeActivity extends HaloBaseRecyclerActivity {

    public static void launch(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, MarryOfficeActivity.class), false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_office);
    }

    @Override
    public void initView() {
        super.initView();

        mTopBarCenterTitle.setText("婚姻登记处");
        // With both gestures disabled, onRefresh and onLoadMore are never triggered by the list,
        // which is why their bodies are empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(MarryOfficeItem.class, new MarryOfficeItemBinder());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // false selects the 3002 value in the request call rather than 3001.
        requestOfficeList(false);
    }

    private void requestOfficeList(boolean isShowTran) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        // Region code, latitude and longitude are read from AddressPrefs at request time, not
        // passed in.
        requestParamsEntity
                .add("region_code", AddressPrefs.getAddressValue("hladcode"))
                .add("lat", AddressPrefs.getAddressValue("latitude"))
                .add("lng", AddressPrefs.getAddressValue("longitude"))
                .build();

        // The numeric arguments are passed through as they stand; the tag is what onRequestSuccess
        // switches on to recognise this response.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                isShowTran ? 3001 : 3002,
                5004,
                REQUEST_MARRY_OFFICE_TAG, requestParamsEntity, ApiConstants.MARRY_OFFICE,
                MarryOfficeBean.class, this);
    }

    private static final String REQUEST_MARRY_OFFICE_TAG = "REQUEST_MARRY_OFFICE";
    private MarryOfficeBean officeBean;

    @Override
    public void onRequestSuccess(String flag, int code, String url, BaseHaloBean bean) {
        super.onRequestSuccess(flag, code, url, bean);

        switch (flag) {
            case REQUEST_MARRY_OFFICE_TAG:
                // The content view is shown before iRet is checked, so the loading view is
                // replaced on both the success and the error branch.
                showContentView();
                if ("1".equals(bean.iRet)) {
                    officeBean = (MarryOfficeBean) bean;
                    // Old rows are cleared first, so a repeated request replaces the list instead
                    // of appending to it.
                    clearData();
                    // A null list skips the add, the notify and the refresh finish; the adapter is
                    // left with whatever clearData left.
                    if(officeBean.data.list!=null){
                        if (officeBean.data.list.size() == 0) {
                            // An empty list shows the empty-state view instead of rows, but the
                            // adapter is still notified below.
                            mStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
                        } else {
                            addData(officeBean.data.list);
                        }
                        notifyDataChanged();
                        finishRefreshAndLoadMore();
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetworkView();
                }
                break;
        }
    }
}
