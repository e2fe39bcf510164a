/*
 * Shows the answers fetched from ApiConstants.USER_REPLY_URL as a paged list under one header row
 * that gives the total. Loading starts when the base class calls dismissProgressDialog. Later
 * pages come through loadMoreData. Each response reaches onRequestSuccess. It updates pageIndex
 * from the page that request asked for, then calls bindListData. bindListData adds the header
 * once, appends the page and stops load-more once every answer is shown. Pull-to-refresh is
 * switched off in initData.
 */
package com.peltebex.weddinglightning.usercenter.mine.list;

import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.BaseListFragment;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.mine.adapter.AskTopViewBinder;
import com.peltebex.weddinglightning.usercenter.mine.adapter.MineAnswerViewBinder;
import com.peltebex.weddinglightning.usercenter.mine.bean.AskTopbean;
import com.peltebex.weddinglightning.usercenter.mine.bean.MineAnswerListBean;

import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我发布的回答列表
 */
public class MineAnswerListFragment extends BaseListFragment {

    /**
     * Sent with every request and matched in onRequestSuccess, so responses to other requests are
     * ignored here.
     */
    private static final String REQUEST_TAG = "REQUEST_ANSWER_DATA";
    /**
     * Latest successful response; bindListData reads its data.
     */
    private MineAnswerListBean answerListBean;
    /**
     * True until the first non-empty page is bound, so the count header is added only once.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_detail;
    }

    /**
     * Left empty; pull-to-refresh is disabled in initData, so nothing calls for a reload.
     */
    @Override
    public void refreshData() {

    }

    /**
     * Maps each item class to its row binder: the AskTopbean header and the MineAnswerDetail rows
     * that bindListData adds.
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(AskTopbean.class, new AskTopViewBinder());
        adapter.register(MineAnswerListBean.MineAnswerDetail.class, new MineAnswerViewBinder());
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setEnableRefresh(false);//禁止下拉刷新
    }


    /**
     * The first load starts here: once the base dialog closes, the loading state shows and the
     * page after pageIndex is requested.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        showLoadingState();
        requestData(false);
    }

    /**
     * Asks for the page after pageIndex; pageIndex itself only moves when the response arrives.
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
            // Only iRet "1" counts as success; any other value shows the server's info text as a
            // toast.
            if ("1".equals(result.iRet)) {
                answerListBean = (MineAnswerListBean) result;
                // The page value is read back from the request parameters carried on the response.
                // A "0" resets pageIndex to 1 and clears the old rows. Any other page bumps
                // pageIndex, so pageIndex 2 becomes 3 after page "3" arrives.
                if (answerListBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                if (answerListBean != null && answerListBean.data != null) {
                    bindListData();
                }
            } else {
                ToastUtil.showToast(getContext(), result.info);
            }


        }

    }

    /**
     * loadFirstPage sends page "0"; otherwise it sends pageIndex + 1, so pageIndex 1 asks for "2".
     * The third code passed to the client also differs between the two cases. The reply returns to
     * this fragment under REQUEST_TAG.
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
                ApiConstants.USER_REPLY_URL,                       /*请求url地址*/
                MineAnswerListBean.class,                              /*请求的bean*/
                this);                                                  /*请求监听*/
    }


    private void bindListData() {
        showContent();
        MineAnswerListBean.MineAnswerListData data = answerListBean.data;
        // A total of 0 shows the empty view and ends load-more without adding rows.
        if (data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null,
                    R.drawable.icon_nodata,
                    R.string.no_data);
            finishLoadMore();
        } else {
            if (firstLoad) {
                addItem(new AskTopbean("您发布的回答(" + data.total + ")"));
                firstLoad = false;
            }

            if (data != null && data.list != null) {
                addItems(data.list);
            }


            finishLoadMore();
            // The +1 counts the header row. With a total of 12, the header plus 12 answers gives
            // 13 displayed items, which meets the bound and calls finishRefreshNow.
            if (getDisplayItemCount() >= (data.total + 1)) {
                finishRefreshNow();
            }
            notifyAdapterChanged();
        }
    }

}
