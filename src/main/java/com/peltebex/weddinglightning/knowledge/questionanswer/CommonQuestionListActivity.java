/*
 * Shows a paged list of common questions and answers, with two floating buttons: one starts an IM
 * consultation and one opens AskActivity to ask a new question. requestNetData loads the next
 * page, refreshData asks for page "0" and onLoadMore asks for the page after pageIndex. Every
 * response arrives in onRequestSuccess under the QUESTION_DATA_REQUEST action. There, the page
 * parameter read back from the response decides whether the list is cleared and restarted or
 * extended. pageIndex is the shared counter that keeps requests and responses in step.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.OnViewClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.baserooter.manager.module.ImConversationRequest;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.HomeAnswerBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerListBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 常见问题页面
 */
public class CommonQuestionListActivity extends HaloBaseRecyclerActivity {

    /**
     * Action tag sent with each request and matched in onRequestSuccess to recognise this screen's
     * responses.
     */
    private static final String QUESTION_DATA_REQUEST = "REQUEST_QUESTION_DATA";
    /**
     * Latest successful response; its data.total is the bound used to decide when paging stops.
     */
    private HomeAnswerListBean answerListBean;

    // 浮动按钮
    private ImageView fltConsult, fltPublish;

    /**
     * 启动页面 {@link CommonQuestionListActivity}
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommonQuestionListActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    private void requestQuestions(boolean isRefresh) {
        // A refresh always asks for page "0"; otherwise it asks for the page after pageIndex, e.g.
        // pageIndex 1 gives "2".
        String page = isRefresh ? "0" : String.valueOf(pageIndex + 1);
        String per_page = String.valueOf(pageSize);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", page)
                .add("per_page", per_page)
                .build();

        // Only the third numeric argument depends on isRefresh (3001 for a refresh, 3002
        // otherwise); the result comes back through this activity's request callbacks as a
        // HomeAnswerListBean.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002, 5002, QUESTION_DATA_REQUEST, entity, ApiConstants.QUESTION_COMMON_URL, HomeAnswerListBean.class, this);
    }

    @Override
    public void refreshData() {
        requestQuestions(true);
    }

    @Override
    public void initAdapter(MultiTypeAdapter menuAdapter) {
        menuAdapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    @Override
    public void onLoadMore() {
        requestQuestions(false);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("常见问题");
        fltConsult = (ImageView) findViewById(R.id.flt_consult);
        fltPublish = (ImageView) findViewById(R.id.flt_publish);
    }

    @Override
    public void onRequestSuccess(String action, int id, String tag, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, id, tag, baseHaloBean);
        switch (action) {
            case QUESTION_DATA_REQUEST:
                // "1" in iRet marks success; any other value shows the server's info message and
                // the no-network view.
                if ("1".equals(baseHaloBean.iRet)) {
                    showContentView();
                    answerListBean = (HomeAnswerListBean) baseHaloBean;
                    // The request parameters are read back from the response, so a refresh (page
                    // "0") resets pageIndex to 1 and empties the list, while any other page
                    // advances pageIndex by one.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearData();
                    } else {
                        pageIndex++;
                    }
                    addItems(answerListBean.data.list);
                    finishRefreshWithDelay();
                    // Once the rows shown reach the server total, resetRefreshState is called,
                    // e.g. 20 rows plus 5 more against a total of 25.
                    if (getItemCount() >= answerListBean.data.total) {
                        resetRefreshState();
                    }
                    notifyAdapterChanged();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        fltConsult.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Opens an IM conversation keyed with "question_list".
                new ImConversationRequest(CommonQuestionListActivity.this).openImIds("question_list");
            }
        });
        fltPublish.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // 提问
                AskActivity.start(CommonQuestionListActivity.this);
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load goes through the non-refresh path, so it asks for page pageIndex + 1 and
        // its response increments pageIndex instead of clearing the list.
        requestQuestions(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_question_list);
    }

}
