/*
 * Shows one expert's profile followed by a paged list of that expert's answers, using the recycler
 * base class's list, page counter and load-state views. The expert id arrives as an intent extra
 * set by start, and initView closes the screen when it is missing. requestNetData and onLoadMore
 * both fetch the next page. onRequestSuccess stores the response and updates currentPage, then
 * showExpertDetail adds the header once and then either an empty placeholder or the answers, and
 * ends paging when every answer plus the header is listed.
 */
package com.peltebex.weddinglightning.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.questionanswer.binder.EmptyViewBinder;
import com.peltebex.weddinglightning.questionanswer.binder.ExpertAnswerViewBinder;
import com.peltebex.weddinglightning.questionanswer.binder.ExpertTopViewBinder;
import com.peltebex.weddinglightning.questionanswer.bean.ExpertDetailListBean;
import com.peltebex.weddinglightning.questionanswer.bean.ExpertDetailTopBean;
import com.peltebex.weddinglightning.questionanswer.bean.ExpertEmptyBean;

import library.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专家详情页
 */
public class ExpertDetailActivity extends HaloBaseRecyclerActivity {
    private static final String expertDetailRequestTag = "REQUEST_EXPERT_DETAIL"; // 专家详情数据请求tag
    private static final String expertIdKey = "EXPERT_ID"; // 专家id在intent中的绑定key

    // 返回、分享按钮
    private ImageView backButton, shareButton;
    private TextView askNowText;

    private ExpertDetailTopBean expertDetail;
    private String expertId;

    /**
     * Puts the expert id under expertIdKey; initView finishes the activity when that extra is
     * absent or empty.
     */
    public static void start(Context context, String expertId) {
        Intent intent = new Intent(context, ExpertDetailActivity.class);
        intent.putExtra(expertIdKey, expertId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_detail);
    }

    @Override
    public void initView() {
        super.initView();

        // 初始化界面
        askNowText = (TextView) findViewById(R.id.tv_ask_now);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setVisibility(View.GONE);

        expertId = getIntent().getStringExtra(expertIdKey);
        if (expertId == null || TextUtils.isEmpty(expertId)) { // 没有专家id，结束该activity
            finish();
        }
    }

    @Override
    public void registerItemViews(MultiTypeAdapter adapter) {
        // One binder per bean class lets a single adapter mix the expert header, answer rows and
        // the empty placeholder.
        adapter.register(ExpertDetailTopBean.class, new ExpertTopViewBinder());
        adapter.register(ExpertDetailListBean.ExpertDetailAnswer.class, new ExpertAnswerViewBinder());
        adapter.register(ExpertEmptyBean.class, new EmptyViewBinder());
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // 返回键响应
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // 提问键响应
        askNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskActivity.start(getContext());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.H(false);
    }

    @Override
    public void onLoadMore() {
        // In this class currentPage only changes in onRequestSuccess, so a load-more that fails
        // asks for the same page again.
        requestExpertDetail(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();

        requestExpertDetail(false);
    }

    private void requestExpertDetail(boolean isRefresh) {
        // Page is "0" for a refresh, otherwise currentPage + 1, so with currentPage 1 the request
        // asks for page 2; the expert id is added with addUrlPart, apart from the paging values.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("id", expertId)
                .build();

        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4002,
                isRefresh ? 3001 : 3002,
                5002,
                expertDetailRequestTag,  // 请求唯一码
                entity,
                ApiConstants.EXPERT_DETAIL,
                ExpertDetailTopBean.class,
                this);  //请求回调监听
    }

    @Override
    public void onRequestSuccess(String requestCode, int type, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestCode, type, info, baseBean);

        // All requests from this activity report here, so only the response tagged with
        // expertDetailRequestTag is handled.
        if (expertDetailRequestTag.equals(requestCode)) {
            if ("1".equals(baseBean.iRet)) {
                expertDetail = (ExpertDetailTopBean) baseBean;
                // The page value is read back from the response's requestParamsEntity. Page "0"
                // resets currentPage to 1 and empties the list before new rows are added. Any
                // other page increments it, so loading page 2 moves currentPage from 1 to 2.
                if (expertDetail.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    currentPage = 1;
                    clearItems();
                } else {
                    currentPage++;
                }

                showExpertDetail();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestCode, int type, String info, BaseHaloBean baseBean) {
        super.onRequestFailed(requestCode, type, info, baseBean);
        ToastUtil.show(getContext(), baseBean.info);
    }

    private void showExpertDetail() {
        // Needs both the response and its data; without them nothing on screen changes.
        if (expertDetail == null || expertDetail.data == null) return;
        showContentView();

        // The header item is the response bean itself and is added only while currentPage is 1, so
        // later pages append answers only.
        if (currentPage <= 1) {
            addItem(expertDetail);
        }

        // A zero answer count puts a placeholder row under the header and stops further paging.
        if (expertDetail.data.answer_num == 0) {
            addItem(new ExpertEmptyBean());
            showNoMoreData();
            stopLoading();
            refreshListView();
        } else {
            if (expertDetail.data.answer != null) {
                addItems(expertDetail.data.answer);
            }
            stopLoading();
            // 列表中含有顶部专家信息一项
            if (getListSize() >= expertDetail.data.answer_num + 1) {
                showNoMoreData();
            }
            refreshListView();
        }
    }
}
