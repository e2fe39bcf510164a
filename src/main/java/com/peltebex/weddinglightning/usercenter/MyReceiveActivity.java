/*
 * Pages through the received items of one message category, whose MyMessageItem comes in through
 * start and is read in setView. requestReceives sends page, per_page and the category type;
 * onRequestSuccess reads the "page" value echoed in the response's request params to tell a
 * refresh (page "0": pageIndex reset to 1, list cleared) from a load-more (pageIndex++).
 * setupStickyHeaders then appends the items or shows the empty view, and calls resetRefreshState
 * once the list holds total items. Failures keep an existing list and show a tip; with an empty
 * list they fall to the base class.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.adapter.MyReceiveAdapter;
import com.peltebex.weddinglightning.usercenter.bean.MyMessageItem;
import com.peltebex.weddinglightning.usercenter.bean.MyReceiveBean;
import com.peltebex.weddinglightning.usercenter.bean.MyReceiveItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 接收信息列表页面
 */
public class MyReceiveActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_TAG = "request_my_receive";
    /**
     * setView reads this extra with getSerializableExtra, so MyMessageItem travels as a
     * Serializable.
     */
    private static final String ITEM_KEY = "my_message_item";

    public static void start(Activity activity, MyMessageItem item) {
        Intent it = new Intent(activity, MyReceiveActivity.class);
        it.putExtra(ITEM_KEY, item);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private MyReceiveBean receiveBean;
    /**
     * 入参Item对象
     */
    private MyMessageItem messageItem;

    private void requestReceives(boolean isRefresh) {
        // With no item passed, the type is sent as an empty string.
        String type = messageItem != null ? messageItem.type : "";
        // A refresh asks for page "0", a load-more for pageIndex + 1; e.g. after a refresh sets
        // pageIndex to 1, the next load-more asks for page "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", type)
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5004,
                REQUEST_TAG,
                entity,
                ApiConstants.USER_RECEIVE_URL,
                MyReceiveBean.class,
                this);
    }


    private void setupStickyHeaders() {
        showContentView();
        // A total of 0 shows the empty view and adds nothing.
        if (receiveBean.data.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishRefreshWithDelay();
        } else {
            addItems(receiveBean.data.list);
            finishRefreshWithDelay();
            // E.g. total 25 and pageSize 10: after three pages the list holds 25 items, 25 >= 25,
            // so resetRefreshState runs.
            if (getItemCount() >= receiveBean.data.total) {
                resetRefreshState();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void refreshData() {
        requestReceives(true);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(MyReceiveItem.class, new MyReceiveAdapter());
    }

    @Override
    public void onLoadMore() {
        requestReceives(false);
    }

    @Override
    public void initView() {
        super.initView();
        // Uses messageItem as read in setView; without it the title is left unchanged.
        if (messageItem != null) {
            setTopBarCenterTitleText(messageItem.title);
        }
    }

    @Override
    public void onRequestSuccess(String url, int method, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, method, msg, baseBean);
        switch (url) {
            case REQUEST_TAG:
                if ("1".equals(baseBean.iRet)) {
                    // A page value of "0" echoed from the request marks a refresh.
                    if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearData();
                    } else {
                        pageIndex++;
                    }
                    receiveBean = (MyReceiveBean) baseBean;
                    setupStickyHeaders();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String url, int method, String msg, BaseHaloBean baseBean) {
        switch (url) {
            case REQUEST_TAG:
                // With items already shown, stop load-more and show a tip; an empty list falls
                // through to the default branch.
                if (getItemCount() > 0) {
                    finishLoadMore(false);
                    showErrorTip(method, msg);
                    break;
                }
                // 列表为空时交由父类处理

            default:
                super.onRequestFailed(url, method, msg, baseBean);
                break;
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Passes false, so the first load asks for page pageIndex + 1, and the response increments
        // pageIndex instead of clearing.
        requestReceives(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_receive);
        messageItem = (MyMessageItem) getIntent().getSerializableExtra(ITEM_KEY);
    }

}
