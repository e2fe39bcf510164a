/*
 * Shows the questions fetched from ApiConstants.USER_QUESTION_URL as a paged list under one header
 * row that gives the total. dismissProgressDialog starts the first request and loadMoreData asks
 * for further pages. Both go through requestData. Replies tagged REQUEST_TAG reach
 * onRequestSuccess, which sets pageIndex from the echoed page number and then calls bindListData.
 * bindListData appends rows and decides whether more pages remain. Pull-to-refresh is turned off
 * in initData.
 */
package com.peltebex.weddinglightning.usercenter.mine.list;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.mine.adapter.AskNormalViewBinder;
import com.peltebex.weddinglightning.usercenter.mine.adapter.AskTopViewBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.AskNomalBean;
import com.peltebex.weddinglightning.usercenter.mine.bean.AskTopbean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineAskListBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我发布的问题列表
 */
public class MineAskListFragment extends BaseListFragment {

    /**
     * Identifies this fragment's requests so onRequestSuccess handles only their replies.
     */
    private static final String REQUEST_TAG = "REQUEST_ASK_DATA";
    /**
     * Most recent successful response, read by bindListData.
     */
    private MineAskListBean askListBean;
    /**
     * Guards the count header so it is inserted once, on the first page that has a non-zero total.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    /**
     * Empty on purpose here, since initData turns pull-to-refresh off.
     */
    @Override
    public void refreshData() {

    }

    /**
     * The AskTopbean header and AskNomalBean rows each get their own binder; an item of any other
     * class has no registered binder.
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(AskTopbean.class, new AskTopViewBinder());
        adapter.register(AskNomalBean.class, new AskNormalViewBinder());
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setEnableRefresh(false);//禁止下拉刷新
    }


    /**
     * Data loading is tied to the base class closing its progress dialog: the loading state shows,
     * then the next page is requested.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestData(false);
    }

    /**
     * Requests pageIndex + 1; the counter is advanced only in onRequestSuccess.
     */
    @Override
    public void loadMoreData() {
        requestData(false);
    }

    @Override
    public void onRequestFailed(String tag, int flag, String err, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, flag, err, baseHaloBean);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, flag, msg, result);
        if (REQUEST_TAG.equals(tag)) {
            // Success means iRet equals "1"; otherwise the server's info message is toasted and
            // the list is left unchanged.
            if ("1".equals(result.iRet)) {
                askListBean = (MineAskListBean) result;
                // The response carries the parameters it was sent with, so "page" tells which
                // request this is. Page "0" restarts at pageIndex 1 with an emptied list, and any
                // other page adds one to pageIndex.
                if (askListBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                if (askListBean != null && askListBean.data != null) {
                    bindListData();
                }
            } else {
                ToastUtil.showToast(getContext(), result.info);
            }


        }

    }

    /**
     * The page sent is "0" for a first-page load, else pageIndex + 1; pageIndex 4, for example,
     * asks for "5". per_page comes from pageSize. The third code switches with loadFirstPage.
     */
    private void requestData(boolean loadFirstPage) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", loadFirstPage ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(
                2001,
                4001,
                loadFirstPage ? 3001 : 3002,
                5002,
                REQUEST_TAG,                                        /*请求Tag*/
                entity,                                                 /*请求参数*/
                ApiConstants.USER_QUESTION_URL,                       /*请求url地址*/
                MineAskListBean.class,                              /*请求的bean*/
                this);                                                  /*请求监听*/
    }


    private void bindListData() {
        showContent();
        MineAskListBean.MineAskListData data = askListBean.data;
        // Zero questions shows the empty view with the no-data image and closes load-more.
        if (data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null,
                    R.drawable.icon_nodata,
                    R.string.no_data);
            finishLoadMore();
        } else {
            if (firstLoad) {
                addItem(new AskTopbean("您发布的问题(" + data.total + ")"));
                firstLoad = false;
            }

            if (data != null && data.list != null) {
                addItems(data.list);
            }


            finishLoadMore();
            // One extra slot covers the header. With a total of 5, six displayed items (header
            // plus five) reach the bound and call finishRefreshNow.
            if (getDisplayItemCount() >= (data.total + 1)) {
                finishRefreshNow();
            }
            notifyAdapterChanged();
        }
    }


}
