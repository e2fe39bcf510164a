/*
 * Shows a paged list of system notices, each drawn by one of three adapters chosen from the item's
 * type string. requestMessages sends the refresh flag and paging values; onRequestSuccess reads
 * the echoed "page" to either clear and reset pageIndex to 1 or increment it, then
 * setupStickyHeaders wraps each item through dispatchItem, decides whether more pages remain and
 * shows either the empty view or the content. start works from any Context.
 */
package com.peltebex.weddinglightning.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import library.util.ToastUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.usercenter.adapter.NewsAdapter;
import com.peltebex.weddinglightning.usercenter.adapter.SysMessageImageAdapter;
import com.peltebex.weddinglightning.usercenter.adapter.SysMessageTextAdapter;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeBean;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItem;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderA;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderB;
import com.peltebex.weddinglightning.usercenter.bean.MessageTypeItemHolderC;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息列表
 */
public class NotifyActivity extends HaloBaseRecyclerActivity {

    /**
     * 消息类型请求标识
     */
    private final String requestTag = "request_sys_message";
    /**
     * 消息类型返回ben数据
     */
    private MessageTypeBean messageTypeBean;

    /**
     * A non-Activity context needs NEW_TASK to start an activity; the slide transition applies
     * only when an Activity is passed.
     */
    public static void start(Context activity) {
        Intent it = new Intent(activity, NotifyActivity.class);
        if (!(activity instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(it);
        if (activity instanceof Activity) {
            ((Activity) activity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * 分发消息样式
     */
    private void dispatchItem(MessageTypeItem item) {
        // "article" goes to holder B, "text" to holder C and "picture" to holder A; any other type
        // is dropped, so the shown count can stay below total.
        if ("article".equals(item.type)) {
            MessageTypeItemHolderB itemHolder = new MessageTypeItemHolderB();
            itemHolder.item = item;
            addItem(itemHolder);
        } else if ("text".equals(item.type)) {
            MessageTypeItemHolderC itemHolder = new MessageTypeItemHolderC();
            itemHolder.item = item;
            addItem(itemHolder);
        } else if ("picture".equals(item.type)) {
            MessageTypeItemHolderA itemHolder = new MessageTypeItemHolderA();
            itemHolder.item = item;
            addItem(itemHolder);
        }

    }

    /**
     * 请求获取分类消息
     */
    private void requestMessages(boolean isRefresh) {
        // The refresh flag is also sent as "1" or "0" next to the page and per_page values.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("isRefresh", isRefresh?"1":"0")
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", pageSize + "").build();
        HttpRequestClient.getInstance(this)
                .requestWithSourceAndRetry(2001,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        requestTag,
                        entity,
                        ApiConstants.USER_NOTICE_URL,
                        MessageTypeBean.class,
                        this);
    }


    /**
     * E.g. total 12 with 10 per page: after page one 10 < 12, so finishRefreshWithDelay runs;
     * after page two 12 >= 12, so resetRefreshState runs.
     */
    private void setupStickyHeaders() {
        for (int i = 0; i < messageTypeBean.data.list.size(); i++) {
            dispatchItem(messageTypeBean.data.list.get(i));
        }
        if (getItemCount() >= messageTypeBean.data.total) {
            resetRefreshState();
        } else {
            finishRefreshWithDelay();
        }

        // The empty view shows only when nothing was added, including when every item had an
        // unknown type.
        if (getItemCount() == 0) {
            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
        } else {
            showContentView();
        }
        notifyAdapterChanged();
    }

    @Override
    public void refreshData() {
        requestMessages(true);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Each registration must match a holder class that dispatchItem creates, or those rows
        // have no adapter.
        adapter.register(MessageTypeItemHolderB.class, new NewsAdapter());
        adapter.register(MessageTypeItemHolderC.class, new SysMessageTextAdapter());
        adapter.register(MessageTypeItemHolderA.class, new SysMessageImageAdapter());

    }

    @Override
    public void onLoadMore() {
        requestMessages(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("消息列表");

    }

    @Override
    public void onRequestFailed(String url, int method, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(url, method, msg, baseBean);
    }

    @Override
    public void onRequestSuccess(String url, int method, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, method, msg, baseBean);
        if (requestTag.equals(url)) {
            if ("1".equals(baseBean.iRet)) {
                messageTypeBean = (MessageTypeBean) baseBean;
                // Page "0" marks a refresh: load-more is stopped and old rows are cleared before
                // the new ones are added.
                if (messageTypeBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    stopLoadMore();
                    clearData();
                } else {
                    pageIndex++;
                }
                setupStickyHeaders();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                showNoNetworkView();
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Shows the loading view, then asks with false, so the first page is pageIndex + 1 and the
        // response increments pageIndex.
        showLoadingView();
        requestMessages(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_notity);
    }
}
