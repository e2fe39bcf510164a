/*
 * Lets the user pick an expert to invite and hands the choice back to the calling activity as a
 * result. start opens the screen for a result with REQUEST_SELECT_EXPERT. requestNetData loads a
 * page of experts, and onRequestSuccess stores it in expertsListBean and updates pageIndex.
 * setupStickyHeaders then adds the experts as rows or shows an empty state. Tapping invite on a
 * row looks the id up in the stored list; on a match, it returns that expert under
 * EXTRA_SELECTED_EXPERT with RESULT_OK and closes.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.InviteExpertBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ExpertsListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertBean;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 邀请专家列表页面
 */
public class InviteExpertListActivity extends HaloBaseRecyclerActivity {
    /**
     * Expert chosen by the last invite tap; it is placed in the result intent.
     */
    private ReferExpertBean selectedExpert;
    /**
     * Last successful response; the invite handler searches its list.
     */
    private ExpertsListBean expertsListBean;

    private static final String EXPERT_LIST_REQUEST = "REQUEST_EXPERTS_LIST";

    /**
     * Result extra key and request code the caller uses to recognise and read the chosen expert in
     * onActivityResult.
     */
    public static final String EXTRA_SELECTED_EXPERT = "SELECTED_EXPERT";
    public static final int REQUEST_SELECT_EXPERT = 1;

    /**
     * 启动页面 {@link InviteExpertListActivity}
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InviteExpertListActivity.class);
        activity.startActivityForResult(intent, REQUEST_SELECT_EXPERT);
    }

    /**
     * 请求专家列表
     *
     * @param isRefresh 是否是刷新
     */
    private void requestExperts(boolean isRefresh) {
        final String page = isRefresh ? "0" : String.valueOf(pageIndex + 1);
        final String per_page = String.valueOf(pageSize);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", page)
                .add("per_page", per_page)
                .build();

        // Loads the list as an ExpertsListBean under EXPERT_LIST_REQUEST; the third numeric
        // argument is 3001 for a refresh and 3002 otherwise.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4001, isRefresh ? 3001 : 3002, 5002, EXPERT_LIST_REQUEST, entity, ApiConstants.QUESTION_EXPERT_URL, ExpertsListBean.class, this);
    }

    private void setupStickyHeaders() {
        showContentView();

        ExpertsListBean.ExpertsListData data = expertsListBean.data;

        // A total of zero shows the state layout's empty view, with the no-data icon and texts,
        // instead of rows.
        if (data.total == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishRefreshWithDelay();
        } else {
            if (data != null && data.list != null) {
                addItems(data.list);
            }

            finishRefreshWithDelay();

            // Paging resets once the shown rows reach the total, e.g. 10 rows against a total of
            // 10.
            if (getItemCount() >= data.total) {
                resetRefreshState();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void initAdapter(MultiTypeAdapter menuAdapter) {
        InviteExpertBinder binder = new InviteExpertBinder();
        binder.setListener(new InviteExpertBinder.OnInviteClickListener() {
            @Override
            public void onInviteClick(String id) {
                // Only the list from the most recently stored response is searched; if several
                // entries share the id, the last one wins.
                ArrayList<ReferExpertBean> expertList = expertsListBean.data.list;
                for (int i = 0; i < expertList.size(); i++) {
                    if (id.equals(expertList.get(i).id)) {
                        selectedExpert = expertList.get(i);
                    }
                }

                if (selectedExpert != null) {
                    Intent intent = new Intent();
                    // The bean travels as an intent extra, so ReferExpertBean has to be
                    // Serializable or Parcelable.
                    intent.putExtra(EXTRA_SELECTED_EXPERT, selectedExpert);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        menuAdapter.register(ReferExpertBean.class, binder);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("邀请婚礼专家");
    }

    @Override
    public void onRequestFailed(String action, int id, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(action, id, tag, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String action, int id, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, id, tag, baseHaloBean);
        if (EXPERT_LIST_REQUEST.equals(action)) {
            if ("1".equals(baseHaloBean.iRet)) {
                expertsListBean = (ExpertsListBean) baseHaloBean;
                // A "0" page resets pageIndex to 1 and clears the rows; any other page advances it
                // by one.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                // Rows are built only when the response carries a data body.
                if (expertsListBean == null || expertsListBean.data == null) {
                    return;
                }
                setupStickyHeaders();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load asks for pageIndex + 1, not "0", so its response takes the increment
        // branch.
        requestExperts(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_list);
    }
}
