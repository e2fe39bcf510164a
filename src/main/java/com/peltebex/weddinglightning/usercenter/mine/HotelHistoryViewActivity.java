/*
 * Paged list of the hotels the user has viewed, built on a recycler base class that provides
 * pageIndex, pageSize and the item list. The first load and load-more request page pageIndex + 1,
 * while pull-to-refresh requests page "0". onRequestSuccess reads the sent page back from the
 * response to decide whether to clear the list and set pageIndex to 1, or to just increment it.
 * setupStickyHeaders then appends the items, shows an empty view when total is 0, and stops
 * further loading once the item count reaches the total. A confirm popup can send a clear request
 * to the same URL; when that succeeds, the list reloads from page "0".
 */
package com.peltebex.weddinglightning.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.homepage.bean.hotel.HotelListItem;
import com.peltebex.weddinglightning.usercenter.mine.adapter.HotelItemBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.HistoryClearBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.HistoryHotelBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：我的 - 浏览历史 - 酒店选址
 */

public class HotelHistoryViewActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag for list requests; onRequestSuccess uses it to pick the list branch.
     */
    private static final String HOTEL_DATA_TAG = "REQUEST_HOTEL_DATA";
    /**
     * Tag for the clear request; onRequestSuccess uses it to pick the clear branch.
     */
    private static final String CLEAR_HISTORY_TAG = "REQUEST_CLEAR_HISTORY";
    /**
     * The most recently shown confirm popup; it is replaced each time the popup is opened.
     */
    private PopupWindow clearPopup;

    /**
     * The last successful list response, read by setupStickyHeaders.
     */
    private HistoryHotelBean historyHotelBean;

    /**
     * 请求发送酒店选址列表数据
     */
    private void loadHotelHistory(boolean pull) {
        // Example: after a refresh succeeds, pageIndex is 1, so the next load-more sends page "2"
        // and pageIndex becomes 2 when that response arrives.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", pull ? "0" : String.valueOf(this.pageIndex + 1))
                .add("per_page", String.valueOf(this.pageSize))
                .build();
        // Apart from the page value, the third code is the only argument that differs between
        // refresh (3001) and load-more (3002).
        HttpRequestClient
                .getInstance(getActivity())
                .requestWithSourceAndRetry(
                        2001,
                        4001, pull ? 3001 : 3002, 5002,
                        HOTEL_DATA_TAG,
                        requestParamsEntity,
                        ApiConstants.USER_VIEW_V2_URL,
                        HistoryHotelBean.class,
                        this);
    }

    private void setupStickyHeaders() {
        // If the response has no bean or no data, the method returns without touching the views or
        // finishing the refresh.
        if (this.historyHotelBean != null && this.historyHotelBean.data != null) {
            showContentView();
            HistoryHotelBean.HistoryHotelData data = this.historyHotelBean.data;
            // A total of 0 means an empty view. On a refresh, the list was already cleared just
            // before this call.
            if (data.total == 0) {
                mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
                finishRefreshWithDelay();
            } else {
                if (data.list != null && data.list.size() > 0) {
                    // Only the last item of the page just received gets has_line set to false.
                    // Items already in the list keep the flag they were given.
                    data.list.get(data.list.size() - 1).has_line = false;
                    addItems(data.list);
                }
                finishRefreshWithDelay();
                // Compares the whole list size with the server total. For example, with total 25
                // and per_page 10, the sizes are 10, 20 and then 25, so the third page stops
                // further loading.
                if (getItemCount() >= data.total) resetRefreshState();// 没有更多数据了
                // The adapter is told about the change only after addItems, so the new rows appear
                // in one update.
                notifyAdapterChanged();// 通知更新数据
            }
        }
    }

    /**
     * Builds a full-screen confirm popup. Cancel only dismisses it; confirm sends the clear
     * request first and then dismisses it.
     */
    private void showClearHistoryPopup() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_my_clear_history, null, false);
        TextView mCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView mConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearPopup != null) {
                    clearPopup.dismiss();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                if (clearPopup != null) {
                    clearPopup.dismiss();
                }
            }
        });
        // 初始化一个宽高均为充满屏幕的PopupWindow
        clearPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        clearPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Disabling clipping lets the full-screen window extend past the screen edges instead of
        // being kept inside them.
        clearPopup.setClippingEnabled(false);
        // Anchored to the decor view at 0,0, so it covers the whole window.
        clearPopup.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Sends no parameters. It uses the same URL as the list load and is told apart by its first
     * code (2005 instead of 2001) and by its tag.
     */
    private void clearHistory() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().build();
        HttpRequestClient
                .getInstance(getActivity())
                .requestWithSourceAndRetry(
                        2005,
                        4001, 3002, 5002,
                        CLEAR_HISTORY_TAG,
                        requestParamsEntity,
                        ApiConstants.USER_VIEW_V2_URL,
                        HistoryClearBean.class,
                        this);
    }

    /**
     * 跳转至浏览历史
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HotelHistoryViewActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_history_view);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("浏览历史");
    }

    @Override
    public void registerListener() {
        super.registerListener();
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(HotelListItem.class, new HotelItemBinder());
    }

    @Override
    public void refreshData() {
// 下拉刷新
        loadHotelHistory(true);
    }

    @Override
    public void onLoadMore() {
// 加载更多
        loadHotelHistory(false);
    }

    /**
     * The first load passes pull = false, so it requests page pageIndex + 1 and its response
     * increments pageIndex instead of clearing the list.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        loadHotelHistory(false);
    }

    @Override
    public void onRequestFailed(String from, int iStatusCode, String iRetCode, BaseHaloBean baseBean) {
        super.onRequestFailed(from, iStatusCode, iRetCode, baseBean);
        ToastUtil.showToast(getContext(), baseBean.info);
    }

    @Override
    public void onRequestSuccess(String from, int iStatusCode, String iRetCode, BaseHaloBean baseBean) {
        super.onRequestSuccess(from, iStatusCode, iRetCode, baseBean);
        if (HOTEL_DATA_TAG.equals(from)) {
            if ("1".equals(baseBean.iRet)) {
                historyHotelBean = (HistoryHotelBean) baseBean;
                // The response carries the parameters it was requested with. The "page" key is
                // always present because loadHotelHistory always adds it, and only a refresh sends
                // "0".
                if (historyHotelBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    // Resetting to 1 and clearing before setupStickyHeaders makes a refresh
                    // replace the list rather than append to it.
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                setupStickyHeaders();
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        } else if (CLEAR_HISTORY_TAG.equals(from)) {
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.showToast(getContext(), baseBean.info);
                // After a successful clear, the list reloads as a refresh, which clears the old
                // rows through the page-"0" branch.
                loadHotelHistory(true);
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        }
    }
}
