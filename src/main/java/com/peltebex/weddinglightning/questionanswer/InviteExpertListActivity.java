/*
 * Lists experts who can be invited to answer a question and returns the one the user taps to the
 * calling activity. start launches it for a result with selectExpertRequestCode. requestNetData
 * fetches a page of experts, onRequestSuccess keeps it in expertsList, and showExperts fills the
 * list or shows the empty view. The row binder's select listener looks up the tapped id in
 * expertsList and sends the matching ReferExpertBean back under selectedExpertKey with RESULT_OK.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.questionanswer.binder.ReferExpertViewBinder;
import com.peltebex.weddinglightning.questionanswer.bean.ExpertsListBean;
import com.peltebex.weddinglightning.questionanswer.bean.ReferExpertBean;

import java.util.ArrayList;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 邀请专家列表页
 */
public class InviteExpertListActivity extends HaloBaseRecyclerActivity {
    private static final String expertsRequestTag = "REQUEST_EXPERTS_LIST"; // 专家请求tag

    /**
     * Public so the caller can read the chosen expert from the result intent with this key.
     */
    public static final String selectedExpertKey="SELECTED_EXPERT";// 选定的专家
    /**
     * Public so the caller can match this code when the result comes back.
     */
    public static final int selectExpertRequestCode=1; // 选择专家请求码

    /**
     * Holds only the latest response; the select listener searches this response's list.
     */
    private ExpertsListBean expertsList;

    private ReferExpertBean selectedExpert;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InviteExpertListActivity.class);
        activity.startActivityForResult(intent, selectExpertRequestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_list);
    }

    @Override
    public void registerItemViews(MultiTypeAdapter adapter) {
        ReferExpertViewBinder referExpertBinder = new ReferExpertViewBinder();
        // The binder reports only an id, so the listener maps it back to the full bean before
        // returning it.
        referExpertBinder.setOnExpertSelectListener(new ReferExpertViewBinder.OnExpertSelectListener() {
            @Override
            public void onExpertSelected(String expertId) {
                ArrayList<ReferExpertBean> experts=expertsList.data.list;

                // The loop does not stop at a match, so when an id repeats the last match wins;
                // with no match selectedExpert keeps any earlier value.
                for(int i=0;i<experts.size();i++){
                    if(expertId.equals(experts.get(i).id)){
                        selectedExpert=experts.get(i);
                    }
                }

                // 选定了提问专家
                if(selectedExpert!=null){
                    // 返回数据
                    Intent i=new Intent();
                    i.putExtra(selectedExpertKey,selectedExpert);
                    // setResult comes before finish so the caller receives the chosen expert.
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        });

        adapter.register(ReferExpertBean.class, referExpertBinder);
    }

    @Override
    public void initData() {
        super.initData();
        setmTopBarCenterTitleText("邀请婚礼专家");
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

        requestExperts(false);
    }

    private void requestExperts(boolean isRefresh) {
        // Page is "0" on refresh, otherwise the page after currentPage; per_page comes from the
        // base class's pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                expertsRequestTag,  // 请求唯一码
                entity,
                ApiConstants.EXPERT_LIST,
                ExpertsListBean.class,
                this);  //请求回调监听
    }

    @Override
    public void onRequestSuccess(String requestCode, int type, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestCode, type, info, baseBean);

        if (expertsRequestTag.equals(requestCode)) {
            if ("1".equals(baseBean.iRet)) {
                expertsList = (ExpertsListBean) baseBean;
                // The page value sent with the request decides the update: "0" resets currentPage
                // to 1 and clears the list, and any other page increments it.
                if (expertsList.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }

                // 加载、设置邀请专家列表
                if (expertsList == null || expertsList.data == null) return;
                showExperts();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int type, String info, BaseHaloBean baseBean) {
        super.onRequestFailed(requestCode, type, info, baseBean);
    }

    private void showExperts() {
        showContentView();
        ExpertsListBean.ExpertsListData expertsListData = expertsList.data;
        // A total of zero shows the state layout's empty view instead of rows.
        if (expertsListData.total == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            stopLoading();
        } else {
            if (expertsListData != null && expertsListData.list != null) {
                addItems(expertsListData.list);
            }
            stopLoading();
            // Paging stops once the list holds total items, e.g. 20 loaded of a total of 20.
            if (getListSize() >= expertsListData.total) {
                showNoMoreData();
            }
            refreshListView();
        }
    }
}
