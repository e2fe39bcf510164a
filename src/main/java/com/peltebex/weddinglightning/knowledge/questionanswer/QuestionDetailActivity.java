/*
 * Shows one question followed by its answers in a paged recycler list. The first request and every
 * load-more request go through requestOwnerData. onRequestSuccess reads back the "page" parameter
 * stored on the response. A page of "0" resets pageIndex to 1 and clears the list; any other page
 * increments pageIndex. renderOwnerData then adds the question header item (except when loading
 * more) and the page's answers, or a blank item when the question has no answers. Pull-to-refresh
 * is turned off in initData, so only load-more fetches later pages.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AnswerBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.BlankAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.QuestionOwnerViewBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionDetailBlankBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionDetailListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.QuestionOwnerBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 问答详情
 */

public class QuestionDetailActivity extends HaloBaseRecyclerActivity {


    /**
     * Intent extra key that start writes and initView reads.
     */
    public static final String QUESTION_ID_KEY = "TAG_QUESTION_ID";
    private static final String OWNER_DATA_REQUEST = "REQUEST_OWNER_DATA";

    private QuestionOwnerBean ownerBean;

    private String questionId;

    private ImageView shareImage;
    private ImageView backImage;
    private ImageView consultImage;

    /**
     * Set by refreshData and onLoadMore; it decides whether renderOwnerData adds the question
     * header again.
     */
    private boolean loadingMore = false;
    private LinearLayout answerLayout;

    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra(QUESTION_ID_KEY, questionId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
        // only an Activity context gets the slide transition.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    private void requestOwnerData(boolean isRefresh) {

        // The id goes into the URL. A refresh asks for page "0", and any other call asks for
        // pageIndex + 1, so with pageIndex 1 a load-more sends "2".
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("id", questionId)
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, 3002, 5002, OWNER_DATA_REQUEST, requestParamsEntity, ApiConstants.QUESTION_ALT_URL, QuestionOwnerBean.class, QuestionDetailActivity.this);

    }

    private void renderOwnerData() {

        showContentView();
        QuestionOwnerBean.OwnerData data = ownerBean.data;
        // The header is added for first and refresh loads only, so later pages append answers
        // below it without repeating it.
        if (!loadingMore)
            setupStickyHeaders();

        // 回答数为0显示空白页
        if (data.answer_num == 0) {
            addItem(new QuestionDetailBlankBean());
            resetRefreshState();
            finishRefreshWithDelay();
            notifyAdapterChanged();
            refreshLayout.setEnableLoadMore(false);
        } else {
            if (data != null) {
                if (data.answer != null) {
                    addItems(data.answer);
                }
            }

            finishRefreshWithDelay();
            // Once the list holds at least answer_num items, resetRefreshState is called.
            if (getItemCount() >= data.answer_num) {
                resetRefreshState();
            }

            notifyAdapterChanged();
        }
    }

    @Override
    public void refreshData() {
        requestOwnerData(true);
        loadingMore = false;
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(QuestionOwnerBean.class, new QuestionOwnerViewBinder());
        adapter.register(QuestionDetailListBean.QuestionAskBean.class, new AnswerBinder());
        adapter.register(QuestionDetailBlankBean.class, new BlankAdapter());
    }

    @Override
    public void onLoadMore() {
        requestOwnerData(false);
        loadingMore = true;
    }


    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is turned off after the base setup, leaving load-more as the only paging
        // gesture.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_list);
    }

    @Override
    public void initView() {
        super.initView();
        answerLayout = (LinearLayout) findViewById(R.id.ll_answer);
        shareImage = (ImageView) findViewById(R.id.iv_share);
        backImage = (ImageView) findViewById(R.id.iv_back);
        consultImage = (ImageView) findViewById(R.id.flt_consult);
        questionId = getIntent().getStringExtra(QUESTION_ID_KEY);

        // Without a question id nothing can be requested, so the screen closes.
        if (questionId == null || TextUtils.isEmpty(questionId))
            finish();
    }

    @Override
    public void onRequestFailed(String requestTag, int totalPages, String currentPage, BaseHaloBean baseBean) {
        super.onRequestFailed(requestTag, totalPages, currentPage, baseBean);
    }

    @Override
    public void onRequestSuccess(String requestTag, int totalPages, String currentPage, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, totalPages, currentPage, baseBean);

        if (OWNER_DATA_REQUEST.equals(requestTag)) {
            if ("1".equals(baseBean.iRet)) {
                ownerBean = (QuestionOwnerBean) baseBean;

                // The page number comes from the request parameters stored on the response; for
                // example, a load-more that sent "2" while pageIndex was 1 raises pageIndex to 2.
                String pageIndexParams = ownerBean.requestParamsEntity.paramsMap.get("page");
                if (pageIndexParams.equals("0")) {
                    pageIndex = 1;
                    clearData();
                } else
                    pageIndex++;

                if (ownerBean != null && ownerBean.data != null)
                    renderOwnerData();

            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    public void setupStickyHeaders() {
        addItem(ownerBean, false);

        // An is_my_question value of 1 hides the answer entry; any other value shows it.
        if (ownerBean.data.is_my_question == 1) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the loaded question's id and title; it relies on ownerBean having been
                // loaded.
                AnswerDescActivity.start(QuestionDetailActivity.this, ownerBean.data.id, ownerBean.data.title);
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the question and its share data have loaded.
                if (ownerBean != null && ownerBean.data != null && ownerBean.data.share != null) {
                    showShareDialog(ownerBean.data.share);
                }

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        consultImage.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                new ImConversationRequest(QuestionDetailActivity.this).openImIds("question_detail");
            }
        });

    }

    @Override
    public void requestNetData() {
        super.requestNetData();

        showLoadingView();
        // The first load passes false, so it asks for page pageIndex + 1 and the reply increments
        // pageIndex without clearing the list.
        requestOwnerData(false);


    }


}
