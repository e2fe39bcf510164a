/*
 * Shows a paged list of common questions, with one floating button that opens a customer-service
 * chat and another that opens the ask screen. Refresh requests page "0" and load-more requests
 * pageIndex + 1. onRequestSuccess reads the page parameter echoed in the response to decide
 * whether to reset or advance pageIndex. It appends each page and stops paging once the item count
 * reaches the server total.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.home.Bean.HomeAnswerBean;
import com.peltebex.weddinglightning.home.Bean.HomeAnswerListBean;
import com.peltebex.weddinglightning.home.binder.HomeAnswerBinder;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.peltebex.weddinglightning.manager.module.ImMessageSender;
import com.peltebex.weddinglightning.baserooter.manager.UserInfoCache;
import com.m7.imkfsdk.KfStartHelper;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class CommonQuestionListActivity extends HaloBaseRecyclerActivity {
    /**
     * Tag that routes the list response in onRequestSuccess.
     */
    private static final String REQUEST_QUESTION_KEY = "REQUEST_QUESTION_DATA";
    private HomeAnswerListBean homeAnswerList;

    private ImageView consultIcon;

    private ImageView publishIcon;

    private KfStartHelper imService;

    public static void start(Context context) {
        Intent intent = new Intent(context, CommonQuestionListActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_question_list);
    }

    @Override
    public void registerItemViews(MultiTypeAdapter adapter) {
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    @Override
    public void onLoadMore() {
        requestQuestions(false);
    }

    @Override
    public void onRefresh() {
        requestQuestions(true);
    }

    @Override
    public void initView() {
        imService = new KfStartHelper(this);
        super.initView();
        mTopBarCenterTitle.setText("常见问题");
        consultIcon = (ImageView) findViewById(R.id.flt_consult);
        publishIcon = (ImageView) findViewById(R.id.flt_publish);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        consultIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The chat id joins a fixed prefix, the "hladcode" address preference and the
                // user's im_user_id with underscores; for example, "310000" and "u9" give
                // "examplebrand_310000_u9".
                new ImMessageSender(getActivity(), CommonQuestionListActivity.this, imService).send
                        ("examplebrand_" + AddressPrefs.getAddressValue("hladcode") + "_" + UserInfoCache.getUserInfo
                                (CommonQuestionListActivity.this).im_user_id);
            }
        });
        publishIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AskActivity.start(CommonQuestionListActivity.this);
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The first load goes through the load-more path, so it asks for page pageIndex + 1 rather
        // than "0".
        showLoadingView();
        requestQuestions(false);
    }

    //请求热点问题列表
    private void requestQuestions(boolean isRefresh) {
        // Refresh always sends "0"; otherwise it sends the page after the last one loaded.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2001, 4002, isRefresh ? 3001 : 3002,
                        5002,
                        REQUEST_QUESTION_KEY,
                        requestParamsEntity,
                        ApiConstants.COMMON_QUESTION_LIST,
                        HomeAnswerListBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, final int requestCode, String url, BaseHaloBean data) {
        super.onRequestSuccess(tag, requestCode, url, data);
        switch (tag) {
            case REQUEST_QUESTION_KEY:
                if ("1".equals(data.iRet)) {
                    showContentView();
                    homeAnswerList = (HomeAnswerListBean) data;
                    // The page value echoed back tells a refresh apart from load-more: "0" clears
                    // the list and sets pageIndex to 1, so the next load-more sends "2".
                    if (data.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearData();
                    } else {
                        pageIndex++;
                    }
                    appendData(homeAnswerList.data.list);
                    notifyAdapterChanged();
                    // Paging stops once the loaded count reaches total; for example, with total 25
                    // and 10 per page, the third page brings the count to 25.
                    if (getDataCount() >= homeAnswerList.data.total) {
                        setNoMoreData();
                    }
                    finishLoading();

                } else {
                    // Any iRet other than "1" shows the server message and switches to the
                    // no-network view.
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showNoNetworkView();
                }
                break;
            default:
                break;
        }
    }
}
