/*
 * Shows the user's browsing history as a paged list in which hall items are grouped under date
 * headers, with a top-bar action that clears the history. Both requests go through
 * HttpRequestClient with this activity as the callback, and onRequestSuccess routes each response
 * by its tag. A list response is stored in historyHotelBean, resets or advances pageIndex, and is
 * then appended by showHotelData. A successful clear response starts a page "0" reload, which
 * empties the list before the new data is added. The clear label opens its confirmation popup only
 * after a loaded response reports a nonzero total.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.homepage.bean.home.HallListItem;
import com.peltebex.weddinglightning.hall.binder.HallItemBinder;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.binder.HistoryDateBinder;
import com.peltebex.weddinglightning.usercenter.binder.HistoryNoneBinder;
import com.peltebex.weddinglightning.usercenter.bean.HistoryClearBean;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDataNoneBean;
import com.peltebex.weddinglightning.usercenter.bean.HistoryDateBean;
import com.peltebex.weddinglightning.usercenter.bean.HistoryHotelBean;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p> 浏览记录 </p>
 */

public class HistoryViewRealActivity extends HaloBaseRecyclerActivity {

    /**
     * Responses are routed by tag. Both the list load and the clear call use ApiConstants.HISTORY_URL,
     * so the tag is the only way onRequestSuccess can tell them apart.
     */
    private static final String hotelDataTag = "REQUEST_HOTEL_DATA";
    private static final String clearHistoryTag = "REQUEST_CLEAR_HISTORY";

    /**
     * The latest successful list response. It is null until the first load succeeds, and a failed
     * request leaves the previous value in place. Both the clear-button guard and showHotelData
     * read it.
     */
    private HistoryHotelBean historyHotelBean;

    /**
     * A new popup is built each time one is shown, and this field holds it so that either button
     * can dismiss the one currently on screen.
     */
    private PopupWindow clearPopupWindow;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HistoryViewRealActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_view);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Every object added to the list must be one of these three classes, or the adapter has no
        // binder for it: date headers, hall items, and the empty-history placeholder.
        adapter.register(HistoryDateBean.class, new HistoryDateBinder());
        adapter.register(HallListItem.class, new HallItemBinder());
        adapter.register(HistoryDataNoneBean.class, new HistoryNoneBinder());
    }

    @Override
    public void refreshData() {
        requestHotelData(true);
    }

    @Override
    public void onLoadMore() {
        requestHotelData(false);
    }

    @Override
    public void requestNetData() {
        // The first load takes the load-more path rather than a refresh. The loading view stays up
        // until showHotelData calls showContentView.
        super.requestNetData();
        showLoadingView();
        requestHotelData(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("浏览历史");
        mTopBarRightTitle.setText("清空");
    }

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Before the first successful load historyHotelBean is null, and a total of 0
                // means there is nothing to clear, so in both cases the tap does nothing.
                if (historyHotelBean != null && historyHotelBean.data != null && historyHotelBean.data.total != 0)
                    showClearHistoryPopup();
            }
        });

    }

    private void requestHotelData(boolean isRefresh) {
        // A refresh asks for page "0" and a load-more asks for pageIndex + 1. onRequestSuccess
        // reads this "page" string back to decide whether to reset the list, so the "0" here and
        // the "0" there must match. For example, after one loaded page pageIndex is 1, so
        // load-more asks for page 2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize)).build();
        // Refresh and load-more requests differ only in the third code passed here. The response
        // comes back to onRequestSuccess under hotelDataTag.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001,
                isRefresh ? 3001 : 3002,
                5002, hotelDataTag, entity, ApiConstants.HISTORY_URL, HistoryHotelBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, msg, baseHaloBean);

        if (hotelDataTag.equals(tag)) {
            // An iRet of "1" marks success. Any other value leaves the list and pageIndex
            // unchanged and shows the server's info text.
            if ("1".equals(baseHaloBean.iRet)) {
                historyHotelBean = (HistoryHotelBean) baseHaloBean;
                // A page "0" response restarts the count at 1 and drops the old items. Any other
                // page advances pageIndex by one.
                if (historyHotelBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                showHotelData();
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        } else if (clearHistoryTag.equals(tag)) {
            // After a successful clear the server's message is shown, and then a refresh reloads
            // page "0", which clears the old items in the hotelDataTag branch.
            if ("1".equals(baseHaloBean.iRet)) {

                ToastUtil.show(getContext(), baseHaloBean.info);
                requestHotelData(true);//清空记录成功后，刷新界面
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }


    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, code, msg, baseHaloBean);
        // Failures of both the list request and the clear request end here and show the response's
        // info text.
        ToastUtil.show(getContext(), baseHaloBean.info);
    }

    private void showHotelData() {
        // Without data this returns before showContentView, so the loading view shown at first
        // load stays up.
        if (historyHotelBean == null || historyHotelBean.data == null)
            return;
        showContentView();
        HistoryHotelBean.HistoryHotelData data = historyHotelBean.data;
        // An empty history adds only the placeholder item. The clear label gets the color used
        // when there is nothing to clear, and the other branch restores the normal color.
        if (data.total == 0) {
            addItem(new HistoryDataNoneBean());
            notifyAdapterChanged();
            resetRefreshState();
            finishRefreshWithDelay();
            mTopBarRightTitle.setTextColor(Color.parseColor("#95949D"));
        } else {
            mTopBarRightTitle.setTextColor(Color.parseColor("#323038"));
            // Each group adds its date header and then its hall items. A group with no hall items
            // adds only its header. The last hall in each group has has_line set to false before
            // the group is added.
            for (int i = 0; i < data.list.size(); i++) {
                HistoryHotelBean.HistoryHotel bean = data.list.get(i);
                addItem(new HistoryDateBean(bean.title), false);
                if (bean.data != null && bean.data.size() > 0) {
                    bean.data.get(bean.data.size() - 1).has_line = false;
                    addItems(bean.data);
                }
            }
            notifyAdapterChanged();
            // The item count includes date headers, so headers count toward total. For example,
            // one header plus five halls gives 6, so with a total of 20 paging continues.
            if (getItemCount() >= data.total)
                resetRefreshState();
            finishRefreshWithDelay();
        }

    }

    private void showClearHistoryPopup() {
        // The view is inflated with no parent, so it is not attached until the PopupWindow shows
        // it.
        View content = LayoutInflater.from(this).inflate(R.layout.pop_clear_history, null, false);

        TextView button_cancel = (TextView) content.findViewById(R.id.tv_cancel);
        TextView button_confirm = (TextView) content.findViewById(R.id.tv_confirm);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearPopupWindow != null)
                    clearPopupWindow.dismiss();
            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear request is sent before the popup is dismissed, and its result arrives
                // in onRequestSuccess under clearHistoryTag.
                requestClearHistory();
                if (clearPopupWindow != null)
                    clearPopupWindow.dismiss();
            }
        });


        // The popup covers the full window and is focusable, so touches and key events go to the
        // popup rather than the list behind it.
        clearPopupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        clearPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With clipping disabled the popup may extend past the screen bounds instead of being
        // fitted inside them.
        clearPopupWindow.setClippingEnabled(false);
        clearPopupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);//默认 向下偏移 即 不偏移

    }

    private void requestClearHistory() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // This call sends no parameters to the same URL as the list request. Its distinct tag and
        // the HistoryClearBean response class set it apart from a list load.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2005, 4001, 3002, 5002, clearHistoryTag, entity, ApiConstants.HISTORY_URL, HistoryClearBean.class, this);

    }
}
