/*
 * Lists the user's appointments, loading them page by page from the server. Refresh and load-more
 * both go through requestAppointData, and successful responses update currentPage and append their
 * items through showAppointData. When every item has arrived, paging stops, and an empty result
 * shows the empty-state view.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.manager.module.bean.AppointNoticeBean;
import com.peltebex.weddinglightning.manager.module.bean.AppointNoticeBinder;
import com.peltebex.weddinglightning.usercenter.binder.AppointItemBinder;
import com.peltebex.weddinglightning.usercenter.bean.MineAppointBean;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p> 个人中心 我的预约 </p>
 */

public class MineAppointActivity extends HaloBaseRecyclerActivity {

    private static final String appointTag = "REQUEST_APPOINT_DATA";

    /**
     * The latest successful appointment response, which showAppointData reads.
     */
    private MineAppointBean appointData;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineAppointActivity.class);
        ActivityLauncher.startActivity(activity, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_appoint);
    }

    @Override
    public void registerBinders(MultiTypeAdapter adapter) {
        // Appointment items and notice items each get their own binder, so either type can be
        // shown in the list.
        adapter.register(MineAppointBean.AppointBean.class, new AppointItemBinder());
        adapter.register(AppointNoticeBean.class,new AppointNoticeBinder());
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void refreshData() {
        requestAppointData(true);
    }

    @Override
    public void loadMoreData() {
        requestAppointData(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load takes the non-refresh path, so it asks for currentPage + 1 and its
        // response advances currentPage instead of clearing the list.
        requestAppointData(false);
    }

    private void requestAppointData(boolean isRefresh) {
        // A refresh asks for page "0" and a load-more asks for currentPage + 1. For example, with
        // currentPage at 2, load-more requests page 3.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize)).build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001,
                isRefresh ? 3001 : 3002,
                5002, appointTag, entity, ApiConstants.MINE_APPOINT_URL, MineAppointBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, msg, baseHaloBean);
        if (appointTag.equals(tag)) {
            if ("1".equals(baseHaloBean.iRet)) {
                appointData = (MineAppointBean) baseHaloBean;
                // A page "0" response sets currentPage to 1 and drops the old items. Any other
                // page advances currentPage by one.
                if (appointData.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }
                if(appointData!=null&&appointData.data!=null){
                    showAppointData();
                }

            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        // A failed request only reaches the base handler. No message is shown here.
        super.onRequestFailed(tag, code, msg, baseHaloBean);
    }

    private void showAppointData() {
        showContentView();
        MineAppointBean.MineAppointData data = appointData.data;
        if (data.total == 0) {
            // When total is 0 the state layout shows its empty view. finishLoading is not called
            // on this branch.
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            notifyListChanged();
        } else {

            if (data != null && data.list != null) {
                addItems(data.list);
            }
            notifyListChanged();
            // Paging stops once the item count reaches total. For example, with a total of 25 and
            // 10 items per page, the third page brings the count to 25.
            if (getItemCount() >= data.total)
                setNoMoreData();
            finishLoading();
        }

    }

    @Override
    public void initData() {
        super.initData();
        setmTopBarCenterTitleText("我的预约");
    }
}
