/*
 * Lists the user's coupons in a recycler. requestNetData shows the loading state and sends one
 * request to USER_COUPON_URL tagged with requestTag. onRequestSuccess accepts a response with that
 * tag and an iRet of "1", keeps it as couponData, and showCoupons then shows either an empty state
 * or the coupon items. CouponItemBinder renders those items. Pull-to-refresh and load-more are
 * turned off, and their callbacks are empty.
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.mine.adapter.CouponItemBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineCouponBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineCouponItem;

import library.util.ToastUtil;
import library.http.HttpRequestClient;
import library.http.HLRequestParamsEntity;
import library.base.bean.BaseHaloBean;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyCouponListActivity extends HaloBaseRecyclerActivity {
    private MineCouponBean couponData;
    /**
     * This tag is sent with the request and matched again in onRequestSuccess to pick out this
     * screen's response.
     */
    private static final String requestTag = "REQUEST_CARD_INFO";

    public static void start(Activity activity) {
        ActivityLauncher.startActivity(activity, new Intent(activity, MyCouponListActivity.class), true);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each MineCouponItem added to the list is rendered by CouponItemBinder.
        adapter.register(MineCouponItem.class, new CouponItemBinder());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("我的优惠券");
        // Both gestures are disabled because the page shows a single fixed list. This matches the
        // empty refreshData and onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRequestFailed(String responseString, int what, String url, BaseHaloBean baseBean) {
        super.onRequestFailed(responseString, what, url, baseBean);
        ToastUtil.showToast(getContext(), baseBean.info);
    }

    @Override
    public void onRequestSuccess(String responseString, int what, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(responseString, what, url, baseBean);
        // Only a response whose string equals requestTag is handled; any other value falls through
        // with no effect.
        switch (responseString) {
            case requestTag:
                // Putting the literal first means a null iRet takes the error branch instead of
                // throwing.
                if ("1".equals(baseBean.iRet)) {
                    // The cast relies on the request having been sent with MineCouponBean.class as
                    // its result type.
                    couponData = (MineCouponBean) baseBean;
                    showCoupons();
                } else {
                    library.util.ToastUtil.showToast(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        setupStickyHeaders();
    }

    private void setupStickyHeaders() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The request carries empty built params, the four numeric arguments, the tag, the coupon
        // URL, the result class and this activity as the callback.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001, 3002, 5002, requestTag, entity,
                ApiConstants.USER_COUPON_URL, MineCouponBean.class, this);
    }

    private void showCoupons() {

        // If the bean or its data is null, showContentView is never called, so the screen stays in
        // the loading state set by requestNetData.
        if (couponData != null && couponData.data != null) {
            showContentView();
            // For an empty list, the empty view is shown with the no_null text, the icon_nodata
            // image and the no_data text. A list of one or more coupons is added to the adapter
            // instead.
            if (couponData.data.list.size() == 0) {
                mStateLayout.showEmptyView(com.peltebex.weddinglightning.R.string.no_null, com.peltebex.weddinglightning.R.drawable.icon_nodata, com.peltebex.weddinglightning.R.string.no_data);
                finishRefreshWithDelay();
            } else {
                addItems(couponData.data.list);
                notifyAdapterChanged();
            }
        }
    }
}
