/*
 * Shows the user's message screen: chat sessions first, then message categories, with a "mark all
 * read" top-bar text visible only while any category has unread messages. One request keyed
 * REQUEST_TAG loads everything; onRequestSuccess stores the bean and bindData rebuilds the list
 * from it. Refreshes come from pull-to-refresh, the first load, the chat MessageEvent observer
 * (added in initData, removed in onDestroy) and EventBus MyMessageChangeEvent; when isFount() is
 * false the last two call needRefresh instead. Marking all read zeroes the local unread counts on
 * success without refetching.
 */
package com.peltebex.weddinglightning.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.app.listener.OnViewClickListener;
import com.peltebex.weddinglightning.R;
import com.peltebex.weddinglightning.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddinglightning.baserooter.manager.ActivityLauncher;
import com.peltebex.weddinglightning.baserooter.manager.ApiConstants;
import com.peltebex.weddinglightning.eventbus.MyMessageChangeEvent;
import com.peltebex.weddinglightning.usercenter.adapter.MyMessageAdapter;
import com.peltebex.weddinglightning.usercenter.bean.MyMessageBean;
import com.peltebex.weddinglightning.usercenter.bean.MyMessageItem;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

import library.http.HLRequestParamsEntity;
import library.http.HttpRequestClient;
import library.base.bean.BaseHaloBean;
import library.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息页面
 */
public class MyMessageActivity extends HaloBaseRecyclerActivity implements Observer {
    /**
     * onRequestSuccess receives this tag as its url argument and uses it to tell the two responses
     * apart.
     */
    private static final String REQUEST_TAG = "REQUEST_MY_MESSAGE";//请求消息列表
    private static final String READ_REQUEST_TAG = "REQUEST_MY_MESSAGE_READ";//请求已读消息

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, MyMessageActivity.class), true);
    }

    private MyMessageBean messageBean;


    /**
     * Observer callback for chat session changes: refetches now when isFount() is true, otherwise
     * calls needRefresh().
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isFount()) {
            requestMessages(true);
        } else {
            needRefresh();
        }
    }

    /**
     * Redraws the rows from the current messageBean on each resume; skipped until the first
     * response has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (messageBean != null) {
            notifyAdapterChanged();
        }
    }

    /**
     * 消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChange(MyMessageChangeEvent mme) {
        if (isFount()) {
            requestMessages(true);
        } else {
            needRefresh();
        }
    }


    /**
     * isRefresh only switches the third code between 3001 and 3002; every caller here passes true.
     */
    private void requestMessages(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequestClient.getInstance(getActivity()).requestWithSourceAndRetry(2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                REQUEST_TAG,
                entity,
                ApiConstants.USER_MESSAGE_URL,
                MyMessageBean.class,
                this);
    }


    private void requestMarkAllRead(boolean isRefresh) {
        // Sends body=1; the response is parsed only as a BaseHaloBean, since just iRet and info
        // are checked.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("body", "1").build();
        HttpRequestClient.getInstance(getActivity())
                .requestWithSourceAndRetry(2004,
                        4001,
                        isRefresh ? 3001 : 3002,
                        5002,
                        READ_REQUEST_TAG,
                        entity,
                        ApiConstants.USER_READ_URL,
                        BaseHaloBean.class,
                        this);
    }

    private void setupStickyHeaders() {

    }

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Rebuild order matters: clear, turn off has_line on the last category, update the badge, add
     * the chats, then the categories, so chats always come first.
     */
    private void bindData() {
        clearData();
        // Only the last category gets has_line = false; in a one-item list that item is the last.
        // An empty list skips this step.
        if (messageBean.data.list != null && messageBean.data.list.size() >= 1) {
            messageBean.data.list.get(messageBean.data.list.size() - 1).has_line = false;
        }
        updateUnreadBadge();
        for (int i = 0; i < messageBean.data.chat_list.size(); i++) {
            MyMessageItem item = messageBean.data.chat_list.get(i).getMyMessageItem();
            addItem(item);
        }
        addItems(messageBean.data.list);
        finishRefreshWithDelay();
        notifyAdapterChanged();
    }

    /**
     * 判断标题是否显示全部已读
     */
    private void updateUnreadBadge() {
        // Sums unread over the categories only, not the chat list; e.g. counts 2, 0 and 3 give 5,
        // so the text shows. INVISIBLE keeps its layout space.
        int unread = 0;
        for (MyMessageItem item : messageBean.data.list) {
            unread += item.unread;
        }
        if (unread> 0) {
            mTopBarRightTitle.setVisibility(View.VISIBLE);
        } else {
            mTopBarRightTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshData() {
        requestMessages(true);
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(MyMessageItem.class, new MyMessageAdapter(this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initData() {
        super.initData();
        // 注册聊天回话的监听器
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * The observer is removed before the base teardown, so no chat update reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("我的消息");
        mTopBarRightTitle.setText("全部已读");
        mTopBarRightTitle.setVisibility(View.INVISIBLE);
        mTopBarRightTitle.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        mTopBarRightTitle.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                requestMarkAllRead(true);
            }
        });
        // One request returns the whole list, so load-more is off and onLoadMore does nothing.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onHLRefresh() {
        super.onHLRefresh();
        requestMessages(true);
    }

    @Override
    public void onRequestSuccess(String url, int method, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, method, msg, baseBean);
        //请求消息首页
        if (REQUEST_TAG.equals(url)) {
            // iRet "1" means success; any other value only shows the server's info text.
            if ("1".equals(baseBean.iRet)) {
                messageBean = (MyMessageBean) baseBean;
                bindData();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
        //请求已读消息
        if (READ_REQUEST_TAG.equals(url)) {
            if ("1".equals(baseBean.iRet)) {
                // Depends on messageBean from an earlier list response; the counts are cleared
                // locally instead of reloading.
                for (MyMessageItem item : messageBean.data.list) {
                    item.unread = 0;
                }
                mTopBarRightTitle.setVisibility(View.INVISIBLE);
                notifyAdapterChanged();
            } else {
                ToastUtil.show(getContext(), baseBean.info);
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        requestMessages(true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message);
    }

}
