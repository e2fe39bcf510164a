/*
 * Shows one expert's profile followed by that expert's answers, with a placeholder row when there
 * are none and an "ask now" action that opens AskActivity. start passes the expert id as an intent
 * extra, initView reads it, and every page request sends it. Pull-to-refresh is turned off in
 * initData, so pages come only from the initial requestNetData and from onLoadMore.
 * onRequestSuccess keeps the response in detailBean and moves pageIndex. setupStickyHeaders then
 * turns that bean into rows: the bean itself as a header on the first page, followed by its
 * answers or a placeholder.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.EmptyStateAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.ExpertAnswerAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.ExpertTopAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ExpertDetailListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ExpertDetailTopBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.PlaceholderBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专家详情页面
 */
public class ExpertDetailActivity extends HaloBaseRecyclerActivity {

    private static final String EXPERT_DETAIL_REQUEST = "REQUEST_EXPERT_DETAIL";
    /**
     * Intent extra key shared by start and initView for the expert id.
     */
    private static final String EXTRA_EXPERT_ID = "EXPERT_ID";
    private String expertId;
    /**
     * Most recent successful response; it serves as the header row and also supplies the answers
     * and answer_num.
     */
    private ExpertDetailTopBean detailBean;
    private TextView askNowText;
    private ImageView backView, shareView;

    /**
     * 启动页面 {@link ExpertDetailActivity}
     *
     * @param expertId 专家id
     */
    public static void start(Context context, String expertId) {
        Intent intent = new Intent(context, ExpertDetailActivity.class);
        intent.putExtra(EXTRA_EXPERT_ID, expertId);
        context.startActivity(intent);
    }

    /**
     * 请求专家详情数据
     *
     * @param isRefresh 是否是刷新
     */
    private void requestDetail(boolean isRefresh) {
        // Page "0" only when refreshing, else pageIndex + 1.
        final String page = isRefresh ? "0" : String.valueOf(pageIndex + 1);
        final String per_page = String.valueOf(pageSize);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", page)
                .add("per_page", per_page)
                .addUrlPart("id", expertId)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002, 5002, EXPERT_DETAIL_REQUEST, entity, ApiConstants.QUESTION_EXPERT_ALT_URL, ExpertDetailTopBean.class, this);
    }

    private void setupStickyHeaders() {
        // Nothing is added when the response has no body.
        if (detailBean == null || detailBean.data == null) {
            return;
        }
        showContentView();

        // The header row is added only while pageIndex is at most 1, so later pages append answers
        // alone.
        if (pageIndex <= 1) {
            addItem(detailBean);
        }

        // With zero answers, a single placeholder row stands in for the answer list and paging is
        // reset at once.
        if (detailBean.data.answer_num == 0) {
            addItem(new PlaceholderBean());
            resetRefreshState();
            finishRefreshWithDelay();
            notifyAdapterChanged();
        } else {
            if (detailBean.data.answer != null) {
                addItems(detailBean.data.answer);
            }
            finishRefreshWithDelay();

            // The +1 counts the header row: with answer_num 3, the header plus 3 answers gives 4
            // rows, which reaches 3 + 1 and resets paging.
            if (getItemCount() >= detailBean.data.answer_num + 1) {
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
        // Each row type maps to its binder: the response bean as the header, each answer, and the
        // placeholder.
        menuAdapter.register(ExpertDetailTopBean.class, new ExpertTopAdapter());
        menuAdapter.register(ExpertDetailListBean.ExpertDetailAnswer.class, new ExpertAnswerAdapter());
        menuAdapter.register(PlaceholderBean.class, new EmptyStateAdapter());
    }

    @Override
    public void onLoadMore() {
        requestDetail(false);
    }

    @Override
    public void initData() {
        super.initData();
        // With pull-to-refresh off, requestDetail is only called with false in this class.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initView() {
        super.initView();
        askNowText = (TextView) findViewById(R.id.tv_ask_now);
        backView = (ImageView) findViewById(R.id.iv_back);
        shareView = (ImageView) findViewById(R.id.iv_share);
        // The share icon is hidden on this screen.
        shareView.setVisibility(View.GONE);

        expertId = getIntent().getStringExtra(EXTRA_EXPERT_ID);
        // Without an expert id there is nothing to load, so the activity is finished.
        if (expertId == null || TextUtils.isEmpty(expertId)) {
            finish();
        }

    }

    @Override
    public void onRequestFailed(String action, int id, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(action, id, tag, baseHaloBean);
        // Failures show the server's info text.
        ToastUtil.showToast(getContext(), baseHaloBean.info);
    }

    @Override
    public void onRequestSuccess(String action, int id, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, id, tag, baseHaloBean);
        if (EXPERT_DETAIL_REQUEST.equals(action)) {
            if ("1".equals(baseHaloBean.iRet)) {
                detailBean = (ExpertDetailTopBean) baseHaloBean;
                // The page sent with the request is read back from the response: "0" resets
                // pageIndex to 1 and clears the rows, and any other page increments pageIndex
                // before rows are built.
                if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else {
                    pageIndex++;
                }
                setupStickyHeaders();
            } else {
                ToastUtil.showToast(getContext(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        askNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提问
                AskActivity.start(getContext());
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestDetail(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_detail);
    }
}
