/*
 * Shows one category's questions in a multi-type list that mixes question rows with expert and
 * card items. Loading starts in dismissProgressDialog. It requests experts first, and only their
 * success triggers the question request, so referExpertList is set before the first page is laid
 * out. Refresh and load-more both go through requestQuestionData. onRequestSuccess routes each
 * response by tag, moves pageIndex by the page that was sent, and uses loadingMore to choose
 * renderFirstPage or renderNextPage.
 */
package com.peltebex.weddinglightning.knowledge.questionanswer.list;

import android.os.Bundle;
import android.view.View;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AnswerCardListAdapter;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.AskAnswerListBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.adapter.ReferExpertListViewBinder;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.AnswerCardListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.HomeAnswerListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ReferExpertListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ToolsListBean;
import com.peltebex.weddinglightning.knowledge.questionanswer.bean.ToolsListViewBinder;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.view.ItemRenderer;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 问答列表
 */

public class QuestionAnswerListFragment extends BaseListFragment implements ItemRenderer{
    /**
     * These tags route each callback in onRequestSuccess back to the request that made it.
     */
    private static final String QUESTION_DATA_TAG = "REQUEST_QUESTION_DATA"; // 请求婚礼问答列表
    private static final String WEDDING_TOOL_TAG = "REQUEST_WEDDING_TOOL"; // 请求婚礼工具
    private static final String REFER_EXPERT_TAG = "REQUEST_REFER_EXPERT"; // 推荐专家

    /**
     * Both ids come from the arguments written by newInstance and are sent with every question
     * request. childCateId "0" also enables the expert layout in renderFirstPage.
     */
    private String cateId;
    private String childCateId;
    private HomeAnswerListBean homeAnswerList;
    private ReferExpertListBean referExpertList;
    private ToolsListBean toolsList;
    /**
     * refreshData and loadMoreData set this before each question request, and onRequestSuccess
     * reads it to pick the render path. The request made from the expert callback keeps whatever
     * value it last had.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    /**
     * Create the fragment through this factory, because initView reads both ids by these same
     * keys. Without a bundle, getArguments() returns null there.
     */
    public static QuestionAnswerListFragment newInstance(String cateId ,String childCateId) {
        QuestionAnswerListFragment fragment = new QuestionAnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cateId);
        bundle.putString("child_cate_id",childCateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps each item class to its row binder, so the order of the addItem calls alone decides
     * which rows appear and where.
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(HomeAnswerBean.class, new AskAnswerListBinder());
        adapter.register(ReferExpertListBean.class, new ReferExpertListViewBinder());
        adapter.register(AnswerCardListBean.class, new AnswerCardListAdapter());
        adapter.register(ToolsListBean.class, new ToolsListViewBinder());
    }

    @Override
    public void refreshData() {
        // Refresh sends page "0", which onRequestSuccess treats as a reset: pageIndex goes to 1
        // and existing items are cleared.
        loadingMore = false;
        requestQuestionData(true);
    }

    @Override
    public void bindData(Object itemData) {

    }

    @Override
    public void initView() {
        super.initView();
        cateId = getArguments().getString("cate_id");
        childCateId = getArguments().getString("child_cate_id");
    }

    @Override
    public void dismissProgressDialog() {
        // After the base class closes the dialog, the loading state shows and the experts request
        // starts the chain. The question page follows from that request's callback.
        super.dismissProgressDialog();
        showLoadingState();
        requestReferExperts();
    }

    @Override
    public View registerEventBus() {
        return recyclerView;
    }

    @Override
    public void loadMoreData() {
        // Requests page pageIndex+1, for example page 3 when two pages are shown. pageIndex moves
        // only after that page succeeds.
        loadingMore = true;
        requestQuestionData(false);
    }

    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean baseBean) {
        // Only delegates to the base class. Unlike a non-"1" iRet in onRequestSuccess, this path
        // shows no toast here.
        super.onRequestFailed(tag, code, message, baseBean);
    }

    @Override
    public void onRequestSuccess(String tag, int status, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, status, msg, baseBean);
        if (QUESTION_DATA_TAG.equals(tag)) {
            // iRet "1" marks success. Any other value only shows the server's info text and leaves
            // the list unchanged.
            if ("1".equals(baseBean.iRet)) {
                homeAnswerList = (HomeAnswerListBean) baseBean;
                // The page is read back from the request params carried on the response, so the
                // page actually sent decides the reset, not the current flags.
                if (homeAnswerList.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    // For example, with pageIndex 1 a load-more sends page "2", and this sets
                    // pageIndex to 2.
                    pageIndex++;
                }
                if (loadingMore){
                    renderNextPage();
                }else {
                    renderFirstPage();
                }
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        } else if ( REFER_EXPERT_TAG.equals(tag)){ // 推荐专家回调
            if ("1".equals(baseBean.iRet)) {
                referExpertList = (ReferExpertListBean) baseBean;
                // Passing false sends page pageIndex+1 with the non-refresh numeric argument, so
                // the first page arrives only after the experts succeed. If the expert request
                // fails, no question request is made from here.
                requestQuestionData(false); // 请求完推荐专家去请求列表
            } else {
                ToastUtil.showToast(getContext(), baseBean.info);
            }
        }
    }

    /**
     * 请求推荐专家
     */
    private void requestReferExperts() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4002, 3002, 5002, REFER_EXPERT_TAG, entity, ApiConstants.QUESTION_OTHER_URL, ReferExpertListBean.class, this);
    }

    private void requestQuestionData(boolean isPullToRefresh) {
        // page is "0" for pull-to-refresh and pageIndex+1 otherwise; per_page comes from the base
        // class's pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isPullToRefresh ? "0" : String.valueOf(pageIndex+1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", cateId)
                .add("child_cate_id",childCateId)
                .build();
        // Only the third numeric argument changes between refresh (3001) and other loads (3002).
        // Responses come back under QUESTION_DATA_TAG.
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001, 4002, isPullToRefresh ? 3001 : 3002, 5002, QUESTION_DATA_TAG, entity, ApiConstants.QUESTION_ALT2_URL, HomeAnswerListBean.class, this);
    }

    // 下一页的数据
    private void renderNextPage() {
        finishLoadMore();
        // 追加本页数据
        addItems(homeAnswerList.data.list);
        // The count is taken after this page's items are added.
        if (getDisplayItemCount() >= homeAnswerList.data.total) { // 所有的条目数是否达到总条数
            finishRefreshNow();
        }
        notifyAdapterChanged();
    }

    // 第一页的数据
    private void renderFirstPage() {
        // 显示数据
        showContent();
        // 总条目数
        if (homeAnswerList.data.total == 0){ // 条目总数为0，显示无数据的状态页面
            // A total of 0 shows the empty state instead of rows, and no items are added.
            stateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            finishLoadMore();
        }else { // 不为0，显示有数据的状态页面
            finishLoadMore();
            HomeAnswerListBean.HomeAnswerData homeAnswerData = homeAnswerList.data;
            if (homeAnswerData != null && homeAnswerData.list != null) {
                //给adapter添加数据,如果有婚礼工具，加入婚礼工具item
                if (toolsList != null && toolsList.data != null && toolsList.data.list != null && toolsList.data.list.size() > 0) {
                    // When tool groups are present, the tools bean is added before any question
                    // row of this page.
                    addItem(toolsList,false);
                }
                // 根据不同的child_cate_id显示不同的条目
                if ("0".equals(childCateId) && referExpertList != null) {
                    //给adapter添加数据
                    if (homeAnswerData.list.size() >= 3) {
                        // 添加第一个
                        addItem(homeAnswerData.list.get(0));
                        // 设置推荐的专家加到第二个元素
                        addItem(referExpertList,false);
                        // 添加第二、三个
                        addItems(homeAnswerData.list.subList(1,3));
                        // 第三个之后加一个专家达人卡片
                        addItem(new AnswerCardListBean(referExpertList.data.deal),false);
                        // These are the rest of the page after the card. With 5 questions the
                        // final order is q0, experts, q1, q2, card, q3, q4, which is seven items
                        // for five questions.
                        addItems(homeAnswerData.list.subList(3,homeAnswerData.list.size()));
                    } else if (homeAnswerData.list.size() > 1) {
                        // 添加第一个
                        addItem(homeAnswerData.list.get(0));
                        // 设置推荐的专家加到第二个元素
                        addItem(referExpertList,false);
                        // 添加剩余的条目
                        addItems(homeAnswerData.list.subList(1,homeAnswerData.list.size()));
                        // 末尾加一个专家达人卡片
                        addItem(new AnswerCardListBean(referExpertList.data.deal),false);
                    } else {
                        // 添加第一个
                        addItem(homeAnswerData.list.get(0));
                        // 设置推荐的专家加到第二个元素
                        addItem(referExpertList,false);
                        // 末尾加一个专家达人卡片
                        addItem(new AnswerCardListBean(referExpertList.data.deal),false);
                    }
                } else {
                    // Other child categories, or a missing expert response, show the questions only, with no expert items.
                    addItems(homeAnswerData.list);
                }
                // The count is taken after this page's items are added.
                if (getDisplayItemCount() >= homeAnswerList.data.total) { // 所有的条目数是否达到总条数
                    finishRefreshNow();
                }
                // The adapter is notified once, after every add in this path.
                notifyAdapterChanged();
            }
        }
    }
}
