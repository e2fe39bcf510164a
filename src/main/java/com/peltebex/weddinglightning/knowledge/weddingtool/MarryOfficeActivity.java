/*
 * Shows the list of marriage registration offices, fetched from the server using the stored region
 * code and coordinates. requestNetData shows the loading view and calls requestOffices, which
 * sends an HTTP request tagged REQUEST_TAG with this activity as the receiver. onRequestSuccess
 * matches that tag. On success it replaces the list items with the response list, or shows an
 * empty state. On failure it shows the server's message and the no-network view. Pull-to-refresh
 * and load-more are disabled, so each load comes from requestNetData.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool;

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
import com.peltebex.weddinglightning.knowledge.weddingtool.adapter.MarryOfficeBinder;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.MarryOfficeBean;
import com.peltebex.weddinglightning.knowledge.weddingtool.bean.MarryOfficeItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class MarryOfficeActivity extends HaloBaseRecyclerActivity {

    // 声明该请求的requestTag
    private static final String REQUEST_TAG = "REQUEST_MARRY_OFFICE";
    // 请求返回的body实体类
    private MarryOfficeBean officeBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, MarryOfficeActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    /**
     * 请求登记处
     *
     * @param isRefresh 是否是刷新
     */
    private void requestOffices(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The region code and coordinates are read from stored address preferences under these
        // keys.
        entity.add("region_code", AddressPrefs.getAddressValue("hladcode"))
                .add("lat", AddressPrefs.getAddressValue("latitude"))
                .add("lng", AddressPrefs.getAddressValue("longitude")).build();
        HttpRequestClient client = HttpRequestClient.getInstance(getActivity());
        // Only the third numeric argument depends on isRefresh. The activity itself receives the
        // result through onRequestSuccess.
        client.requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002, 5004, REQUEST_TAG, entity, ApiConstants.REGISTER_OFFICE_URL, MarryOfficeBean.class, this);
    }

    @Override
    public void initView() {
        super.initView();
        this.mTopBarCenterTitle.setText("婚姻登记处");
        // With both gestures off, refreshData and onLoadMore are left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(MarryOfficeItem.class, new MarryOfficeBinder());
    }

    @Override
    public void onRequestSuccess(String requestTag, int id, String status, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, id, status, baseHaloBean);
        switch (requestTag) {
            case REQUEST_TAG:
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    officeBean = (MarryOfficeBean) baseHaloBean;
                    // Old items are cleared first, so each response replaces the list rather than
                    // appending to it.
                    clearData();
                    if (officeBean.data.list != null) {
                        if (officeBean.data.list.size() == 0) {
                            // An empty list shows the empty state instead of rows.
                            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
                        } else {
                            addItems(officeBean.data.list);
                        }
                        finishRefreshWithDelay();
                        notifyAdapterChanged();
                    }
                } else {
                    // Any iRet other than "1" counts as failure.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view is shown before the request, and showContentView replaces it once a
        // tagged response arrives.
        showLoadingView();
        requestOffices(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_office);
    }
}
