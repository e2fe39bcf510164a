/*
 * Shows the user's wish list in a recycler. requestNetData shows the loading state and sends a
 * single request to USER_WISH_URL tagged with requestTag. A response with that tag and an iRet of
 * "1" is stored as wishData, and showWishes then renders it through MyWishBinder or shows a
 * wish-specific empty state. Refresh and load-more are disabled in initView, and their callbacks
 * do nothing.
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.mine.adapter.MyWishBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyWishBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MyWishItem;

import library.util.ToastUtil;
import library.http.HttpRequestClient;
import library.http.HLRequestParamsEntity;
import library.base.bean.BaseHaloBean;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyWishListActivity extends HaloBaseRecyclerActivity {
    private MyWishBean wishData;
    /**
     * The request and its success callback share this tag, which is how onRequestSuccess
     * recognizes the wish response.
     */
    private static final String requestTag = "REQUEST_WISH_INFO";

    /**
     * Takes a Context rather than an Activity and passes it straight to ActivityLauncher.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, MyWishListActivity.class), true);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each MyWishItem in the list is drawn by MyWishBinder.
        adapter.register(MyWishItem.class, new MyWishBinder());
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wish);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("心愿单");
    }

    @Override
    public void initView() {
        super.initView();
        // Both gestures are switched off here in initView, after the base view setup, so the page
        // loads only through requestNetData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRequestFailed(String responseString, int what, String url, BaseHaloBean baseBean) {
        super.onRequestFailed(responseString, what, url, baseBean);
        // A failure shows the server message taken from baseBean.info.
        ToastUtil.showToast(getContext(), baseBean.info);
    }

    @Override
    public void onRequestSuccess(String responseString, int what, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(responseString, what, url, baseBean);
        // Only a response string equal to requestTag is handled; other values are ignored.
        switch (responseString) {
            case requestTag:
                // "1" marks success. Comparing from the literal side sends a null iRet to the
                // error toast instead of throwing.
                if ("1".equals(baseBean.iRet)) {
                    // The cast holds because the request names MyWishBean.class as its result
                    // type.
                    wishData = (MyWishBean) baseBean;
                    showWishes();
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
        // The request uses empty built params, the same four numeric arguments as the other list
        // screens, the wish URL and this activity as the callback.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, 3002,
                5002, requestTag, entity, ApiConstants.USER_WISH_URL, MyWishBean.class, this);
    }

    private void showWishes() {
        // If the bean or its data is missing, nothing below runs and the loading view stays up.
        if (wishData != null && wishData.data != null) {
            showContentView();
            // A zero-size list shows my_image_wish_blank with the no_data_wish text instead of the
            // generic empty icon, then ends any refresh. Otherwise the items go into the adapter.
            if (wishData.data.list.size() == 0) {
                mStateLayout.showEmptyView(com.peltebex.weddinglightning.R.string.no_null, com.peltebex.weddinglightning.R.drawable.my_image_wish_blank, com.peltebex.weddinglightning.R.string.no_data_wish);
                finishRefreshWithDelay();
            } else {
                addItems(wishData.data.list);
                notifyAdapterChanged();
            }
        }
    }

}
